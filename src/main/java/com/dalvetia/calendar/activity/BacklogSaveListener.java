/*
 * Handles a dialog button by saving the list captured at construction through the activity's
 * saveBacklog and then finishing the activity.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import java.util.List;

class BacklogSaveListener implements DialogInterface.OnClickListener {

    final AddEventBacklogActivity activity;
    /**
     * This list is passed unchanged to saveBacklog when the button is clicked.
     */
    final List list;

    BacklogSaveListener(AddEventBacklogActivity addEventBacklogActivity, List list) {
        this.activity = addEventBacklogActivity;
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.saveBacklog(list);
        activity.finish();
    }
}
