package com.jalvodex.monitor.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.database.contracts.AddressHistoryContract;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.database.contracts.GroupContract;

import java.util.Map;

/**
 * Content provider at DBHelper.getAutority() over the four contract tables. A table is reached by
 * its contract's CONTENT_URI (content://AUTHORITY/TABLE_NAME), one row by that URI plus "/_id".
 * Queries go through the contract's PROJECTION_MAP and pass the sort order as given, so a sort
 * order such as "date DESC LIMIT 30" also limits the rows. Every change notifies the URI, and
 * every cursor watches its URI, so the loaders reload. applyBatch is ContentProvider's own: it runs
 * each operation through these methods.
 */
public class DBContentProvider extends ContentProvider {

    /**
     * Match codes: table index * 2 for a whole table, table index * 2 + 1 for one row of it.
     */
    private static final String[] TABLES = new String[]{
            AccountContract.TABLE_NAME,
            DeviceContracts.TABLE_NAME,
            GroupContract.TABLE_NAME,
            AddressHistoryContract.TABLE_NAME};

    @SuppressWarnings("unchecked")
    private static final Map<String, String>[] PROJECTION_MAPS = new Map[]{
            AccountContract.PROJECTION_MAP,
            DeviceContracts.PROJECTION_MAP,
            GroupContract.PROJECTION_MAP,
            AddressHistoryContract.PROJECTION_MAP};

    private static final String[] CONTENT_TYPES_LIST = new String[]{
            AccountContract.CONTENT_TYPE_LIST,
            DeviceContracts.CONTENT_TYPE_LIST,
            GroupContract.CONTENT_TYPE_LIST,
            AddressHistoryContract.CONTENT_TYPE_LIST};

    private static final String[] CONTENT_TYPES_ITEM = new String[]{
            AccountContract.CONTENT_TYPE_ITEM,
            DeviceContracts.CONTENT_TYPE_ITEM,
            GroupContract.CONTENT_TYPE_ITEM,
            AddressHistoryContract.CONTENT_TYPE_ITEM};

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(DBHelper.getAutority(), TABLES[i], i * 2);
            URI_MATCHER.addURI(DBHelper.getAutority(), TABLES[i] + "/#", i * 2 + 1);
        }
    }

    private DBHelper mDbHelper;

    @Override
    public boolean onCreate() {
        mDbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLES[match / 2]);
        builder.setProjectionMap(PROJECTION_MAPS[match / 2]);
        Cursor cursor = builder.query(mDbHelper.getReadableDatabase(), projection,
                rowSelection(match, selection), rowSelectionArgs(match, uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        return isItem(match) ? CONTENT_TYPES_ITEM[match / 2] : CONTENT_TYPES_LIST[match / 2];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = TABLES[matchTable(uri)];
        long id = mDbHelper.getWritableDatabase().insert(table, null, values);
        if (id == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Inserts all rows in one transaction and notifies once.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = TABLES[matchTable(uri)];
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insert(table, null, value) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = mDbHelper.getWritableDatabase().update(TABLES[match / 2], values,
                rowSelection(match, selection), rowSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = mDbHelper.getWritableDatabase().delete(TABLES[match / 2],
                rowSelection(match, selection), rowSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * Rows are inserted into a table URI only.
     */
    private static int matchTable(Uri uri) {
        int match = match(uri);
        if (isItem(match)) {
            throw new IllegalArgumentException("Cannot insert into a row URI " + uri);
        }
        return match / 2;
    }

    /**
     * For a row URI the caller's selection gets "_id = ?" added, with the id as its argument.
     */
    private static String rowSelection(int match, String selection) {
        return isItem(match) ? DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + " = ?") : selection;
    }

    private static String[] rowSelectionArgs(int match, Uri uri, String[] selectionArgs) {
        return isItem(match)
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    private static boolean isItem(int match) {
        return match % 2 == 1;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
