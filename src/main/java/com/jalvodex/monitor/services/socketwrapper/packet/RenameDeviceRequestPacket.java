/*
 * Builds the query string that asks the server to rename one device, using the session token, the
 * device id and the new name. getAddress adds the endpoint path to the base address inherited from
 * RequestPacket, and getString puts that address in front of the parameters.
 */
package com.jalvodex.monitor.services.socketwrapper.packet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RenameDeviceRequestPacket extends RequestPacket {
    private static final String TOKEN = "token";
    private static final String DEVICE_ID = "id";
    private static final String DEVICE_NAME = "name";
    private String token;
    private String deviceId;
    private String newName;

    public RenameDeviceRequestPacket(String token, String deviceId, String newName) {
        setToken(token);
        setDeviceId(deviceId);
        setNewName(newName);
    }

    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        return new byte[0];
    }

    @Override
    public String getString() throws UnsupportedEncodingException {
        StringBuilder data = new StringBuilder();

        data.append(getAddress());
        data.append("?");
        data.append(TOKEN);
        data.append("=");
        data.append(token);

        // Without a device id only the token is sent and newName is ignored. With one, the id and
        // the URL-encoded name follow: token=abc, id=5 and name "My Truck" give
        // ...changeDevice?token=abc&id=5&name=My+Truck.
        if (deviceId != null) {
            data.append("&");
            data.append(DEVICE_ID);
            data.append("=");
            data.append(deviceId);
            data.append("&");
            data.append(DEVICE_NAME);
            data.append("=");
            data.append(URLEncoder.encode(newName, "UTF-8"));
        }

        return data.toString();
    }

    @Override
    public String getAddress() {
        // Appends the path to the base stored at construction, which is ADDRESS unless setAddress
        // changed it, so a custom base keeps the same path.
        return super.getAddress() + "/btsmonitor/changeDevice";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
}
