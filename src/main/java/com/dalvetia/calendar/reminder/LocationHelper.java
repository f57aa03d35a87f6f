/*
 * Wraps creation, start and stop of a Baidu location client: createClient applies one fixed option
 * set, and the start and stop helpers check isStarted so repeated calls do nothing.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    public static LocationClient createClient(Context context) {
        LocationClient client = new LocationClient(context);
        client.setLocOption(createDefaultOption());
        return client;
    }

    /**
     * The listener is registered only when the client is not yet started, so calling this on a
     * running client leaves its listeners unchanged.
     */
    public static void startLocation(LocationClient client, BDLocationListener l) {
        if (client != null && !client.isStarted()) {
            client.registerLocationListener(l);
            client.start();
        }
    }

    public static void stopLocation(LocationClient client) {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

    private static LocationClientOption createDefaultOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        return option;
    }
}
