package com.dalvetia.calendar.model.tool;

/**
 * One cell of the day or night forecast grid: its time label, weather icon (drawable id) and
 * weather text.
 */
public class WeatherDetailItem
{

    private String time;
    private int iconRes;
    private String weather;

    public WeatherDetailItem(String time, int iconRes, String weather)
    {
        this.time = time;
        this.iconRes = iconRes;
        this.weather = weather;
    }

    public String getTime()
    {
        return time;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public String getWeather()
    {
        return weather;
    }
}
