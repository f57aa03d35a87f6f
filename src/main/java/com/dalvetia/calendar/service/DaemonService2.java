/*
 * Keeps a tick receiver registered for minute ticks and screen unlocks while the service lives,
 * and starts CoreService on each start command.
 */
package com.dalvetia.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dalvetia.calendar.receiver.TimeTickReceiver;

public class DaemonService2 extends Service {
    private TimeTickReceiver timeTickReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter1 = new IntentFilter(Intent.ACTION_TIME_TICK);
        IntentFilter filter2 = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(timeTickReceiver, filter1);
        registerReceiver(timeTickReceiver, filter2);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command starts or re-delivers to CoreService; START_NOT_STICKY means the
        // system does not recreate this service after killing it.
        startService(new Intent(this, CoreService.class));
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
