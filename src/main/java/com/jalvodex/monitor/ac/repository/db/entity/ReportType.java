package com.jalvodex.monitor.ac.repository.db.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import com.jalvodex.monitor.ac.repository.db.converter.SettingListConverter;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;

import java.util.List;

/**
 * A kind of report the server can build for one login, with the settings it asks for. Gson fills
 * everything but userLogin, type (the key of the server's map) and color (taken from its group).
 */
@Entity(tableName = "report_type", primaryKeys = {"userLogin", "type"})
public class ReportType {
    @NonNull
    private String userLogin;
    @NonNull
    private String type;
    private String group_id;
    private String name;
    private boolean pdf;
    private boolean excel;
    /**
     * Stored as JSON text (SettingListConverter).
     */
    private List<Setting> settings;
    private int sortIndex;
    /**
     * "#aarrggbb", from the group's colour.
     */
    private String color;

    @Ignore
    public ReportType() {
    }

    public ReportType(@NonNull String userLogin, @NonNull String type, String group_id, String name, boolean pdf,
                      boolean excel, List<Setting> settings, int sortIndex, String color) {
        this.userLogin = userLogin;
        this.type = type;
        this.group_id = group_id;
        this.name = name;
        this.pdf = pdf;
        this.excel = excel;
        this.settings = settings;
        this.sortIndex = sortIndex;
        this.color = color;
    }

    /**
     * A deep copy: the settings and their options are new objects, so editing them leaves the
     * original untouched.
     */
    @Ignore
    public ReportType(ReportType reportType) {
        this(reportType.userLogin, reportType.type, reportType.group_id, reportType.name, reportType.pdf,
                reportType.excel, null, reportType.sortIndex, reportType.color);
        if (reportType.settings != null) {
            SettingListConverter converter = new SettingListConverter();
            this.settings = converter.toSettingList(converter.fromSettingList(reportType.settings));
        }
    }

    @NonNull
    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(@NonNull String userLogin) {
        this.userLogin = userLogin;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public boolean isPdf() {
        return pdf;
    }

    public boolean isExcel() {
        return excel;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
