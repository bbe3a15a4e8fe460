/*
 * Group data filled by Gson for an edit form. The category arrives as both an id and a name, and
 * principal and principalPhone name the responsible person. There are only getters.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 团体详情（编辑用）
 */
public class Team {
    private String name;
    private String groupCateId;
    private String groupCateName;
    private String principal;
    private String principalPhone;
    private String thumb;

    public String getName() {
        return name;
    }

    public String getGroupCateId() {
        return groupCateId;
    }

    public String getGroupCateName() {
        return groupCateName;
    }

    public String getPrincipal() {
        return principal;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public String getThumb() {
        return thumb;
    }
}
