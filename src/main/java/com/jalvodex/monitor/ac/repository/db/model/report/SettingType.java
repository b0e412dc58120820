package com.jalvodex.monitor.ac.repository.db.model.report;

import java.util.HashMap;
import java.util.Map;

/**
 * The kind of a report setting. Gson maps the server's "type" string by constant name; the value
 * serves as the list's view type.
 */
public enum SettingType {
    unknown(0),
    objects(1),
    dateTimeInterval(2),
    selectPlusLabel(3),
    textPlusLabel(4),
    checkboxPlusLabel(5);

    private static Map<Integer, SettingType> map = new HashMap<>();

    static {
        for (SettingType type : SettingType.values()) {
            map.put(type.value, type);
        }
    }

    final int value;

    SettingType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never null: a value with no constant is unknown.
     */
    public static SettingType valueOf(int value) {
        SettingType type = map.get(value);
        return type != null ? type : unknown;
    }
}
