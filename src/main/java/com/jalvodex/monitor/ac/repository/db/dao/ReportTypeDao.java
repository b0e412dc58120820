package com.jalvodex.monitor.ac.repository.db.dao;

import androidx.lifecycle.LiveData;

import com.jalvodex.monitor.ac.repository.db.entity.ReportType;

import java.util.List;

/**
 * Access to report_type rows, each one scoped to a user login.
 */
public interface ReportTypeDao {
    void deleteByLogin(String userLogin);

    /**
     * Ordered by sortIndex; Room re-runs the query when report_type changes.
     */
    LiveData<List<ReportType>> getReportTypeListByLoginLiveData(String userLogin);

    void insert(List<ReportType> list);
}
