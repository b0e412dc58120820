/*
 * Gson builds one Report per element of the "reports" array; the list stays null when the key is
 * missing.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {"reports":[{"id":..,"type":..,"status":..,"added":..,"settings":{"from":..,"to":..}}]}
 */
public class ReportListResponse extends AbstractResponse {
    @SerializedName("reports")
    private List<Report> reportList;

    public List<Report> getReportList() {
        return reportList;
    }
}
