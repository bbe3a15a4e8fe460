/*
 * Logged-in user as parsed from JSON, including the token and three counters. Only name and avatar
 * have setters, so those two can be changed in place after an edit, while every other field keeps
 * its last parsed value. The counters are ints, so a field missing from the JSON reads as 0.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 登录用户（JSON 存于 0476ActivityUserInfo）
 */
public class User {
    private String token;
    private String name;
    private String nickname;
    private String avatar;
    private String phone;
    private int joinMyGroupsApply;
    private int userGroupCount;
    private int userJoinActives;

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getJoinMyGroupsApply() {
        return joinMyGroupsApply;
    }

    public int getUserGroupCount() {
        return userGroupCount;
    }

    public int getUserJoinActives() {
        return userJoinActives;
    }
}
