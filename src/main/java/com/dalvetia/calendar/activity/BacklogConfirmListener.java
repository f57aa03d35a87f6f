/*
 * Handles a dialog button by closing AddEventBacklogActivity without saving, unlike
 * BacklogSaveListener, which saves its list first.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

class BacklogConfirmListener implements DialogInterface.OnClickListener {

    final AddEventBacklogActivity activity;

    BacklogConfirmListener(AddEventBacklogActivity addEventBacklogActivity) {
        this.activity = addEventBacklogActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
