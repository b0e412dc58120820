/*
 * Checks the location button on the main map with Play services shadowed as installed. The first
 * click must request fine location; the test grants it and feeds the result back to the activity.
 * The map's LocationComponent must then be activated, enabled and tracking, with the button
 * showing the on icon. A long click must disable the component and switch the icon to off.
 */
package com.jalvodex.monitor.mapviewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.widget.ImageButton;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * J19: the location button shows and follows the user's location; a long press turns it off. On a
 * phone with Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInstalledPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class MapLocationTest {

    @Test
    public void myLocation() {
        MainActivity activity = AppHost.signIn("demo", "demo123").get();
        MapboxMap map = MapScreen.map(activity);
        // The GPS provider is switched on in the shadow LocationManager before the button is
        // pressed.
        shadowOf(activity.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ImageButton button = activity.findViewById(R.id.btnDefineLocation);

        // the first press asks for the location permission; the user grants it
        button.performClick();
        // The request is read back from the shadow activity so that its request code can be reused
        // in the callback.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The grant makes later permission checks pass, and the direct callback then delivers the
        // answer the activity's request is waiting for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.idle();

        LocationComponent location = map.getLocationComponent();
        assertTrue(location.isLocationComponentActivated() && location.isLocationComponentEnabled());
        assertEquals(CameraMode.TRACKING, location.getCameraMode());
        // getCreatedFromResId tells which drawable resource the button's current image was made
        // from.
        assertEquals(R.drawable.ic_location_on_center, shadowOf(button.getDrawable()).getCreatedFromResId());

        // a long press turns it off
        button.performLongClick();
        // Only the enabled flag is checked after the long press; activation is not asserted again.
        assertFalse(location.isLocationComponentEnabled());
        assertEquals(R.drawable.ic_location_off, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
