/*
 * On confirm in a TimeSelectDialog, stores the chosen time in milliseconds under
 * "weather_remind_time", refreshes the settings list, and uploads push settings with a new
 * PushWeather.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.sync.PushSettings;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.TimeSelectDialog;

class WeatherRemindTimeListener implements DialogInterface.OnClickListener {

    final SettingWeatherActivity activity;

    WeatherRemindTimeListener(SettingWeatherActivity settingWeatherActivity) {
        activity = settingWeatherActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The cast means this listener only works on a TimeSelectDialog.
        long time = ((TimeSelectDialog) dialog).getTimeMillis();
        SettingsStore.putLong(activity, "weather_remind_time", time);
        activity.adapter.notifyDataSetChanged();

        PushWeather pushWeather = new PushWeather();
        // The setting is saved locally before the upload starts.
        PushSettings.uploadPushSettings(activity, pushWeather);
    }

}
