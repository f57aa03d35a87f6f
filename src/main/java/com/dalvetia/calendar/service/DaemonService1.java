package com.dalvetia.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The first of the two keep-alive services: every start (app, widgets, editors, weather refresh,
 * and each time tick through TimeTickReceiver) starts DaemonService2, which starts CoreService.
 */
public class DaemonService1 extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, DaemonService2.class));
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
