package com.dalvetia.calendar.model.data;

/**
 * A web tool: one row of table tool. url is opened in the browser (a keyword may be appended) and
 * js is run on the page.
 */
public class SearchSource
{

    private int id;
    private String title;
    private String url;
    private String js;

    public SearchSource(int id, String title, String url, String js)
    {
        this.id = id;
        this.title = title;
        this.url = url;
        this.js = js;
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public String getJs()
    {
        return js;
    }
}
