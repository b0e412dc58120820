/*
 * Describes the SQLite table of device groups: its name, columns, content URI, MIME types, the SQL
 * that creates it, and how a cursor row becomes a Group. Each row ties a group id and name to a
 * user login, and stores the group's IMEI list as one JSON string. getSql returns the create or
 * upgrade script, and both drop and recreate the table. createGroupFromCursor parses that JSON
 * back into a list of strings.
 */
package com.jalvodex.monitor.database.contracts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvodex.monitor.database.DBHelper;
import com.jalvodex.monitor.services.socketwrapper.packet.response.entity.Group;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group Table Contract
 */
public class GroupContract {
    public static final String TABLE_NAME = "group_table";

    public static final String[] PROJECTION = new String[]{
            Columns._ID,
            Columns.USER_LOGIN,
            Columns.GROUP_ID,
            Columns.NAME,
            Columns.IMEI};

    /**
     * Maps each of the five columns to itself, with the same entries as PROJECTION.
     */
    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
    static {
        PROJECTION_MAP.put(Columns._ID, Columns._ID);
        PROJECTION_MAP.put(Columns.USER_LOGIN, Columns.USER_LOGIN);
        PROJECTION_MAP.put(Columns.GROUP_ID, Columns.GROUP_ID);
        PROJECTION_MAP.put(Columns.NAME, Columns.NAME);
        PROJECTION_MAP.put(Columns.IMEI, Columns.IMEI);
    }

    public static final Uri CONTENT_URI = Uri.parse("content://" + DBHelper.getAutority() + "/" + TABLE_NAME);

    private static final String MIME_TYPE = "vnd." + DBHelper.getAutority() + TABLE_NAME;

    public static final String CONTENT_TYPE_LIST = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + MIME_TYPE;
    public static final String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + MIME_TYPE;

    public interface Columns extends BaseColumns {
        public static final String USER_LOGIN = "user_login";
        public static final String GROUP_ID = "group_id";
        public static final String NAME = "name";
        public static final String IMEI = "imei";
    }

    /**
     * oldVersion 0 gives the create script, any other value the upgrade script; newVersion plays
     * no part.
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
        // The "//" marker, not a semicolon, separates the DROP statement from the CREATE statement
        // in the returned string.
        builder.append("DROP TABLE IF EXISTS ").append(TABLE_NAME).append("//");
        builder.append("CREATE TABLE ").append(TABLE_NAME).append(" (");

        builder.append(Columns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        builder.append(Columns.USER_LOGIN).append(" TEXT, ");
        builder.append(Columns.GROUP_ID).append(" TEXT, ");
        builder.append(Columns.NAME).append(" TEXT,");
        // IMEI is a single TEXT column holding a JSON array of strings, not one value per row.
        builder.append(Columns.IMEI).append(" TEXT");


        builder.append(")");

        return builder.toString();
    }

    /**
     * Wraps getCreateSql unchanged, so an upgrade drops all stored group rows.
     */
    private static String getUpgradeSql() {
        StringBuilder builder = new StringBuilder();

        builder.append(getCreateSql());

        return builder.toString();
    }

    /**
     * Reads the current cursor row by column name; _ID and USER_LOGIN are not copied into the
     * Group.
     */
    public static Group createGroupFromCursor(Cursor cursor) {
        Group group = new Group();
        group.groupId = cursor.getString(cursor.getColumnIndex(Columns.GROUP_ID));
        group.name = cursor.getString(cursor.getColumnIndex(Columns.NAME));

        String imeiString = cursor.getString(cursor.getColumnIndex(Columns.IMEI));
        Gson gson = new Gson();
        // An anonymous TypeToken subclass captures the generic type List<String>, which a plain
        // class literal cannot express; for example "[\"a\",\"b\"]" parses into a list of two
        // strings, and a null column value gives a null list.
        Type type = new TypeToken<List<String>>() {}.getType();
        group.imei = gson.fromJson(imeiString, type);

        return group;
    }
}
