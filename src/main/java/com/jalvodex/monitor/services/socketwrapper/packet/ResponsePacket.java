/*
 * Base class for server replies that stores one integer status and writes it to a Parcel. Subclass
 * constructors that take a Parcel must call super(in) first, so the status is read in the same
 * position writeToParcel wrote it.
 */
package com.jalvodex.monitor.services.socketwrapper.packet;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ResponsePacket implements Parcelable {
    /**
     * Starts as OK, but every constructor replaces it.
     */
    private int mStatus = PacketStatus.OK;

    public interface PacketStatus {
        int OK = 10;
        int AUTHENTICATION_FAILED = 11;
        int FAILED = 12;
        int TWO_FACTOR_AUTHENTICATION = 13;
        int ACCESS_DENIED = 14;
        int EXPIRE_PAYMENT_PERIOD = 15;
    }

    public ResponsePacket(int status) {
        setStatus(status);
    }

    public ResponsePacket(Parcel in) {
        mStatus = in.readInt();
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
