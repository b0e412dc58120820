/*
 * Turns a colour string such as "rgba(255, 0, 16, 0.5)" into an Android "#AARRGGBB" hex string,
 * always with the same fixed alpha.
 */
package com.jalvodex.monitor.ac.util;

public class ColorUtil {

    public static String rgbaToHex(String rgbaString) {
        try {
            rgbaString = rgbaString.substring(rgbaString.indexOf('(') + 1, rgbaString.indexOf(')'));
            String[] channels = rgbaString.split(",");
            // Only the channels before the last are kept, so "rgba(255, 0, 16, 0.5)" splits into 4
            // parts and gives r=ff, g=00, b=10, which yields "#4dff0010".
            int[] rgb = new int[channels.length - 1];

            for (int i = 0; i < channels.length - 1; i++) {
                rgb[i] = Integer.parseInt(channels[i].trim());
            }

            // Прозрачность фиксирована (0x4d), альфа-канал из строки не используется
            String a = "4d";
            String r = Integer.toHexString(rgb[0]);
            String g = Integer.toHexString(rgb[1]);
            String b = Integer.toHexString(rgb[2]);

            a = pad(a);
            r = pad(r);
            g = pad(g);
            b = pad(b);

            return "#" + a + r + g + b;
        } catch (Exception e) {
            // This fallback also covers input with fewer than four channels, since reading rgb[2]
            // then fails.
            return "#0000";
        }
    }

    private static String pad(String hex) {
        return (hex.length() == 1) ? "0" + hex : hex;
    }
}
