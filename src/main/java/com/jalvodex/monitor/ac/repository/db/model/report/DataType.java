package com.jalvodex.monitor.ac.repository.db.model.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The file format of a report. The value is what the server expects as dataType; 0 stands for
 * "missing" in intents and work data, so no format uses it.
 */
public enum DataType {
    pdf(1, "pdf"),
    excel(2, "xlsx");

    private static Map<Integer, DataType> map = new HashMap<>();

    static {
        for (DataType type : DataType.values()) {
            map.put(type.value, type);
        }
    }

    final int value;
    final String extension;

    DataType(int value, String extension) {
        this.value = value;
        this.extension = extension;
    }

    public int getValue() {
        return value;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Returns null for a value with no format.
     */
    public static DataType valueOf(int value) {
        return map.get(value);
    }
}
