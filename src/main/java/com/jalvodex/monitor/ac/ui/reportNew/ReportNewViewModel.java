/*
 * Holds the report types from DataRepository and a current, user-edited report type for
 * ReportNewActivity. The constructor subscribes to the repository list with observeForever, and
 * onCleared removes that observer. Each non-empty emission makes the first type current through
 * initCurrReportType. The setters change one setting of the current type in place, found by its
 * position in the settings list, and set the same object again to notify observers.
 * lastSettingIndex carries a setting's position across a child activity launch.
 */
package com.jalvodex.monitor.ac.ui.reportNew;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.Option;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.jalvodex.monitor.ac.repository.db.model.report.SettingType;
import com.jalvodex.monitor.ac.repository.net.response.NewReportResponse;
import com.jalvodex.monitor.ac.repository.net.retrofit.Resource;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportNewViewModel extends AndroidViewModel {

    private final DataRepository mRepository;

    private LiveData<List<ReportType>> reportTypeListLiveData;

    /**
     * Null until the first non-empty list arrives or the user picks a type; the setters below
     * expect it to be non-null.
     */
    private MutableLiveData<ReportType> currReportTypeLiveData = new MutableLiveData<>();

    /**
     * Position of the setting whose editor activity is open; the activity resets it to 0 after
     * each result.
     */
    private int lastSettingIndex;

    public ReportNewViewModel(Application application) {
        super(application);
        mRepository = DataRepository.getInstance(application.getApplicationContext());
        reportTypeListLiveData = mRepository.getReportTypeListLiveData();
        // observeForever has no lifecycle owner to stop it, so the observer is removed explicitly
        // in onCleared.
        reportTypeListLiveData.observeForever(reportTypeListObserver);
    }

    String checkInput(Context context) {
        // No type is chosen until the types have come, for example when they could not be loaded.
        if(currReportTypeLiveData.getValue() == null) {
            return context.getString(R.string.string_no_reports_type);
        }
        // Returns the first problem found in settings order, or an empty string when every setting
        // passes.
        for(Setting setting : currReportTypeLiveData.getValue().getSettings()) {
            switch (setting.getType()) {
                // An objects setting that has devices also goes through the interval test below,
                // using its own dates.
                case objects:
                    if(setting.getSelectedDeviceList() == null || setting.getSelectedDeviceList().size() == 0) {
                        return context.getString(R.string.string_no_objects_specified);
                    } // fall through
                case dateTimeInterval:
                    // Equal from and to dates pass; only a from-date after the to-date fails.
                    if(setting.getDateFrom() > setting.getDateTo()) {
                        return context.getString(R.string.string_wrong_interval);
                    }
            }
        }
        return "";
    }

    public LiveData<Resource<NewReportResponse>> requestNewReport(DataType dataType) {
        return mRepository.requestNewReport(currReportTypeLiveData.getValue(),dataType);
    }

    /**
     * Runs on every emission, so a new list makes its first type current again, with dates and
     * devices carried over.
     */
    private Observer<List<ReportType>> reportTypeListObserver = (list) -> {
        if(!list.isEmpty()) {
            initCurrReportType(list.get(0));
        }
    };

    public LiveData<List<ReportType>> getReportTypeListLiveData() {
        return reportTypeListLiveData;
    }

    public MutableLiveData<ReportType> getCurrReportTypeLiveData() {
        return currReportTypeLiveData;
    }

    public void initCurrReportType(ReportType reportType) {
        ReportType currType = currReportTypeLiveData.getValue();
        // The picked entry goes through ReportType's copy constructor, and all edits below go into
        // that new object.
        ReportType nextType = new ReportType(reportType);
        ArrayList<Device> devices = null;
        long dateFrom = 0, dateTo = 0;
        if(currType != null) {
            // When several settings match, the last one wins. For example, interval settings 1000
            // to 5000 followed by 2000 to 8000 carry over 2000 to 8000. An interval with either
            // end at 0 is not carried.
            for(Setting setting : currType.getSettings()) {
                if(SettingType.dateTimeInterval.equals(setting.getType()) &&
                        setting.getDateFrom() != 0 && setting.getDateTo() != 0) {
                    dateFrom = setting.getDateFrom();
                    dateTo = setting.getDateTo();
                }
                if(SettingType.objects.equals(setting.getType()) && setting.getSelectedDeviceList() != null) {
                    devices = setting.getSelectedDeviceList();
                }
            }
        }
        // Dates are taken only when both are non-zero, so they are either both set or both 0. When
        // nothing was carried, the range defaults to DateUtils.getStartCurrDay through
        // getEndCurrDay.
        if(dateFrom == 0 && dateTo == 0) {
            dateFrom = DateUtils.getStartCurrDay().getTime();
            dateTo = DateUtils.getEndCurrDay().getTime();
        }
        // Every interval setting of the new type gets the same range. The device list is handed
        // over only if one was found.
        for(Setting setting : nextType.getSettings()) {
            if(SettingType.dateTimeInterval.equals(setting.getType())) {
                setting.setDateFrom(dateFrom);
                setting.setDateTo(dateTo);
            }
            if( SettingType.objects.equals(setting.getType()) && devices != null ) {
                setting.setSelectedDeviceList(devices);
            }
        }
        currReportTypeLiveData.setValue(nextType);
    }

    private void updateCurrReportType(ReportType reportType) {
        currReportTypeLiveData.setValue(reportType);
    }

    private ReportType getCurrReportType() {
        return currReportTypeLiveData.getValue();
    }

    /**
     * position must be a valid index into the current settings list. The same ReportType object is
     * set again so that observers see the change.
     */
    public void setSelectedDeviceList(int position, ArrayList<Device> deviceList) {
        ReportType reportType = getCurrReportType();
        reportType.getSettings().get(position).setSelectedDeviceList(deviceList);
        updateCurrReportType(reportType);
    }

    public void setText(int position, String text) {
        ReportType reportType = getCurrReportType();
        reportType.getSettings().get(position).setDefaultValue(text);
        updateCurrReportType(reportType);
    }

    /**
     * checkedItems needs at least as many entries as there are options; the activity builds it
     * from that same option list.
     */
    public void setSelect(int position, boolean[] checkedItems) {
        ReportType reportType = getCurrReportType();
        List<Option> options = reportType.getSettings().get(position).getOptions();
        for(int i = 0; i < options.size(); i++) {
            options.get(i).setChecked(checkedItems[i]);
        }
        updateCurrReportType(reportType);
    }

    public void setDateFromTo(int position, Date dateFrom, Date dateTo) {
        ReportType reportType = getCurrReportType();
        reportType.getSettings().get(position).setDateFrom(dateFrom.getTime());
        reportType.getSettings().get(position).setDateTo(dateTo.getTime());
        updateCurrReportType(reportType);
    }

    public void setDateFrom(int position, long timestamp) {
        ReportType reportType = getCurrReportType();
        reportType.getSettings().get(position).setDateFrom(timestamp);
        updateCurrReportType(reportType);
    }

    public void setDateTo(int position, long timestamp) {
        ReportType reportType = getCurrReportType();
        reportType.getSettings().get(position).setDateTo(timestamp);
        updateCurrReportType(reportType);
    }

    public int getLastSettingIndex() {
        return lastSettingIndex;
    }

    public void setLastSettingIndex(int lastSettingIndex) {
        this.lastSettingIndex = lastSettingIndex;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        reportTypeListLiveData.removeObserver(reportTypeListObserver);
    }
}
