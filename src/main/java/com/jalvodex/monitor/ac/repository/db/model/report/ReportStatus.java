package com.jalvodex.monitor.ac.repository.db.model.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a report on the server, as the int it sends.
 */
public enum ReportStatus {
    UNKNOWN(0),
    QUEUE(1),
    PROCESS(2),
    READY(3),
    ERROR(4);

    private static Map<Integer, ReportStatus> map = new HashMap<>();

    static {
        for (ReportStatus status : ReportStatus.values()) {
            map.put(status.value, status);
        }
    }

    final int value;

    ReportStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never null: a value the app does not know is UNKNOWN, since the list switches on the result.
     */
    public static ReportStatus valueOf(int value) {
        ReportStatus status = map.get(value);
        return status != null ? status : UNKNOWN;
    }
}
