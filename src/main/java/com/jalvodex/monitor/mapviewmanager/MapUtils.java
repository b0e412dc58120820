/*
 * Static helpers for the map screen. They give style URLs by index, keep three boolean layer
 * toggles in the default SharedPreferences, and process bitmaps for Azs type icons.
 * getAzsTypeImageBitmap loads an icon file, falls back to a bundled marker drawable, and scales
 * the result through resizeBitmap. getBitmapDominantColor averages the visible pixels of a bitmap.
 */
package com.jalvodex.monitor.mapviewmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalvodex.monitor.R;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.util.FileUtil;
import com.jalvodex.monitor.utils.DeviceUtil;
import com.mapbox.mapboxsdk.utils.BitmapUtils;

import java.io.File;

public class MapUtils {
    public static String getMapUrl(int mapNum) {
        // default shares the branch with case 0, so any index outside 0 to 4, negative ones
        // included, selects the first style. Cases 2 and 3 load a style from assets under a folder
        // named by DeviceUtil.getLocale().
        switch (mapNum) {
            default:
            case 0:
                return "mapbox://styles/example-maps/cjoe3oetc4oz92rpfkis10uim";
            case 1:
                return "mapbox://styles/example-maps/cjrsw50ns0h0t2sm2c0k3ck8p";
            case 2:
                return "asset://" + DeviceUtil.getLocale() + "/mapbox_google_style.json";
            case 3:
                return "asset://" + DeviceUtil.getLocale() + "/mapbox_google_hybrid_style.json";
            case 4:
                return "asset://mapbox_belgeo_style.json";
        }
    }

    /**
     * The toggle reads false if it was never stored. The setter writes the same key with apply(),
     * which updates memory at once, so a following read already sees the new value.
     */
    public static boolean isLogisticSquares(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pr_logistic_squares), false);
    }

    public static void setLogisticSquares(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.pr_logistic_squares), flag)
                .apply();
    }

    public static boolean isTollRoads(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pr_toll_roads), false);
    }

    public static void setTollRoads(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.pr_toll_roads), flag)
                .apply();
    }

    public static boolean isDis(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pr_dis), false);
    }

    public static void setDis(Context context, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.pr_dis), flag)
                .apply();
    }
    public static final int TRACK_PADDING = 150;

    static Bitmap getAzsTypeImageBitmap(Context context, AzsType azsType, int size) {
        Bitmap bitmap;
        File file = FileUtil.newIcon(context, azsType.getIconName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // decodeFile returns null when the file is missing or cannot be decoded, and that null
        // triggers the fallback drawable below.
        bitmap = BitmapFactory.decodeFile(file.getPath(), options);

        if (bitmap == null) {
            bitmap = BitmapUtils.getBitmapFromDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker, context.getTheme()));
        }

        // Scales the bitmap to fit a size by size square while keeping its aspect ratio, so a
        // non-square icon comes out smaller than size on one side.
        return resizeBitmap(bitmap, size, size);
    }

    public static String getIconNameFromUrl(String url) {
        try {
            // lastIndexOf gives -1 when there is no slash, so the whole string is returned. A null
            // url throws inside the try, and the catch then returns null.
            return url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception ex) {
            return url;
        }
    }

    static int getBitmapDominantColor(Bitmap bitmap, Context context, int defaultColor) {
        if (bitmap == null) {
            // defaultColor is a color resource id rather than a color value; ContextCompat
            // resolves it.
            return ContextCompat.getColor(context, defaultColor);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int size = width * height;
        int avgRed = 0;
        int avgBlue = 0;
        int avgGreen = 0;
        int count = 0;

        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pixel : pixels) {
            // Any nonzero alpha counts, so half-transparent edge pixels weigh as much as opaque
            // ones in the average.
            if (Color.alpha(pixel) > 0) { //ignore transparent pixels
                avgRed += Color.red(pixel);
                avgGreen += Color.green(pixel);
                avgBlue += Color.blue(pixel);
                count++;
            }
        }
        if (count == 0) {
            return ContextCompat.getColor(context, defaultColor);
        }
        avgRed = avgRed / count;
        avgGreen = avgGreen / count;
        avgBlue = avgBlue / count;

        // Packs the averages into an opaque ARGB int. For example, averages 255, 128 and 0 give
        // 0xFFFF8000.
        return 0xff000000 | ((avgRed << 16) & 0x00ff0000) | ((avgGreen << 8) & 0x0000ff00) | (avgBlue & 0x000000ff);
    }

    private static Bitmap resizeBitmap(Bitmap bitmap, int widthPixels, int heightPixels) {
        if (bitmap.getHeight() == heightPixels && bitmap.getWidth() == widthPixels)
            return bitmap;
        // Only the smaller target dimension is used. The bitmap's longer side is set to it, and
        // the other side is scaled by the aspect ratio. Example: a 200x100 bitmap with size 48
        // gives width 48, ratio 2.0 and height 24.
        int size = Math.min(widthPixels, heightPixels);
        try {
            // Copies to a mutable bitmap before scaling. If anything in the try throws, the method
            // returns whichever bitmap it holds at that point, unscaled.
            bitmap = bitmap.copy(bitmap.getConfig(), true);
            int width;
            int height;
            if (bitmap.getHeight() <= bitmap.getWidth()) {
                //landscape
                width = size;
                double ratio = (double) bitmap.getWidth() / bitmap.getHeight();
                height = (int) (width / ratio);
            } else {
                //portrait
                height = size;
                double ratio = (double) bitmap.getHeight() / bitmap.getWidth();
                width = (int) (height / ratio);
            }

            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (Exception ignore) {
        }
        return bitmap;
    }

}
