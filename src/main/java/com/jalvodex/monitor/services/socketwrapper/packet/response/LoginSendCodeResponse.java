/*
 * Parcelable reply with no fields beyond its base class: the empty constructor serves new replies,
 * and CREATOR rebuilds one from a Parcel through the parcel constructor.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;

/**
 * Reply to CHECK_CODE (code 20). Only the base status is read.
 */
public class LoginSendCodeResponse extends AbstractResponse {

    public LoginSendCodeResponse() {
    }

    protected LoginSendCodeResponse(Parcel in) {
        // All parcel reading is left to the base constructor, since this class has no fields of
        // its own.
        super(in);
    }

    public static final Creator<LoginSendCodeResponse> CREATOR = new Creator<LoginSendCodeResponse>() {
        @Override
        public LoginSendCodeResponse createFromParcel(Parcel in) {
            return new LoginSendCodeResponse(in);
        }

        @Override
        public LoginSendCodeResponse[] newArray(int size) {
            return new LoginSendCodeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
