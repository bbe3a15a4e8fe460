/*
 * Title and description text for a share, filled only by Gson.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 分享文案
 */
public class ShareText {
    private String title;
    private String des;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
