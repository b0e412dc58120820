/*
 * Base class for requests whose URL is ADDRESS, then an endpoint path, then the query from
 * getParameters. ADDRESS is read again on every getUrl call.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;

public abstract class AbstractRequest {

    public static String ADDRESS = "https://api.fleet.example";

    public abstract String getUrl() throws UnsupportedEncodingException;

    public abstract String getParameters() throws UnsupportedEncodingException;
}
