/*
 * Posts app notifications on one shared channel: device alerts that open MainActivity with the
 * matching device attached, and report alerts that open the report file. Both senders first ask
 * AccountUtils for a token and return silently when it is null or empty. They then build the
 * notification, make sure the channel exists and post it, and any exception is caught and only
 * logged. The device sent to the main screen is looked up by IMEI in the device content provider.
 * A separate call clears every notification the app has posted.
 */
package com.jalvodex.monitor.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.util.FileUtil;
import com.jalvodex.monitor.activities.MainActivity;
import com.jalvodex.monitor.activities.fragments.TrackFragment;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.device.Device;
import com.jalvodex.monitor.logger.Logger;

import java.io.File;
import java.util.Date;

public class NotificationUtils {

    /**
     * Channel id used both to create the channel and by each builder here; the two must match,
     * because on Android 8.0 and later a notification for a channel that does not exist is not
     * shown.
     */
    private static final String CHANNEL_ID = "bts_mobile_channel";

    private static void createNotificationChannel(Context context, NotificationManager notificationManager) {
        // Channels only exist from API 26, and on older versions the builder ignores the channel
        // id. Re-creating an existing channel leaves the importance the user chose, so this can
        // run before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.mobile_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void sendNotification(Context context, Date date, String tittle, String text, String imei) {
        String token = AccountUtils.getToken(context);
        if (token == null || token.equals("")) {
            return;
        }
        try {
            Intent intent = new Intent(context, MainActivity.class);
            // The extra is null when no device row matches the IMEI or the lookup throws.
            intent.putExtra(TrackFragment.KEY_DEVICE, getDeviceByImei(context, imei));
            // The IMEI hash is both the PendingIntent request code and the notification id. A
            // newer alert for the same device replaces the older one, and FLAG_CANCEL_CURRENT
            // cancels the old PendingIntent so a tap carries the new extras.
            int requestID = imei.hashCode();
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Notifications are grouped per IMEI. The big-text style shows the whole text when
            // expanded, and the vibrate pattern 0, 500 means no delay, then 500 ms of vibration.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(tittle)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setAutoCancel(true)
                    .setGroup(imei)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{0, 500});

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(context, notificationManager);
            notificationManager.notify(requestID, notificationBuilder.build());
        } catch (Exception error) {
            Logger.e(NotificationUtils.class.getName(), error.getMessage());
        }
    }

    public static void sendReportNotification(Context context, String title, File file) {
        String token = AccountUtils.getToken(context);
        if (token == null || token.equals("")) {
            return;
        }
        try {
            // Every report uses this same request code, so FLAG_CANCEL_CURRENT cancels the
            // PendingIntent made by the previous report call. The notification id below is the
            // file's path-based hash instead, so different paths show side by side and a repeated
            // path replaces its notification.
            int requestID = 1325634;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, FileUtil.getOpenFileIntent(context, file.getPath()), PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(context.getString(R.string.string_report_ready, title))
                    .setContentText(context.getString(R.string.string_click_to_open))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setVibrate(new long[]{0, 500});

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(context, notificationManager);
            notificationManager.notify(file.hashCode(), notificationBuilder.build());
        } catch (Exception error) {
            Logger.e(NotificationUtils.class.getName(), error.getMessage());
        }
    }

    /**
     * Clears device and report notifications alike, and unlike the senders it does not check the
     * token.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Returns the device built from the first row whose imei column matches, or null when no row
     * matches or anything throws, including a null cursor at moveToFirst. The finally block closes
     * the cursor whenever one was returned.
     */
    private static Device getDeviceByImei(Context context, String imei) {
        Cursor deviceCursor = null;
        try {
            deviceCursor = context.getContentResolver().query(
                    DeviceContracts.CONTENT_URI,
                    DeviceContracts.PROJECTION,
                    "imei LIKE ?",
                    new String[]{imei},
                    null);
            if (deviceCursor.moveToFirst()) {
                return Device.createFromCursor(deviceCursor);
            } else {
                return null;
            }
        } catch (Throwable error) {
            return null;
        } finally {
            if (deviceCursor != null) {
                deviceCursor.close();
            }
        }
    }
}
