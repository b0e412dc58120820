/*
 * Runs with native graphics on a 411×891 dp screen so real pixels can be read. It waits until
 * fuel.png and gas.png in the files folder both decode, and checks the fuel icon's colour at one
 * pixel. It then checks both station types in the chooser and reads the images the map style holds
 * under the same names. Each style image's centre must match its saved file, and the two images
 * must differ at one sample pixel.
 */
package com.jalvodex.monitor.mapviewmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.monitor.AppHost;
import com.jalvodex.monitor.R;
import com.jalvodex.monitor.activities.MainActivity;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * J21: DownloadIconWorker saves each station type's icon (an SVG one as PNG) under the files folder,
 * and the map draws the type's stations with it. Real pixels, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MapStationIconsTest {

    @Test
    public void stationIcons() {
        MainActivity activity = AppHost.signIn("demo", "demo123").get();
        MapboxMap map = MapScreen.map(activity);
        File fuel = new File(activity.getFilesDir(), "fuel.png");
        File gas = new File(activity.getFilesDir(), "gas.png");
        // decodeFile returns null while a file is absent or cannot yet be decoded, so the wait
        // ends only when both files decode.
        AppHost.waitFor("the icons", () -> BitmapFactory.decodeFile(fuel.getPath()) != null && BitmapFactory.decodeFile(gas.getPath()) != null);
        // the SVG icon is a disc in #E65100
        assertEquals(0xFFE65100, BitmapFactory.decodeFile(fuel.getPath()).getPixel(24, 24));

        activity.findViewById(R.id.ibChangeMap).performClick();
        RecyclerView types = activity.findViewById(R.id.azsTypeList);
        // getChildCount counts laid-out rows, unlike the adapter count, so both rows exist as
        // views before they are clicked.
        AppHost.waitFor("the station types", () -> types.getChildCount() == 2);
        types.getChildAt(0).performClick();
        types.getChildAt(1).performClick();
        // Waits only on the second type's source; the first type's image is read without a wait of
        // its own.
        AppHost.waitFor("the stations", () -> !MapScreen.features(map, "azs_point_source_id_2").isEmpty());
        Bitmap fuelImage = map.getStyle().getImage("fuel.png");
        Bitmap gasImage = map.getStyle().getImage("gas.png");
        // The style image is read at its own centre, so the check holds whatever size the map
        // stored it at.
        assertEquals(0xFFE65100, fuelImage.getPixel(fuelImage.getWidth() / 2, fuelImage.getHeight() / 2));
        Bitmap gasIcon = BitmapFactory.decodeFile(gas.getPath());
        assertEquals(gasIcon.getPixel(24, 24), gasImage.getPixel(gasImage.getWidth() / 2, gasImage.getHeight() / 2));
        // One pixel, (35, 35), is compared across the two style images to show that the two types
        // did not get the same icon.
        assertNotEquals(fuelImage.getPixel(35, 35), gasImage.getPixel(35, 35));
    }
}
