/*
 * Base transport for both request families. It holds the endpoint address and port, a single
 * response listener, and an isSending flag that subclass tasks set while a request is in flight.
 * Callers register a listener, then call a write overload. Subclasses deliver the result to the
 * receive overload that matches the request family.
 */
package com.jalvodex.monitor.services.socketwrapper;

import com.jalvodex.monitor.services.socketwrapper.packet.RequestPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;

public abstract class SocketWrapper {
    private PacketReceiveListener mPacketListener;
    private String mAddress;
    private int mPort;
    /**
     * Protected so subclasses can set it on their worker threads; isSending() reads it.
     */
    protected boolean isSending;


    /**
     * Has one receive overload per request family. Which one is called depends on the static type
     * of the argument.
     */
    public interface PacketReceiveListener {
        void receive(ResponsePacket packet);
        void receive(AbstractResponse response);
    }

    public SocketWrapper(String address, int port) {
        setAddress(address);
        setPort(port);
    }

    public PacketReceiveListener getPacketListener() {
        return mPacketListener;
    }

    /**
     * Only one listener is held, so setting a new one replaces the previous one. Passing null is
     * allowed, and HttpSocketWrapper then skips delivery.
     */
    public void setPacketListener(PacketReceiveListener packetListener) {
        synchronized (this) {
            this.mPacketListener = packetListener;
        }
    }

    public abstract void write(RequestPacket packet);

    public abstract void write(AbstractRequest request);

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public boolean isSending(){
        return isSending;
    }

    /**
     * Subclasses use this to drop their pending work context; HttpSocketWrapper replaces its
     * executor.
     */
    public abstract void clear();

}
