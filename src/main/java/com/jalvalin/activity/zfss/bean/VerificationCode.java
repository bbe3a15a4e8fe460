/*
 * Reply to a verification-code request, passed between screens as a Parcelable. code and
 * isRegister come from the server, and phone has the only setter. writeToParcel and the Parcel
 * constructor both use the order code, isRegister, phone, so a new field must be added at the same
 * place in both.
 */
package com.jalvalin.activity.zfss.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 验证码：phone 由客户端填入，isRegister 原样带回登录接口
 */
public class VerificationCode implements Parcelable {
    private String code;
    private String isRegister;
    private String phone;

    public VerificationCode() {
    }

    protected VerificationCode(Parcel in) {
        code = in.readString();
        isRegister = in.readString();
        phone = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(isRegister);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this static field to rebuild the object on the receiving side;
     * newArray only allocates an empty array.
     */
    public static final Creator<VerificationCode> CREATOR = new Creator<VerificationCode>() {
        @Override
        public VerificationCode createFromParcel(Parcel in) {
            return new VerificationCode(in);
        }

        @Override
        public VerificationCode[] newArray(int size) {
            return new VerificationCode[size];
        }
    };
}
