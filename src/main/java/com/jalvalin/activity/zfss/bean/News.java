/*
 * One news item, filled by Gson through its private fields. viewCount is numeric, time stays as
 * the server's text, and there are no setters.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 新闻/文章
 */
public class News {
    private String id;
    private String title;
    private String icon;
    private int viewCount;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getTime() {
        return time;
    }
}
