/*
 * On confirm of the date dialog, moves the lunar detail screen to the chosen day. The header and
 * the jump happen only when the day differs, by equals, from the currently selected one.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;

class LunarDetailChoiceListener implements DialogInterface.OnClickListener {
    final LunarDetailActivity activity;

    LunarDetailChoiceListener(LunarDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DateSelectDialog selectDialog = (DateSelectDialog) dialog;
        CalendarDay date = selectDialog.getDate();
        // Choosing the day that is already shown does nothing.
        if (!activity.selectedDate.equals(date)) {
            activity.updateHeader(date);
            activity.jumpToDate(date);
            // Updated last, so updateHeader and jumpToDate still see the previous selection.
            activity.selectedDate = date;
        }
    }
}
