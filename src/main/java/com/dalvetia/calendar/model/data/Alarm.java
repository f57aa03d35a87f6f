/*
 * Holds one weather warning parsed from the flat "alarm" object of a Weather response, with a back
 * reference to that Weather. Weather creates it only when its "resp" object has an "alarm" key, so
 * callers of Weather.getAlarm must expect null.
 */
package com.dalvetia.calendar.model.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Alarm
{

    final Weather weather;
    private String alarmType;
    private String time;
    private String alarmDetails;
    private String suggest;
    private String alarmDegree;
    private String cityName;
    private String cityKey;
    private String alarmText;
    private String standard;
    private String imgUrl;


    public Alarm(Weather weather, JSONObject alarmJson)
    {
        this.weather = weather;

        // Each of the ten keys is required by getString. The first missing one throws
        // JSONException, which is printed and swallowed, so that field and every later one stay
        // null, and a half-filled Alarm is still returned. The keys mix styles: "alarm_details"
        // sits beside camelCase "alarmType".
        try
        {
            this.alarmType = alarmJson.getString("alarmType");
            this.time = alarmJson.getString("time");
            this.alarmDetails = alarmJson.getString("alarm_details");
            this.suggest = alarmJson.getString("suggest");
            this.alarmDegree = alarmJson.getString("alarmDegree");
            this.cityName = alarmJson.getString("cityName");
            this.cityKey = alarmJson.getString("cityKey");
            this.alarmText = alarmJson.getString("alarmText");
            this.standard = alarmJson.getString("standard");
            this.imgUrl = alarmJson.getString("imgUrl");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    public String getAlarmType()
    {
        return alarmType;
    }

    public String getAlarmDetails()
    {
        return alarmDetails;
    }

    public String getAlarmDegree()
    {
        return alarmDegree;
    }

    public String getAlarmText()
    {
        return alarmText;
    }

    /**
     * Includes fields that have no getter here, such as suggest, cityKey and imgUrl.
     */
    @Override
    public String toString()
    {
        return "Alarm{" +
                "alarmType='" + alarmType + '\'' +
                ", time='" + time + '\'' +
                ", alarmDetails='" + alarmDetails + '\'' +
                ", suggest='" + suggest + '\'' +
                ", alarmDegree='" + alarmDegree + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityKey='" + cityKey + '\'' +
                ", alarmText='" + alarmText + '\'' +
                ", standard='" + standard + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
