/*
 * Builds the query that attaches device info and a push token to an existing session on
 * messanger_api.php. Unlike LoginRequest, it carries no login or password, and only the session
 * token has a getter.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import java.io.UnsupportedEncodingException;

/**
 * Sends type=registerDeviceInfo with the session token. The FCM token goes out under gcmId, the
 * name LoginRequest uses.
 */
public class SendInfoRequest extends AbstractRequest {

    private String token;
    private String deviceInfo;
    private String fcmToken;

    public String getToken() {
        return token;
    }

    public SendInfoRequest(String token, String deviceInfo, String fcmToken) {
        this.token = token;
        this.deviceInfo = deviceInfo;
        this.fcmToken = fcmToken;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/messanger_api.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        // The field order is fixed: type, token, deviceInfo, gcmId, then the constant
        // clientInfo=Mobile. Each value is concatenated exactly as given.
        return "type=registerDeviceInfo" +
                "&token=" + token +
                "&deviceInfo=" + deviceInfo +
                "&gcmId=" + fcmToken +
                "&clientInfo=Mobile";
    }
}
