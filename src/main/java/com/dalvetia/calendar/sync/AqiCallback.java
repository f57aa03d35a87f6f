/*
 * Handles the air-quality reply for one place and chains a second request. On code 0 it takes the
 * first entry of areaid, builds a weather URL from its area_id and passes it to the same loader
 * with an AqiBodyCallback carrying the aqi object and both names. A nonzero code reports the
 * server's msg, and an empty areaid or a JSON error reports weather_error. The two failure
 * overloads report server_error or internet_error.
 */
package com.dalvetia.calendar.sync;

import b.a.a.a.e_2;

import com.b.a.a.a_2;
import com.b.a.a.r;
import com.dalvetia.calendar.application.MyApplication;
import com.srewrl.cdfgdr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AqiCallback extends r {

    final a_2 loader;
    /**
     * Read by AqiBodyCallback when it adds the place names to the stored weather JSON.
     */
    final String cityName;
    final String districtName;

    AqiCallback(a_2 loader, String cityName, String districtName) {
        this.loader = loader;
        this.cityName = cityName;
        this.districtName = districtName;
    }

    @Override
    public void a(int i, e_2[] headers, JSONObject json) {
        try {
            int code = json.getInt("code");
            if (code != 0) {
                MyApplication.getInstance().notifyWeatherError(json.getString("msg"));
                return;
            }

            JSONArray area = json.getJSONArray("areaid");
            JSONObject aqi = json.getJSONObject("aqi");

            if (area.length() < 1) {
                MyApplication.getInstance().notifyWeatherErrorById(R.string.weather_error);
                return;
            }
            // Only the first area is used; any further entries are ignored.
            String areaId = area.getJSONObject(0).getString("area_id");

            String url = "http://wthrcdn.etouch.cn/WeatherApi?citykey=" + areaId;
            loader.a(url, new AqiBodyCallback(this, aqi));
        } catch (JSONException e) {
            e.printStackTrace();
            MyApplication.getInstance().notifyWeatherErrorById(R.string.weather_error);
        }
    }

    @Override
    public void a(int statusCode, e_2[] headers, String content, Throwable error) {
        MyApplication.getInstance().notifyWeatherErrorById(R.string.server_error);
    }

    @Override
    public void a(int statusCode, e_2[] headers, Throwable e, JSONObject errorResponse) {
        MyApplication.getInstance().notifyWeatherErrorById(R.string.internet_error);
    }
}
