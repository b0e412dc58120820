/*
 * Parcelable logout reply; a Parcel is turned back into one only through CREATOR, which calls the
 * protected constructor and so the base class's parcel reading.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;

/**
 * Reply to the logout request (code 15). Only the base fields are carried.
 */
public class LogoutResponse extends AbstractResponse {

    public LogoutResponse() {
    }

    protected LogoutResponse(Parcel in) {
        super(in);
    }

    public static final Creator<LogoutResponse> CREATOR = new Creator<LogoutResponse>() {
        @Override
        public LogoutResponse createFromParcel(Parcel in) {
            return new LogoutResponse(in);
        }

        @Override
        public LogoutResponse[] newArray(int size) {
            return new LogoutResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
