package com.jalvodex.monitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvodex.monitor.database.contracts.AccountContract;
import com.jalvodex.monitor.database.contracts.AddressHistoryContract;
import com.jalvodex.monitor.database.contracts.DeviceContracts;
import com.jalvodex.monitor.database.contracts.GroupContract;

/**
 * The SQLite database behind DBContentProvider: the tables of the four contracts. Each contract
 * gives its script through getSql(oldVersion, newVersion), statements separated by "//"; an old
 * version of 0 means a fresh create. An upgrade drops and recreates every table.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Not the file of the reports module's Room database, which is another database.
     */
    private static final String DATABASE_NAME = "monitor.db";
    private static final int DATABASE_VERSION = 1;

    private static final String AUTHORITY = "com.jalvodex.monitor.provider";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The provider authority, as the manifest declares it. It needs no Context, because the
     * contracts read it in their static initialisers.
     */
    public static String getAutority() {
        return AUTHORITY;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runScripts(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        runScripts(db, oldVersion, newVersion);
    }

    private static void runScripts(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[] scripts = new String[]{
                AccountContract.getSql(oldVersion, newVersion),
                DeviceContracts.getSql(oldVersion, newVersion),
                GroupContract.getSql(oldVersion, newVersion),
                AddressHistoryContract.getSql(oldVersion, newVersion)};
        for (String script : scripts) {
            // Parts run in their order: DROP first, then CREATE.
            for (String statement : script.split("//")) {
                db.execSQL(statement);
            }
        }
    }
}
