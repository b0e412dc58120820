/*
 * Response with a last-update timestamp and a list of entity objects, parceled after the base
 * fields. The constructor reads in exactly the order writeToParcel writes.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DevicesUpdateResponse extends AbstractResponse implements Parcelable {
    protected DevicesUpdateResponse(Parcel in) {
        super(in);
        lastUpdateTimestamp = in.readString();
        // The fully qualified name picks the entity Object rather than java.lang.Object. A list
        // written as null reads back as null rather than empty.
        objects = in.createTypedArrayList(com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Object.CREATOR);
    }



    public static final Creator<DevicesUpdateResponse> CREATOR = new Creator<DevicesUpdateResponse>() {
        @Override
        public DevicesUpdateResponse createFromParcel(Parcel in) {
            return new DevicesUpdateResponse(in);
        }

        @Override
        public DevicesUpdateResponse[] newArray(int size) {
            return new DevicesUpdateResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the constructor's super(in) reads them before this class's
        // own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(lastUpdateTimestamp);
        dest.writeTypedList(objects);
    }



    public String lastUpdateTimestamp;
    public ArrayList<com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Object> objects;
}
