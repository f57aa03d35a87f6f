/*
 * Applies the date chosen in a DateSelectDialog to the event manager. When it differs from the
 * current date, the header is updated, the date stored and events reloaded with the existing sort
 * order and showPrevious setting.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;

class EventManagerSelectListener implements DialogInterface.OnClickListener {

    final EventManagerActivity activity;

    EventManagerSelectListener(EventManagerActivity anActivity) {
        activity = anActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DateSelectDialog selectDialog = (DateSelectDialog) dialog;
        CalendarDay selectDate = selectDialog.getDate();
        // Picking the same date again skips the reload.
        if (!activity.currentDate.equals(selectDate)) {
            activity.updateDateHeader(selectDate);
            activity.currentDate = selectDate;
            activity.loadEvents(activity.currentDate.getCalendar(), activity.sortOrder, activity.showPrevious);
        }
    }

}
