/*
 * Track response that parcels one Track after the base status, reason and exit code, and reads it
 * back in the same order.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Track;

public class TrackResponse extends AbstractResponse implements Parcelable {
    protected TrackResponse(Parcel in) {
        super(in);
        // Uses Track's class loader to rebuild the nested parcelable; a track written as null
        // reads back as null.
        track = in.readParcelable(Track.class.getClassLoader());
    }



    public static final Creator<TrackResponse> CREATOR = new Creator<TrackResponse>() {
        @Override
        public TrackResponse createFromParcel(Parcel in) {
            return new TrackResponse(in);
        }

        @Override
        public TrackResponse[] newArray(int size) {
            return new TrackResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must go first because the Parcel constructor calls super(in) before it reads
        // the track.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(track, flags);
    }

    public Track track;
}
