/*
 * On dialog confirm, stores the time picked in the time-select dialog, in milliseconds, under
 * "festival_alert_time". It then refreshes the settings list and reschedules the festival alarms.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.widget.dialog.TimeSelectDialog;

class FestivalAlertTimeListener implements DialogInterface.OnClickListener {
    final SettingFestivalActivity activity;

    FestivalAlertTimeListener(SettingFestivalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long time = ((TimeSelectDialog)dialog).getTimeMillis();
        SettingsStore.putLong(activity, "festival_alert_time", time);
        activity.adapter.notifyDataSetChanged();
        // Runs only after the new time is stored, so any read of that setting inside
        // scheduleFestival sees the new value.
        AlarmScheduler.scheduleFestival(activity);
    }
}
