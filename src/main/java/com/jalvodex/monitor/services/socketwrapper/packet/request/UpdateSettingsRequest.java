/*
 * Builds the type=isreg query on messanger_api.php with the session token.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;

public class UpdateSettingsRequest extends AbstractRequest {

    private String token;

    /**
     * The constructor is package-private, so only classes in the request package can create this
     * request.
     */
    UpdateSettingsRequest(String token) {
        this.token = token;
    }


    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/messanger_api.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        return "type=isreg" +
                "&token=" + token;
    }
}
