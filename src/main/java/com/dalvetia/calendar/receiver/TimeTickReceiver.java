package com.dalvetia.calendar.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvetia.calendar.service.DaemonService1;

/**
 * Registered by DaemonService2 for the minute tick and the unlock: starts DaemonService1 again, so
 * the keep-alive pair and CoreService come back after one of them was stopped.
 */
public class TimeTickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DaemonService1.class));
    }
}
