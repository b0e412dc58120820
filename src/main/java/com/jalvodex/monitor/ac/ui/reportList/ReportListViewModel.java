/*
 * Passes the repository's report LiveData to ReportListActivity and forwards its refresh requests
 * to DataRepository. The LiveData is fetched once, in the constructor, so every observer of this
 * view model shares the same stream across configuration changes.
 */
package com.jalvodex.monitor.ac.ui.reportList;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;

import java.util.List;

public class ReportListViewModel extends AndroidViewModel {
    private final DataRepository mRepository;
    private LiveData<List<ReportWithType>> reportWithTypeListLiveData;

    public ReportListViewModel(Application application) {
        super(application);
        mRepository = DataRepository.getInstance(application.getApplicationContext());
        reportWithTypeListLiveData = mRepository.getReportWithTypeListLiveData();
    }

    /**
     * These methods are package-private, so only code in the reportList package can trigger
     * refreshes.
     */
    void updateReportsTypeAndGroup(){
        mRepository.updateReportTypeGroup();
    }

    void updateReportsList(){
        mRepository.updateReportsList();
    }

    LiveData<List<ReportWithType>> getReportWithTypeListLiveData() {
        return reportWithTypeListLiveData;
    }
}
