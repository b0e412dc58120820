/*
 * Builds the type=login query on messanger_api.php from the credentials, a device identifier,
 * device info and a push id. It ends with the fixed value clientInfo=Mobile.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginRequest extends AbstractRequest {

    /**
     * Only login has a getter. The other fields are read only by getParameters.
     */
    private String login;
    private String password;
    private String imei;
    private String deviceInfo;
    private String gcmId;

    public String getLogin() {
        return login;
    }

    public LoginRequest(String login, String password, String imei, String deviceInfo, String gcmId) {
        this.login = login;
        this.password = password;
        this.imei = imei;
        this.deviceInfo = deviceInfo;
        this.gcmId = gcmId;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/messanger_api.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        // URLEncoder turns login and password into UTF-8 percent-encoding, so "a&b c" becomes
        // a%26b+c and its characters cannot split the query.
        return "type=login" +
                "&login=" + URLEncoder.encode(login, "UTF-8") +
                "&password=" + URLEncoder.encode(password, "UTF-8") +
                "&imei=" + imei +
                "&deviceInfo=" + deviceInfo +
                "&gcmId=" + gcmId +
                "&clientInfo=Mobile";
    }
}
