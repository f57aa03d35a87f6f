/*
 * Holds one weather-push subscription (a client id, an on flag, a push time, a name and a
 * district) and turns it into a string map with toMap. The three constructors fill either nothing,
 * the client id, or the name and district. Every other field stays null, false or 0 until its
 * setter is called.
 */
package com.dalvetia.calendar.account;

import java.util.HashMap;
import java.util.Map;

public class PushWeather
{
    private String clientId;
    private boolean isOn;
    private long pushTime;
    private String name;
    private String district;

    public PushWeather()
    {
    }

    public PushWeather(String clientId)
    {
        this.clientId = clientId;
    }

    public PushWeather(String name, String district)
    {
        this.name = name;
        this.district = district;
    }

    public String getClientId()
    {
        return clientId;
    }

    public void setClientId(String clientId)
    {
        this.clientId = clientId;
    }

    public void setOn(boolean on)
    {
        isOn = on;
    }

    public void setPushTime(long pushTime)
    {
        this.pushTime = pushTime;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDistrict()
    {
        return district;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    /**
     * Every value is a string: the flag becomes "1" or "0" and the push time its decimal text, so
     * a pushTime of 0 gives "0". An unset clientId, name or district is stored as null.
     */
    public Map toMap()
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("clientid", clientId);
        map.put("is_on", isOn ? "1" : "0");
        map.put("push_time", pushTime + "");
        map.put("name", name);
        map.put("district", district);
        return map;
    }


    @Override
    public String toString()
    {
        return "PushWeather{" +
                "clientId='" + clientId + '\'' +
                ", isOn=" + isOn +
                ", pushTime=" + pushTime +
                ", name='" + name + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
