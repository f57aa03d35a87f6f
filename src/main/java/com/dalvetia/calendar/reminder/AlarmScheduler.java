/*
 * Sets and cancels AlarmManager broadcasts for reminders, alarms, special days, a daily festival
 * alert and the lunar and weather refreshes. Each trigger gets its request code from AlarmClockDao
 * by the item's id. A cancel rebuilds an Intent with the same action so that AlarmManager matches
 * the PendingIntent that was set. Times are worked out as a wall-clock interval and then added to
 * elapsed realtime. The event, alarm and special-day schedulers also call setClockAlarm, which
 * keeps one pending alert in shared preferences; cancelClockAlarm clears it and notifyExpiredClock
 * warns when it is overdue.
 */
package com.dalvetia.calendar.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.dalvetia.calendar.database.AlarmClockDao;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.Item;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.provider.Calendar4_4AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_1AppWidgetProvider;
import com.dalvetia.calendar.provider.Clock4_2AppWidgetProvider;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {
    /**
     * Uses the current time as after, so the first alert strictly later than now is chosen.
     */
    public static void scheduleEvent(Context context, Reminder2 reminder2) {
        scheduleEvent(context, reminder2, System.currentTimeMillis());
    }

    /**
     * Sets the item's first alert after the wall-clock time after. AlarmReceiver passes the time of
     * the alert that fired, so a repeating item goes on to its next alert and a one-off one ends.
     */
    public static void scheduleEvent(Context context, Reminder2 reminder2, long after) {
        // With an ahead-time type of 2 nothing is scheduled, and an alarm already set for this
        // item is not cancelled here; cancelEvent does that.
        if (reminder2.getAheadTime().getType() == 2) {
            return;
        }

        // The alert comes the ahead time before its occurrence, so the occurrence is looked for
        // after that much later. The interval is measured against wall-clock time. It is then
        // re-based onto elapsed realtime, so a later change of the device clock does not move the
        // trigger.
        long remindTimestamp = reminder2.nextRemindTime(after + reminder2.getAheadTime().getTime());
        long intervalMillis = remindTimestamp - System.currentTimeMillis();

        // Skips an alert that is not ahead of the device clock or not later than after, so passing
        // the fired alert's time can never set that same alert again.
        if (intervalMillis <= 0 || remindTimestamp <= after) {
            return;
        }

        // getOrCreateRequestCode is relied on to give the same code for the same id. With
        // FLAG_UPDATE_CURRENT a reschedule then replaces the extras of the existing PendingIntent,
        // and AlarmManager swaps the old trigger instead of adding a second one.
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(reminder2.getId());
        Intent intent = new Intent("com.dalvetia.calendar.action.REMIND_ALERT");
        // Carries the wall-clock alert time, which the elapsed-realtime trigger below does not
        // hold.
        intent.putExtra("time", remindTimestamp);
        Bundle bundle = new Bundle();
        // The item travels as a Parcelable under the key event inside a Bundle extra named bundle,
        // so a receiver has to unwrap both levels.
        bundle.putParcelable("event", reminder2);
        intent.putExtra("bundle", bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Example: an alert at wall time now + 600000 ms gives intervalMillis 600000, so the
        // trigger is elapsedRealtime() + 600000, ten minutes ahead even if the clock is changed
        // meanwhile.
        long triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
        // From KitKat on, set may be deferred by batching, so setWindow bounds delivery to a 30000
        // ms window starting at the trigger; older releases deliver set at the exact time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, 30000, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, pi);
        }

        // Passes the interval, not the timestamp; setClockAlarm adds it back to the current wall
        // time.
        setClockAlarm(context, reminder2.getId(), intervalMillis);
    }

    /**
     * PendingIntent matching ignores extras, so an Intent with only the action and the same
     * request code is enough for cancel to find the alarm set by scheduleEvent.
     */
    public static void cancelEvent(Context context, Reminder2 reminder2) {
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(reminder2.getId());
        Intent intent = new Intent("com.dalvetia.calendar.action.REMIND_ALERT");
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode,intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(operation);

        // Drops the missed-alert record only if this reminder is the one being tracked.
        cancelClockAlarm(context, reminder2.getId());
    }

    public static void scheduleAlarm(Context context, Alarm alarm) {
        scheduleAlarm(context, alarm, System.currentTimeMillis());
    }

    /** Sets the alarm's first trigger after the wall-clock time after, as scheduleEvent does. */
    public static void scheduleAlarm(Context context, Alarm alarm, long after) {
        // A disabled alarm sets nothing and leaves any earlier trigger in place; cancelAlarm
        // removes it.
        if (!alarm.isEnabled()) {
            return;
        }

        // No ahead time is added and there is no comparison with after, so only the intervalMillis
        // check below bounds the result.
        long remindTimestamp = alarm.getNextTriggerTime(after);
        long intervalMillis = remindTimestamp - System.currentTimeMillis();

        if (intervalMillis <= 0) {
            return;
        }

        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(alarm.getId());
        // This action keeps alarm triggers apart from reminder and special-day triggers even when
        // an id maps to the same request code.
        Intent intent = new Intent("com.dalvetia.calendar.action.ALARM_ALERT");
        intent.putExtra("time", remindTimestamp);
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", alarm);
        intent.putExtra("bundle", bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, 30000, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                   triggerAtMillis, pi);
        }

        setClockAlarm(context, alarm.getId(), intervalMillis);
    }

    public static void scheduleSpecialDay(Context context,
                                          PhoneReminder phoneReminder) {
        scheduleSpecialDay(context, phoneReminder, System.currentTimeMillis());
    }

    /** Sets the special day's first alert after the wall-clock time after, as scheduleEvent does. */
    public static void scheduleSpecialDay(Context context,
                                          PhoneReminder phoneReminder, long after) {
        // Same flow as scheduleEvent with the SPECIAL_DAY_ALERT action; the type 2 check likewise
        // returns without cancelling.
        if (phoneReminder.getAheadTime().getType() == 2) {
            return;
        }

        long remindTimestamp = phoneReminder.nextRemindTime(after + phoneReminder.getAheadTime().getTime());
        long intervalMillis = remindTimestamp - System.currentTimeMillis();

        if (intervalMillis <= 0 || remindTimestamp <= after) {
            return;
        }

        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(
                        phoneReminder.getId());
        Intent intent = new Intent("com.dalvetia.calendar.action.SPECIAL_DAY_ALERT");
        intent.putExtra("time", remindTimestamp);
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", phoneReminder);
        intent.putExtra("bundle", bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, 30000, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, pi);
        }

        setClockAlarm(context, phoneReminder.getId(), intervalMillis);
    }

    public static void cancelSpecialDay(Context context, PhoneReminder phoneReminder) {
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(
                phoneReminder.getId());
        // Must be the same action string that scheduleSpecialDay uses, or the cancel will not
        // match.
        Intent intent = new Intent("com.dalvetia.calendar.action.SPECIAL_DAY_ALERT");
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(operation);

        cancelClockAlarm(context, phoneReminder.getId());
    }

    public static void cancelAlarm(Context context, Alarm alarm) {
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(alarm.getId());
        Intent intent = new Intent("com.dalvetia.calendar.action.ALARM_ALERT");
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode,intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(operation);

        cancelClockAlarm(context, alarm.getId());
    }

    public static void scheduleFestival(Context context) {
        scheduleFestival(context, System.currentTimeMillis());
    }

    /**
     * Sets the daily festival alarm to its first time after the wall-clock time after. The
     * PendingIntent is built before the on/off check so that the off branch can cancel the same
     * alarm.
     */
    public static void scheduleFestival(Context context, long after) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // The festival alert defaults to on; festival_alert_time, default 0, is a millisecond
        // offset added to the time of CalendarHelper.getToday().
        boolean isOn = prefs.getBoolean("festival_alert", true);
        long alertTime = prefs.getLong("festival_alert_time", 0);
        FestivalAlarm festivalAlarm = FestivalAlarm.fromPreferences(context);

        // The request code comes from the id that FestivalAlarm.fromPreferences supplies, so
        // schedule and cancel share it.
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(
                festivalAlarm.getId());
        Intent intent = new Intent("com.dalvetia.calendar.action.FESTIVAL_ALERT");
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", festivalAlarm);
        intent.putExtra("bundle", bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This first PendingIntent has no time extra; the off branch cancels with it, which works
        // because matching ignores extras.
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isOn) {
            Calendar today = CalendarHelper.getToday();
            long remindTimestamp = today.getTimeInMillis() + alertTime;
            // A time already passed today moves one day ahead, a day at a time until it comes
            // after the time after. With today's timestamp T and an offset of 9 h, a passed T+9h
            // becomes T+33h.
            while (remindTimestamp <= after) {
                remindTimestamp += DateUtils.DAY_IN_MILLIS;
            }
            intent.putExtra("time", remindTimestamp);
            // Fetched again after the time extra is added; FLAG_UPDATE_CURRENT writes the new
            // extras into the same PendingIntent.
            pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
           long intervalMillis = remindTimestamp - System.currentTimeMillis();
           long triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
           // Repeats every 24 hours from the first trigger, and each later broadcast carries the
           // same time extra until the festival is scheduled again. From KitKat on, repeating
           // alarms are inexact.
           alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                   triggerAtMillis, DateUtils.DAY_IN_MILLIS, pi);
        } else {
            alarmManager.cancel(pi);
        }
    }

    /**
     * Sends the item again under the given action five minutes from now, using the item's request
     * code, so with the same action it replaces that item's pending trigger. parcelable must be an
     * Item, or the cast throws ClassCastException. setClockAlarm is not called.
     */
    public static void scheduleDelayedAlert(Context context, String action,
                                            Parcelable parcelable) {
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(
                ((Item) parcelable).getId());
        Intent intent = new Intent(action);
        // Both the time extra and the trigger add 300000 ms, so they name the same moment.
        intent.putExtra("time", System.currentTimeMillis() + 5 * DateUtils.MINUTE_IN_MILLIS);
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", parcelable);
        intent.putExtra("bundle", bundle);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerAtMillis = SystemClock.elapsedRealtime() + 5 * DateUtils.MINUTE_IN_MILLIS;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, 30000, pi);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, pi);
        }

    }

    /**
     * Keeps a daily LUNAR_CHANGE broadcast going while the lunar notification is on or at least
     * one Calendar4_4 widget exists, and cancels it otherwise; the lunar notification defaults to
     * off.
     */
    public static void scheduleLunarUpdate(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOn = prefs.getBoolean("notification_lunar", false);

        int[] appWidgetIds = new int[0];
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // A NullPointerException from the widget lookup is printed and treated as no widgets.
        try {
            appWidgetIds = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, Calendar4_4AppWidgetProvider.class));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // If lunar_alarm_id is not stored, null is passed as the id.
        String id = prefs.getString("lunar_alarm_id", null);
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(id);

        Intent intent = new Intent("com.dalvetia.calendar.action.LUNAR_CHANGE");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isOn || appWidgetIds.length > 0) {
            // Adding one to DAY_OF_MONTH leans on Calendar leniency, so on the 31st the first
            // trigger falls on the 1st of the next month, one day after the getToday() time.
            Calendar tomorrow = CalendarHelper.getToday();
            tomorrow.set(Calendar.DAY_OF_MONTH,
                    tomorrow.get(Calendar.DAY_OF_MONTH) + 1);
            long remindTimestamp = tomorrow.getTimeInMillis();
            long currentTimestamp = System.currentTimeMillis();
            long intervalMillis = remindTimestamp - currentTimestamp;
            long triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis;
            // Every later broadcast follows 24 hours after the previous trigger time.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, DateUtils.DAY_IN_MILLIS, pi);
        } else {
            alarmManager.cancel(pi);
        }
    }

    /**
     * Keeps a repeating WEATHER_UPDATE broadcast going while the weather notification is on or
     * either clock widget kind has an instance, and cancels it otherwise.
     */
    public static void scheduleWeatherUpdate(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean isOn = prefs.getBoolean("notification_weather", false);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds41 = new int[0];
        int[] appWidgetIds42 = new int[0];
        // If the first lookup throws, the second is skipped and both arrays stay empty; if only
        // the second throws, the first keeps its result.
        try {
            appWidgetIds41 = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, Clock4_1AppWidgetProvider.class));
            appWidgetIds42 = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, Clock4_2AppWidgetProvider.class));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        String id = prefs.getString("weather_alarm_id", null);
        int requestCode = new AlarmClockDao(context).getOrCreateRequestCode(id);

        Intent intent = new Intent("com.dalvetia.calendar.action.WEATHER_UPDATE");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (isOn || appWidgetIds41.length > 0 || appWidgetIds42.length > 0) {
            // weather_update_frequency defaults to one hour, 3600000 ms. It serves both as the
            // delay before the first broadcast and as the repeat interval, so the first update
            // comes one interval from now rather than at once.
            long updateFrequency = prefs.getLong("weather_update_frequency",
                    DateUtils.HOUR_IN_MILLIS);
            long triggerAtMillis = SystemClock.elapsedRealtime() + updateFrequency;
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, updateFrequency, pi);
        } else {
            alarmManager.cancel(pi);
        }
    }

    /**
     * Registers every stored reminder and alarm again, then the festival, lunar and weather
     * broadcasts. Calling it repeatedly does not pile up triggers, since each item reuses its
     * request code and action.
     */
    public static void rescheduleAll(Context context) {
        RemindDao remindDao = new RemindDao(context);
        List<Reminder2> reminders = remindDao.listAll();
        for (Reminder2 reminder2 : reminders) {
            scheduleEvent(context, reminder2);
        }

        AlarmDao alarmDao = new AlarmDao(context);
        List<Alarm> alarms = alarmDao.listAll();
        for (Alarm alarm : alarms) {
            scheduleAlarm(context, alarm);
        }

        scheduleFestival(context);
        scheduleLunarUpdate(context);
        scheduleWeatherUpdate(context);
    }

    // Remembers the first pending alert so that a missed delivery can be detected later.
    public static void setClockAlarm(Context context,
                                     String clockId, long intervalMillis) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Only one alert is tracked: while clock_id is set, later calls change nothing until
        // cancelClockAlarm or notifyExpiredClock removes it, and a true clock_close stops tracking
        // altogether.
        boolean close = prefs.getBoolean("clock_close", false);
        String id = prefs.getString("clock_id", null);
        if (close || id != null) {
            return;
        }

        SettingsStore.putString(context, "clock_id", clockId);

        // Example: intervalMillis 600000 at wall time W stores clock_time W + 600000.
        long alertTime = System.currentTimeMillis() + intervalMillis;
        SettingsStore.putLong(context, "clock_time", alertTime);
    }

    public static void cancelClockAlarm(Context context, String clockId) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("clock_id", null);
        // clockId must not be null because equals is called on it; a missing clock_id never
        // matches, so nothing is removed.
        if (!clockId.equals(id)) {
            return;
        }

        SettingsStore.remove(context, "clock_id");
        SettingsStore.remove(context, "clock_time");
    }

    // Shows a warning when the tracked alert is more than five minutes overdue.
    public static void notifyExpiredClock(Context context) {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("clock_id", null);
        long alertTime = prefs.getLong("clock_time", 0);
        // Example: clock_time T gives expiredTime T + 300000, so the warning shows once the clock
        // reaches T + 5 min while clock_id is still stored.
        long expiredTime = alertTime + 5 * DateUtils.MINUTE_IN_MILLIS;
        if (id == null || expiredTime > System.currentTimeMillis()) {
            return;
        }

        // Removed before the dialog is shown, so each tracked alert warns at most once and
        // setClockAlarm can start tracking the next one.
        SettingsStore.remove(context, "clock_id");
        SettingsStore.remove(context, "clock_time");

        // Both buttons save the checkbox state to clock_close; the confirm button also opens an
        // article.
        CheckableAlertDialog dialog = (CheckableAlertDialog) new CheckableAlertDialog(context)
                .setWarningLevel(1)
                .setTitleRes(R.string.warn)
                .setMessageRes(R.string.event_not_coming)
                .setCheckBoxTextRes(R.string.next_not_alert)
                .setConfirmButton(R.string.look_problem, new OpenArticleListener(context))
                .setCancelButton(R.string.cancel, new ClockCloseListener(context));
        dialog.show();
    }
}
