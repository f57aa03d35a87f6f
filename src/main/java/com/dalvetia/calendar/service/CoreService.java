/*
 * Long-lived background service that, on creation, runs the alarm scheduler's full reschedule,
 * refreshes the lunar and weather notifications, and registers one widget-update receiver for
 * clock ticks, unlock, boot, date, time, timezone, locale, weather and widget-refresh broadcasts.
 * The receiver lives as long as the service, and onDestroy unregisters it. onStartCommand only
 * asks to be recreated if killed, and each recreation runs onCreate again, repeating the
 * rescheduling and registration.
 */
package com.dalvetia.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalvetia.calendar.receiver.AppWidgetUpdateReceiver;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.reminder.NotificationToggle;

public class CoreService extends Service {
    private AppWidgetUpdateReceiver widgetUpdateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmScheduler.rescheduleAll(this);
        NotificationToggle.refreshLunarNotification(this);
        NotificationToggle.refreshWeatherNotification(this);

        widgetUpdateReceiver = new AppWidgetUpdateReceiver();
        // Each action gets its own filter, and every filter is registered for the same receiver
        // instance.
        IntentFilter filter1 = new IntentFilter(Intent.ACTION_TIME_TICK);
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_USER_PRESENT);
        IntentFilter filter3 = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        IntentFilter filter4 = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        IntentFilter filter5 = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        IntentFilter filter6 = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        IntentFilter filter7 = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        IntentFilter filter8 = new IntentFilter("com.dalvetia.calendar.action.WEATHER_RECEIVE");
        IntentFilter filter9 = new IntentFilter("com.dalvetia.calendar.action.APPWIDGET_WEATHER_UPDATE");
        IntentFilter filter10 = new IntentFilter("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
        // Highest priority puts this receiver first among the receivers of an ordered broadcast.
        filter1.setPriority(Integer.MAX_VALUE);
        filter2.setPriority(Integer.MAX_VALUE);
        filter3.setPriority(Integer.MAX_VALUE);
        filter4.setPriority(Integer.MAX_VALUE);
        filter5.setPriority(Integer.MAX_VALUE);
        filter6.setPriority(Integer.MAX_VALUE);
        filter7.setPriority(Integer.MAX_VALUE);
        filter8.setPriority(Integer.MAX_VALUE);
        filter9.setPriority(Integer.MAX_VALUE);
        filter10.setPriority(Integer.MAX_VALUE);
        registerReceiver(widgetUpdateReceiver, filter1);
        registerReceiver(widgetUpdateReceiver, filter2);
        registerReceiver(widgetUpdateReceiver, filter3);
        registerReceiver(widgetUpdateReceiver, filter4);
        registerReceiver(widgetUpdateReceiver, filter5);
        registerReceiver(widgetUpdateReceiver, filter6);
        registerReceiver(widgetUpdateReceiver, filter7);
        registerReceiver(widgetUpdateReceiver, filter8);
        registerReceiver(widgetUpdateReceiver, filter9);
        registerReceiver(widgetUpdateReceiver, filter10);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it; the intent's
        // contents are never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate; the receiver has to be unregistered before the
        // service is gone.
        unregisterReceiver(widgetUpdateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
