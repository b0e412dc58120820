package com.jalvodex.monitor.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each check returns only the permissions still missing, ready to hand to a runtime permission
 * request.
 */
public class PermissionsUtils {

    /**
     * returns the phone state permission if it is not granted
     */
    public static String[] checkImeiPermissions(Context context) {
        List<String> denied = new ArrayList<>();
        if (!isImeiGranted(context)) {
            denied.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Yields a zero-length array, never null, when the permission is already granted.
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * returns the storage write permission if it is not granted
     */
    public static String[] checkStoragePermissions(Context context) {
        List<String> denied = new ArrayList<>();
        if (!isStorageGranted(context)) {
            denied.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return denied.toArray(new String[denied.size()]);
    }

    /**
     * check allow imei permission
     */
    private static boolean isImeiGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * check allow storage permission
     */
    private static boolean isStorageGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

}
