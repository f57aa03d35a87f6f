/*
 * Drives weather-push registration under Robolectric. System properties stand for the device's
 * city, district and pending push message. The test first checks that nothing reaches the server
 * until the air-quality load has found the city. Then a weather message must appear as
 * notification 3, which opens WeatherDetailActivity. Once the weather_remind setting is false, the
 * next message must not appear.
 */
package com.dalvetia.calendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.activity.WeatherDetailActivity;
import com.dalvetia.calendar.activity.WeatherDetailActivityTest;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.igexin.sdk.PushManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the client id reaches the server with the weather city; a weather message is shown. */
@RunWith(RobolectricTestRunner.class)
public class DalvetiaPushIntentServiceTest {

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so they are cleared after each test to
        // keep this test's location and message out of later tests.
        System.clearProperty("location.city");
        System.clearProperty("location.district");
        System.clearProperty("push.message");
    }

    @Test
    public void clientIdReachesTheServerAndAWeatherMessageIsShown() throws Exception {
        AppTest.server();
        System.setProperty("location.city", "北京");
        System.setProperty("location.district", "海淀");
        Application app = RuntimeEnvironment.getApplication();
        // as LaunchActivity starts the push client
        PushManager.getInstance().initialize(app, DalvetiaPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DalvetiaPushIntentService.class);
        // the city is not known yet: nothing is sent
        assertNull(WeatherDetailActivityTest.pushSettings());
        // the weather load finds the city
        AirQualityLoader.loadAirQualityByLocation(app);
        // The load completes asynchronously, so the test polls until the settings arrive. The
        // checked exception is wrapped because the lambda cannot throw it.
        AppTest.waitFor(() -> {
            try {
                return WeatherDetailActivityTest.pushSettings() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject sent = WeatherDetailActivityTest.pushSettings();
        // The server gets the district as name and the city as district: here name is 海淀 and
        // district is 北京.
        assertEquals("海淀", sent.getString("name"));
        assertEquals("北京", sent.getString("district"));
        // is_on is sent as the string "1", so getString compares it as text.
        assertEquals("1", sent.getString("is_on"));

        // a weather message, heard as the push client registers
        System.setProperty("push.message", "{\"type\":1,\"text\":\"明天有雨\"}");
        // Registering again is what delivers the message set in push.message.
        PushManager.getInstance().registerPushIntentService(app, DalvetiaPushIntentService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 3 is where the weather message is expected.
        Notification shown = shadowOf(manager).getNotification(3);
        assertEquals("明天有雨", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(WeatherDetailActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // weather push switched off: the next message is not shown
        manager.cancelAll();
        // weather_remind is the setting checked here; with it false, a type 1 message must post
        // nothing.
        SettingsStore.putBoolean(app, "weather_remind", false);
        System.setProperty("push.message", "{\"type\":1,\"text\":\"降温\"}");
        PushManager.getInstance().registerPushIntentService(app, DalvetiaPushIntentService.class);
        assertNull(shadowOf(manager).getNotification(3));
    }
}
