/*
 * Wraps the single Report the server returns after an order; null if "report" is absent.
 */
package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.db.entity.Report;

/**
 * {"report":{..}}: the report just ordered.
 */
public class NewReportResponse extends AbstractResponse {
    private Report report;

    public Report getReport() {
        return report;
    }
}
