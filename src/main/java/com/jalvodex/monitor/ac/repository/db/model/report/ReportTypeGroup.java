package com.jalvodex.monitor.ac.repository.db.model.report;

/**
 * A group of report types, keyed by its id in the server's map; color is "rgba(r, g, b, a)".
 */
public class ReportTypeGroup {
    private String name;
    private String color;

    public String getColor() {
        return color;
    }
}
