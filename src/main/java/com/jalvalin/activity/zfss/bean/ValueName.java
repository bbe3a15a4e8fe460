/*
 * A code with its display name, nested as a field in other beans and written inside their parcels,
 * as in Advertisement. Code branches on value and shows name. The Parcel constructor must read
 * value and then name, the same order in which writeToParcel writes them.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 值 + 名称（状态、广告类型、跳转方式等）
 */
public class ValueName implements Parcelable {
    private String value;
    private String name;

    public ValueName() {
    }

    protected ValueName(Parcel in) {
        value = in.readString();
        name = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a ValueName through the Parcel constructor; newArray only allocates.
     */
    public static final Creator<ValueName> CREATOR = new Creator<ValueName>() {
        @Override
        public ValueName createFromParcel(Parcel in) {
            return new ValueName(in);
        }

        @Override
        public ValueName[] newArray(int size) {
            return new ValueName[size];
        }
    };
}
