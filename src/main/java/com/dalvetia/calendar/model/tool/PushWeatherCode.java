/*
 * A ToolItem that also carries an integer code, which stays 0 when the two-argument constructor is
 * used.
 */
package com.dalvetia.calendar.model.tool;

public class PushWeatherCode extends ToolItem
{
    private int code = 0;

    public PushWeatherCode(int id, int titleResId)
    {
        super(id, titleResId);
    }

    public PushWeatherCode(int id, int titleResId, int code)
    {
        super(id, titleResId);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
