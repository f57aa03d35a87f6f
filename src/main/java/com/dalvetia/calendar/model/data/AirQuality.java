/*
 * Builds air readings from a JSON object whose values sit under a nested "pm" object, and keeps a
 * reference to the Weather that created it. Weather constructs it only when its top-level response
 * has an "aqi" key. Values are read with getInt except co, which uses getDouble and so keeps a
 * fraction.
 */
package com.dalvetia.calendar.model.data;

import org.json.JSONException;
import org.json.JSONObject;

public class AirQuality
{

    /**
     * Back reference to the owning Weather; toString leaves it out.
     */
    final Weather weather;
    private int aqi;
    private int pm25;
    private String quality;
    private String primaryPollutant; // major pollutants
    private int o3;
    private double co;
    private int pm10;
    private int so2;
    private int no2;
    private String time; // aqi time
    private int num;

    public AirQuality(Weather weather, JSONObject aqiJson)
    {
        this.weather = weather;

        // Keys are read in order, and a missing or ill-typed one throws JSONException. The catch
        // only prints it, so fields read before the failure stay set and later ones keep their
        // defaults of 0 or null. For example, if "o3" is absent, aqi, pm25, quality and
        // primaryPollutant are filled, but co, pm10, so2, no2, time and num stay empty.
        try
        {
            JSONObject environmentJson = aqiJson.getJSONObject("pm");
            this.aqi = environmentJson.getInt("aqi");
            this.pm25 = environmentJson.getInt("pm2_5");
            this.quality = environmentJson.getString("quality");
            this.primaryPollutant = environmentJson.getString("primary_pollutant");
            this.o3 = environmentJson.getInt("o3");
            this.co = environmentJson.getDouble("co");
            this.pm10 = environmentJson.getInt("pm10");
            this.so2 = environmentJson.getInt("so2");
            this.no2 = environmentJson.getInt("no2");
            this.time = environmentJson.getString("ct");
            this.num = environmentJson.getInt("num");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public int getAqi()
    {
        return aqi;
    }

    public int getPm25()
    {
        return pm25;
    }

    public String getQuality()
    {
        return quality;
    }

    public int getO3()
    {
        return o3;
    }

    public double getCo()
    {
        return co;
    }

    public int getPm10()
    {
        return pm10;
    }

    public int getSo2()
    {
        return so2;
    }

    public int getNo2()
    {
        return no2;
    }

    public String getTime()
    {
        return time;
    }

    @Override
    public String toString()
    {
        return "Environment{" +
                "aqi=" + aqi +
                ", pm25=" + pm25 +
                ", quality='" + quality + '\'' +
                ", majorPollutants='" + primaryPollutant + '\'' +
                ", o3=" + o3 +
                ", co=" + co +
                ", pm10=" + pm10 +
                ", so2=" + so2 +
                ", no2=" + no2 +
                ", time='" + time + '\'' +
                ", num='" + num + '\'' +
                '}';
    }
}
