package com.dalvetia.calendar.model.tool;

/**
 * One pollutant cell of the AQI screen: its value, formula (PM2.5, O3, ...) and Chinese name.
 */
public class AirQualityItem
{

    private String num;
    private String name;
    private String cname;

    public AirQualityItem(String num, String name, String cname)
    {
        this.num = num;
        this.name = name;
        this.cname = cname;
    }

    public String getNum()
    {
        return num;
    }

    public String getName()
    {
        return name;
    }

    public String getCname()
    {
        return cname;
    }
}
