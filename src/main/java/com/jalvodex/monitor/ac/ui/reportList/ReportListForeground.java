/*
 * A process-wide counter of started report-list screens; isForeground is true while more starts
 * than stops have been recorded.
 */
package com.jalvodex.monitor.ac.ui.reportList;

public class ReportListForeground {
    private static ReportListForeground instance = new ReportListForeground();
    private int count = 0;

    public static ReportListForeground getInstance() {
        return instance;
    }

    public void start() {
        count++;
    }

    public void stop() {
        count--;
    }

    public boolean isForeground() {
        return (count > 0);
    }
}
