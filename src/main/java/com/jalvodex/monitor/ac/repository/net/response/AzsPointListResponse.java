/*
 * Gson fills the list from the reply's "points" array through the SerializedName mapping; the
 * field stays null when the reply has no "points" key.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"points":[{"lat":..,"lon":..,"name":..,"address":..,"code":..}]}
 */
public class AzsPointListResponse extends AbstractResponse {
    @SerializedName("points")
    private List<AzsPoint> azsPointList;

    public List<AzsPoint> getAzsPointList() {
        return azsPointList;
    }
}
