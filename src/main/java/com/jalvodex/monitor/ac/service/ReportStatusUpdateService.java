/*
 * Polls the backend on an IntentService worker thread until a given report becomes ready, then
 * marks it ready in the local database and queues its file download. Callers build the start
 * intent with getStartUpdateService, which packs the report id and the data type value.
 * onHandleIntent validates these and runs a loop of checks with a growing sleep between them. Each
 * check sends the state request and reads this report's entry from the returned map. The loop
 * stops once the status equals READY or a call throws.
 */
package com.jalvodex.monitor.ac.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.ReportStatus;
import com.jalvodex.monitor.ac.repository.net.response.CheckReportStateResponse;
import com.jalvodex.monitor.ac.repository.net.retrofit.ApiResponse;
import com.jalvodex.monitor.ac.repository.net.retrofit.ResponseStatus;
import com.jalvodex.monitor.ac.worker.WorkManagerHelper;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.ConnectionUtils;
import com.google.gson.JsonObject;

import retrofit2.Response;

public class ReportStatusUpdateService extends IntentService {

    public static final String REPORT_ID = "REPORT_ID";
    public static final String DATA_TYPE_VALUE = "DATA_TYPE_VALUE";

    /**
     * The delay grows by delayStep after each try: 1 s, 2 s, 3 s and so on. That gives at most 100
     * sleeps, about 5050 s in total.
     */
    private final int maxTryCount = 100;
    private final int startDelay = 1000;
    private final int delayStep = 1000;

    DataRepository repository;

    public ReportStatusUpdateService() {
        super(ReportStatusUpdateService.class.getSimpleName());
        repository = DataRepository.getInstance(this);
    }

    public static Intent getStartUpdateService(Context context, Report report, DataType dataType) {
        Intent intent = new Intent(context, ReportStatusUpdateService.class);
        intent.putExtra(REPORT_ID, report.getId());
        intent.putExtra(DATA_TYPE_VALUE, dataType.getValue());
        return intent;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With no active network, the intent is dropped without any check or retry.
        if (!ConnectionUtils.isNetworkActive(this)) return;
        if (intent == null) return;
        // Missing extras read as 0, and a value with no matching DataType gives null; either case
        // ends the service before any request.
        long id = intent.getLongExtra(REPORT_ID, 0);
        int dataTypeValue = intent.getIntExtra(DATA_TYPE_VALUE, 0);
        DataType dataType = DataType.valueOf(dataTypeValue);

        if (id == 0 || dataTypeValue == 0 || dataType == null) {
            stopSelf();
            return;
        }
        updateWithInterval(id, dataType);
    }

    private void updateWithInterval(long id, DataType dataType) {
        int tryCount = 0;
        int delay = startDelay;
        // The check runs before every sleep, so the first one is immediate; a report that never
        // becomes ready gets 101 checks and 100 sleeps. An interrupted sleep advances neither
        // tryCount nor delay, so that round repeats.
        while (!checkReadyStatus(id, dataType) && tryCount < maxTryCount) {
            try {
                Thread.sleep(delay);
                delay += delayStep;
                tryCount++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Возвращает true если нужно остановить обновление
     */
    private boolean checkReadyStatus(long id, DataType dataType) {
        String token = AccountUtils.getToken(getApplicationContext());
        try {
            // A synchronous call is allowed here because onHandleIntent runs on the service's
            // worker thread.
            Response<CheckReportStateResponse> response = repository.getApiRequest().checkReportState(token, String.valueOf(id)).execute();
            ApiResponse<CheckReportStateResponse> apiResponse = new ApiResponse<>(response);
            if (apiResponse.isSuccessful()) {
                CheckReportStateResponse checkResponse = apiResponse.body;
                if (checkResponse != null && checkResponse.getStatus() == ResponseStatus.OK) {
                    // A non-2xx response, a non-OK status or no entry for this id all return
                    // false, so polling continues.
                    JsonObject reportJsonObj = checkResponse.getReportStatusMap().get(id);
                    if (reportJsonObj != null) {
                        //Получаем статус
                        int status = reportJsonObj.get("status").getAsInt();

                        //Если отчет готов, запускаем скачивание файла
                        if (ReportStatus.READY.getValue() == status) {
                            //Отмечаем отчет как готовый в базе
                            ReportWithType reportWithType = repository.getReportWithTypeById(id);
                            if (reportWithType != null) {
                                // Checking the local status keeps a report already marked READY
                                // from queuing a second download when the service starts again.
                                if (reportWithType.getStatus() != ReportStatus.READY.getValue()) {
                                    repository.getDatabase().reportDao().updateReportStatus(id, ReportStatus.READY.getValue());
                                    WorkManagerHelper.startFileDownload(getApplicationContext(), reportWithType, dataType);
                                }
                            }
                            // Returns true even when the report is missing from the local
                            // database, so polling stops without starting a download.
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.e(ReportStatusUpdateService.class.getName(), e.getMessage());
            // Any thrown error, such as a missing status field in the entry (getAsInt on null),
            // stops polling instead of retrying.
            return true;
        }
    }
}
