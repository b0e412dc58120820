/*
 * Builds the GET_OBJECT_DETAIL query for one device on monitoring_get_data.php. It sends the
 * device imei, a timestamp and coordinates, a flag that asks for the last coordinate, the token
 * and the locale from DeviceUtil. getUrl appends the result to ADDRESS.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import com.jalvodex.monitor.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;

public class DeviceDetailRequest extends AbstractRequest {

    private String imei;
    private String trailerImei;
    private String timestamp;
    private String latitude;
    private String longitude;
    private String token;
    /**
     * Sent as the literal text true or false in data[get_last_coord].
     */
    private boolean getLastCoord;

    public DeviceDetailRequest(String imei, String trailerImei, String timestamp, String latitude, String longitude, String token, boolean getLastCoord) {
        this.imei = imei;
        this.trailerImei = trailerImei;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.token = token;
        this.getLastCoord = getLastCoord;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/monitoring_get_data.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {

        StringBuilder builder = new StringBuilder();
        builder.append("a=GET_OBJECT_DETAIL&");
        builder.append("data[imei]=").append(imei);
        builder.append("&data[timestamp]=").append(timestamp);
        builder.append("&data[latitude]=").append(latitude);
        builder.append("&data[longitude]=").append(longitude);
        builder.append("&data[longitude]=").append(longitude);
        builder.append("&data[get_last_coord]=").append(getLastCoord ? "true" : "false");
        // Always sent as true, because no constructor argument controls it.
        builder.append("&data[detailed_comment]=true");
        // The trailer key appears only when trailerImei is non-null. For example, imei=111 and
        // trailerImei=222 add &data[trailer_imei]=222 after detailed_comment. Every other key is
        // always present.
        if (trailerImei != null) builder.append("&data[trailer_imei]=" + trailerImei);
        builder.append("&token=").append(token);
        builder.append("&translate_lng=").append(DeviceUtil.getLocale());
        return builder.toString();
    }
}
