/*
 * Starts an air-quality lookup for a place. If a stored location name and district both exist, it
 * signs and sends the request at once; otherwise it starts a location client whose listener finds
 * the place and then calls fetchAirQuality. The two public entry points differ only in that
 * listener: CityLocationListener ignores unusable fixes, while FallbackLocationListener stops the
 * client and reports a location error. Replies go to AqiCallback, which chains a weather request.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.baidu.location.LocationClient;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.reminder.LocationHelper;

import java.util.HashMap;
import java.util.Map;

public class AirQualityLoader {

    public static void loadAirQuality(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String name = preferences.getString("location_name", null);
        String district = preferences.getString("location_district", null);

        // Both stored values are required; if either is missing, the location path runs instead.
        if (name != null && district != null) {
            fetchAirQuality(context, name, district);
        } else {
            LocationClient client = LocationHelper.createClient(context);
            LocationHelper.startLocation(client, new CityLocationListener(client, context));
        }
    }

    public static void loadAirQualityByLocation(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String name = preferences.getString("location_name", null);
        String district = preferences.getString("location_district", null);

        if (name != null && district != null) {
            fetchAirQuality(context, name, district);
        } else {
            LocationClient client = LocationHelper.createClient(context);
            LocationHelper.startLocation(client, new FallbackLocationListener(client, context));
        }
    }

    public static void fetchAirQuality(Context context, String name, String district) {
        String api = "http://203.0.113.10/api/aqi";
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("district", district);
        HttpHelper.addSignature(context, api, params);

        a_2 loader = new a_2();
        // The same loader is handed to AqiCallback so that its follow-up weather request goes
        // through it as well.
        loader.a(api, new ah(params), new AqiCallback(loader, name, district));
    }
}
