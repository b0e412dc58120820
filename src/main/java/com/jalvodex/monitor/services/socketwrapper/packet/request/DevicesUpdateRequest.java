/*
 * Builds the same INIT_UPLOAD query as DevicesGroupsRequest, but with groups fixed to false. It
 * adds data[lastUpdateTimestamp], taken from the timestamp argument of the constructor.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import com.jalvodex.monitor.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;

public class DevicesUpdateRequest extends AbstractRequest {

    private String token;
    /**
     * Inserted exactly as given. For example, timestamp "42" gives &data[lastUpdateTimestamp]=42,
     * placed between the groups flag and the token.
     */
    private String lastUpdateTimestamp;

    public DevicesUpdateRequest(String token, String timestamp) {
        this.token = token;
        this.lastUpdateTimestamp = timestamp;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/auto_get_data.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {

        return "a=INIT_UPLOAD&" +
                "data[sensors]=false" +
                "&data[settings]=false" +
                "&data[geocode]=true" +
                "&data[onlyActive]=true" +
                "&data[groups]=false" +
                "&data[lastUpdateTimestamp]=" + lastUpdateTimestamp +
                "&token=" + token +
                "&translate_lng=" + DeviceUtil.getLocale();
    }
}
