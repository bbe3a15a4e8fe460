/*
 * Gson fills both fields by reflection, and there are no setters, so the values come only from
 * parsed JSON.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 版本更新：number 为版本号
 */
public class ApkUpdate {
    private int number;
    private String updateUrl;

    public int getNumber() {
        return number;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
