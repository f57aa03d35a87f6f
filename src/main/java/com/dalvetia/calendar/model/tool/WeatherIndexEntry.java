package com.dalvetia.calendar.model.tool;

/**
 * One life index cell: icon (drawable id), name and value; detail is shown in a dialog on tap.
 */
public class WeatherIndexEntry
{

    private int icon;
    private String name;
    private String value;
    private String detail;

    public WeatherIndexEntry(int icon, String name, String value, String detail)
    {
        this.icon = icon;
        this.name = name;
        this.value = value;
        this.detail = detail;
    }

    public int getIcon()
    {
        return icon;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String getDetail()
    {
        return detail;
    }
}
