/*
 * Gives the app one identifier per install and keeps it across runs. getInstance returns a single
 * shared object that keeps the Context from its first call. Each getUdid call reads the id from
 * default shared preferences under the package name plus "_udid". On first use it takes
 * ANDROID_ID, or random hex when that fails the check, and stores it.
 */
package com.dalvetia.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceUdid {
    private static String udid;
    private static DeviceUdid instance;
    private Context context;

    private DeviceUdid(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument, because the object built on the first call is
     * returned.
     */
    public static DeviceUdid getInstance(Context context) {
        synchronized (DeviceUdid.class) {
            if (instance == null) {
                instance = new DeviceUdid(context);
            }
        }
        return instance;
    }

    public String getUdid() {
        loadOrCreateUdid();
        return udid;
    }

    private void loadOrCreateUdid() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getPackageName() + "_udid";
        // A stored id always wins, so ANDROID_ID is consulted only while nothing is saved under
        // the key.
        udid = prefs.getString(key, null);
        if (udid == null) {
            udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // Fall back to a random id when ANDROID_ID is missing, equals the known
            // fixed value, or is too short.
            if (udid == null || udid.equals("9774d56d682e549c") || udid.length() < 15) {
                SecureRandom secureRandom = new SecureRandom();
                // Gives 64 random bits as hex without leading zeros, so the id can be shorter than
                // 16 characters.
                udid = new BigInteger(64, secureRandom).toString(16);
            }
            // Saving here makes every later call return this same value instead of drawing a new
            // random one.
            prefs.edit().putString(key, udid).apply();
        }
    }
}
