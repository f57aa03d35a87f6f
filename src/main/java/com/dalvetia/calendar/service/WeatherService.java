/*
 * Runs one weather refresh: on creation it registers as an application weather listener, marks
 * weather as loading, tells widgets to redraw and starts an air quality load by location. Either
 * result callback clears the loading flag, sends the widget update again and stops the service,
 * and onDestroy removes the listener and releases the wake lock.
 */
package com.dalvetia.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.application.WeatherListener;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.util.WakeLockUtil;

public class WeatherService extends Service implements WeatherListener {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startService(new Intent(this, DaemonService1.class));
        // Registering before the load lets onWeatherReceived or onWeatherError end this service.
        MyApplication.getInstance().addWeatherListener(this);
        MyApplication.getInstance().setWeatherLoading(true);
        // Widgets receive this broadcast with the loading flag already set.
        sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_WEATHER_UPDATE"));
        AirQualityLoader.loadAirQualityByLocation(this);
    }

    @Override
    public void onDestroy() {
        WakeLockUtil.releaseWakeLock();
        MyApplication.getInstance().removeWeatherListener(this);
        super.onDestroy();
    }

    @Override
    public void onWeatherReceived(Weather weather) {
        MyApplication.getInstance().setWeatherLoading(false);
        sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_WEATHER_UPDATE"));
        stopSelf();
    }

    @Override
    public void onWeatherError(String error) {
        MyApplication.getInstance().setWeatherLoading(false);
        sendBroadcast(new Intent("com.dalvetia.calendar.action.APPWIDGET_WEATHER_UPDATE"));
        stopSelf();
    }
}
