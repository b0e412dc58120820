package com.jalvodex.monitor.ac.repository.db.entity;

import androidx.annotation.Nullable;
import androidx.room.Embedded;

import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.utils.DateUtils;

import java.util.Objects;

/**
 * A report joined with its type; reportType is null when the type is not stored (yet).
 */
public class ReportWithType extends Report {
    @Embedded(prefix = "rt_")
    private ReportType reportType;

    public ReportWithType(String userLogin, long id, String type, int status, long from, long to, long added,
                          ReportType reportType) {
        super(userLogin, id, type, status, from, to, added);
        this.reportType = reportType;
    }

    public ReportType getReportType() {
        return reportType;
    }

    /**
     * The name of the report's file, with a leading separator, e.g.
     * "/Mileage_01062024-07062024_42.pdf": the type name (or its key), the period and the id.
     */
    public String getFileName(DataType dataType) {
        String name = reportType != null && reportType.getName() != null ? reportType.getName()
                : (getType() != null ? getType() : "report");
        // The name becomes one path segment, so characters that file systems reject go.
        return "/" + name.replaceAll("[\\\\/:*?\"<>|]", "_")
                + "_" + DateUtils.millisecondsToDMY_FILE_FORMAT(getFrom())
                + "-" + DateUtils.millisecondsToDMY_FILE_FORMAT(getTo())
                + "_" + getId() + "." + dataType.getExtension();
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!super.equals(o)) return false;
        ReportWithType that = (ReportWithType) o;
        String name = reportType != null ? reportType.getName() : null;
        String thatName = that.reportType != null ? that.reportType.getName() : null;
        return Objects.equals(name, thatName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), reportType != null ? reportType.getName() : null);
    }
}
