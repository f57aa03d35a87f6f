package com.dalvetia.calendar.model.data;

/**
 * A holiday: one row of table holiday. date is "yyyy-MM-dd"; type 1 is a day off, 2 a make-up
 * working day.
 */
public class CityEntry
{

    private int id;
    private String date;
    private int type;

    public CityEntry(int id, String date, int type)
    {
        this.id = id;
        this.date = date;
        this.type = type;
    }

    public int getId()
    {
        return id;
    }

    public String getDate()
    {
        return date;
    }

    public int getType()
    {
        return type;
    }
}
