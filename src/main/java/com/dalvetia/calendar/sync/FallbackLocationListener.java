/*
 * Takes one location fix and stops the client first, whatever the fix holds. A null fix, one
 * without an address, or one with an empty city or district is reported as location_error.
 * Otherwise the place is used for the air-quality request and for the weather-push sync, the same
 * two steps CityLocationListener runs.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.account.PushWeather;
import com.dalvetia.calendar.reminder.LocationHelper;
import com.srewrl.cdfgdr.R;

final class FallbackLocationListener implements BDLocationListener {

    final LocationClient locationClient;
    final Context context;

    FallbackLocationListener(LocationClient locationClient, Context context) {
        this.locationClient = locationClient;
        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Stopping before the checks means a bad first fix ends the lookup instead of waiting for
        // another.
        LocationHelper.stopLocation(locationClient);
        if (location == null || !location.hasAddr()) {
            MyApplication.getInstance().notifyWeatherErrorById(R.string.location_error);
            return;
        }

        String district = location.getDistrict();
        String city = location.getCity();
        if (district == null || district.equals("") || city == null || city.equals("")) {
            MyApplication.getInstance().notifyWeatherErrorById(R.string.location_error);
            return;
        }

        AirQualityLoader.fetchAirQuality(context, district, city);
        PushSettings.syncPushSettings(context, new PushWeather(district, city));
    }
}
