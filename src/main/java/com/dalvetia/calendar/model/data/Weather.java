/*
 * Parses a weather response string into current conditions plus nested Forecast, LifeIndex, Alarm
 * and AirQuality objects, then derives day or night state from the device clock on demand. The
 * constructor reads the top-level "name", "district" and "aqi" keys and everything else from the
 * "resp" object. refreshDayState must be called afterwards, or getNow, getHoursSinceUpdate,
 * getDayOrNight, getWeatherType and getSunText return only null or 0. Parsing failures are printed
 * and swallowed, leaving a partly filled object.
 */
package com.dalvetia.calendar.model.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather
{

    private String name;
    private String district;
    private String updateTime;
    private String city;
    private int temperature; // wendu
    private String windPower; // fengli
    private String windDirection; // fengxiang
    private String humidity; // shidu
    private String sunrise1; // sunrise_1
    private String sunset1; // sunset_1
    private String sunrise2; // sunrise_2
    private String sunset2; // sunset_2

    private Forecast yesterday; // yesterday
    /**
     * Both lists start empty, so refreshDayState and the getters work even if parsing stops before
     * the forecast step.
     */
    private List forecasts = new ArrayList(); // forecast.weather[]
    private List lifeIndexes = new ArrayList(); // zhishus.zhishu[]
    private Alarm alarm; // alarm
    private AirQuality environment; // aqi


    // state computed from the current time by refreshDayState()
    private Calendar now;
    private int hoursSinceUpdate;
    private String dayOrNight; // d or n
    private String weatherType; // type from the first forecast
    private String sunText; // sunset or sunrise text


    /**
     * Fields are filled in order, and a JSONException at any required key, such as a missing
     * "resp" or "wendu", skips all later steps. For example, if "zhishus" is missing, forecasts is
     * filled but alarm and environment stay null even when present. Optional parts are guarded
     * with has() and stay null when absent.
     */
    public Weather(String response)
    {
        try
        {
            JSONObject weatherJson = new JSONObject(response);

            if (weatherJson.has("name"))
            {
                this.name = weatherJson.getString("name");
            }

            if (weatherJson.has("district"))
            {
                this.district = weatherJson.getString("district");
            }

            JSONObject respJson = weatherJson.getJSONObject("resp");

            this.updateTime = respJson.getString("updatetime");
            this.city = respJson.getString("city");
            this.temperature = respJson.getInt("wendu");
            this.windPower = respJson.getString("fengli");
            this.windDirection = respJson.getString("fengxiang");
            this.humidity = respJson.getString("shidu");
            this.sunrise1 = respJson.getString("sunrise_1");
            this.sunset1 = respJson.getString("sunset_1");
            this.sunrise2 = respJson.getString("sunrise_2");
            this.sunset2 = respJson.getString("sunset_2");
            // fall back to the first sunrise / sunset when the second one is empty
            if (TextUtils.isEmpty(this.sunrise2))
            {
                this.sunrise2 = this.sunrise1;
            }
            if (TextUtils.isEmpty(this.sunset2))
            {
                this.sunset2 = this.sunset1;
            }

            if (respJson.has("yesterday"))
            {
                this.yesterday = new Forecast(respJson.getJSONObject("yesterday"));
            }
            this.forecasts = Forecast.parseForecasts(respJson.getJSONObject("forecast"));
            this.lifeIndexes = LifeIndex.parseLifeIndexes(respJson.getJSONObject("zhishus"));

            if (respJson.has("alarm"))
            {
                this.alarm = new Alarm(this, respJson.getJSONObject("alarm"));
            }

            if (weatherJson.has("aqi"))
            {
                this.environment = new AirQuality(this, weatherJson.getJSONObject("aqi"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Derives the hour offset, the day or night flag, the weather type and the sun label from the
     * current time, the update time and sunrise1 and sunset1. It needs updateTime, sunrise1 and
     * sunset1 in "H:M" form. A value without a colon or with non-digits makes the split or
     * Integer.valueOf throw, and nothing here catches that. Each call recomputes everything from a
     * fresh clock.
     */
    public void refreshDayState()
    {
        // do nothing without an update time or forecasts
        if (updateTime == null)
        {
            return;
        }
        if (forecasts.size() == 0)
        {
            return;
        }

        // create now
        now = Calendar.getInstance();

        // compute hours since update
        int dHour = now.get(Calendar.HOUR_OF_DAY) - Integer.valueOf(updateTime.split(":")[0]);
        // Only the hours are compared, and negative results clamp to 0. For example, now 15:05
        // with update time "11:50" gives 4, and now 01:00 with "23:00" gives 0 rather than
        // counting across midnight.
        hoursSinceUpdate = dHour <= 0 ? 0 : dHour;

        // compute sunrise sunset
        int sunriseHour = Integer.valueOf(sunrise1.split(":")[0]);
        int sunriseMin = Integer.valueOf(sunrise1.split(":")[1]);
        // Sunrise and sunset use today's date at the given hour and minute; their seconds and
        // milliseconds stay as they were when getInstance was called.
        Calendar sunrise = Calendar.getInstance();
        sunrise.set(Calendar.HOUR_OF_DAY, sunriseHour);
        sunrise.set(Calendar.MINUTE, sunriseMin);

        int sunsetHour = Integer.valueOf(sunset1.split(":")[0]);
        int sunsetMin = Integer.valueOf(sunset1.split(":")[1]);
        Calendar sunset = Calendar.getInstance();
        sunset.set(Calendar.HOUR_OF_DAY, sunsetHour);
        sunset.set(Calendar.MINUTE, sunsetMin);

        // compute day or night
        Forecast currentForecast = (Forecast) forecasts.get(0);
        // Three cases: at or before sunrise is night with the day type and sunrise text, between
        // sunrise and sunset is day with sunset text, and after sunset is night with the night
        // type. For example, sunrise1 "05:30", sunset1 "19:10" and now 20:00 falls to the last
        // branch, giving "n" and the first forecast's night type. The sunrise label uses sunrise2,
        // while the bounds use sunrise1.
        if (now.after(sunrise) == false)
        {
            dayOrNight = "n";
            weatherType = currentForecast.getDayType();
            sunText = "日出 " + sunrise2;
        }
        else if (now.after(sunrise) && now.before(sunset))
        {
            dayOrNight = "d";
            weatherType = currentForecast.getDayType();
            sunText = "日落 " + sunset1;
        }
        else
        {
            dayOrNight = "n";
            weatherType = currentForecast.getNightType();
            sunText = "日出 " + sunrise2;
        }
    }


    public String getName()
    {
        return name;
    }

    public String getDistrict()
    {
        return district;
    }

    public String getCity()
    {
        return city;
    }

    public int getTemperature()
    {
        return temperature;
    }

    public String getWindPower()
    {
        return windPower;
    }

    public String getWindDirection()
    {
        return windDirection;
    }

    public String getHumidity()
    {
        return humidity;
    }

    public Forecast getYesterday()
    {
        return yesterday;
    }

    public List getForecasts()
    {
        return forecasts;
    }

    public List getLifeIndexes()
    {
        return lifeIndexes;
    }

    public Alarm getAlarm()
    {
        return alarm;
    }

    public AirQuality getEnvironment()
    {
        return environment;
    }

    public Calendar getNow()
    {
        return now;
    }

    public int getHoursSinceUpdate()
    {
        return hoursSinceUpdate;
    }

    public String getDayOrNight()
    {
        return dayOrNight;
    }

    public String getWeatherType()
    {
        return weatherType;
    }

    public String getSunText()
    {
        return sunText;
    }

    @Override
    public String toString()
    {
        return "Weather{" +
                "name='" + name + '\'' +
                ", district='" + district + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", city='" + city + '\'' +
                ", wenDu=" + temperature +
                ", fengLi='" + windPower + '\'' +
                ", fengXiang='" + windDirection + '\'' +
                ", shiDu='" + humidity + '\'' +
                ", sunrise1='" + sunrise1 + '\'' +
                ", sunset1='" + sunset1 + '\'' +
                ", sunrise2='" + sunrise2 + '\'' +
                ", sunset2='" + sunset2 + '\'' +
                ", yesterday=" + yesterday +
                ", forecasts=" + forecasts +
                ", zhiShus=" + lifeIndexes +
                ", alarm=" + alarm +
                ", environment=" + environment +
                ", now=" + now +
                ", updateTimeHourBefore=" + hoursSinceUpdate +
                ", dOrN='" + dayOrNight + '\'' +
                ", type='" + weatherType + '\'' +
                ", sun='" + sunText + '\'' +
                '}';
    }
}
