/*
 * Base for parsers that turn a server reply, given as a string or a stream, into a ResponsePacket;
 * it keeps the Context that subclasses use. The nested interfaces hold the text constants that
 * replies are compared with.
 */
package com.jalvodex.monitor.services.socketwrapper.packetparser;

import android.content.Context;

import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;

import java.io.IOException;
import java.io.InputStream;

public abstract class PacketParser {

    protected final static String TYPE = "type";

    protected Context mContext;

    public PacketParser(Context context) {
        this.mContext = context;
    }

    public abstract ResponsePacket getPacket(String buffer);

    public abstract ResponsePacket getPacket(InputStream is) throws IOException;

    public interface PacketType {
        /**
         * The first-line text BtsPacketParser compares against.
         */
        public final static String DEVICE_RENAME = "deviceRename";

    }


    /**
     * Compared with equals, so case matters. BtsPacketParser has no branch for
     * TWO_FACTOR_AUTHENTICATION and gives the default packet for it.
     */
    public interface Status {
        public final static String OK = "OK";
        public final static String TWO_FACTOR_AUTHENTICATION = "TWO_FACTOR_AUTHENTICATION";
        public final static String AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
        public final static String EXPIRE_PAYMENT_PERIOD = "EXPIRE_PAYMENT_PERIOD";
        public final static String ACCESS_DENIED = "ACCESS_DENIED";
        public final static String FAILED = "FAILED";
    }


}
