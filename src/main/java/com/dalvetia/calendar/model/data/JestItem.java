package com.dalvetia.calendar.model.data;

/**
 * One jest of api/jest (title, text, ct). Only the text is shown.
 */
public class JestItem
{

    private String title;
    private String content;
    private String created;

    public JestItem(String title, String content, String created)
    {
        this.title = title;
        this.content = content;
        this.created = created;
    }

    public String getContent()
    {
        return content;
    }
}
