package com.jalvodex.monitor.services.socketwrapper.packet.response.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A track for a period: its points, its stops keyed by the index of their point in pointList, and
 * its statistics. The stops are a TreeMap, so they are always walked in ascending key order; Gson
 * reads the JSON object keys ("12") back as Integer keys.
 */
public class Track implements Parcelable {

    public ArrayList<BtsPoint> pointList;
    public TreeMap<Integer, Stop> stopMap;
    public Statistic statistic;

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public Track() {
    }

    /**
     * Reads in the order writeToParcel writes: the points, the stop count (-1 for a null map)
     * followed by that many key and stop pairs, then the statistics.
     */
    protected Track(Parcel in) {
        pointList = in.createTypedArrayList(BtsPoint.CREATOR);
        int stopCount = in.readInt();
        if (stopCount >= 0) {
            stopMap = new TreeMap<>();
            for (int i = 0; i < stopCount; i++) {
                int key = in.readInt();
                stopMap.put(key, in.readParcelable(Stop.class.getClassLoader()));
            }
        }
        statistic = in.readParcelable(Statistic.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pointList);
        if (stopMap == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(stopMap.size());
            for (Map.Entry<Integer, Stop> entry : stopMap.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeParcelable(statistic, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
