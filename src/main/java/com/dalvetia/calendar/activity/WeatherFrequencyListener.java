/*
 * Handles a choice in the weather update frequency dialog. keys and values are parallel arrays
 * indexed by the clicked position, and currentValue is the key that was selected when this
 * listener was created.
 */
package com.dalvetia.calendar.activity;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.widget.dialog.BaseDialog;
import com.dalvetia.calendar.widget.dialog.DialogItemListener;

class WeatherFrequencyListener implements DialogItemListener {

    final SettingWeatherActivity activity;
    final String[] keys;
    final int[] values;
    final String currentValue;

    WeatherFrequencyListener(SettingWeatherActivity settingWeatherActivity, String[] objKeys, int[] objValues, String str) {
        activity = settingWeatherActivity;
        keys = objKeys;
        values = objValues;
        currentValue = str;
    }

    public void onItemClick(BaseDialog dialog, int which) {
        String value = keys[which];
        long frequency = values[which];

        // Choosing the current key again does nothing. Otherwise, for example, which 2 stores
        // values[2], refreshes the list and reschedules the weather update.
        if (!value.equals(currentValue)) {
            SettingsStore.putLong(activity, "weather_update_frequency", frequency);
            activity.adapter.notifyDataSetChanged();
            AlarmScheduler.scheduleWeatherUpdate(activity);
        }
    }

}
