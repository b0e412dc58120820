/*
 * Persists a flag in the default shared preferences recording whether the push token has been sent
 * to the server, and triggers the send by starting ServerCommunicationService with its send-token
 * action.
 */
package com.jalvodex.monitor.services.fcm;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.jalvodex.monitor.services.ServerCommunicationService;

public class FcmUtils {

    /**
     * Preference key for the sent flag; isFcmSent and setIsFcmSend must use the same key.
     */
    private static String IS_FCM_SENT_TO_SERVER = "is_fcm_sent";

    public static void sendFcmTokenOnServer(Context context) {
        Intent serviceIntent = new Intent(context, ServerCommunicationService.class);
        serviceIntent.setAction(ServerCommunicationService.ACTION_SEND_FCM_TOKEN);
        context.startService(serviceIntent);
    }

    public static boolean isFcmSent(Context context) {
        // Returns false when the flag has never been written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_FCM_SENT_TO_SERVER, false);
    }

    public static void setIsFcmSend(Context context, boolean isSend) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(IS_FCM_SENT_TO_SERVER, isSend).commit();
    }
}
