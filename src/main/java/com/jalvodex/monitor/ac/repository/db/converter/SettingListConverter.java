/*
 * Converts a list of Setting objects to a JSON string and back with Gson, using a TypeToken so the
 * element type survives parsing.
 */
package com.jalvodex.monitor.ac.repository.db.converter;

import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SettingListConverter {
    public String fromSettingList(List<Setting> list) {
        return new Gson().toJson(list);
    }

    public List<Setting> toSettingList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<Setting>>() {
        }.getType());
    }
}
