/*
 * Handles the delete confirmation for the alarm at a fixed list position. It flags that alarm
 * deleted and passes it to ReminderUpdater, then removes the row from the adapter and redraws the
 * list.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.reminder.ReminderUpdater;

class EventAlarmDeleteListener implements DialogInterface.OnClickListener {

    final EventAlarmListActivity activity;
    final int position;

    EventAlarmDeleteListener(EventAlarmListActivity anActivity, int newPosition) {
        activity = anActivity;
        position = newPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // position is captured when the listener is built, so it must still index the same alarm
        // when the click arrives.
        Alarm alarm = (Alarm) activity.alarmAdapter.getAlarms().get(position);
        alarm.setDeleted(true);
        ReminderUpdater.updateAlarm(activity, alarm);
        activity.alarmAdapter.removeAlarm(position);
        activity.alarmAdapter.notifyDataSetChanged();
    }

}
