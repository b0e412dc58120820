package com.jalvodex.monitor.ac.repository.net.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * {"reports":{"<id>":{"status":int}}}. Keyed by Long, so a lookup by a report's long id finds it;
 * Gson turns the JSON keys into numbers.
 */
public class CheckReportStateResponse extends AbstractResponse {
    @SerializedName("reports")
    private Map<Long, JsonObject> reportStatusMap;

    public Map<Long, JsonObject> getReportStatusMap() {
        return reportStatusMap;
    }
}
