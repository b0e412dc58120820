/*
 * Parcelable reply type whose state lies wholly in the base class; CREATOR.createFromParcel and
 * the protected constructor pass the Parcel straight to the base.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;

/**
 * Reply to GET_PROM_PAY (code 22). Only the base status is read: OK or NOT_ALLOW.
 */
public class PromPayResponse extends AbstractResponse {

    public PromPayResponse() {
    }

    protected PromPayResponse(Parcel in) {
        super(in);
    }

    public static final Creator<PromPayResponse> CREATOR = new Creator<PromPayResponse>() {
        @Override
        public PromPayResponse createFromParcel(Parcel in) {
            return new PromPayResponse(in);
        }

        // Gives an array of nulls of the asked size, which Parcel fills when it reads a typed
        // array.
        @Override
        public PromPayResponse[] newArray(int size) {
            return new PromPayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
