/*
 * Holds one news item (id, icon URL, title, link and time) given to the constructor, and maps news
 * ids to title string resources.
 */
package com.dalvetia.calendar.model.data;

import com.srewrl.cdfgdr.R;

public class News
{

    private String id;
    private String iconUrl;
    private String title;
    private String url;
    private String time;

    /**
     * Arguments are stored as given with no checks, so any of them may be null.
     */
    public News(String id, String iconUrl, String title, String url, String time)
    {
        this.id = id;
        this.iconUrl = iconUrl;
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public String getId()
    {
        return id;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Maps the string ids "0" through "19" to the matching news title resource. Any other id, such
     * as "20", "03" or " 3", falls to the same resource as "0", because matching is exact. A null
     * id throws NullPointerException, as any Java switch on a null String does.
     */
    public static int resolveTitleResId(String id)
    {
        switch (id)
        {
            case "1":
                return R.string.news_1;

            case "2":
                return R.string.news_2;

            case "3":
                return R.string.news_3;

            case "4":
                return R.string.news_4;

            case "5":
                return R.string.news_5;

            case "6":
                return R.string.news_6;

            case "7":
                return R.string.news_7;

            case "8":
                return R.string.news_8;

            case "9":
                return R.string.news_9;

            case "10":
                return R.string.news_10;

            case "11":
                return R.string.news_11;

            case "12":
                return R.string.news_12;

            case "13":
                return R.string.news_13;

            case "14":
                return R.string.news_14;

            case "15":
                return R.string.news_15;

            case "16":
                return R.string.news_16;

            case "17":
                return R.string.news_17;

            case "18":
                return R.string.news_18;

            case "19":
                return R.string.news_19;

            case "0":
            default:
                return R.string.news_0;
        }
    }

    /**
     * Includes time, which has no getter.
     */
    @Override
    public String toString()
    {
        return "News{" +
                "id='" + id + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
