/*
 * Holds at most one static wake lock for the whole process. acquireWakeLock creates and acquires
 * it only when none is held, and releaseWakeLock releases it and clears the field.
 */
package com.dalvetia.calendar.util;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockUtil {
    private static PowerManager.WakeLock wakeLock;

    public static void acquireWakeLock(Context context) {
        Log.v("WakeLockUtil", "Acquiring cpu wake lock");
        // A repeated acquire does nothing, so a single release always ends the lock however many
        // acquires came before.
        if (wakeLock != null) {
            return;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "WakeLockUtil");
        wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        Log.v("WakeLockUtil", "Releasing cpu wake lock");
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
