/*
 * Builds the SQLite schema behind AppDatabase with Room and hands out one DAO per table.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper factory, so
 * table creation, destructive drops, migration hooks and schema checks all run through that
 * delegate. The invalidation tracker watches the same three tables. clearAllTables empties them in
 * one transaction. The DAO accessors share this database instance, and each DAO is built lazily at
 * most once.
 */
package com.jalvodex.monitor.ac.repository.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalvodex.monitor.ac.repository.db.dao.AzsTypeDao;
import com.jalvodex.monitor.ac.repository.db.dao.AzsTypeDao_Impl;
import com.jalvodex.monitor.ac.repository.db.dao.ReportDao;
import com.jalvodex.monitor.ac.repository.db.dao.ReportDao_Impl;
import com.jalvodex.monitor.ac.repository.db.dao.ReportTypeDao;
import com.jalvodex.monitor.ac.repository.db.dao.ReportTypeDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs, created on first request; volatile so a thread that reads a non-null value
     * outside the lock sees a fully built object.
     */
    private volatile AzsTypeDao _azsTypeDao;
    private volatile ReportDao _reportDao;
    private volatile ReportTypeDao _reportTypeDao;

    /**
     * The identity hash passed after the delegate is the same one written into room_master_table,
     * which Room compares to tell whether an existing file was made from this schema.
     */
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // 12 is the schema version Room compares with the file's stored version to decide whether
        // migrations must run.
        RoomOpenHelper helper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(12) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Composite key: the same id may appear once per userLogin, so rows for different
                // logins never collide.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `azs_type` (`userLogin` TEXT NOT NULL, `id` TEXT NOT NULL, `name` TEXT, `iconUrl` TEXT, `iconName` TEXT, `check` INTEGER NOT NULL, PRIMARY KEY(`userLogin`, `id`))");
                // Unlike the other two tables, report is keyed by id alone and its userLogin may
                // be NULL, so a report id is unique across all logins.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `report` (`userLogin` TEXT, `id` INTEGER NOT NULL, `type` TEXT, `status` INTEGER NOT NULL, `from` INTEGER NOT NULL, `to` INTEGER NOT NULL, `added` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `report_type` (`userLogin` TEXT NOT NULL, `type` TEXT NOT NULL, `group_id` TEXT, `name` TEXT, `pdf` INTEGER NOT NULL, `excel` INTEGER NOT NULL, `settings` TEXT, `sortIndex` INTEGER NOT NULL, `color` TEXT, PRIMARY KEY(`userLogin`, `type`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps a single identity row in
                // room_master_table.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd9f5ec4b82a15da2b63b11bfc2cc0fa')");
            }

            // Used for a destructive rebuild: the three tables are dropped first, then each
            // callback, if a callback list exists, gets onDestructiveMigration in list order.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `azs_type`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `report`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `report_type`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            // mDatabase and the invalidation tracker are set up before any callback runs, so a
            // callback's onOpen can already rely on them.
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                AppDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Drops Room's FTS sync triggers before migrations run; none of the three tables
            // created here is an FTS table.
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Checks the tables in the order azs_type, report, report_type and returns a failure
            // naming the first mismatching table, with the expected and found layouts. The result
            // is valid only when all three match.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(6);
                // Column arguments are name, type, not-null, primary-key position (0 for non-key
                // columns), default and creation source; userLogin is key column 1 and id key
                // column 2, matching PRIMARY KEY(userLogin, id).
                hashMap.put("userLogin", new TableInfo.Column("userLogin", "TEXT", true, 1, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "TEXT", true, 2, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
                hashMap.put("iconName", new TableInfo.Column("iconName", "TEXT", false, 0, null, 1));
                hashMap.put("check", new TableInfo.Column("check", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("azs_type", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "azs_type");
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "azs_type(com.jalvodex.monitor.ac.repository.db.entity.AzsType).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap3 = new HashMap(7);
                hashMap3.put("userLogin", new TableInfo.Column("userLogin", "TEXT", false, 0, null, 1));
                hashMap3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap3.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                hashMap3.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap3.put("from", new TableInfo.Column("from", "INTEGER", true, 0, null, 1));
                hashMap3.put("to", new TableInfo.Column("to", "INTEGER", true, 0, null, 1));
                hashMap3.put("added", new TableInfo.Column("added", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("report", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "report");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "report(com.jalvodex.monitor.ac.repository.db.entity.Report).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                HashMap hashMap5 = new HashMap(9);
                hashMap5.put("userLogin", new TableInfo.Column("userLogin", "TEXT", true, 1, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, 1));
                hashMap5.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0, null, 1));
                hashMap5.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                hashMap5.put("pdf", new TableInfo.Column("pdf", "INTEGER", true, 0, null, 1));
                hashMap5.put("excel", new TableInfo.Column("excel", "INTEGER", true, 0, null, 1));
                hashMap5.put("settings", new TableInfo.Column("settings", "TEXT", false, 0, null, 1));
                hashMap5.put("sortIndex", new TableInfo.Column("sortIndex", "INTEGER", true, 0, null, 1));
                hashMap5.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("report_type", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo read3 = TableInfo.read(supportSQLiteDatabase, "report_type");
                if (!tableInfo3.equals(read3)) {
                    return new RoomOpenHelper.ValidationResult(false, "report_type(com.jalvodex.monitor.ac.repository.db.entity.ReportType).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bd9f5ec4b82a15da2b63b11bfc2cc0fa", "a6b439eeff42f28c168ab63610cf9ad3");
        // The SQLite helper gets the configured context and file name with the RoomOpenHelper as
        // its callback, so every open, create and upgrade goes through the delegate above.
        Context context = databaseConfiguration.context;
        String str = databaseConfiguration.name;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(str).callback(helper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Observes the three tables by name; the empty maps mean no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "azs_type", "report", "report_type");
    }

    /**
     * Throws on the main thread; the three deletes share one transaction, so either all tables are
     * emptied or none are.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `azs_type`");
            writableDatabase.execSQL("DELETE FROM `report`");
            writableDatabase.execSQL("DELETE FROM `report_type`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, rolling back if setTransactionSuccessful was never
            // reached.
            super.endTransaction();
            // A full WAL checkpoint moves pending changes into the main file before it is
            // compacted; the returned cursor is closed at once.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so this is skipped when the caller still
            // holds an outer transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked creation: the unlocked read serves the common case, and the second null check
     * inside the lock stops two threads from each building a DAO. reportDao and reportTypeDao
     * follow the same pattern.
     */
    public AzsTypeDao azsTypeDao() {
        if (this._azsTypeDao != null) {
            return this._azsTypeDao;
        }
        synchronized (this) {
            if (this._azsTypeDao == null) {
                this._azsTypeDao = new AzsTypeDao_Impl(this);
            }
            return this._azsTypeDao;
        }
    }

    public ReportDao reportDao() {
        if (this._reportDao != null) {
            return this._reportDao;
        }
        synchronized (this) {
            if (this._reportDao == null) {
                this._reportDao = new ReportDao_Impl(this);
            }
            return this._reportDao;
        }
    }

    public ReportTypeDao reportTypeDao() {
        if (this._reportTypeDao != null) {
            return this._reportTypeDao;
        }
        synchronized (this) {
            if (this._reportTypeDao == null) {
                this._reportTypeDao = new ReportTypeDao_Impl(this);
            }
            return this._reportTypeDao;
        }
    }
}
