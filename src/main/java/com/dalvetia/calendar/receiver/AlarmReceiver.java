package com.dalvetia.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.Item;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.service.AlarmClockService;
import com.dalvetia.calendar.service.CoreService;
import com.dalvetia.calendar.service.LunarService;
import com.dalvetia.calendar.service.WeatherService;
import com.dalvetia.calendar.util.WakeLockUtil;

/**
 * Receives the alarms AlarmScheduler sets, and the boot. The daily lunar and weather alarms start
 * their one-shot services. An item's alert (the item under "event" inside the "bundle" extra)
 * goes to AlarmClockService with its action; it is no longer missing, so the tracked clock entry
 * of that item is dropped, and the item's next alert is set after the time of the one that fired
 * ("time", so a clock that still reads a little before it doesn't set the same moment again); a
 * one-off item gets none. The festival alarm is set again too, as a snooze took its place. The
 * daily festival alarm carries no festivals: they are taken for the day it fires, and a day
 * without one gives no alert. The boot starts CoreService, which sets every alarm again. The wake
 * lock taken here is released by the service when it is done.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, CoreService.class));
            return;
        }
        Intent service;
        if ("com.dalvetia.calendar.action.LUNAR_CHANGE".equals(action)) {
            service = new Intent(context, LunarService.class);
        } else if ("com.dalvetia.calendar.action.WEATHER_UPDATE".equals(action)) {
            service = new Intent(context, WeatherService.class);
        } else {
            Parcelable event = intent.getBundleExtra("bundle").getParcelable("event");
            long after = Math.max(System.currentTimeMillis(), intent.getLongExtra("time", 0));
            if (event instanceof FestivalAlarm) {
                AlarmScheduler.scheduleFestival(context, after);
                ((FestivalAlarm) event).refresh();
                if (((FestivalAlarm) event).getFestivals().isEmpty()) {
                    return;
                }
            } else {
                AlarmScheduler.cancelClockAlarm(context, ((Item) event).getId());
                if (event instanceof PhoneReminder) {
                    AlarmScheduler.scheduleSpecialDay(context, (PhoneReminder) event, after);
                } else if (event instanceof Reminder2) {
                    AlarmScheduler.scheduleEvent(context, (Reminder2) event, after);
                } else if (!"不重复".equals(((Alarm) event).getRepeat().getRepeatType())) {
                    AlarmScheduler.scheduleAlarm(context, (Alarm) event, after);
                }
            }
            service = new Intent(context, AlarmClockService.class).setAction(action).putExtra("event", event);
        }
        WakeLockUtil.acquireWakeLock(context);
        context.startService(service);
    }
}
