/*
 * Parses the station type list into AzsType objects but keeps "settings" as a raw JsonObject, so
 * its clustering flags are read by key afterwards and an absent key gives null rather than a
 * default.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"azsTypes":[{"id":..,"name":..,"iconUrl":..}],"settings":{"azsDisableSmallClusters":bool,
 * "azsDisableSmallClustersNumber":int}}
 */
public class AzsTypeListResponse extends AbstractResponse {
    @SerializedName("azsTypes")
    private List<AzsType> azsTypeList;
    private JsonObject settings;

    public List<AzsType> getAzsTypeList() {
        return azsTypeList;
    }

    public JsonObject getSettings() {
        return settings;
    }
}
