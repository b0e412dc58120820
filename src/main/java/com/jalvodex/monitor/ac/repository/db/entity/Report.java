package com.jalvodex.monitor.ac.repository.db.entity;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * A report ordered on the server. Gson fills id, type, status, added and settings; the period
 * (from, to) is copied out of settings and userLogin is set by the app.
 */
@Entity(tableName = "report")
public class Report {
    private String userLogin;
    @PrimaryKey
    private long id;
    /**
     * The key of its ReportType.
     */
    private String type;
    /**
     * A ReportStatus value.
     */
    private int status;
    /**
     * The period, in ms.
     */
    private long from;
    private long to;
    /**
     * When it was ordered, in ms.
     */
    private long added;
    /**
     * The settings the report was ordered with, as the server echoes them; not stored.
     */
    @Ignore
    private JsonObject settings;

    @Ignore
    public Report() {
    }

    public Report(String userLogin, long id, String type, int status, long from, long to, long added) {
        this.userLogin = userLogin;
        this.id = id;
        this.type = type;
        this.status = status;
        this.from = from;
        this.to = to;
        this.added = added;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public long getAdded() {
        return added;
    }

    public JsonObject getSettings() {
        return settings;
    }

    /**
     * Covers what a list row shows, so the list adapter rebinds a row whose status or period
     * changed.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Report report = (Report) o;
        return id == report.id && status == report.status && from == report.from && to == report.to
                && Objects.equals(type, report.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, status, from, to, type);
    }
}
