/*
 * One request to join a group, filled by Gson from the server's JSON. There are only getters, so
 * every field comes from parsing. createTime stays as the server's text, and statue carries both a
 * code and a display name.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 加入团体申请：statue 的 value "1" 为待处理
 */
public class Apply {
    private String id;
    private String userName;
    private String nickname;
    private String userPhone;
    private String groupName;
    private String createTime;
    private ValueName statue;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ValueName getStatue() {
        return statue;
    }
}
