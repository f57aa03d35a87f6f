package com.dalvetia.calendar.model.data;

/**
 * A skin: one row of table skin. The skin file is stored under name, and package_name names the
 * skin plugin.
 */
public class SkinInfo
{

    private int id;
    private String name;
    private String packageName;
    private String color;
    private int version;

    public SkinInfo(int id, String name, String packageName, String color, int version)
    {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
        this.color = color;
        this.version = version;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getColor()
    {
        return color;
    }

    public int getVersion()
    {
        return version;
    }
}
