/*
 * Describes the SQLite table of stored accounts: its name, column names, content URI and MIME
 * types, the SQL that builds it, and how one cursor row becomes an AccountItem. getSql picks the
 * create or upgrade script, and both drop and recreate the table. The INFO column keeps a
 * LoginResponse as JSON, which createAccountItemFromCursor parses back with Gson.
 */
package com.jalvodex.monitor.database.contracts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvodex.monitor.database.DBHelper;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.view.adapters.items.AccountItem;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Account Table Contract
 */
public class AccountContract {
    public static final String TABLE_NAME = "account_table";

    public static final String[] PROJECTION = new String[]{
            Columns._ID,
            Columns.LOGIN,
            Columns.LOGIN_DATE,
            Columns.INFO,
            Columns.LAST_UPDATE_TIMESTAMP
    };

    /**
     * Maps each of the five column names to itself, so every listed column keeps its own name when
     * looked up through this map.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(Columns._ID, Columns._ID);
        PROJECTION_MAP.put(Columns.LOGIN, Columns.LOGIN);
        PROJECTION_MAP.put(Columns.LOGIN_DATE, Columns.LOGIN_DATE);
        PROJECTION_MAP.put(Columns.INFO, Columns.INFO);
        PROJECTION_MAP.put(Columns.LAST_UPDATE_TIMESTAMP, Columns.LAST_UPDATE_TIMESTAMP);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + DBHelper.getAutority() + "/" + TABLE_NAME);

    /**
     * The authority and the table name are joined with no separator, and both content types below
     * share this suffix.
     */
    private static final String MIME_TYPE = "vnd." + DBHelper.getAutority() + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {
        public static final String LOGIN = "login";
        public static final String LOGIN_DATE = "login_date";
        public static final String INFO = "info";
        public static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    }

    /**
     * Only oldVersion decides: 0 returns the create script, any other value returns the upgrade
     * script, and newVersion is not read.
     */
    public static String getSql(int oldVersion, int newVersion) {
        if (oldVersion == 0) {
            return getCreateSql();
        } else {
            return getUpgradeSql();
        }
    }

    private static String getCreateSql() {
        StringBuilder builder = new StringBuilder();
        // A "//" marker, not a semicolon, ends the DROP statement, so the returned string holds
        // two statements separated by that marker.
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

        builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        builder.append(Columns.LOGIN).append(" TEXT, ");
        builder.append(Columns.LOGIN_DATE).append(" INTEGER, ");
        builder.append(Columns.INFO).append(" TEXT, ");
        builder.append(Columns.LAST_UPDATE_TIMESTAMP).append(" TEXT");


        builder.append(")");

        return builder.toString();
    }

    /**
     * Returns the create script unchanged, so an upgrade drops the table and all stored account
     * rows before recreating it empty.
     */
    private static String getUpgradeSql() {
        StringBuilder builder = new StringBuilder();

        builder.append(getCreateSql());

        return builder.toString();
    }

    /**
     * Reads the row the cursor is positioned on, looking each column up by name so the query's
     * column order does not matter; _ID and LAST_UPDATE_TIMESTAMP are not copied.
     */
    public static AccountItem createAccountItemFromCursor(Cursor cursor) {
        AccountItem item = new AccountItem();
        item.login = cursor.getString(cursor.getColumnIndex(Columns.LOGIN));
        item.loginDate = cursor.getLong(cursor.getColumnIndex(Columns.LOGIN_DATE));

        // Gson fills a LoginResponse from the stored JSON field by field; a null INFO value gives
        // a null loginResponse.
        String json = cursor.getString(cursor.getColumnIndex(Columns.INFO));
        Gson gson = new Gson();
        item.loginResponse = gson.fromJson(json, LoginResponse.class);

        return item;
    }
}
