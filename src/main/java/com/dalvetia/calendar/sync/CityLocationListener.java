/*
 * Waits for a usable location fix. A fix that is null, lacks an address, or has an empty city or
 * district returns early without stopping the client. On the first complete fix it stops the
 * client, starts the air-quality request and passes the same place to PushSettings for the
 * weather-push sync.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.reminder.LocationHelper;

final class CityLocationListener implements BDLocationListener {

    final LocationClient locationClient;
    final Context context;

    CityLocationListener(LocationClient locationClient, Context context) {
        this.locationClient = locationClient;
        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || !location.hasAddr()) {
            return;
        }

        String district = location.getDistrict();
        String city = location.getCity();
        if (district == null || district.equals("") || city == null || city.equals("")) {
            return;
        }

        LocationHelper.stopLocation(locationClient);
        AirQualityLoader.fetchAirQuality(context, district, city);
        PushSettings.syncPushSettings(context, new PushWeather(district, city));
    }
}
