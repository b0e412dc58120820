/*
 * Builds the type=logout query on messanger_api.php carrying only the session token, so token abc
 * gives type=logout&token=abc after the path.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;

public class LogoutRequest extends AbstractRequest {

    private String token;

    public LogoutRequest(String token) {
        this.token = token;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/messanger_api.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        return "type=logout&token=" + token;
    }
}
