/*
 * Holds the two maps of the report catalogue reply, each keyed by the JSON object's key string:
 * report types by type name and their groups by group id.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.ac.repository.db.model.report.ReportTypeGroup;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * {"reportsTypes":{"<type>":{"group_id":..,"name":..,"pdf":..,"excel":..,"sortIndex":..,
 * "settings":[..]}},"reportsTypesGroups":{"<group_id>":{"name":..,"color":"rgba(..)"}}}
 */
public class ReportTypeGroupMapResponse extends AbstractResponse {
    @SerializedName("reportsTypes")
    private Map<String, ReportType> reportTypeMap;
    /**
     * Group keys are strings, so a group is found by the string form of a type's group_id.
     */
    @SerializedName("reportsTypesGroups")
    private Map<String, ReportTypeGroup> reportTypeGroupMap;

    public Map<String, ReportType> getReportTypeMap() {
        return reportTypeMap;
    }

    public Map<String, ReportTypeGroup> getReportTypeGroupMap() {
        return reportTypeGroupMap;
    }
}
