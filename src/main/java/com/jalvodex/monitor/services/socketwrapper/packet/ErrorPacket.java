/*
 * A failed ResponsePacket that carries only its status code and can be rebuilt from a Parcel
 * through CREATOR.
 */
package com.jalvodex.monitor.services.socketwrapper.packet;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorPacket extends ResponsePacket {

    /**
     * Sets the status to FAILED (12), and callers can still change it later with setStatus.
     */
    public ErrorPacket() {
        super(PacketStatus.FAILED);
    }

    public ErrorPacket(Parcel in) {
        super(in);
    }

    public static Parcelable.Creator<ErrorPacket> CREATOR = new Parcelable.Creator<ErrorPacket>() {
        @Override
        public ErrorPacket createFromParcel(Parcel in) {
            return new ErrorPacket(in);
        }

        @Override
        public ErrorPacket[] newArray(int size) {
            return new ErrorPacket[size];
        }
    };
}
