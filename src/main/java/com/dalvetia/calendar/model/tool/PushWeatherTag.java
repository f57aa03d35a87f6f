/*
 * A ToolItem that carries an integer tag, built with either a title resource id or title text,
 * which is passed on to ToolItem.
 */
package com.dalvetia.calendar.model.tool;

public class PushWeatherTag extends ToolItem
{

    private int tag;

    public PushWeatherTag(int id, int titleResId, int tag)
    {
        super(id, titleResId);
        this.tag = tag;
    }

    public PushWeatherTag(int id, CharSequence title, int tag)
    {
        super(id, title);
        this.tag = tag;
    }

    public int getTag()
    {
        return tag;
    }
}
