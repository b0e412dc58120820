/*
 * Queues the two download jobs with WorkManager, and both wait until a network connection exists.
 * Report downloads are unique per report id and keep any request that is already queued. The icon
 * job has one fixed name, and each new request replaces the one before it.
 */
package com.jalvodex.monitor.ac.worker;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.utils.ConnectionUtils;

public class WorkManagerHelper {
    private static final String FILE_DOWNLOAD_WORK_NAME = "com.jalvodex.monitor";
    private static final String ICON_DOWNLOAD_WORK_NAME = "ICON_DOWNLOAD_WORK_NAME";

    /**
     * Returns true without queueing anything when the item, its report type or the data type is
     * null. Otherwise it returns whether a network is active now, so the caller can tell whether
     * the download will wait for a connection.
     */
    public static boolean startFileDownload(Context context, ReportWithType item, DataType dataType) {
        if (item == null || item.getReportType() == null || dataType == null) return true;

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();


        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadWorker.class).setConstraints(constraints);
        builder.setInputData(new Data.Builder()
                .putLong(DownloadWorker.REPORT_ID, item.getId())
                .putInt(DownloadWorker.REPORT_DATA_TYPE_VALUE, dataType.getValue())
                .putString(DownloadWorker.REPORT_FILE_NAME, item.getFileName(dataType))
                .putString(DownloadWorker.REPORT_NAME, item.getReportType().getName())
                .build());

        // The unique name depends only on the report id. With KEEP, a request for any data type of
        // a report that is still queued or running is dropped.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(getFileDownloadUniqueName(item), ExistingWorkPolicy.KEEP, builder.build());

        return ConnectionUtils.isNetworkActive(context);

    }


    public static void startIconDownload(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();


        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(DownloadIconWorker.class).setConstraints(constraints);

        // REPLACE cancels a pending or running icon job and starts this one in its place.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(ICON_DOWNLOAD_WORK_NAME, ExistingWorkPolicy.REPLACE, builder.build());
    }

    private static String getFileDownloadUniqueName(Report report) {
        // For example, report id 42 gives "com.jalvodex.monitor42".
        return FILE_DOWNLOAD_WORK_NAME + report.getId();
    }

}
