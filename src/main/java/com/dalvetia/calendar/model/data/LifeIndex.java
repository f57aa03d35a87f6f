/*
 * Reads one index entry of name, value and detail strings. parseLifeIndexes builds a list of them
 * from the "zhishu" array of the "zhishus" object that Weather passes in.
 */
package com.dalvetia.calendar.model.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeIndex
{

    private String name;
    private String value;
    private String detail;

    /**
     * The three keys are read in order. A missing one throws, is printed, and leaves that field
     * and later ones null, yet the object is still created and added to the list.
     */
    public LifeIndex(JSONObject zhiShuJson)
    {
        try
        {
            this.name = zhiShuJson.getString("name");
            this.value = zhiShuJson.getString("value");
            this.detail = zhiShuJson.getString("detail");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The list keeps array order. If "zhishu" is absent the result is empty, and a non-object
     * element ends the loop with earlier entries kept.
     */
    public static List parseLifeIndexes(JSONObject zhiShusJson)
    {
        List zhiShus = new ArrayList();
        try
        {
            JSONArray zhiShuJsonArray = zhiShusJson.getJSONArray("zhishu");
            for (int i = 0; i < zhiShuJsonArray.length(); i++)
            {
                JSONObject zhiShuJsonObject = zhiShuJsonArray.getJSONObject(i);
                zhiShus.add(new LifeIndex(zhiShuJsonObject));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return zhiShus;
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

    @Override
    public String toString()
    {
        return "ZhiShu{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
