/*
 * Shows or removes each persistent notification according to its flag in the default
 * SharedPreferences; both flags count as off when unset. The ids 1 and 2 match the numbers
 * NotificationBuilder passes for lunar and weather.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalvetia.calendar.util.NotificationHelper;

public class NotificationToggle {

    public static void refreshLunarNotification(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.getBoolean("notification_lunar", false)) {
            NotificationBuilder.showLunarNotification(context);
        } else {
            NotificationHelper.cancelNotification(context, 1);
        }
    }

    /**
     * With the flag on but no weather cached, showWeatherNotification returns early and nothing is
     * cancelled either.
     */
    public static void refreshWeatherNotification(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (sp.getBoolean("notification_weather", false)) {
            NotificationBuilder.showWeatherNotification(context);
        } else {
            NotificationHelper.cancelNotification(context, 2);
        }
    }
}
