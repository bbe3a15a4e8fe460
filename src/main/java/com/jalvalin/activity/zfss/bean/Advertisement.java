/*
 * Holds one advertisement parsed by Gson and carries it between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the five fields in the same
 * order (name, thumb, type, jumpWay, jumpParam), or values land in the wrong fields. The two
 * ValueName fields are nested parcelables, read back with ValueName's class loader.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告：type 的 value 为 "2" 时 thumb 是视频；jumpWay 的 value "2" 活动详情、"3" 文章详情，参数为 jumpParam
 */
public class Advertisement implements Parcelable {
    private String name;
    private String thumb;
    private ValueName type;
    private ValueName jumpWay;
    private String jumpParam;

    public Advertisement() {
    }

    protected Advertisement(Parcel in) {
        name = in.readString();
        thumb = in.readString();
        type = in.readParcelable(ValueName.class.getClassLoader());
        jumpWay = in.readParcelable(ValueName.class.getClassLoader());
        jumpParam = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public ValueName getType() {
        return type;
    }

    public ValueName getJumpWay() {
        return jumpWay;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeParcelable(type, flags);
        dest.writeParcelable(jumpWay, flags);
        dest.writeString(jumpParam);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The platform finds this static field by name to rebuild an object; it does so through the
     * Parcel constructor.
     */
    public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
