/*
 * Upload credentials from the server, a token and a URL, set only by Gson.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 七牛上传授权
 */
public class QiNiu {
    private String qiNiuToken;
    private String qiNiuUrl;

    public String getQiNiuToken() {
        return qiNiuToken;
    }

    public String getQiNiuUrl() {
        return qiNiuUrl;
    }
}
