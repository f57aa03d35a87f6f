package com.dalvetia.calendar.model.tool;

/**
 * An icon with a title, given as a string resource or as text. Base of the grid, drawer and
 * add-chooser items.
 */
public class ToolItem
{

    private int icon;
    private int titleRes;
    private CharSequence title;

    public ToolItem(int icon, int titleRes)
    {
        this.icon = icon;
        this.titleRes = titleRes;
    }

    public ToolItem(int icon, CharSequence title)
    {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon()
    {
        return icon;
    }

    public int getTitleRes()
    {
        return titleRes;
    }

    public CharSequence getTitle()
    {
        return title;
    }
}
