/*
 * Shared base of parcelable responses: it carries status, reason and exit code and writes them
 * first, so each subclass appends its own fields after them.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.response;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractResponse implements Parcelable {
    public AbstractResponse() {

    }
    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AbstractResponse(Parcel in) {
        status = in.readString();
        reason = in.readString();
        exitCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(reason);
        dest.writeInt(exitCode);
    }

    public String status;
    public String reason;
    public int exitCode;
}
