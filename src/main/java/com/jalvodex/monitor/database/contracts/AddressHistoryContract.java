/*
 * Describes the SQLite table of address history: its name, columns, content URI, MIME types, the
 * SQL that creates it, and the conversion of a cursor row into an AddressItem. getSql returns the
 * create script for a fresh database and the upgrade script otherwise, and the upgrade script is
 * the same drop-and-create text. Each row stores a place id, coordinates, two display texts and a
 * date, and the two texts are rebuilt into a nested StructuredFormatting object when read.
 */
package com.jalvodex.monitor.database.contracts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvodex.monitor.database.DBHelper;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.AddressItem;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.search.StructuredFormatting;

import java.util.HashMap;
import java.util.Map;

/**
 * Address History Table Contract
 */
public class AddressHistoryContract {
    public static final String TABLE_NAME = "address_history";

    public static final String[] PROJECTION = new String[]{
            Columns._ID,
            Columns.PLACE_ID,
            Columns.LATITUDE,
            Columns.LONGITUDE,
            Columns.MAIN_TEXT,
            Columns.SECONDARY_TEXT,
            Columns.DATE};

    /**
     * Maps all seven column names to themselves, matching the PROJECTION array entry for entry
     * though in a different order.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(Columns._ID, Columns._ID);
        PROJECTION_MAP.put(Columns.PLACE_ID, Columns.PLACE_ID);
        PROJECTION_MAP.put(Columns.MAIN_TEXT, Columns.MAIN_TEXT);
        PROJECTION_MAP.put(Columns.SECONDARY_TEXT, Columns.SECONDARY_TEXT);
        PROJECTION_MAP.put(Columns.DATE, Columns.DATE);
        PROJECTION_MAP.put(Columns.LATITUDE, Columns.LATITUDE);
        PROJECTION_MAP.put(Columns.LONGITUDE, Columns.LONGITUDE);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + DBHelper.getAutority() + "/" + TABLE_NAME);

    private static final String MIME_TYPE = "vnd." + DBHelper.getAutority() + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {
        public static final String PLACE_ID = "place_id";
        public static final String MAIN_TEXT = "main_text";
        public static final String SECONDARY_TEXT = "secondary_text";
        public static final String DATE = "date";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";
    }

    /**
     * oldVersion 0 selects the create script and any other value the upgrade script; newVersion is
     * ignored.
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
        // The "//" marker separates the DROP statement from the CREATE statement in one string
        // instead of a semicolon.
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
        builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(Columns.PLACE_ID).append(" TEXT, ");
        builder.append(Columns.MAIN_TEXT).append(" TEXT, ");
        builder.append(Columns.SECONDARY_TEXT).append(" TEXT, ");
        // DATE is stored as an INTEGER, and createAddressItemFromCursor does not read it back.
        builder.append(Columns.DATE).append(" INTEGER, ");
        // LATITUDE and LONGITUDE are REAL columns, which SQLite stores as 8-byte floating point
        // values.
        builder.append(Columns.LATITUDE).append(" REAL, ");
        builder.append(Columns.LONGITUDE).append(" REAL ");
        builder.append(")");

        return builder.toString();
    }

    /**
     * Wraps getCreateSql unchanged, so upgrading drops every saved address row.
     */
    public static String getUpgradeSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(getCreateSql());
        return builder.toString();
    }

    /**
     * Builds an AddressItem from the current cursor row, looking up columns by name; _ID and DATE
     * are left out.
     */
    public static AddressItem createAddressItemFromCursor(Cursor cursor) {
        AddressItem item = new AddressItem();
        item.place_id= cursor.getString(cursor.getColumnIndex(Columns.PLACE_ID));
        // getFloat narrows the REAL value to a float, so coordinates come back with float
        // precision rather than the double precision stored.
        item.latitude= cursor.getFloat(cursor.getColumnIndex(Columns.LATITUDE));
        item.longitude= cursor.getFloat(cursor.getColumnIndex(Columns.LONGITUDE));
        // MAIN_TEXT and SECONDARY_TEXT are stored flat in the table but read back into a nested
        // StructuredFormatting attached to the item.
        StructuredFormatting formatting = new StructuredFormatting();
        formatting.main_text = cursor.getString(cursor.getColumnIndex(Columns.MAIN_TEXT));
        formatting.secondary_text = cursor.getString(cursor.getColumnIndex(Columns.SECONDARY_TEXT));
        item.structured_formatting = formatting;

        return item;
    }
}
