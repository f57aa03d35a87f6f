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
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import com.dalvetia.calendar.activity.DeskClockActivity;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.service.AlarmClockService;
import com.dalvetia.calendar.util.DateFormatter;
import com.dalvetia.calendar.widget.DeskClockView;
import com.srewrl.cdfgdr.R;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** Alerts set with AlarmManager reach their screens through AlarmReceiver (jobs C1-C4, M1). */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the alarms fire as the system would when the clock reaches them
        ShadowAlarmManager.setAutoSchedule(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setAutoSchedule(false);
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** A reminder as the editor saves it: today, solar, at the minute given, default ahead time and repeat. */
    private Reminder2 saveReminder(String text, int minutesAhead) {
        Calendar time = Calendar.getInstance();
        time.clear(Calendar.SECOND);
        time.clear(Calendar.MILLISECOND);
        time.add(Calendar.MINUTE, minutesAhead);
        Reminder2 reminder = new Reminder2(text, new CalendarDay(time), 1, new Reminder(), new RepeatRule());
        ReminderUpdater.addSchedule(app, reminder);
        return reminder;
    }

    private void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** Runs the service the app started last, as the system would. */
    private ServiceController<AlarmClockService> runStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(AlarmClockService.class, intent).create().startCommand(0, 1);
    }

    private static View last(List<View> views) {
        return views.get(views.size() - 1);
    }

    @Test
    public void reminderFiresAtItsTimeShowsItsTextAndLaterFiresAgainFiveMinutesOn() {
        Reminder2 reminder = saveReminder("buy milk", 1);
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        long due = set.get(0).getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(due > 0 && due <= 60000);
        // tracked until it arrives
        assertEquals(reminder.getId(), PreferenceManager.getDefaultSharedPreferences(app).getString("clock_id", null));

        idle(Duration.ofMillis(due - 1));
        assertNull(shadowOf(app).getNextStartedService());
        idle(Duration.ofMillis(1));
        ServiceController<AlarmClockService> service = runStartedService();
        assertEquals("com.dalvetia.calendar.action.REMIND_ALERT", service.getIntent().getAction());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // delivered: no longer tracked as a missed alert
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("clock_id", null));

        // no overlay permission: the full-screen activity
        Intent shown = shadowOf(app).getNextStartedActivity();
        Activity desk = Robolectric.buildActivity(DeskClockActivity.class, shown).setup().get();
        assertEquals("buy milk", ((TextView) desk.findViewById(R.id.desk_clock_content_text)).getText().toString());
        assertEquals(DateFormatter.formatDate(new Date(), "yyyy.MM.dd"),
                ((TextView) desk.findViewById(R.id.desk_clock_sub_title_text)).getText().toString());
        desk.findViewById(R.id.desk_clock_button_postpone).performClick();
        assertTrue(desk.isFinishing());
        assertEquals(AlarmClockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        idle(Duration.ofMinutes(5).minusMillis(1));
        assertNull(shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        idle(Duration.ofMillis(1));
        service = runStartedService();
        // with the permission: the panel over other apps
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View panel = (DeskClockView) last(wm.getViews());
        assertEquals("buy milk", ((TextView) panel.findViewById(R.id.desk_clock_content_text)).getText().toString());
        panel.findViewById(R.id.desk_clock_button_done).performClick();
        service.destroy();
        assertFalse(wm.getViews().contains(panel));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
