/*
 * Keeps the server's weather-push record in step with the device, using preferences as the record
 * of the last values seen. syncPushSettings compares the push client id, name and district with
 * the stored values and calls uploadPushSettings only when one of them changed. uploadPushSettings
 * fills any missing values from preferences and the reminder settings, then sends the signed map
 * with WeatherPushCallback.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.igexin.sdk.PushManager;
import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.HttpHelper;

import java.util.Map;

public class PushSettings {

    public static void syncPushSettings(Context context, PushWeather pushWeather) {
        // When the caller supplies no client id, it is taken from PushManager.
        if (pushWeather.getClientId() == null) {
            pushWeather.setClientId(PushManager.getInstance().getClientid(context));
        }
        if (pushWeather.getClientId() == null) {
            // Without a client id the place is only saved locally, so a later upload can read it
            // back from preferences.
            if (pushWeather.getName() != null) {
                SettingsStore.put(context, "name", pushWeather.getName());
            }
            if (pushWeather.getDistrict() != null) {
                SettingsStore.put(context, "district", pushWeather.getDistrict());
            }
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String myClientId = preferences.getString("push_clientid", null);
        // A new or changed client id forces an upload even when the place is unchanged; on this
        // branch the name and district are not saved to preferences.
        if (pushWeather.getClientId() != null && !pushWeather.getClientId().equals(myClientId)) {
            SettingsStore.put(context, "push_clientid", pushWeather.getClientId());
            uploadPushSettings(context, pushWeather);
            return;
        }

        String myName = preferences.getString("name", null);
        String myDistrict = preferences.getString("district", null);
        // && binds tighter than ||, so this reads as name changed or district changed. For
        // example, with A and B stored, a new place of A and C uploads because the district
        // differs. A null name or district never counts as a change.
        if (pushWeather.getName() != null && !pushWeather.getName().equals(myName)
                || pushWeather.getDistrict() != null && !pushWeather.getDistrict().equals(myDistrict)) {
            if (pushWeather.getName() != null) {
                SettingsStore.put(context, "name", pushWeather.getName());
            }
            if (pushWeather.getDistrict() != null) {
                SettingsStore.put(context, "district", pushWeather.getDistrict());
            }
            uploadPushSettings(context, pushWeather);
        }
    }

    public static void uploadPushSettings(Context context, PushWeather pushWeather) {
        if (pushWeather.getClientId() == null) {
            pushWeather.setClientId(PushManager.getInstance().getClientid(context));
        }
        if (pushWeather.getClientId() == null) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String api = "http://203.0.113.10/api/push_weather";

        // The reminder switch defaults to on, and the time to 0, when never set.
        pushWeather.setOn(preferences.getBoolean("weather_remind", true));
        pushWeather.setPushTime(preferences.getLong("weather_remind_time", 0));

        if (pushWeather.getName() == null) {
            pushWeather.setName(preferences.getString("name", null));
        }
        if (pushWeather.getDistrict() == null) {
            pushWeather.setDistrict(preferences.getString("district", null));
        }
        // Both place values are required; if preferences cannot supply them, nothing is sent.
        if (pushWeather.getName() == null || pushWeather.getDistrict() == null) {
            return;
        }

        Map<String, String> params = pushWeather.toMap();
        HttpHelper.addSignature(context, api, params);

        a_2 loader = new a_2();
        loader.a(api, new ah(params), new WeatherPushCallback());
    }
}
