/*
 * Builds the GET_TRACK query on monitoring_get_data.php for one device between two long bounds. It
 * asks the server to geocode stops and to translate into the DeviceUtil locale.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import com.jalvodex.monitor.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;

public class TrackRequest extends AbstractRequest {

    private String token;
    private String imei;
    private long fromDate;
    private long toDate;

    public TrackRequest(String token, String imei, long fromDate, long toDate) {
        this.token = token;
        this.imei = imei;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/monitoring_get_data.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        // The bounds are written as decimal longs, so fromDate=1000 and toDate=2000 give
        // &data[from]=1000&data[to]=2000. Their unit is left to the caller.
        return "a=GET_TRACK" +
                "&token=" + token +
                "&data[imei]=" + imei +
                "&data[from]=" + fromDate +
                "&data[to]=" + toDate +
                "&translate_lng=" + DeviceUtil.getLocale() +
                "&data[geocodeStops]=true";
    }
}
