/*
 * Single shared access point that combines the REST API, the Room database and the device and
 * group content provider, with all data scoped to the currently logged-in account. Each fetch
 * method builds an anonymous NetworkExecutor subclass: createRequest builds the Retrofit call from
 * the account token, and saveRequestResult stores the response or posts it onward. Constructing
 * that object is the only thing the caller does. Storage work moves to the disk-IO executor, and
 * list refreshes delete the login's rows and then insert the new ones inside one transaction. Read
 * methods either return Room LiveData filtered by the current login or post a query result into a
 * fresh MutableLiveData once background work finishes.
 */
package com.jalvodex.monitor.ac.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvodex.monitor.ac.repository.db.AppDatabase;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.AzsPoint;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.Option;
import com.jalvodex.monitor.ac.repository.db.model.report.ReportTypeGroup;
import com.jalvodex.monitor.ac.repository.db.model.report.Setting;
import com.jalvodex.monitor.ac.repository.net.response.AccountSettingsResponse;
import com.jalvodex.monitor.ac.repository.net.response.AzsPointListResponse;
import com.jalvodex.monitor.ac.repository.net.response.AzsTypeListResponse;
import com.jalvodex.monitor.ac.repository.net.response.NewReportResponse;
import com.jalvodex.monitor.ac.repository.net.response.ReportListResponse;
import com.jalvodex.monitor.ac.repository.net.response.ReportTypeGroupMapResponse;
import com.jalvodex.monitor.ac.repository.net.retrofit.ApiRequest;
import com.jalvodex.monitor.ac.repository.net.retrofit.NetworkExecutor;
import com.jalvodex.monitor.ac.repository.net.retrofit.Resource;
import com.jalvodex.monitor.ac.repository.net.retrofit.RetrofitRequest;
import com.jalvodex.monitor.ac.util.ColorUtil;
import com.jalvodex.monitor.ac.worker.WorkManagerHelper;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.database.contracts.GroupContract;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.mapviewmanager.MapUtils;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.DeviceUtil;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.jalvodex.monitor.utils.StringUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class DataRepository {
    private static final String TAG = DataRepository.class.getCanonicalName();
    /**
     * Created lazily by getInstance and kept for the life of the process, together with the first
     * Context passed in.
     */
    private static DataRepository INSTANCE;

    private final ApiRequest mApiRequest;
    private final AppDatabase mDatabase;
    private final AppExecutors mExecutors;
    private final Context mContext;

    /**
     * Private, so getInstance is the only way to obtain a repository.
     */
    private DataRepository(ApiRequest apiRequest, AppDatabase database, AppExecutors executors, Context context) {
        mApiRequest = apiRequest;
        mDatabase = database;
        mExecutors = executors;
        mContext = context;
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, done under the
     * class lock, stops two threads that both saw null from building two repositories. Later calls
     * ignore their context argument and return the first instance.
     */
    public static DataRepository getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataRepository(RetrofitRequest.getRetrofitInstance().create(ApiRequest.class),
                            AppDatabase.getInstance(context),
                            AppExecutors.getInstance(), context);
                }
            }
        }
        return INSTANCE;
    }


    public ApiRequest getApiRequest() {
        return mApiRequest;
    }

    public AppDatabase getDatabase() {
        return mDatabase;
    }

    public AppExecutors getExecutors() {
        return mExecutors;
    }


    /**
     * Fetches support contact settings for the account token and stores them through
     * saveAccountSettings. Nothing is returned, and an authorization failure is ignored.
     */
    public void getAccountSettings(){
        new NetworkExecutor<AccountSettingsResponse>(mExecutors, true) {
            @Override
            protected Call<AccountSettingsResponse> createRequest() {
                return mApiRequest.getAccountSettings(AccountUtils.getToken(mContext));
            }

            @Override
            protected void saveRequestResult(AccountSettingsResponse result) {
                saveAccountSettings(result);
            }

            @Override
            protected void onAuthorizationFailed() {

            }

        };
    }

    /**
     * Downloads the report type map and the group map in the device locale. The stored report
     * types for the current login are then replaced by saveReportTypeGroupMapResponse.
     */
    public void updateReportTypeGroup() {
        new NetworkExecutor<ReportTypeGroupMapResponse>(mExecutors, true) {
            @Override
            protected Call<ReportTypeGroupMapResponse> createRequest() {
                return mApiRequest.getReportsTypeAndGroup(AccountUtils.getToken(mContext), DeviceUtil.getLocale());
            }

            @Override
            protected void saveRequestResult(ReportTypeGroupMapResponse result) {
                saveReportTypeGroupMapResponse(result);
            }

            @Override
            protected void onAuthorizationFailed() {

            }

        };
    }

    /**
     * Downloads the account's reports and replaces the stored list for the current login through
     * saveReportList.
     */
    public void updateReportsList() {
        new NetworkExecutor<ReportListResponse>(mExecutors, true) {
            @Override
            protected Call<ReportListResponse> createRequest() {
                return mApiRequest.getReportsList(AccountUtils.getToken(mContext));
            }

            @Override
            protected void saveRequestResult(ReportListResponse result) {
                saveReportList(result.getReportList());
            }

            @Override
            protected void onAuthorizationFailed() {

            }

        };
    }

    /**
     * Encodes a new-report request as flat form fields in bracket notation, such as
     * data[settings][name], and returns the request's progress as LiveData. On success the created
     * report is stored by saveNewReport. Each setting type contributes in its own way, as the
     * cases below show.
     */
    public LiveData<Resource<NewReportResponse>> requestNewReport(ReportType reportType, DataType dataType) {
        return new NetworkExecutor<NewReportResponse>(mExecutors, true) {
            @Override
            protected Call<NewReportResponse> createRequest() {
                Map<String, String> data = new HashMap<String, String>();
                List<String> devices = new ArrayList<>();
                data.put("token", AccountUtils.getToken(mContext));

                data.put("data[type]",reportType.getType());
                data.put("data[dataType]",String.valueOf(dataType.getValue()));

                for (Setting  setting: reportType.getSettings()){
                    switch (setting.getType()){
                        // Device selections do not go into the form map; each selected device's
                        // IMEI is added to the separate devices list that is sent alongside it.
                        case objects:
                            for (Device device : setting.getSelectedDeviceList())
                                devices.add(device.getImei());
                            break;

                        case checkboxPlusLabel:
                            // Checkbox settings are sent as the literal text "true" or "false".
                            data.put("data[settings]["+setting.getName()+"]", setting.isChecked() ? "true" : "false");
                            break;
                        case textPlusLabel:
                            data.put("data[settings]["+setting.getName()+"]", setting.getDefaultValue());
                            break;
                        case selectPlusLabel:
                            // Only options marked checked are sent, each under its own key name[i].
                            for (Option option : setting.getOptions()) {
                                if(option.isChecked()) {
                                    // The index is the option's position in the full option list,
                                    // not a count of the checked ones. For example, with options
                                    // A, B and C where only A and C are checked, the keys end in
                                    // [0] and [2].
                                    data.put("data[settings]["+setting.getName()+"]["+setting.getOptions().indexOf(option)+"]", option.getValue());
                                }
                            }
                            break;
                        case dateTimeInterval:
                            // Interval settings write the fixed keys from and to rather than keys
                            // built from the setting name, so the later of two interval settings
                            // would overwrite the earlier.
                            data.put("data[settings][from]", String.valueOf(setting.getDateFrom()));
                            data.put("data[settings][to]", String.valueOf(setting.getDateTo()));
                            break;
                    }
                }
                // The form map, the IMEI list and the locale are passed to the API as separate
                // arguments.
                return mApiRequest.requestNewReport(data,devices, DeviceUtil.getLocale());
            }

            @Override
            protected void saveRequestResult(NewReportResponse result) {
                saveNewReport(result.getReport());
            }

            @Override
            protected void onAuthorizationFailed() {

            }

        }.asLiveData();
    }


    /**
     * Stores two support contacts, each as its phone and mobile values joined by " , ", under a
     * fixed label string.
     */
    private void saveAccountSettings(AccountSettingsResponse response){
        AccountUtils.setBookkeepingSupport(mContext, "Бухгалтерия", response.getBookkeeping().get("phone") +" , "+response.getBookkeeping().get("mobile"));
        AccountUtils.setTechSupport(mContext, "Тех поддержка", response.getTechSupport().get("phone") +" , "+response.getTechSupport().get("mobile"));
    }

    private void saveReportTypeGroupMapResponse(ReportTypeGroupMapResponse response){
        // Runs on the disk-IO executor. Each ReportType is given the current login and its map key
        // as its type, and its colour is taken from its group, before the login's rows are
        // swapped.
        mExecutors.diskIO().execute(() -> {
            mDatabase.runInTransaction(() -> {
                String userLogin = AccountUtils.getCurrLogin(mContext);
                List<ReportType> reportTypeList = new ArrayList<>();
                for (Map.Entry<String, ReportType> entry : response.getReportTypeMap().entrySet()){
                    ReportType reportType = entry.getValue();
                    reportType.setUserLogin(userLogin);
                    reportType.setType(entry.getKey());
                    // If the group is missing or its colour cannot be converted, the exception is
                    // swallowed and the type keeps whatever colour came in the response.
                    try {
                        reportType.setColor(ColorUtil.rgbaToHex(response.getReportTypeGroupMap().get(reportType.getGroup_id()).getColor()));
                    } catch (Exception e) { }
                    reportTypeList.add(reportType);
                }

                // Delete and insert share one transaction, so a failed insert also rolls back the
                // delete and the old types remain.
                mDatabase.reportTypeDao().deleteByLogin(userLogin);
                mDatabase.reportTypeDao().insert(reportTypeList);
            });
        });
    }


    /**
     * Replaces the current login's reports on the disk-IO executor. Each report's from and to
     * values are copied out of its settings JSON into their own fields before the insert.
     */
    private void saveReportList(List<Report> reportList){
        mExecutors.diskIO().execute(() -> {
            mDatabase.runInTransaction(() -> {
                String userLogin = AccountUtils.getCurrLogin(mContext);
                mDatabase.reportDao().deleteByLogin(userLogin);
                for (Report report: reportList) {
                    report.setUserLogin(userLogin);
                    // Settings that are absent, lack these keys or hold non-numeric values throw
                    // here. The error is ignored and the report is still inserted without from and
                    // to.
                    try {
                        report.setFrom(report.getSettings().get("from").getAsLong());
                        report.setTo(report.getSettings().get("to").getAsLong());
                    } catch (Exception ignored) { }
                }
                mDatabase.reportDao().insert(reportList);
            });
        });
    }

    /**
     * Adds one report for the current login without deleting any others, using the same from and
     * to extraction as saveReportList.
     */
    private void saveNewReport(Report report){
        mExecutors.diskIO().execute(() -> {
            mDatabase.runInTransaction(() -> {
                report.setUserLogin(AccountUtils.getCurrLogin(mContext));
                try {
                    report.setFrom(report.getSettings().get("from").getAsLong());
                    report.setTo(report.getSettings().get("to").getAsLong());
                } catch (Exception ignored) { }
                mDatabase.reportDao().insert(report);
            });
        });
    }


    /**
     * Runs the DAO query on the calling thread and returns its result directly, unlike the
     * LiveData readers below.
     */
    public ReportWithType getReportWithTypeById(long id) {
        return mDatabase.reportDao().getReportWithTypeById(id);
    }

    public LiveData<List<ReportWithType>> getReportWithTypeListLiveData(){
        // The login is read once, when this method is called, so after switching accounts a new
        // call is needed to observe the new account's reports.
        return mDatabase.reportDao().getReportWithTypeListByLoginLiveData(AccountUtils.getCurrLogin(mContext));
    }


    public LiveData<List<ReportType>> getReportTypeListLiveData(){
        return mDatabase.reportTypeDao().getReportTypeListByLoginLiveData(AccountUtils.getCurrLogin(mContext));
    }


    /**
     * Queries the group content provider on the disk-IO executor for the current login's rows. If
     * the cursor is null, an empty list is posted.
     */
    public LiveData<List<Group>> getGroupListLiveData() {
        MutableLiveData<List<Group>> groupLiveData = new MutableLiveData<>();
        mExecutors.diskIO().execute(()->{
            String currentLogin = AccountUtils.getCurrLogin(mContext);
            Cursor cursor = mContext.getContentResolver().query(GroupContract.CONTENT_URI,
                    GroupContract.PROJECTION,
                    "user_login = ?", new String[]{currentLogin}, null);
            List<Group> groupList = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) groupList.add(GroupContract.createGroupFromCursor(cursor));
                cursor.close();
            }
            groupLiveData.postValue(groupList);
        });
        return groupLiveData;
    }

    /**
     * Builds the WHERE clause piece by piece. A group with IMEIs gives imei IN (?,?,…) with one
     * placeholder per IMEI; otherwise trailers are excluded. An optional name LIKE filter follows,
     * and the login clause is always added. For example, a group with two IMEIs, filter "ab" and
     * login L give "imei IN (?,?) AND name LIKE ? AND user_login = ?" with the arguments [imei1,
     * imei2, "%ab%", L].
     */
    public LiveData<List<Device>> getDeviceListLiveData(String filter, Group group) {
        MutableLiveData<List<Device>> deviceLiveData = new MutableLiveData<>();
        mExecutors.diskIO().execute(()->{
            String currentLogin = AccountUtils.getCurrLogin(mContext);
            StringBuilder whereCondition = new StringBuilder();
            List<String> whereArgs = new ArrayList<>();
            if (group != null && group.imei != null && group.imei.size() > 0) {
                whereArgs.addAll(group.imei);
                whereCondition.append("imei").append(" IN (");
                for (String item : group.imei) {
                    whereCondition.append("?,");
                }
                // Removes the trailing comma left by the placeholder loop.
                whereCondition.deleteCharAt(whereCondition.length() - 1);
                whereCondition.append(")");
            } else whereCondition.append("is_trailer").append(" = 0");

            if (!StringUtils.isEmpty(filter)) {
                // Both branches above always append a clause, so the condition is never empty at
                // this point.
                if (whereCondition.length() > 0)
                    whereCondition.append(" AND ");
                whereCondition.append("name").append(" LIKE ?");
                whereArgs.add("%" + filter + "%");
            }
            // The login clause is appended without a check because a clause always precedes it.
            whereCondition.append(" AND ").append("user_login").append(" = ?");
            whereArgs.add(currentLogin);

            // Rows are sorted by order_number first, then by name without regard to case.
            Cursor cursor = mContext.getContentResolver().query(DeviceContracts.CONTENT_URI,
                    DeviceContracts.PROJECTION, whereCondition.toString(),
                    whereArgs.toArray(new String[0]), "order_number ASC , LOWER(name)  ASC ");
            List<Device> deviceList = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) deviceList.add(Device.createFromCursor(cursor));
                cursor.close();
            }
            deviceLiveData.postValue(deviceList);
        });

        return deviceLiveData;
    }

    /**
     * Fetches the stations for one station type. They are only posted to the returned LiveData and
     * never stored. If the response or its list is null, the LiveData keeps no value.
     */
    public LiveData<List<AzsPoint>> getAzsPointList(String azsTypeId){
        MutableLiveData<List<AzsPoint>> azsPointListLiveData = new MutableLiveData<>();
        new NetworkExecutor<AzsPointListResponse>(mExecutors, true) {
            @Override
            protected Call<AzsPointListResponse> createRequest() {
                return mApiRequest.getAzsPointList(AccountUtils.getToken(mContext), azsTypeId);
            }

            @Override
            protected void saveRequestResult(AzsPointListResponse result) {
                if (result != null && result.getAzsPointList() != null)
                    azsPointListLiveData.postValue(result.getAzsPointList());
            }

            @Override
            protected void onAuthorizationFailed() {

            }
        };
        return azsPointListLiveData;

    }

    /**
     * Fetches the station types, carries over each stored type's check flag, and replaces the
     * login's rows. The same list is then posted to the returned LiveData and an icon download is
     * scheduled.
     */
    public LiveData<List<AzsType>> getAzsTypeListLiveData() {
        MutableLiveData<List<AzsType>> azsTypeListLiveData = new MutableLiveData<>();
        new NetworkExecutor<AzsTypeListResponse>(mExecutors, true) {
            @Override
            protected Call<AzsTypeListResponse> createRequest() {
                return mApiRequest.getAzsTypeList(AccountUtils.getToken(mContext));
            }

            @Override
            protected void saveRequestResult(AzsTypeListResponse response) {
                mDatabase.runInTransaction(() -> {
                    String login = AccountUtils.getCurrLogin(mContext);
                    List<AzsType> oldAzsTypeList = mDatabase.azsTypeDao().getAzsTypeListByLogin(login);
                    for (AzsType newAzsType : response.getAzsTypeList()) {
                        newAzsType.setUserLogin(login);
                        // The icon name is whatever getIconNameFromUrl derives from the URL, with
                        // every "svg" substring replaced by "png".
                        newAzsType.setIconName(MapUtils.getIconNameFromUrl(newAzsType.getIconUrl()).replace("svg","png"));
                        // Keeps the user's earlier choice: a new type with a non-empty id takes
                        // the check flag of the stored type with the same id. Types with an empty
                        // id, or with no match, keep the flag from the response.
                        for(AzsType oldAzsType : oldAzsTypeList){
                            if(!StringUtils.isEmpty(newAzsType.getId()) && newAzsType.getId().equals(oldAzsType.getId())) {
                                newAzsType.setCheck(oldAzsType.isCheck());
                                break;
                            }
                        }
                    }
                    // The old list was read before this delete, inside the same transaction, so
                    // the flags copied above come from the rows being replaced.
                    mDatabase.azsTypeDao().deleteByLogin(login);
                    mDatabase.azsTypeDao().insert(response.getAzsTypeList());
                    // The list is posted only after it has been inserted, so observers receive the
                    // same objects that were stored, including the carried-over check flags.
                    azsTypeListLiveData.postValue(response.getAzsTypeList());
                    //start iconDownloader
                    WorkManagerHelper.startIconDownload(mContext);
                });
                // The cluster settings are written to preferences after the transaction, outside
                // it.
                PreferenceUtils.setAzsDisableSmallClusters(mContext,response.getSettings().get("azsDisableSmallClusters").getAsBoolean());
                PreferenceUtils.setAzsDisableSmallClustersNumber(mContext,response.getSettings().get("azsDisableSmallClustersNumber").getAsInt());
            }

            @Override
            protected void onAuthorizationFailed() {

            }
        };
        return azsTypeListLiveData;
    }

    /**
     * Writes one changed station type, such as a toggled check flag, on the disk-IO executor and
     * returns at once, without any completion signal.
     */
    public void updateAzsType(AzsType azsType){
        mExecutors.diskIO().execute(() -> {
            mDatabase.azsTypeDao().update(azsType);
        });
    }

}
