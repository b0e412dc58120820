/*
 * Response to a login-code request that adds a phone and a token after the base status fields when
 * parceled.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gets Parcelable through AbstractResponse and supplies the CREATOR that Android needs to rebuild
 * it.
 */
public class LoginGetCodeResponse extends AbstractResponse {

    public LoginGetCodeResponse() {
    }

    protected LoginGetCodeResponse(Parcel in) {
        super(in);
        // Phone, then token: the same order writeToParcel uses after the base fields.
        phone = in.readString();
        token = in.readString();
    }

    public static final Creator<LoginGetCodeResponse> CREATOR = new Creator<LoginGetCodeResponse>() {
        @Override
        public LoginGetCodeResponse createFromParcel(Parcel in) {
            return new LoginGetCodeResponse(in);
        }

        @Override
        public LoginGetCodeResponse[] newArray(int size) {
            return new LoginGetCodeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(phone);
        dest.writeString(token);
    }

    public String phone;
    public String token;
}
