/*
 * WeChat profile returned from the login exchange. WXEntryActivity parses it from the reply's data
 * and passes it as an Intent extra to BindWeChatPhoneActivity, which is why it is a Parcelable.
 * The four strings are written and read in the order openid, unionid, nickname, headImgUrl, and
 * the two methods must keep that order in step.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微信用户信息：openid / unionid 用于微信登录绑定
 */
public class WeChatUserInfo implements Parcelable {
    private String openid;
    private String unionid;
    private String nickname;
    private String headImgUrl;

    public WeChatUserInfo() {
    }

    protected WeChatUserInfo(Parcel in) {
        openid = in.readString();
        unionid = in.readString();
        nickname = in.readString();
        headImgUrl = in.readString();
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(unionid);
        dest.writeString(nickname);
        dest.writeString(headImgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Intent extras use this field to rebuild the object on the receiving side.
     */
    public static final Creator<WeChatUserInfo> CREATOR = new Creator<WeChatUserInfo>() {
        @Override
        public WeChatUserInfo createFromParcel(Parcel in) {
            return new WeChatUserInfo(in);
        }

        @Override
        public WeChatUserInfo[] newArray(int size) {
            return new WeChatUserInfo[size];
        }
    };
}
