/*
 * Drives the app's alerts under Robolectric with auto-scheduled alarms. Reminders, alarm clocks,
 * special days and the festival alert are saved through ReminderUpdater or AlarmScheduler. The
 * main looper is then idled up to each trigger, so AlarmReceiver gets the broadcast, and the
 * service or activity it started is built by hand. Trigger times are in elapsed realtime, so the
 * helpers turn them into remaining or wall-clock milliseconds, and most checks allow one second of
 * slack. The tests also follow the "clock_id" preference that tracks the next alert, the wake lock
 * held while AlarmClockService runs, and the overlay permission that picks a full-screen activity
 * or a window panel.
 */
package com.dalvetia.calendar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.DeskClockActivity;
import com.dalvetia.calendar.activity.SettingFestivalActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.adapter.list.FestivalSettingAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.service.AlarmClockService;
import com.dalvetia.calendar.service.CoreService;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.WakeLockUtil;
import com.dalvetia.calendar.widget.DeskClockView;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Alerts set with AlarmManager reach their screens through AlarmReceiver. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /**
     * Set in setUp before every test; alarms is the AlarmManager whose shadow lists the scheduled
     * alarms.
     */
    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the alarms fire as the system would when the clock reaches them
        ShadowAlarmManager.setAutoSchedule(true);
        // a lock left by another test's service would keep this one from being taken
        WakeLockUtil.releaseWakeLock();
    }

    @After
    public void tearDown() {
        // Auto scheduling is static shadow state, so it is switched back off to keep it from
        // reaching other test classes.
        ShadowAlarmManager.setAutoSchedule(false);
        // The overlay permission is also static, and resetting it makes the next test start on the
        // full-screen-activity path.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** A reminder as the editor saves it: today, solar, at the minute given, default ahead time and repeat. */
    private Reminder2 saveReminder(String text, int minutesAhead) {
        // Clearing the seconds and milliseconds puts the reminder on a whole minute. With
        // minutesAhead 1 at 10:15:42, the reminder is 10:16:00, which is 18 s away.
        Calendar time = Calendar.getInstance();
        time.clear(Calendar.SECOND);
        time.clear(Calendar.MILLISECOND);
        time.add(Calendar.MINUTE, minutesAhead);
        Reminder2 reminder = new Reminder2(text, new CalendarDay(time), 1, new Reminder(), new RepeatRule());
        // addSchedule stores the reminder and sets its alarm; callers change the returned object
        // and pass it to updateSchedule to set the alarm again.
        ReminderUpdater.addSchedule(app, reminder);
        return reminder;
    }

    /**
     * idleFor moves the shadow clock forward and runs every looper task and auto-scheduled alarm
     * that falls due within that span.
     */
    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the service the app started last, as the system would. */
    private ServiceController<AlarmClockService> runStartedService() {
        // Takes the oldest started service not yet taken, and assumes it is an AlarmClockService;
        // startCommand gets flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(AlarmClockService.class, intent).create().startCommand(0, 1);
    }

    /**
     * The most recently added view; this throws if the window manager holds no views.
     */
    private static View last(List<View> views) {
        return views.get(views.size() - 1);
    }

    @Test
    public void reminderFiresAtItsTimeShowsItsTextAndLaterFiresAgainFiveMinutesOn() {
        Reminder2 reminder = saveReminder("buy milk", 1);
        // Status 0 makes the alert's subtitle the lunar date, which is built below for comparison.
        reminder.setRemindTimeStatus(0); // shown by its lunar date
        ReminderUpdater.updateSchedule(app, reminder);
        CalendarDay day = new CalendarDay(new Date());
        String lunar = day.getLunarYear() + "年" + day.getLunarMonthName() + day.getLunarDayName();
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        // A whole minute at most one minute ahead gives 0 < due ≤ 60000 ms.
        long due = set.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(due > 0 && due <= 60000);
        // tracked until it arrives
        assertEquals(reminder.getId(), PreferenceManager.getDefaultSharedPreferences(app).getString("clock_id", null));

        // Idling to one millisecond short of the trigger shows that nothing starts early; the
        // final millisecond then fires it.
        idle(Duration.ofMillis(due - 1));
        assertNull(shadowOf(app).getNextStartedService());
        idle(Duration.ofMillis(1));
        ServiceController<AlarmClockService> service = runStartedService();
        assertEquals("com.dalvetia.calendar.action.REMIND_ALERT", service.getIntent().getAction());
        // The wake lock is held while the alert runs and is released when the service is
        // destroyed.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // delivered: no longer tracked as a missed alert
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("clock_id", null));

        // no overlay permission: the full-screen activity
        Intent shown = shadowOf(app).getNextStartedActivity();
        Activity desk = Robolectric.buildActivity(DeskClockActivity.class, shown).setup().get();
        assertEquals("buy milk", ((TextView) desk.findViewById(R.id.desk_clock_content_text)).getText().toString());
        assertEquals(lunar, ((TextView) desk.findViewById(R.id.desk_clock_sub_title_text)).getText().toString());
        // Postponing finishes the activity and stops the service, which also starts the
        // five-minute snooze checked below.
        desk.findViewById(R.id.desk_clock_button_postpone).performClick();
        assertTrue(desk.isFinishing());
        assertEquals(AlarmClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // Again one millisecond short: the snoozed alert comes exactly five minutes after the
        // first one.
        idle(Duration.ofMinutes(5).minusMillis(1));
        assertNull(shadowOf(app).getNextStartedService());
        // The permission is granted just before the snooze fires, so the second delivery takes the
        // overlay path.
        ShadowSettings.setCanDrawOverlays(true);
        idle(Duration.ofMillis(1));
        service = runStartedService();
        // with the permission: the panel over other apps
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The panel is the last view added to the window manager, and the cast checks that it is a
        // DeskClockView.
        View panel = (DeskClockView) last(wm.getViews());
        assertEquals("buy milk", ((TextView) panel.findViewById(R.id.desk_clock_content_text)).getText().toString());
        assertEquals(lunar, ((TextView) panel.findViewById(R.id.desk_clock_sub_title_text)).getText().toString());
        // a tap on the text stops it and opens the reminder in its editor
        panel.findViewById(R.id.desk_clock_content_layout).performClick();
        service.destroy();
        assertFalse(wm.getViews().contains(panel));
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(AddEventRemindActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(reminder.getId(), ((Reminder2) editor.getParcelableExtra("remind")).getId());
        // A reminder that does not repeat leaves no alarm after its snoozed alert has been
        // delivered.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    /**
     * Linear scan for the first scheduled alarm whose saved intent has this action; returns null
     * when there is none.
     */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void bootStartsTheCoreServiceWhichSetsEveryAlertAgain() {
        Reminder2 reminder = saveReminder("call mum", 10);
        // a reboot loses every alarm
        alarms.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent core = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), core.getComponent().getClassName());
        // Only create() is run, so re-setting the alarms has to happen on creation.
        Robolectric.buildService(CoreService.class, core).create();
        ScheduledAlarm again = alarm("com.dalvetia.calendar.action.REMIND_ALERT");
        // The remaining time from nextRemindTime must match the alarm's remaining elapsed time to
        // within 1000 ms.
        assertEquals(reminder.nextRemindTime(System.currentTimeMillis()) - System.currentTimeMillis(),
                again.getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
        // the daily festival alert is on unless switched off
        assertEquals(AlarmManager.INTERVAL_DAY, alarm("com.dalvetia.calendar.action.FESTIVAL_ALERT").getIntervalMs());
    }

    /** Lets the clock reach the alarm set for action, so AlarmReceiver gets it as from the system. */
    private void fire(String action) {
        // Idles by exactly the remaining time; this throws a NullPointerException if no alarm is
        // set for action.
        idle(Duration.ofMillis(alarm(action).getTriggerAtMs() - SystemClock.elapsedRealtime()));
    }

    /** The wall-clock time the alarm set for action is due. */
    private long due(String action) {
        // Wall time = now + (trigger − elapsed now); an alarm 600000 ms ahead in elapsed time is
        // due at now + 600000.
        return System.currentTimeMillis() + alarm(action).getTriggerAtMs() - SystemClock.elapsedRealtime();
    }

    @Test
    public void repeatingAlertsSetTheirNextAlertWhenTheyFire_aSnoozedFestivalAlertKeepsTheDailyOne() {
        String remind = "com.dalvetia.calendar.action.REMIND_ALERT";
        String alarmClock = "com.dalvetia.calendar.action.ALARM_ALERT";
        String specialDay = "com.dalvetia.calendar.action.SPECIAL_DAY_ALERT";
        String festival = "com.dalvetia.calendar.action.FESTIVAL_ALERT";
        // One day is 24 × 60 × 60000 = 86,400,000 ms.
        long minute = 60000, day = 24 * 60 * minute;

        // a daily reminder with its alert five minutes early: the next comes a day on
        Reminder2 daily = saveReminder("stretch", 10);
        // Early by 5 minutes: the reminder ten minutes ahead gets its first alert about five
        // minutes from now.
        daily.setAheadTime(new Reminder(Reminder.TYPE_REMIND_EARLY, 0, 0, 5));
        daily.setRepeatRule(new RepeatRule("按天重复", 1, new ArrayList()));
        ReminderUpdater.updateSchedule(app, daily);
        long first = due(remind);
        assertEquals(daily.getRemindTime().getTimeInMillis() - 5 * minute, first, 1000);
        fire(remind);
        assertEquals(remind, shadowOf(app).getNextStartedService().getAction());
        assertEquals(first + day, due(remind), 1000);

        // an alarm clock on weekdays: the next weekday
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        // Days 2 to 6 are Calendar.MONDAY to Calendar.FRIDAY, the weekdays.
        ReminderUpdater.addAlarm(app, new Alarm("work", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
                new RepeatRule("自定义", 0, new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6))), new RingtoneConfig(4, -1), false));
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(due(alarmClock));
        fire(alarmClock);
        // Steps at least one day, then skips Saturday and Sunday; from Friday this takes three
        // steps, to Monday.
        do {
            next.add(Calendar.DATE, 1);
        } while (next.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || next.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        assertEquals(next.getTimeInMillis(), due(alarmClock), 1000);

        // a yearly birthday: the same day next year
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.MINUTE, 3);
        ReminderUpdater.addSpecialDay(app, new PhoneReminder(1, "Anna", "", new CalendarDay(birthday), 1, new Reminder(),
                new RepeatRule("每年重复", 0, new ArrayList())));
        fire(specialDay);
        // A yearly repeat moves the alert to the same minute one year on.
        birthday.add(Calendar.YEAR, 1);
        assertEquals(birthday.getTimeInMillis(), due(specialDay), 1000);

        // the festival alert snoozed with "稍后提醒": after the snooze the daily alarm is back, a day on
        Calendar now = Calendar.getInstance();
        // Time of day in ms, two minutes from now, wrapped at midnight by % 1440. At 23:59: (1439
        // + 2) % 1440 = 1 minute, which is 60000 ms.
        SettingsStore.putLong(app, "festival_alert_time", (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 2) % 1440 * minute);
        AlarmScheduler.scheduleFestival(app);
        long festivalTime = due(festival);
        fire(festival);
        // The alarm read from preferences is set to a fixed calendar day, so the activity has a
        // festival event to show.
        FestivalAlarm newYear = FestivalAlarm.fromPreferences(app);
        newYear.updateFor(CalendarHelper.createCalendar(2027, 0, 1));
        Activity desk = Robolectric.buildActivity(DeskClockActivity.class,
                new Intent().putExtra("action", festival).putExtra("event", newYear)).setup().get();
        // Postponing swaps the daily repeating alarm for a one-shot snooze, which shows as
        // interval 0.
        desk.findViewById(R.id.desk_clock_button_postpone).performClick();
        assertEquals(0, alarm(festival).getIntervalMs());
        // Once the snooze fires, the daily repeat comes back, one day after the first festival
        // time.
        fire(festival);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(festival).getIntervalMs());
        assertEquals(festivalTime + day, due(festival), 1000);
    }

    @Test
    public void festivalAlertListsTheDaysFestivalsAtItsTime() {
        // the time picked in the festival settings, as FestivalAlertTimeListener stores it: two minutes on
        Calendar at = Calendar.getInstance();
        // The same formula as above, with 60000L so the product is computed as a long.
        long time = (at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE) + 2) % 1440 * 60000L;
        SettingsStore.putLong(app, "festival_alert_time", time);
        AlarmScheduler.scheduleFestival(app);
        ScheduledAlarm daily = alarm("com.dalvetia.calendar.action.FESTIVAL_ALERT");
        idle(Duration.ofMillis(daily.getTriggerAtMs() - SystemClock.elapsedRealtime()));
        FestivalAlarm today = FestivalAlarm.fromPreferences(app);
        // Loads today's festivals to decide which outcome to expect.
        today.refresh();
        Intent start = shadowOf(app).getNextStartedService();
        if (today.getFestivals().isEmpty()) {
            // a day without a listed festival gives no alert
            assertNull(start);
        } else {
            ShadowSettings.setCanDrawOverlays(true);
            Robolectric.buildService(AlarmClockService.class, start).create().startCommand(0, 1).destroy();
            ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
            View panel = last(wm.getViews());
            // The panel's text starts with the first festival's name, followed by a space.
            assertEquals(today.getFestivals().get(0), ((TextView) panel.findViewById(R.id.desk_clock_content_text)).getText().toString().split(" ")[0]);
        }

        // switched off in the festival settings: the daily alarm goes
        FestivalSettingAdapter settings = new FestivalSettingAdapter(Robolectric.buildActivity(SettingFestivalActivity.class).get(),
                new int[] {R.string.festival_remind, R.string.festival_remind_time});
        ((ToggleButton) settings.getView(0, null, null).findViewById(R.id.item_table_toggle)).performClick();
        assertNull(alarm("com.dalvetia.calendar.action.FESTIVAL_ALERT"));
    }

    @Test
    public void missedAlertWarnsOnceAndCanBeSilenced() {
        Reminder2 reminder = saveReminder("water plants", 1);
        // the device was off: the alert never came, and its time is more than five minutes past
        // (Robolectric's clock does not move the wall clock, so the tracked time is set back)
        AlarmScheduler.cancelClockAlarm(app, reminder.getId());
        AlarmScheduler.setClockAlarm(app, reminder.getId(), -6 * 60000);
        // A plain activity is enough to host the warning dialog.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmScheduler.notifyExpiredClock(main);
        CheckableAlertDialog warning = (CheckableAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提醒没有按时到达", ((TextView) warning.findViewById(R.id.dialog_message)).getText().toString());
        ((CheckBox) warning.findViewById(R.id.dialog_checkbox)).performClick();
        warning.findViewById(R.id.dialog_confirm_button).performClick();
        // the help article opens
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), article.getComponent().getClassName());
        // warned once only
        AlarmScheduler.notifyExpiredClock(main);
        assertEquals(warning, ShadowDialog.getLatestDialog());
        // "don't warn again": later alerts are not tracked
        saveReminder("feed cat", 3);
        // With warnings silenced, a new reminder no longer writes "clock_id".
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("clock_id", null));
    }

    @Test
    public void weeklyAlarmClockRingsFirstOnItsWeekday() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        Calendar weekday = Calendar.getInstance();
        // The target weekday is two days from today, so the first ring cannot be today.
        weekday.add(Calendar.DATE, 2);
        ReminderUpdater.addAlarm(app, new Alarm("gym", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
                new RepeatRule("按周重复", weekday.get(Calendar.DAY_OF_WEEK), new ArrayList()), new RingtoneConfig(4, -1), false));
        at.clear(Calendar.SECOND);
        at.clear(Calendar.MILLISECOND);
        // Walks forward to the target weekday; from Tuesday with a Thursday target, it adds two
        // days at the same minute.
        while (at.get(Calendar.DAY_OF_WEEK) != weekday.get(Calendar.DAY_OF_WEEK)) {
            at.add(Calendar.DATE, 1);
        }
        assertEquals(at.getTimeInMillis(), due("com.dalvetia.calendar.action.ALARM_ALERT"), 1000);
    }

    @Test
    public void onlyComingAlertsAreSetAndAheadTimesComeFirst() {
        // A reminder with no alert and one a minute in the past must both leave no alarm.
        Reminder2 silent = saveReminder("no alert", 3);
        silent.setAheadTime(new Reminder(Reminder.TYPE_NO_REMIND, 0));
        ReminderUpdater.updateSchedule(app, silent);
        saveReminder("already past", -1);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        Reminder2 early = saveReminder("early", 10);
        early.setAheadTime(new Reminder(Reminder.TYPE_REMIND_EARLY, 0, 0, 5));
        ReminderUpdater.updateSchedule(app, early);
        long due = alarm("com.dalvetia.calendar.action.REMIND_ALERT").getTriggerAtMs() - SystemClock.elapsedRealtime();
        // With seconds cleared, the reminder is a little under 10 minutes ahead, so its alert
        // comes after 4 and up to 5 minutes. At 10:15:42, the reminder is 10:25:00, the alert is
        // 10:20:00, and due is 258 s.
        assertTrue(due > 4 * 60000 && due <= 5 * 60000);
        early.setDeleted(true);
        // Saving a deleted reminder cancels its alarm.
        ReminderUpdater.updateSchedule(app, early);
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
