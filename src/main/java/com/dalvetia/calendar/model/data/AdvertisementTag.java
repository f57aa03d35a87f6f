package com.dalvetia.calendar.model.data;

/**
 * One entry of api/advertisement kept in memory for the home ad card. Type 1 opens link as a shop
 * page, type 2 in the browser.
 */
public class AdvertisementTag
{

    private String title;
    private String imageUrl;
    private String link;
    private int type;

    public AdvertisementTag(String title, String imageUrl, String link, int type)
    {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
        this.type = type;
    }

    public String getTitle()
    {
        return title;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public String getLink()
    {
        return link;
    }

    public int getType()
    {
        return type;
    }
}
