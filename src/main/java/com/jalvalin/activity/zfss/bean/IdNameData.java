/*
 * Pairs an id with a name for lists the user picks from; it is parsed by Gson and passed between
 * components as a Parcelable. check is the only mutable field, so a screen can mark and clear
 * selections. Because check is also written to the parcel, a selection survives being sent to
 * another screen. The Parcel constructor and writeToParcel both use the order id, name, isMine,
 * check.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * id + 名称（分类、团体、团体类型、活动组别等）；check 只在本地标记选中，isMine 表示是否为自己的团体
 */
public class IdNameData implements Parcelable {
    private String id;
    private String name;
    private boolean isMine;
    private boolean check;

    public IdNameData() {
    }

    protected IdNameData(Parcel in) {
        id = in.readString();
        name = in.readString();
        // Each boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isMine = in.readByte() != 0;
        check = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsMine() {
        return isMine;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdNameData> CREATOR = new Creator<IdNameData>() {
        @Override
        public IdNameData createFromParcel(Parcel in) {
            return new IdNameData(in);
        }

        @Override
        public IdNameData[] newArray(int size) {
            return new IdNameData[size];
        }
    };
}
