package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A device group of the account: its id, its name and the imeis of its devices. Comes from the
 * "groups" list of INIT_UPLOAD, is stored in group_table (imei as a JSON array) and is kept as
 * the selected group in preferences as Gson JSON.
 */
public class Group implements Parcelable {

    public String groupId;
    public String name;
    public List<String> imei;

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public Group() {
    }

    /**
     * Reads in the order writeToParcel writes. A null imei list comes back as null.
     */
    protected Group(Parcel in) {
        groupId = in.readString();
        name = in.readString();
        imei = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(name);
        dest.writeStringList(imei);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
