/*
 * Checks the two notifications switched on from the notification settings: id 1 for the lunar day
 * and id 2 for the weather. Switches are flipped through rows 0 and 1 of
 * NotificationSettingAdapter, the way a tap would flip them. The test then reads the RemoteViews
 * applied into a FrameLayout. It follows each switch's alarm, LUNAR_CHANGE at the next day and
 * WEATHER_UPDATE every hour, by idling the looper to the trigger and building the service that was
 * started. setUp turns on auto scheduling and releases any leftover wake lock; tearDown undoes the
 * scheduling and clears the weather test's location.
 */
package com.dalvetia.calendar.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.activity.SettingNotificationActivity;
import com.dalvetia.calendar.activity.WeatherDetailActivity;
import com.dalvetia.calendar.adapter.list.NotificationSettingAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.service.CoreService;
import com.dalvetia.calendar.service.LunarService;
import com.dalvetia.calendar.service.WeatherService;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.WakeLockUtil;
import com.srewrl.cdfgdr.R;
import java.time.Duration;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

/** The lunar and weather notifications switched on in the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBuilderTest {

    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;
    private NotificationSettingAdapter settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager.setAutoSchedule(true);
        // a lock left by another test's service would keep this one from being taken
        WakeLockUtil.releaseWakeLock();
        // the rows of the notification settings screen (its action bar isn't laid out here)
        settings = new NotificationSettingAdapter(Robolectric.buildActivity(SettingNotificationActivity.class).get(),
                new int[] {R.string.notification_calendar, R.string.notification_weather});
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setAutoSchedule(false);
        System.clearProperty("location.city");
        System.clearProperty("location.district");
    }

    /**
     * Builds the row's view with no convertView and no parent, then clicks its toggle; a second
     * call for the same row switches it back.
     */
    private void toggle(int row) {
        ((ToggleButton) settings.getView(row, null, null).findViewById(R.id.item_table_toggle)).performClick();
    }

    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    /** Lets the clock reach the alarm, and gives the service it starts. */
    private Intent fire(ScheduledAlarm alarm, Class<?> service) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()));
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(service.getName()));
        return start;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void lunarNotificationShowsTodayAndIsRebuiltAtMidnight() {
        toggle(0);
        // Id 1 is the lunar notification.
        Notification shown = shadowOf(notifications).getNotification(1);
        CalendarDay today = new CalendarDay(CalendarHelper.getToday());
        // The big view is applied into a FrameLayout so that its text fields can be read.
        View big = shown.bigContentView.apply(app, new FrameLayout(app));
        assertTrue(text(big, R.id.notification_lunar_bigremote_month_date).startsWith(today.getGanZhiMonth() + "月"));
        assertEquals(today.getYiText(), text(big, R.id.notification_lunar_bigremote_should));
        assertEquals(today.getJiText(), text(big, R.id.notification_lunar_bigremote_avoid));

        ScheduledAlarm midnight = alarm("com.dalvetia.calendar.action.LUNAR_CHANGE");
        Calendar next = CalendarHelper.getToday();
        next.add(Calendar.DAY_OF_MONTH, 1);
        // The alarm's remaining time must match the wall-clock gap to one day after today, to
        // within 1000 ms.
        assertEquals(next.getTimeInMillis() - System.currentTimeMillis(), midnight.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
        Intent start = fire(midnight, LunarService.class);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Creating and destroying LunarService posts a fresh notification and releases the wake
        // lock.
        Robolectric.buildService(LunarService.class, start).create().destroy();
        // A different Notification object under id 1 shows that it was rebuilt.
        assertNotSame(shown, shadowOf(notifications).getNotification(1));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // switched off: the notification and its daily alarm go
        toggle(0);
        assertNull(shadowOf(notifications).getNotification(1));
        assertNull(alarm("com.dalvetia.calendar.action.LUNAR_CHANGE"));
    }

    @Test
    public void weatherNotificationShowsTheFetchedWeatherAndIsRefreshedEveryHour() {
        AppTest.server();
        System.setProperty("location.city", "北京");
        System.setProperty("location.district", "海淀");
        // the core service runs in the app: its receiver hears that new weather arrived
        Robolectric.buildService(CoreService.class).create();
        toggle(1);
        // no weather yet: nothing to show until the first refresh
        assertNull(shadowOf(notifications).getNotification(2));
        // The hourly interval is 60 × 60 × 1000 = 3,600,000 ms.
        ScheduledAlarm hourly = alarm("com.dalvetia.calendar.action.WEATHER_UPDATE");
        assertEquals(3600000, hourly.getIntervalMs());

        Intent start = fire(hourly, WeatherService.class);
        ServiceController<WeatherService> service = Robolectric.buildService(WeatherService.class, start).create();
        AppTest.waitFor(() -> shadowOf(notifications).getNotification(2) != null);
        // The service stops itself once the fetch has posted the notification.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification shown = shadowOf(notifications).getNotification(2);
        View view = shown.contentView.apply(app, new FrameLayout(app));
        // the stand-in's weather for 海淀
        assertEquals("27°", text(view, R.id.notification_weather_remote_temp));
        assertEquals("多云 27~17℃", text(view, R.id.notification_weather_remote_weat));
        assertEquals("海淀", text(view, R.id.notification_weather_remote_city));
        assertEquals("良95", text(view, R.id.notification_weather_remote_aqi));
        CalendarDay today = new CalendarDay(CalendarHelper.getToday());
        // The lunar month name and day name, joined with nothing in between.
        assertEquals(today.getLunarMonthName() + today.getLunarDayName(), text(view, R.id.notification_weather_remote_lunar));
        // Tapping the notification opens WeatherDetailActivity.
        assertEquals(WeatherDetailActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
