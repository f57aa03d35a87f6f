/*
 * Parses one day's forecast (date, day and night conditions with wind, and high and low) from JSON
 * that may use plain keys or keys with a "_1" suffix. parseForecasts builds a list of these from a
 * "weather" array, and Weather also uses the constructor for its optional "yesterday" entry.
 * Values stay as the strings received.
 */
package com.dalvetia.calendar.model.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forecast
{

    private String date;
    private String dayType;
    private String dayFengLi;
    private String dayFengXiang;
    private String nightType;
    private String nightFengLi;
    private String nightFengXiang;
    private String high;
    private String low;

    /**
     * Each field uses the plain key when has() finds it and the suffixed key otherwise. Only the
     * first JSONException is caught, so fields after a missing key stay null.
     */
    public Forecast(JSONObject forecastJson)
    {
        try
        {
            if (forecastJson.has("date"))
            {
                this.date = forecastJson.getString("date");
            }
            else
            {
                this.date = forecastJson.getString("date_1");
            }

            // The nested keys differ too: "day" holds "type", "fengli" and "fengxiang", while
            // "day_1" holds "type_1", "fl_1" and "fx_1". The choice is made per key, so an object
            // with "date" and "day_1" still parses.
            if (forecastJson.has("day"))
            {
                JSONObject dayJson = forecastJson.getJSONObject("day");
                this.dayType = dayJson.getString("type");
                this.dayFengLi = dayJson.getString("fengli");
                this.dayFengXiang = dayJson.getString("fengxiang");
            }
            else
            {
                JSONObject dayJson = forecastJson.getJSONObject("day_1");
                this.dayType = dayJson.getString("type_1");
                this.dayFengLi = dayJson.getString("fl_1");
                this.dayFengXiang = dayJson.getString("fx_1");
            }


            // Night follows the same rule, chosen independently of which shape the day object
            // used.
            if (forecastJson.has("night"))
            {
                JSONObject nightJson = forecastJson.getJSONObject("night");
                this.nightType = nightJson.getString("type");
                this.nightFengLi = nightJson.getString("fengli");
                this.nightFengXiang = nightJson.getString("fengxiang");
            }
            else
            {
                JSONObject nightJson = forecastJson.getJSONObject("night_1");
                this.nightType = nightJson.getString("type_1");
                this.nightFengLi = nightJson.getString("fl_1");
                this.nightFengXiang = nightJson.getString("fx_1");
            }

            if (forecastJson.has("high"))
            {
                this.high = forecastJson.getString("high");
            }
            else
            {
                this.high = forecastJson.getString("high_1");
            }


            if (forecastJson.has("low"))
            {
                this.low = forecastJson.getString("low");
            }
            else
            {
                this.low = forecastJson.getString("low_1");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Keeps array order, so index 0 is the entry that Weather.refreshDayState treats as the
     * current day. A missing "weather" array gives an empty list, and a non-object element ends
     * the loop with earlier entries kept. A bad field inside an element does not end the loop,
     * since the constructor catches its own exception.
     */
    public static List parseForecasts(JSONObject forecastJson)
    {
        List forecasts = new ArrayList();
        try
        {
            JSONArray forecastJsonArray = forecastJson.getJSONArray("weather");
            for (int i = 0; i < forecastJsonArray.length(); i++)
            {
                JSONObject forecastJsonObject = forecastJsonArray.getJSONObject(i);
                forecasts.add(new Forecast(forecastJsonObject));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return forecasts;
    }

    public String getDayType()
    {
        return dayType;
    }

    public String getNightType()
    {
        return nightType;
    }

    public String getHigh()
    {
        return high;
    }

    public String getLow()
    {
        return low;
    }

    @Override
    public String toString()
    {
        return "Forecast{" +
                "date='" + date + '\'' +
                ", dayType='" + dayType + '\'' +
                ", dayFengLi='" + dayFengLi + '\'' +
                ", dayFengXiang='" + dayFengXiang + '\'' +
                ", nightType='" + nightType + '\'' +
                ", nightFengLi='" + nightFengLi + '\'' +
                ", nightFengXiang='" + nightFengXiang + '\'' +
                ", high='" + high + '\'' +
                ", low='" + low + '\'' +
                '}';
    }
}
