/*
 * Stores and reads the cached reports of each login. Writes (both inserts, deleteByLogin,
 * updateReportStatus) each block while they run their own transaction, so they belong on a
 * background thread such as AppExecutors.diskIO(), whose single thread keeps them in order. Both
 * reads use the one shared SELECT, and readReportWithTypeList turns its cursor into ReportWithType
 * objects, for the one-off lookup by id and for the LiveData list by login alike. The database,
 * the insertion adapter, the converter and the two shared statements live as long as the DAO and
 * are shared by every call.
 */
package com.jalvodex.monitor.ac.repository.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvodex.monitor.ac.repository.db.converter.SettingListConverter;
import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;
import com.jalvodex.monitor.ac.repository.db.entity.ReportWithType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each statement and adapter is built once per DAO and reused on every call. Reads join each
 * report with the report_type row of the same login and type; its columns carry the "rt_" prefix
 * of the embedded ReportType.
 */
public final class ReportDao_Impl implements ReportDao {
    /**
     * Newest first: the list scrolls to position 0 after a new report is added.
     */
    private static final String SELECT_REPORT_WITH_TYPE = "SELECT report.*, rt.userLogin AS rt_userLogin, rt.type AS rt_type, rt.group_id AS rt_group_id, rt.name AS rt_name, rt.pdf AS rt_pdf, rt.excel AS rt_excel, rt.settings AS rt_settings, rt.sortIndex AS rt_sortIndex, rt.color AS rt_color FROM report LEFT JOIN report_type rt ON rt.type = report.type AND rt.userLogin = report.userLogin";

    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;
    /**
     * Turns the rt_settings JSON text back into a Setting list while the joined rows are read.
     */
    private final SettingListConverter __settingListConverter = new SettingListConverter();
    /**
     * A shared statement hands out its compiled statement through acquire; each caller must
     * release it when done, as the finally blocks do, or the next caller cannot reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByLogin;
    private final SharedSQLiteStatement __preparedStmtOfUpdateReportStatus;

    /**
     * Nothing runs against the database here: the adapter and both statements are built now, and
     * their SQL runs only when a method below uses them.
     */
    public ReportDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(roomDatabase) {
            public String createQuery() {
                // from and to are SQL keywords, hence the backticks. OR REPLACE makes insert an
                // upsert on id.
                return "INSERT OR REPLACE INTO `report` (`userLogin`,`id`,`type`,`status`,`from`,`to`,`added`) VALUES (?,?,?,?,?,?,?)";
            }

            // Positions 1 to 7 follow the column order in createQuery. A null login or type is
            // bound as NULL, while the primitive fields are always bound as numbers.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Report report) {
                if (report.getUserLogin() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, report.getUserLogin());
                }
                // The report table's key is id alone, so with OR REPLACE a report with the same id
                // replaces the stored one even when its userLogin differs.
                supportSQLiteStatement.bindLong(2, report.getId());
                if (report.getType() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, report.getType());
                }
                supportSQLiteStatement.bindLong(4, report.getStatus());
                // from, to and added are times in ms, stored as plain integers.
                supportSQLiteStatement.bindLong(5, report.getFrom());
                supportSQLiteStatement.bindLong(6, report.getTo());
                supportSQLiteStatement.bindLong(7, report.getAdded());
            }
        };
        this.__preparedStmtOfDeleteByLogin = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM report WHERE userLogin = ?";
            }
        };
        this.__preparedStmtOfUpdateReportStatus = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "UPDATE report SET status = ? WHERE id = ?";
            }
        };
    }

    /**
     * setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
     * the finally block commits on success and rolls back otherwise.
     */
    public void insert(Report report) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReport.insert(report);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * The whole list is written in one transaction, so a failure on any row rolls back every row.
     */
    public void insert(List<Report> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReport.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * In SQL "userLogin = NULL" is never true, so a null login deletes no rows, not the rows whose
     * login is NULL.
     */
    public void deleteByLogin(String str) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts and released in the
        // finally block after it ends, so it is handed back even when the delete throws.
        SupportSQLiteStatement acquire = this.__preparedStmtOfDeleteByLogin.acquire();
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByLogin.release(acquire);
        }
    }

    /**
     * Runs inside a transaction of the database, so the invalidation tracker sees the change and
     * the report list LiveData reloads.
     */
    public void updateReportStatus(long id, int status) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.__preparedStmtOfUpdateReportStatus.acquire();
        // Status goes to position 1 and id to 2, in the order of "SET status = ? WHERE id = ?". An
        // id with no row updates nothing and raises no error.
        acquire.bindLong(1, status);
        acquire.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateReportStatus.release(acquire);
        }
    }

    /**
     * Returns null when no report has this id.
     */
    public ReportWithType getReportWithTypeById(long id) {
        // The 1 is the number of bind arguments; the pooled query object goes back to its pool in
        // the finally block once the cursor is closed.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(SELECT_REPORT_WITH_TYPE + " WHERE report.id = ?", 1);
        acquire.bindLong(1, id);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            List<ReportWithType> list = readReportWithTypeList(query);
            // id is the primary key and the join matches on the (userLogin, type) key of
            // report_type, so the list holds zero or one row.
            return list.isEmpty() ? null : list.get(0);
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Reloads when either report or report_type changes, since the type name comes from the join.
     */
    public LiveData<List<ReportWithType>> getReportWithTypeListByLoginLiveData(String str) {
        // id DESC orders reports with the same added time, so two reports added in the same ms
        // keep a stable order. A null login matches no rows and gives an empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(SELECT_REPORT_WITH_TYPE + " WHERE report.userLogin = ? ORDER BY report.added DESC, report.id DESC", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The query is bound once here and re-run through the Callable each time the LiveData is
        // active and either table changes, so call closes its cursor but must not release the
        // query.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"report", "report_type"}, false, new Callable<List<ReportWithType>>() {
            public List<ReportWithType> call() throws Exception {
                Cursor query = DBUtil.query(ReportDao_Impl.this.__db, acquire, false, null);
                try {
                    return readReportWithTypeList(query);
                } finally {
                    query.close();
                }
            }

            // The shared query is handed back only when the Callable is garbage collected, that
            // is, after the LiveData that holds it is gone.
            protected void finalize() {
                acquire.release();
            }
        });
    }

    /**
     * A report with no matching type row gets a null reportType.
     */
    private List<ReportWithType> readReportWithTypeList(Cursor query) {
        // Column indexes are found by name once per cursor and then reused for every row; a
        // missing column throws here before any row is read.
        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "userLogin");
        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
        int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "status");
        int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "from");
        int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "to");
        int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "added");
        int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "rt_userLogin");
        int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "rt_type");
        int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "rt_group_id");
        int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "rt_name");
        int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "rt_pdf");
        int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "rt_excel");
        int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "rt_settings");
        int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "rt_sortIndex");
        int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "rt_color");
        ArrayList<ReportWithType> arrayList = new ArrayList<>(query.getCount());
        while (query.moveToNext()) {
            ReportType reportType = null;
            // rt_type is part of the report_type key, so it is never NULL in a matched row; a NULL
            // there means the LEFT JOIN found no type row and every rt_ column is NULL.
            if (!query.isNull(columnIndexOrThrow9)) {
                // pdf and excel are stored as 0 or 1 and read back as booleans with != 0.
                reportType = new ReportType(query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9),
                        query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11),
                        query.getInt(columnIndexOrThrow12) != 0, query.getInt(columnIndexOrThrow13) != 0,
                        this.__settingListConverter.toSettingList(query.getString(columnIndexOrThrow14)),
                        query.getInt(columnIndexOrThrow15), query.getString(columnIndexOrThrow16));
            }
            // Arguments follow the ReportWithType constructor order: login, id, type, status,
            // from, to, added, then the joined type or null.
            arrayList.add(new ReportWithType(query.getString(columnIndexOrThrow), query.getLong(columnIndexOrThrow2),
                    query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4),
                    query.getLong(columnIndexOrThrow5), query.getLong(columnIndexOrThrow6),
                    query.getLong(columnIndexOrThrow7), reportType));
        }
        return arrayList;
    }
}
