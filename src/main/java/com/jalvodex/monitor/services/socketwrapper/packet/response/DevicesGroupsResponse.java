/*
 * Response carrying a last-update timestamp plus lists of objects and groups, parceled after the
 * base fields. The Parcel constructor and writeToParcel mirror each other field by field:
 * timestamp, then objects, then groups. Reordering one without the other would misread the parcel.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;

import java.util.ArrayList;

public class DevicesGroupsResponse extends AbstractResponse implements Parcelable {
    protected DevicesGroupsResponse(Parcel in) {
        super(in);
        lastUpdateTimestamp = in.readString();
        // The entity Object is fully qualified so it is not taken for java.lang.Object. Its
        // CREATOR rebuilds each element, and a list written as null reads back as null, not empty.
        objects = in.createTypedArrayList(com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Object.CREATOR);
        groups = in.createTypedArrayList(Group.CREATOR);
    }

    public static final Creator<DevicesGroupsResponse> CREATOR = new Creator<DevicesGroupsResponse>() {
        @Override
        public DevicesGroupsResponse createFromParcel(Parcel in) {
            return new DevicesGroupsResponse(in);
        }

        @Override
        public DevicesGroupsResponse[] newArray(int size) {
            return new DevicesGroupsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lastUpdateTimestamp);
        dest.writeTypedList(objects);
        dest.writeTypedList(groups);
    }

    public String lastUpdateTimestamp;
    public ArrayList<com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Object> objects;
    public ArrayList<Group> groups;
}
