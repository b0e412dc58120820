package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;

/**
 * Stands for a request that got no usable reply (a transport or parse failure). It carries no
 * fields of its own, as ErrorPacket does for the text layer, and goes to the client as code 21.
 */
public class ErrorResponse extends AbstractResponse {

    public ErrorResponse() {
    }

    protected ErrorResponse(Parcel in) {
        super(in);
    }

    public static final Creator<ErrorResponse> CREATOR = new Creator<ErrorResponse>() {
        @Override
        public ErrorResponse createFromParcel(Parcel in) {
            return new ErrorResponse(in);
        }

        @Override
        public ErrorResponse[] newArray(int size) {
            return new ErrorResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
