/*
 * Builds the SEND_CODE_TO_PHONE query on get_code.php, with smsRetrieverApi=true, the phone number
 * and the token.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginGetCodeRequest extends AbstractRequest {

    private String phone;
    private String token;

    public LoginGetCodeRequest(String phone, String token) {
        this.phone = phone;
        this.token = token;
    }


    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/get_code.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        // The phone is URL-encoded, so "+1 555" becomes %2B1+555 and the plus sign is not read as
        // a space.
        return "a=SEND_CODE_TO_PHONE&smsRetrieverApi=true&phone=" + URLEncoder.encode(phone, "UTF-8") + "&token=" + token;
    }
}
