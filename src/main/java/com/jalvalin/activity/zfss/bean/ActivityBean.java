/*
 * Carries an activity's id, name, image and status between screens as a Parcelable. Screens also
 * fill it with Gson from server JSON.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 活动：statue 的 value "1" 报名中、"2" 进行中（投票）、"3" 已结束
 */
public class ActivityBean implements Parcelable {
    private String id;
    private String name;
    private String image;
    private ValueName statue;

    /**
     * No-argument constructor, available to Gson and to code that sets the id itself.
     */
    public ActivityBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, image, then statue. Changing one order
     * without the other mixes up the fields.
     */
    protected ActivityBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        // ValueName's class loader is needed to rebuild the nested parcelable; a statue written as
        // null comes back as null.
        statue = in.readParcelable(ValueName.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ValueName getStatue() {
        return statue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeParcelable(statue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getParcelableExtra uses this to rebuild the bean when it is read from an intent.
     */
    public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
        @Override
        public ActivityBean createFromParcel(Parcel in) {
            return new ActivityBean(in);
        }

        @Override
        public ActivityBean[] newArray(int size) {
            return new ActivityBean[size];
        }
    };
}
