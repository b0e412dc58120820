/*
 * Describes the SQLite table of tracked devices: its name, the columns a query returns, the
 * content URI and MIME types, and the SQL that creates it. Every row belongs to one user login and
 * holds a device's identity, last position, motion, signal, display and trailer data. getSql
 * returns the create script when oldVersion is 0 and the upgrade script otherwise, and the upgrade
 * script is the same drop-and-create text. No cursor conversion is defined here, so rows are read
 * column by column elsewhere using the Columns names.
 */
package com.jalvodex.monitor.database.contracts;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvodex.monitor.database.DBHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Device Table Contract
 */
public class DeviceContracts {
    private static String TAG = DeviceContracts.class.getSimpleName();
    public static final String TABLE_NAME = "devicetable";

    /**
     * Lists 27 columns for queries; UPPER_CASE_NAME is created in the table but left out of this
     * array.
     */
    public static final String[] PROJECTION = new String[]{
            Columns._ID,
            Columns.USER_LOGIN,
            Columns.NAME,
            Columns.DEVICE_ID,
            Columns.DATE,
            Columns.IOP,
            Columns.LATITUDE,
            Columns.LONGITUDE,
            Columns.BEARING,
            Columns.SPEED,
            Columns.SATTELITE,
            Columns.ADDRESS,
            Columns.GSM,
            Columns.IMEI,
            Columns.PHONE_NUMBERS,
            Columns.ORDER_NUMBER,
            Columns.IS_HIDDEN,
            Columns.DISTANCE_CAN,
            Columns.ICON_TYPE,
            Columns.ICON_FNAME,
            Columns.IGNITION,
            Columns.TRAILER_IMEI,
            Columns.IS_TRAILER,
            Columns.DEV_VER,
            Columns.ALTITUDE,
            Columns.IS_MOVING,
            Columns.TIME_ACTION
    };

    /**
     * Holds 28 identity entries, the 27 from PROJECTION plus UPPER_CASE_NAME, so that column can
     * still be looked up through this map.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(Columns._ID, Columns._ID);
        PROJECTION_MAP.put(Columns.USER_LOGIN, Columns.USER_LOGIN);
        PROJECTION_MAP.put(Columns.NAME, Columns.NAME);
        PROJECTION_MAP.put(Columns.DEVICE_ID, Columns.DEVICE_ID);
        PROJECTION_MAP.put(Columns.DATE, Columns.DATE);
        PROJECTION_MAP.put(Columns.IOP, Columns.IOP);
        PROJECTION_MAP.put(Columns.LATITUDE, Columns.LATITUDE);
        PROJECTION_MAP.put(Columns.LONGITUDE, Columns.LONGITUDE);
        PROJECTION_MAP.put(Columns.BEARING, Columns.BEARING);
        PROJECTION_MAP.put(Columns.SPEED, Columns.SPEED);
        PROJECTION_MAP.put(Columns.SATTELITE, Columns.SATTELITE);
        PROJECTION_MAP.put(Columns.ADDRESS, Columns.ADDRESS);
        PROJECTION_MAP.put(Columns.GSM, Columns.GSM);
        PROJECTION_MAP.put(Columns.IMEI, Columns.IMEI);
        PROJECTION_MAP.put(Columns.UPPER_CASE_NAME, Columns.UPPER_CASE_NAME);
        PROJECTION_MAP.put(Columns.PHONE_NUMBERS, Columns.PHONE_NUMBERS);
        PROJECTION_MAP.put(Columns.ORDER_NUMBER, Columns.ORDER_NUMBER);
        PROJECTION_MAP.put(Columns.IS_HIDDEN, Columns.IS_HIDDEN);
        PROJECTION_MAP.put(Columns.DISTANCE_CAN, Columns.DISTANCE_CAN);
        PROJECTION_MAP.put(Columns.ICON_TYPE, Columns.ICON_TYPE);
        PROJECTION_MAP.put(Columns.ICON_FNAME, Columns.ICON_FNAME);
        PROJECTION_MAP.put(Columns.IGNITION, Columns.IGNITION);
        PROJECTION_MAP.put(Columns.TRAILER_IMEI, Columns.TRAILER_IMEI);
        PROJECTION_MAP.put(Columns.IS_TRAILER, Columns.IS_TRAILER);
        PROJECTION_MAP.put(Columns.DEV_VER, Columns.DEV_VER);
        PROJECTION_MAP.put(Columns.ALTITUDE, Columns.ALTITUDE);
        PROJECTION_MAP.put(Columns.IS_MOVING, Columns.IS_MOVING);
        PROJECTION_MAP.put(Columns.TIME_ACTION, Columns.TIME_ACTION);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + DBHelper.getAutority() + "/" + TABLE_NAME);

    /**
     * Joins the authority and table name directly with no dot between them; both content types
     * below reuse this string.
     */
    private static final String MIME_TYPE = "vnd." + DBHelper.getAutority() + TABLE_NAME;
    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {
        public static final String USER_LOGIN = "user_login";
        public static final String NAME = "name";
        public static final String DEVICE_ID = "device_id";
        public static final String DATE = "date";
        public static final String IOP = "iop";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
        /**
         * The Java constant BEARING maps to the SQL column "napravl", so SQL and cursor lookups
         * must go through the constant rather than the word bearing.
         */
        public static final String BEARING = "napravl";
        public static final String SPEED = "speed";
        public static final String SATTELITE = "sattelite";
        public static final String ADDRESS = "address";
        public static final String GSM = "gsm";
        public static final String IMEI = "imei";
        public static final String PHONE_NUMBERS = "phone_numbers";
        public static final String ORDER_NUMBER = "order_number";
        public static final String IS_HIDDEN = "is_hidden";
        /**
         * Declared here and created as a TEXT column, but missing from PROJECTION, so a query
         * using that array does not return it.
         */
        public static final String UPPER_CASE_NAME = "upper_case_name";
        public static final String DISTANCE_CAN = "distance_can";
        public static final String ICON_TYPE = "icon_type";
        public static final String ICON_FNAME = "icon_fname";
        public static final String IGNITION = "ignition";
        public static final String TRAILER_IMEI = "trailer_imei";
        public static final String IS_TRAILER = "is_trailer";
        public static final String DEV_VER = "dev_ver";
        public static final String ALTITUDE = "altitude";
        public static final String IS_MOVING = "is_moving";
        public static final String TIME_ACTION = "time_action";
    }

