/*
 * Login result with user identity, token, manager info and a set of display flags and settings,
 * passed between Android components as a Parcelable. Each data field is marked @Expose, so a Gson
 * instance that honours the annotation maps only them. The Parcel constructor reads exactly the
 * sequence that writeToParcel writes, so a new field must be added at the same position in both.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.ManagerInfo;
import com.google.gson.annotations.Expose;

public class LoginResponse extends AbstractResponse implements Parcelable {
    /**
     * The no-argument constructor lets Gson or callers create an instance and then fill the public
     * fields.
     */
    public LoginResponse() {
    }

    protected LoginResponse(Parcel in) {
        super(in);
        login = in.readString();
        userId = in.readString();
        userName = in.readString();
        androidImei = in.readString();
        parentUserId = in.readString();
        token = in.readString();
        // Reads a ManagerInfo that may be null, using its own class loader. It sits between the
        // strings and the flags, so its position must match writeToParcel.
        managerInfo = in.readParcelable(ManagerInfo.class.getClassLoader());
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        clusterPoints = in.readByte() != 0;
        // showLabels and comfortZoomLevel are ints, so they use readInt in their slots among the
        // byte flags.
        showLabels = in.readInt();
        showDataGps = in.readByte() != 0;
        showDataCan = in.readByte() != 0;
        showFuelCan = in.readByte() != 0;
        showFuelGps = in.readByte() != 0;
        showFuelCanGps = in.readByte() != 0;
        showFuelDut = in.readByte() != 0;
        showFuelDrt = in.readByte() != 0;
        showTimeInRoute = in.readByte() != 0;
        showMachineHours = in.readByte() != 0;
        showMotoHours = in.readByte() != 0;
        showAdBlue = in.readByte() != 0;
        showCruiseControl = in.readByte() != 0;
        showCityHighwayMileage = in.readByte() != 0;
        comfortZoomLevel = in.readInt();
        hide_track = in.readByte() != 0;
        not_show_track = in.readByte() != 0;
        promPayDate = in.readString();
    }

    @Expose(deserialize = false, serialize = false)
    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(login);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(androidImei);
        dest.writeString(parentUserId);
        dest.writeString(token);
        dest.writeParcelable(managerInfo, flags);
        // For example, clusterPoints true is written as byte 1 and read back as true by the
        // in.readByte() != 0 test; false is written as 0.
        dest.writeByte((byte) (clusterPoints ? 1 : 0));
        dest.writeInt(showLabels);
        dest.writeByte((byte) (showDataGps ? 1 : 0));
        dest.writeByte((byte) (showDataCan ? 1 : 0));
        dest.writeByte((byte) (showFuelCan ? 1 : 0));
        dest.writeByte((byte) (showFuelGps ? 1 : 0));
        dest.writeByte((byte) (showFuelCanGps ? 1 : 0));
        dest.writeByte((byte) (showFuelDut ? 1 : 0));
        dest.writeByte((byte) (showFuelDrt ? 1 : 0));
        dest.writeByte((byte) (showTimeInRoute ? 1 : 0));
        dest.writeByte((byte) (showMachineHours ? 1 : 0));
        dest.writeByte((byte) (showMotoHours ? 1 : 0));
        dest.writeByte((byte) (showAdBlue ? 1 : 0));
        dest.writeByte((byte) (showCruiseControl ? 1 : 0));
        dest.writeByte((byte) (showCityHighwayMileage ? 1 : 0));
        dest.writeInt(comfortZoomLevel);
        dest.writeByte((byte) (hide_track ? 1 : 0));
        dest.writeByte((byte) (not_show_track ? 1 : 0));
        // This is the last value in the parcel, so a field added after it must also be read last
        // in the constructor.
        dest.writeString(promPayDate);
    }

    @Expose
    public String login;

    @Expose
    public String userId;
    @Expose
    public String userName;
    @Expose
    public String androidImei;
    @Expose
    public String parentUserId;
    @Expose
    public String token;
    @Expose
    public ManagerInfo managerInfo;

    @Expose
    public boolean clusterPoints;

    /**
     * Held as an int rather than a flag, so values other than 0 and 1 survive both Gson and
     * parceling.
     */
    @Expose
    public int showLabels;

    @Expose
    public boolean showDataGps;

    @Expose
    public boolean showDataCan;

    @Expose
    public boolean showFuelCan;

    @Expose
    public boolean showFuelGps;

    @Expose
    public boolean showFuelCanGps;

    @Expose
    public boolean showFuelDut;

    @Expose
    public boolean showFuelDrt;

    @Expose
    public boolean showTimeInRoute;

    @Expose
    public boolean showMachineHours;

    @Expose
    public boolean showMotoHours;

    @Expose
    public boolean showAdBlue;

    @Expose
    public boolean showCruiseControl;

    @Expose
    public boolean showCityHighwayMileage;

    @Expose
    public int comfortZoomLevel;

    @Expose
    public boolean hide_track;

    @Expose
    public boolean not_show_track;

    @Expose
    public String promPayDate;

}
