/*
 * Device detail response that adds one parcelable comment after the base status fields. The Parcel
 * constructor and writeToParcel must keep the same field order for the data to round-trip.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Comment;

public class DeviceDetailResponse extends AbstractResponse implements Parcelable {
    protected DeviceDetailResponse(Parcel in) {
        super(in);
        // Runs after super(in) has consumed status, reason and exit code. The Comment class loader
        // resolves the nested parcelable, and a comment written as null reads back as null.
        comment = in.readParcelable(Comment.class.getClassLoader());
    }



    public static final Creator<DeviceDetailResponse> CREATOR = new Creator<DeviceDetailResponse>() {
        @Override
        public DeviceDetailResponse createFromParcel(Parcel in) {
            return new DeviceDetailResponse(in);
        }

        @Override
        public DeviceDetailResponse[] newArray(int size) {
            return new DeviceDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(comment, flags);
    }

    public Comment comment;
}
