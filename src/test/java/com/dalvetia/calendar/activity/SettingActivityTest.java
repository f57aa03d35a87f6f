/*
 * Tests the settings hub and each screen it opens. After each change it checks preferences, posted
 * notifications, scheduled alarms, the server's push record and the skin tint. Each test starts
 * from a freshly built hub and the default SharedPreferences. Helpers click rows of the hub's
 * ZPTableView or a screen's setting_list, drag dialog wheels by touch and find alarms by intent
 * action. The main screen's grids are reset after each test.
 */
package com.dalvetia.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvetia.calendar.AppTest;
import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.MainCalendarActivityTest;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.SkinRepository;
import com.dalvetia.calendar.model.MonthGrid;
import com.dalvetia.calendar.model.WeekGrid;
import com.dalvetia.calendar.service.DalvetiaPushIntentService;
import com.dalvetia.calendar.service.DalvetiaPushService;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.sync.PushSettings;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.FileUtil;
import com.dalvetia.calendar.widget.CalendarView;
import com.dalvetia.calendar.widget.WeekCalendarView;
import com.igexin.sdk.PushManager;
import com.srewrl.cdfgdr.R;

import java.io.File;
import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import library.widget.ZPTableView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub and what each setting changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The hub under test; firstDayOfWeekRebuildsTheMainScreensGrids replaces it with one started
     * from the main screen's drawer.
     */
    private SettingActivity hub;
    /**
     * The default shared preferences, where the setting screens store their choices.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTest.server();
        // the drawer's settings entry
        hub = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(hub);
    }

    @After
    public void tearDown() {
        // the grids are process-wide caches
        WeekGrid.reset();
        MonthGrid.reset();
    }

    /** Clicks a row of the hub's table and opens the screen it starts. */
    private <T extends Activity> T open(int section, int row, Class<T> screen) {
        // Each section of the table is a ListView child, so section picks the list and row the
        // position within it.
        ListView inner = (ListView) ((ZPTableView) hub.findViewById(R.id.setting_tableview)).getChildAt(section);
        inner.performItemClick(inner.getChildAt(row), row, row);
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Fails on any screen other than the expected one before it is built.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.setting_list);
    }

    /** The page a pager of the main screen shows. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity a, int pager) {
        ViewGroup p = a.findViewById(pager);
        // The loop has no bound and stops at the page whose left edge equals the scroll offset,
        // the one shown.
        for (int i = 0; ; i++) {
            if (p.getChildAt(i).getLeft() == p.getScrollX()) {
                return (T) p.getChildAt(i);
            }
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(Activity a, int row) {
        ListView list = list(a);
        // A fresh row view from the adapter reflects the current data even before the list lays
        // out again after a change.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.item_table_text)).getText().toString();
    }

    private static void clickToggle(Activity a, int row) {
        ((ToggleButton) list(a).getChildAt(row).findViewById(R.id.item_table_toggle)).performClick();
    }

    private static void clickItem(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Drags a wheel of the time dialog by some rows. */
    private static void drag(WheelView wheel, int rows) {
        // Falls back to 40 dp when the wheel's rows are not measured yet.
        int h = wheel.getChildAt(0).getHeight();
        h = h > 0 ? h : (int) (40 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // Starting at y 5000 leaves room to move up by rows * h + 1 pixels; 9 rows of 40 px move
        // the finger 361 px.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 5000 - rows * h - 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5000 - rows * h - 1, 0));
    }

    private static ShadowAlarmManager.ScheduledAlarm alarm(Context c, String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms are told apart by the action of the intent saved in their PendingIntent; null
            // comes back when none matches.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void hubOpensEachSetting() {
        // Section 1 rows 0 to 3 open the calendar, notification, festival and weather screens in
        // turn.
        open(1, 0, SettingCalendarActivity.class);
        open(1, 1, SettingNotificationActivity.class);
        open(1, 2, SettingFestivalActivity.class);
        open(1, 3, SettingWeatherActivity.class);
        ListView cards = (ListView) ((ZPTableView) hub.findViewById(R.id.setting_tableview)).getChildAt(2);
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        // Section 2 row 0 starts its screen for a result, with request code 10.
        assertEquals(10, shadowOf(hub).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void firstDayOfWeekRebuildsTheMainScreensGrids() {
        // the settings entry of the main screen's drawer
        MainCalendarActivity main = MainCalendarActivityTest.startMain();
        ListView drawer = main.findViewById(R.id.main_calendar_drawer_list);
        // Drawer item 7 starts the settings hub.
        clickItem(drawer, 7);
        hub = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SettingCalendarActivity calendar = open(1, 0, SettingCalendarActivity.class);
        assertEquals("周日", rowText(calendar, 0));
        clickItem(list(calendar), 0);
        // Dialog item 1 clears sunday_first, and the row label changes to the Monday one.
        clickItem(dialog().findViewById(R.id.dialog_list), 1);
        assertFalse(prefs.getBoolean("sunday_first", true));
        assertEquals("周一", rowText(calendar, 0));
        // choosing the shown day again changes nothing
        clickItem(list(calendar), 0);
        clickItem(dialog().findViewById(R.id.dialog_list), 1);
        // Picking the same item again leaves the app's Sunday-first flag false.
        assertFalse(MyApplication.getInstance().isSundayFirst());

        // back on the main screen: the month's second row starts on a Monday...
        MainCalendarActivityTest.frames(main);
        Calendar today = Calendar.getInstance();
        Calendar first = CalendarHelper.getMonthStart(today, 0);
        // These are the blank cells before day 1 in a Monday-first grid. DAY_OF_WEEK runs from
        // Sunday 1 to Saturday 7, so Monday gives (2 + 5) % 7 = 0 and Sunday gives 6.
        int blanks = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        CalendarView month = shown(main, R.id.main_calendar_month_viewpager);
        float cell = (month.getWidth() - month.getPaddingLeft() - month.getPaddingRight()) / 7f;
        // Row height is the grid height over the number of week rows, the ceiling of (blanks +
        // days) / 7. A 31-day month starting on a Sunday has (6 + 31 + 6) / 7 = 6 rows.
        float row = month.getMeasuredHeight2() / (float) ((blanks + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        // Taps the centre of the first column of the second row.
        MainCalendarActivityTest.tap(month, cell / 2, row * 1.5f);
        MainCalendarActivityTest.frames(main);
        // The Monday opening the second row: with 6 blanks that is day 2, with 0 blanks day 8.
        Calendar monday = CalendarHelper.addDays(first, 7 - blanks);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        assertEquals(CalendarHelper.formatDate(monday, "yyyy.MM.dd"), text(main, R.id.actionbar_date_solar));
        // ...and the week row shown when it is folded away ends on the Sunday after
        WeatherDetailActivityTest.foldMonth(main);
        WeekCalendarView week = shown(main, R.id.main_calendar_week_viewpager);
        // The last column of the folded week row is the Sunday six days after that Monday.
        MainCalendarActivityTest.tap(week, week.getWidth() - cell / 2, week.getHeight() / 2f);
        assertEquals(CalendarHelper.formatDate(CalendarHelper.addDays(monday, 6), "yyyy.MM.dd"),
                text(main, R.id.actionbar_date_solar));
    }

    @Test
    public void notificationTogglesPostAndCancel() {
        SettingNotificationActivity screen = open(1, 1, SettingNotificationActivity.class);
        NotificationManager nm = (NotificationManager) hub.getSystemService(Context.NOTIFICATION_SERVICE);
        // Row 0 toggles the lunar notification, posted with id 1 and cancelled when turned off
        // again.
        clickToggle(screen, 0);
        assertTrue(prefs.getBoolean("notification_lunar", false));
        assertTrue(shadowOf(nm).getNotification(1) != null);
        clickToggle(screen, 0);
        assertNull(shadowOf(nm).getNotification(1));

        // the weather notification needs weather
        AirQualityLoader.fetchAirQuality(hub, "北京", "北京");
        AppTest.waitFor(() -> MyApplication.getInstance().getWeatherInfo() != null);
        clickToggle(screen, 1);
        assertTrue(prefs.getBoolean("notification_weather", false));
        assertTrue(shadowOf(nm).getNotification(2) != null);
    }

    @Test
    public void festivalAlertAndItsTime() {
        SettingFestivalActivity screen = open(1, 2, SettingFestivalActivity.class);
        // The festival alert reads as on by default, so the first click turns it off and removes
        // its alarm, and the second schedules it again.
        clickToggle(screen, 0);
        assertFalse(prefs.getBoolean("festival_alert", true));
        assertNull(alarm(hub, "com.dalvetia.calendar.action.FESTIVAL_ALERT"));
        clickToggle(screen, 0);
        assertTrue(alarm(hub, "com.dalvetia.calendar.action.FESTIVAL_ALERT") != null);

        clickItem(list(screen), 1);
        // 9 hour rows and 30 minute rows from the dialog's start give 09:30.
        drag(dialog().findViewById(R.id.dialog_time_select_hour), 9);
        drag(dialog().findViewById(R.id.dialog_time_select_minute), 30);
        dialog().findViewById(R.id.dialog_confirm_button).performClick();
        // The time is stored as milliseconds after midnight: 9 * 3600000 + 30 * 60000 = 34200000.
        assertEquals(9 * 3600000L + 30 * 60000L, prefs.getLong("festival_alert_time", 0));
        assertEquals("09:30", rowText(screen, 1));
        ShadowAlarmManager.ScheduledAlarm a = alarm(hub, "com.dalvetia.calendar.action.FESTIVAL_ALERT");
        Calendar at = Calendar.getInstance();
        // The trigger is read as elapsed-realtime, so adding the wall clock minus elapsedRealtime
        // gives its wall time. The extra 30 s keeps a trigger a few ms before 09:30 from reading
        // as 09:29.
        at.setTimeInMillis(System.currentTimeMillis() + a.getTriggerAtMs() - SystemClock.elapsedRealtime() + 30000);
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }

    @Test
    public void weatherPushTimeAndFrequency() throws Exception {
        // the start registers the push client; a city is then located
        PushManager.getInstance().initialize(hub, DalvetiaPushService.class);
        PushManager.getInstance().registerPushIntentService(hub, DalvetiaPushIntentService.class);
        PushSettings.syncPushSettings(hub, new PushWeather("上海", "上海"));
        // Waits until the server holds a push record for this install's client id.
        AppTest.waitFor(() -> pushSettingsOrNull() != null);

        SettingWeatherActivity screen = open(1, 3, SettingWeatherActivity.class);
        clickToggle(screen, 0);
        // Turning the push off reaches the server as is_on "0".
        AppTest.waitFor(() -> "0".equals(pushSettingsOrNull().optString("is_on")));

        clickItem(list(screen), 1);
        drag(dialog().findViewById(R.id.dialog_time_select_hour), 7);
        dialog().findViewById(R.id.dialog_confirm_button).performClick();
        assertEquals("07:00", rowText(screen, 1));
        // 07:00 is sent as milliseconds after midnight, 7 * 3600000 = 25200000.
        AppTest.waitFor(() -> "25200000".equals(pushSettingsOrNull().optString("push_time")));
        assertEquals("上海", pushSettingsOrNull().getString("name"));

        // Turns on the weather notification in preferences before the frequency is changed; the
        // WEATHER_UPDATE alarm is then checked for the chosen interval.
        prefs.edit().putBoolean("notification_weather", true).commit();
        assertEquals("1小时", rowText(screen, 2));
        clickItem(list(screen), 2);
        // Dialog item 3 is the three-hour choice, stored as 3 * 3600000 ms and used as the alarm's
        // repeat interval.
        clickItem(dialog().findViewById(R.id.dialog_list), 3);
        assertEquals(3 * 3600000L, prefs.getLong("weather_update_frequency", 0));
        assertEquals("3小时", rowText(screen, 2));
        assertEquals(3 * 3600000L, alarm(hub, "com.dalvetia.calendar.action.WEATHER_UPDATE").getIntervalMs());
    }

    private static JSONObject pushSettingsOrNull() {
        // Wraps the checked exceptions so it can be called from waitFor lambdas; it returns null
        // when the server has no push record.
        try {
            return WeatherDetailActivityTest.pushSettings();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void skinsAreDownloadedChosenAndUndone() {
        // Kept so that choosing skin 0 can be checked against it.
        int defaultTint = MyApplication.getInstance().getTintColor();
        // off Wi-Fi the download asks first; cancelling downloads nothing
        ListView skinRow = (ListView) ((ZPTableView) hub.findViewById(R.id.setting_tableview)).getChildAt(0);
        skinRow.performItemClick(skinRow.getChildAt(0), 0, 0);
        // Cancelling the download prompt stores no skin.
        dialog().findViewById(R.id.dialog_cancel_button).performClick();
        assertEquals(0, new SkinRepository(hub).getSkins().size());

        skinRow.performItemClick(skinRow.getChildAt(0), 0, 0);
        dialog().findViewById(R.id.dialog_confirm_button).performClick();
        // Waiting for the next started activity gives the download time to finish before two skins
        // and a non-empty cache file are expected.
        AppTest.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(2, new SkinRepository(hub).getSkins().size());
        assertTrue(new File(FileUtil.getCacheDirectory(hub), "teal").length() > 0);

        Intent next = shadowOf(hub).getNextStartedActivity();
        SettingSkinActivity skins = Robolectric.buildActivity(SettingSkinActivity.class, next).setup().get();
        AdapterView<?> list = skins.findViewById(R.id.setting_skin_list);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        // Idling the main looper runs the work the click posted before the tint is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xff008080, MyApplication.getInstance().getTintColor());
        // The new tint must reach the application, the skin screen's bar and the hub's bar.
        assertEquals(0xff008080, barColor(skins));
        assertEquals(0xff008080, barColor(hub));

        // Item 0 brings back the default tint on the application and the hub.
        list.performItemClick(null, 0, 0);
        assertEquals(defaultTint, MyApplication.getInstance().getTintColor());
        assertEquals(defaultTint, barColor(hub));
    }

    /** The colour of an action bar's skinned background. */
    private static int barColor(zwp.library.app.BaseActivity a) {
        // The first child of the action bar carries the skinned background, read as a
        // ColorDrawable.
        ViewGroup bar = a.getZPActionBar();
        return ((ColorDrawable) bar.getChildAt(0).getBackground()).getColor();
    }
}
