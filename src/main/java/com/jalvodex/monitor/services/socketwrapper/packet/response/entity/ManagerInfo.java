package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * The account manager's contacts from the login reply. Each field is @Expose, because the account
 * row keeps the login reply as JSON of exposed fields only.
 */
public class ManagerInfo implements Parcelable {

    @Expose
    public String name;
    @Expose
    public String phone;
    @Expose
    public String email;

    public static final Creator<ManagerInfo> CREATOR = new Creator<ManagerInfo>() {
        @Override
        public ManagerInfo createFromParcel(Parcel in) {
            return new ManagerInfo(in);
        }

        @Override
        public ManagerInfo[] newArray(int size) {
            return new ManagerInfo[size];
        }
    };

    public ManagerInfo() {
    }

    protected ManagerInfo(Parcel in) {
        name = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
