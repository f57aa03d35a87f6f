package com.dalvetia.calendar.model.tool;

/**
 * One cell of the weather card's grid: time label, weather text (mapped to a code for the icon),
 * temperature and "d"/"n" for the day or night icon.
 */
public class WeatherMainItem
{

    private String time;
    private String code;
    private String temp;
    private String date;

    public WeatherMainItem(String time, String code, String temp, String date)
    {
        this.time = time;
        this.code = code;
        this.temp = temp;
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public String getCode()
    {
        return code;
    }

    public String getTemp()
    {
        return temp;
    }

    public String getDate()
    {
        return date;
    }
}
