/*
 * Builds the CHECK_CODE query on get_code.php, which submits the phone, the received code and the
 * token.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginSendCodeRequest extends AbstractRequest {
    /**
     * These fields are public and mutable. getParameters reads them when it is called, so changes
     * made after construction appear in the URL.
     */
    public String phone;
    public String code;
    public String token;

    public LoginSendCodeRequest(String phone, String code, String token) {
        this.phone = phone;
        this.code = code;
        this.token = token;
    }


    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/get_code.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        return "a=CHECK_CODE&phone=" + URLEncoder.encode(phone, "UTF-8") + "&code=" + code + "&token=" + token;
    }
}
