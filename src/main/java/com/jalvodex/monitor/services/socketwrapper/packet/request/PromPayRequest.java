/*
 * Builds the GET_PROM_PAY query on messanger_api.php for one login. The login is URL-encoded, so
 * an @ becomes %40 and spaces become plus signs.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PromPayRequest extends AbstractRequest {

    private String login;

    public PromPayRequest(String login) {
        this.login = login;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/messanger_api.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        return "type=GET_PROM_PAY&login=" + URLEncoder.encode(login, "UTF-8");
    }
}