    /**
     * The choice rests on oldVersion alone: 0 returns the create script, any other version the
     * upgrade script, and newVersion is unused.
     */
    public static String getSql(int oldVersion, int newVersion) {
        if (oldVersion == 0) {
            return getCreateSql();
        } else {
            return getUpgradeSql();
        }
    }

    public static String getCreateSql() {
        StringBuilder builder = new StringBuilder();
        // The DROP and CREATE statements are joined by a "//" marker, so the result is two
        // statements in one string rather than a single SQL statement.
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        // Columns here follow a different order than PROJECTION; since readers look columns up by
        // name, the order only affects the physical layout of the table.
        builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(Columns.USER_LOGIN).append(" TEXT, ");
        // BEARING is created as an INTEGER column named "napravl".
        builder.append(Columns.BEARING).append(" INTEGER, ");
        builder.append(Columns.DATE).append(" INTEGER, ");
        builder.append(Columns.DEVICE_ID).append(" INTEGER, ");
        builder.append(Columns.IOP).append(" TEXT, ");
        builder.append(Columns.LATITUDE).append(" REAL, ");
        builder.append(Columns.LONGITUDE).append(" REAL, ");
        builder.append(Columns.NAME).append(" TEXT, ");
        builder.append(Columns.UPPER_CASE_NAME).append(" TEXT, ");
        builder.append(Columns.SATTELITE).append(" INTEGER, ");
        builder.append(Columns.SPEED).append(" INTEGER, ");
        builder.append(Columns.ADDRESS).append(" TEXT, ");
        builder.append(Columns.GSM).append(" INTEGER, ");
        builder.append(Columns.IMEI).append(" TEXT, ");
        // Some separators lack a space after the comma; SQLite does not need one, so the column
        // list is still valid.
        builder.append(Columns.ORDER_NUMBER).append(" INTEGER,");
        builder.append(Columns.IS_HIDDEN).append(" INTEGER,");
        builder.append(Columns.PHONE_NUMBERS).append(" TEXT,");
        builder.append(Columns.DISTANCE_CAN).append(" REAL, ");
        builder.append(Columns.ICON_TYPE).append(" TEXT, ");
        builder.append(Columns.ICON_FNAME).append(" TEXT, ");
        builder.append(Columns.TRAILER_IMEI).append(" TEXT, ");
        builder.append(Columns.IS_TRAILER).append(" INTEGER, ");
        builder.append(Columns.DEV_VER).append(" TEXT, ");
        // ALTITUDE is declared TEXT, unlike LATITUDE and LONGITUDE, which are REAL.
        builder.append(Columns.ALTITUDE).append(" TEXT, ");
        builder.append(Columns.IS_MOVING).append(" INTEGER, ");
        builder.append(Columns.TIME_ACTION).append(" INTEGER, ");
        // IGNITION is the last column, so it has no trailing comma before the closing parenthesis.
        builder.append(Columns.IGNITION).append(" TEXT");

        builder.append(")");

        return builder.toString();
    }

    /**
     * Returns the create script unchanged, so an upgrade drops all device rows and recreates the
     * table empty.
     */
    public static String getUpgradeSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCreateSql());
        return builder.toString();
    }
}
