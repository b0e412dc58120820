/*
 * Base class for request packets that holds the target base address, a port and an HTTP method.
 * Subclasses turn their fields into a string or bytes. The defaults are set once per instance in
 * the constructor.
 */
package com.jalvodex.monitor.services.socketwrapper.packet;

import java.io.UnsupportedEncodingException;

public abstract class RequestPacket {
    public static String ADDRESS = "https://mobile.tracking.example";

    private String mAddress;
    private int mPort;

    private Method mHttpMethod;

    public enum Method {
        GET,
        POST
    }

    public RequestPacket() {
        // ADDRESS is copied here, so reassigning the static field later affects only packets
        // created afterwards.
        mAddress = ADDRESS;
        mPort = 8800;
        mHttpMethod = Method.GET;
    }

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

    public String getEncoding() {
        return "UTF-8";
    }

    public Method getHttpMethod() {
        return mHttpMethod;
    }

    public void setHttpMethod(Method httpMethod) {
        mHttpMethod = httpMethod;
    }

    public abstract byte[] getBytes() throws UnsupportedEncodingException;

    public abstract String getString() throws UnsupportedEncodingException;
}
