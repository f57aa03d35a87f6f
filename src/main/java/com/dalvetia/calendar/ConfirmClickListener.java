/*
 * Applies the date chosen in the date-select dialog to the main screen: when it differs from the
 * current selection, the month, week and list pagers and the header are refreshed, and then the
 * new date is stored.
 */
package com.dalvetia.calendar;

import android.content.DialogInterface;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MainCalendarActivity activity;

    ConfirmClickListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cast requires this listener to be attached to a DateSelectDialog; any other dialog
        // throws ClassCastException.
        DateSelectDialog selectDialog = (DateSelectDialog) dialog;
        CalendarDay calendarDay = selectDialog.getDate();
        if (!activity.selectedDate.equals(calendarDay)) {
            activity.refreshMonthPager(calendarDay);
            activity.refreshWeekPager(calendarDay);
            activity.refreshListPager(calendarDay);
            activity.updateHeader(calendarDay);
            activity.selectedDate = calendarDay;
        }
    }
}
