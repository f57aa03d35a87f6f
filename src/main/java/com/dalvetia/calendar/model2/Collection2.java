package com.dalvetia.calendar.model2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A saved web page (table collection): the article's title, url and image, and as type the name
 * of the news section it came from.
 */
public class Collection2 extends Item {

    private String newsId;
    private String title;
    private String url;
    private String imageUrl;
    private String type;
    private Date createTime;

    public Collection2(String id, boolean isActive, boolean isDelete, String newsId, String title,
                       String url, String imageUrl, String type, Date createTime) {
        super(id, isActive, isDelete);
        this.newsId = newsId;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.createTime = createTime;
    }

    /**
     * Builds a new collection with a random UUID id. It starts inactive and not deleted.
     */
    public Collection2(String newsId, String title, String url, String imageUrl, String type,
                       Date createTime) {
        this(UUID.randomUUID().toString(), false, false, newsId, title, url, imageUrl, type,
                createTime);
    }

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Upload form, under the keys the download reads back; all values are strings.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("id", getId());
        map.put("news_id", newsId);
        map.put("title", title);
        map.put("url", url);
        map.put("image_url", imageUrl);
        map.put("type", type);
        map.put("create_time", "" + createTime.getTime());
        map.put("is_delete", isDeleted() ? "1" : "0");
        return map;
    }
}
