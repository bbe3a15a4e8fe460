/*
 * One entry in a vote list, parsed by Gson. The player is a nested IdNameData, and voteCount is
 * text, so it must be parsed before it can be sorted or summed.
 */
package com.jalvalin.activity.zfss.bean;

/**
 * 投票作品：number 为作品编号，voteCount 为得票数（整数文本）
 */
public class VotesWorks {
    private String number;
    private String name;
    private String thumb;
    private String voteCount;
    private IdNameData player;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVoteCount() {
        return voteCount;
    }

    public IdNameData getPlayer() {
        return player;
    }
}
