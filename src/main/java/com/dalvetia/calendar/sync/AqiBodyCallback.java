/*
 * Completes the weather chain begun by AqiCallback. The byte overload turns the body into a
 * JSONObject by way of org.a.g.b, adds the saved aqi object and the two place names, stores the
 * result in MyApplication and notifies listeners. Any exception on that path, and the Throwable
 * overload, report the weather_error string instead.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.h;
import com.dalvetia.calendar.application.MyApplication;
import com.srewrl.cdfgdr.R;

import org.json.JSONObject;

class AqiBodyCallback extends h {

    final AqiCallback parent;
    final JSONObject aqiJson;

    AqiBodyCallback(AqiCallback parent, JSONObject aqiJson) {
        this.parent = parent;
        this.aqiJson = aqiJson;
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] bytes) {
        try {
            // The body is decoded with the platform default charset.
            String contents = new String(bytes);
            org.a.c root = org.a.g.b(contents);
            JSONObject weatherResult = new JSONObject(root.toString());
            // accumulate turns an existing key into an array, so a body that already holds aqi,
            // name or district ends up with both values under that key.
            weatherResult.accumulate("aqi", aqiJson);
            weatherResult.accumulate("name", parent.cityName);
            weatherResult.accumulate("district", parent.districtName);
            String jsonString = weatherResult.toString();
            MyApplication.getInstance().updateWeather(jsonString);
            MyApplication.getInstance().notifyWeatherReceived();
        } catch (Exception e) {
            e.printStackTrace();
            MyApplication.getInstance().notifyWeatherErrorById(R.string.weather_error);
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] bytes, Throwable e) {
        MyApplication.getInstance().notifyWeatherErrorById(R.string.weather_error);
    }
}
