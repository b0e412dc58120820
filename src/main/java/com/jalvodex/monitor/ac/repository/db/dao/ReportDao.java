/*
 * Declares access to Report rows: single and bulk insert, a status update by id, deletion per
 * login, and lookups that return ReportWithType values, one list as observable LiveData.
 */
package com.jalvodex.monitor.ac.repository.db.dao;

import androidx.lifecycle.LiveData;

import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;

import java.util.List;

public interface ReportDao {
    void deleteByLogin(String userLogin);

    ReportWithType getReportWithTypeById(long id);

    LiveData<List<ReportWithType>> getReportWithTypeListByLoginLiveData(String userLogin);

    void insert(Report report);

    void insert(List<Report> list);

    void updateReportStatus(long id, int status);
}
