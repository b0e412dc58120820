package com.jalvodex.monitor.mapviewmanager;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for Google Play services: a phone has them installed and up to date, Robolectric
 * has none (the real library then finds them missing or unsigned). With this shadow
 * GoogleApiAvailability answers as on such a phone.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowInstalledPlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return ConnectionResult.SUCCESS;
    }
}
