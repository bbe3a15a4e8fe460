/*
 * Prize entry parsed by Gson. statue carries a code with its display name, and createTime stays as
 * text.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 中奖记录
 */
public class PrizeRecord {
    private String name;
    private String createTime;
    private ValueName statue;

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ValueName getStatue() {
        return statue;
    }
}
