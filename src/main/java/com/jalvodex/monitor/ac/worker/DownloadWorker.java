/*
 * Background job that downloads one report file and then shows it to the user. Its input Data
 * holds the report id, data type, target file name and display name, which
 * WorkManagerHelper.startFileDownload fills in. The file is saved under the app's external
 * "BTS_Mobile" folder. It is opened at once if the report list is in the foreground; otherwise a
 * notification is posted.
 */
package com.jalvodex.monitor.ac.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.net.retrofit.ApiResponse;
import com.jalvodex.monitor.ac.ui.reportList.ReportListForeground;
import com.jalvodex.monitor.ac.util.FileUtil;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.utils.AccountUtils;
import com.jalvodex.monitor.utils.NotificationUtils;
import com.jalvodex.monitor.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadWorker extends Worker {

    public final DataRepository repository;
    /**
     * These keys must match the ones WorkManagerHelper puts into the input Data.
     */
    static final String REPORT_ID = "REPORT_ID";
    static final String REPORT_DATA_TYPE_VALUE = "REPORT_DATA_TYPE_VALUE";
    static final String REPORT_FILE_NAME = "REPORT_FILE_NAME";
    static final String REPORT_NAME = "REPORT_NAME";

    public DownloadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        repository = DataRepository.getInstance(context);
    }

    @Override
    public Result doWork() {
        String token = AccountUtils.getToken(getApplicationContext());
        if (StringUtils.isEmpty(token)) {
            return Result.success();
        }
        // Missing numeric inputs fall back to 0 and are still sent to the server.
        long reportId = getInputData().getLong(REPORT_ID, 0);
        int reportDataTypeValue = getInputData().getInt(REPORT_DATA_TYPE_VALUE, 0);
        String reportFileName = getInputData().getString(REPORT_FILE_NAME);
        String reportName = getInputData().getString(REPORT_NAME);
        try {
            ApiResponse<ResponseBody> bodyApiResponse = new ApiResponse<>(repository.getApiRequest().downloadReportFile(token, String.valueOf(reportId), String.valueOf(reportDataTypeValue)).execute());
            // The file is resolved only after the request has completed, so a rejected file name
            // still ends the job as a failure.
            File file = FileUtil.newFileFromName(reportFileName, getApplicationContext());
            writeResponseBodyToFile(bodyApiResponse.body, file);
            // Opening goes through FileUtil.openFile with the application context, which is why
            // that method adds FLAG_ACTIVITY_NEW_TASK.
            if (ReportListForeground.getInstance().isForeground()) {
                FileUtil.openFile(getApplicationContext(), file.getPath());
            } else {
                NotificationUtils.sendReportNotification(getApplicationContext(), reportName, file);
            }
        } catch (Exception e) {
            Logger.e(DownloadWorker.class.getName(), e.getMessage());
            return Result.failure();
        }

        return Result.success();
    }


    /**
     * Copies the body in 4 KB chunks and flushes once at end of stream before both streams close.
     */
    private void writeResponseBodyToFile(ResponseBody body, File file) throws Exception {
        try (InputStream inputStream = body.byteStream(); OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    outputStream.flush();
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A transfer cut midway leaves no partial file to be taken later for a whole one.
            file.delete();
            throw e;
        }
    }
}
