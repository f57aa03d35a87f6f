/*
 * One-shot service that shows the lunar notification as soon as it is created, then stops itself
 * and releases the shared wake lock in onDestroy.
 */
package com.dalvetia.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvetia.calendar.util.WakeLockUtil;
import com.dalvetia.calendar.reminder.NotificationBuilder;

public class LunarService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationBuilder.showLunarNotification(this);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        WakeLockUtil.releaseWakeLock();
        super.onDestroy();
    }
}
