/*
 * Parcelable reply reusing only its base class's fields; CREATOR restores one from a Parcel
 * through the base parcel constructor.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;

/**
 * Reply to registerDeviceInfo (the FCM token send). Only the base status is read.
 */
public class SendInfoResponse extends AbstractResponse {

    public SendInfoResponse() {
    }

    protected SendInfoResponse(Parcel in) {
        super(in);
    }

    /**
     * Android looks this field up by name to unparcel the class, so the name must stay.
     */
    public static final Creator<SendInfoResponse> CREATOR = new Creator<SendInfoResponse>() {
        @Override
        public SendInfoResponse createFromParcel(Parcel in) {
            return new SendInfoResponse(in);
        }

        @Override
        public SendInfoResponse[] newArray(int size) {
            return new SendInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
