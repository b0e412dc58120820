/*
 * Builds the INIT_UPLOAD query on auto_get_data.php for active devices, with geocoding on and
 * sensors and settings off. Only the groups flag decides whether groups are requested.
 */
package com.jalvodex.monitor.services.socketwrapper.packet.request;

import com.jalvodex.monitor.utils.DeviceUtil;

import java.io.UnsupportedEncodingException;

public class DevicesGroupsRequest extends AbstractRequest {

    private String token;
    private boolean groups;

    public DevicesGroupsRequest(String token, boolean groups) {
        this.token = token;
        this.groups = groups;
    }

    @Override
    public String getUrl() throws UnsupportedEncodingException {
        return ADDRESS + "/info/auto_get_data.php?" + getParameters();
    }

    @Override
    public String getParameters() throws UnsupportedEncodingException {
        // groups=true yields data[groups]=true. The token and the DeviceUtil locale end the
        // string.
        return "a=INIT_UPLOAD&" +
                "data[sensors]=false" +
                "&data[settings]=false" +
                "&data[geocode]=true" +
                "&data[onlyActive]=true" +
                "&data[groups]=" + (groups ? "true" : "false") +
                "&token=" + token +
                "&translate_lng=" + DeviceUtil.getLocale();
    }
}
