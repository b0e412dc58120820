/*
 * Handles push token refreshes and incoming data messages. A new token clears the sent flag and
 * starts a fresh send. Each data message is dropped while push is disabled in preferences.
 * Otherwise the message is routed by whether it carries a report id. A report message marks that
 * stored report READY and queues its file download for the requested data type. Any other message
 * becomes a user notification, but only when title, body, imei and a parsable date are all
 * present.
 */
package com.jalvodex.monitor.services.fcm;

import com.jalvodex.monitor.ac.repository.DataRepository;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;
import com.jalvodex.monitor.ac.repository.db.model.report.DataType;
import com.jalvodex.monitor.ac.repository.db.model.report.ReportStatus;
import com.jalvodex.monitor.ac.worker.WorkManagerHelper;
import com.jalvodex.monitor.utils.NotificationUtils;
import com.jalvodex.monitor.utils.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static String KEY_BODY = "body";
    public static String KEY_DATE = "date";
    public static String KEY_IMEI = "imei";
    public static String KEY_TITLE = "title";

    public static String KEY_REPORT_ID = "id";
    public static String KEY_REQUESTED_DATA_TYPE = "requested_data_type";

    /**
     * Parses strings in the given pattern using the device's default locale and time zone.
     */
    public static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The flag is cleared before sending, so isFcmSent reports false for the new token until a
        // send is recorded.
        FcmUtils.setIsFcmSend(getApplicationContext(), false);
        FcmUtils.sendFcmTokenOnServer(getApplicationContext());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (!PreferenceUtils.isPushEnabled(getApplicationContext())) {
            return;
        }

        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            return;
        }

        // Only the presence of the id key decides the route; the value is checked in
        // onReportMessage.
        if (data.containsKey(KEY_REPORT_ID)){
            onReportMessage(data);
        } else {
            onNotificationMessage(data);
        }
    }

    private void onReportMessage(Map<String, String> data) {
        DataRepository repository = DataRepository.getInstance(getApplicationContext());
        String reportId = data.get(KEY_REPORT_ID);
        String requestedDataType = data.get(KEY_REQUESTED_DATA_TYPE);
        if (reportId == null || requestedDataType == null) {
            return;
        }

        // A non-numeric id makes Long.parseLong throw, and a non-numeric type makes
        // Integer.valueOf throw; neither is caught here. A null report means no stored report has
        // that id.
        ReportWithType report = repository.getReportWithTypeById(Long.parseLong(reportId));
        DataType dt = DataType.valueOf(Integer.valueOf(requestedDataType).intValue());
        // The null check on dt covers a type code that maps to no DataType.
        if (report == null || dt == null) {
            return;
        }

        // The report is marked READY before its download is queued.
        repository.getDatabase().reportDao().updateReportStatus(report.getId(), ReportStatus.READY.getValue());
        WorkManagerHelper.startFileDownload(getApplicationContext(), report, dt);
    }

    private void onNotificationMessage(Map<String, String> data) {
        String title = data.get(KEY_TITLE);
        String body = data.get(KEY_BODY);
        String imei = data.get(KEY_IMEI);
        // date stays null when the key is missing or the string does not match the pattern, and
        // the message is then dropped below.
        Date date = null;
        try {
            String dateStr = data.get(KEY_DATE);
            if (dateStr != null) {
                date = DATE_TIME_FORMAT.parse(dateStr);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (title == null || body == null || imei == null || date == null) {
            return;
        }

        NotificationUtils.sendNotification(getApplicationContext(), date, title, body, imei);
    }
}
