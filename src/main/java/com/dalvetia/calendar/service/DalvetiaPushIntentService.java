/*
 * Receives callbacks from the com.igexin push library: a new client id is passed to the
 * push-settings sync wrapped in a PushWeather, and transmitted payloads of type 1 become a weather
 * notification when the user setting allows it. The other callbacks are empty, so those events are
 * ignored.
 */
package com.dalvetia.calendar.service;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dalvetia.calendar.activity.WeatherDetailActivity;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.sync.PushSettings;
import com.dalvetia.calendar.util.NotificationHelper;
import com.srewrl.cdfgdr.R;

import org.json.JSONObject;

public class DalvetiaPushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // Runs each time the library reports a client id, so the settings are synced again for
        // that id.
        PushSettings.syncPushSettings(context, new PushWeather(clientId));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();

        // The payload is UTF-8 JSON with an integer type and, for type 1, a text string; any other
        // type is dropped.
        if (payload != null) {
            try {
                String data = new String(payload, "UTF-8");
                JSONObject json = new JSONObject(data);
                int type = json.getInt("type");

                if (type == 1) {
                    // weather_remind defaults to true, so notifications show until the user turns
                    // the preference off.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("weather_remind", true)) {
                        String text = json.getString("text");
                        Intent intent = new Intent(context, WeatherDetailActivity.class);
                        String title = context.getResources().getString(R.string.love_alert);
                        // Tapping the notification opens the weather detail screen; the title is a
                        // fixed string resource and the body is the pushed text.
                        NotificationHelper.showNotification(context, intent, title, text, 3);
                    }
                }

            } catch (Exception e) {
                // Bad encoding, malformed JSON or missing keys end up here and are only logged, so
                // the message is dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
