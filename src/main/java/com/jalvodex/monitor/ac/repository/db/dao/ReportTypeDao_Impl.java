/*
 * Caches the report types of each login in report_type and reads them back as a LiveData list.
 * insert writes a list as upserts on (userLogin, type), deleteByLogin clears one login's rows, and
 * the LiveData query re-runs whenever report_type changes. The two writes commit separately, so a
 * caller that replaces a login's types by deleting and then inserting can see the LiveData emit an
 * empty list in between. The adapter, the delete statement and the converter are built once in the
 * constructor and shared by every call.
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
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each statement and adapter is built once per DAO and reused on every call. The settings list is
 * stored as JSON text through SettingListConverter.
 */
public final class ReportTypeDao_Impl implements ReportTypeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<ReportType> __insertionAdapterOfReportType;
    /**
     * Used both ways: list to JSON text when binding, and text back to a list when reading rows.
     */
    private final SettingListConverter __settingListConverter = new SettingListConverter();
    private final SharedSQLiteStatement __preparedStmtOfDeleteByLogin;

    public ReportTypeDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfReportType = new EntityInsertionAdapter<ReportType>(roomDatabase) {
            public String createQuery() {
                // OR REPLACE makes insert an upsert on (userLogin, type).
                return "INSERT OR REPLACE INTO `report_type` (`userLogin`,`type`,`group_id`,`name`,`pdf`,`excel`,`settings`,`sortIndex`,`color`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            // The nine positions follow the column order in createQuery; every nullable string is
            // bound as NULL when it is null.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ReportType reportType) {
                if (reportType.getUserLogin() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, reportType.getUserLogin());
                }
                if (reportType.getType() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, reportType.getType());
                }
                if (reportType.getGroup_id() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, reportType.getGroup_id());
                }
                if (reportType.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, reportType.getName());
                }
                // Booleans go in as 1 or 0; the read below turns them back with != 0.
                supportSQLiteStatement.bindLong(5, reportType.isPdf() ? 1 : 0);
                supportSQLiteStatement.bindLong(6, reportType.isExcel() ? 1 : 0);
                // The list is first turned into text; when the converter returns null the column
                // is stored as NULL.
                String settings = __settingListConverter.fromSettingList(reportType.getSettings());
                if (settings == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, settings);
                }
                supportSQLiteStatement.bindLong(8, reportType.getSortIndex());
                if (reportType.getColor() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, reportType.getColor());
                }
            }
        };
        this.__preparedStmtOfDeleteByLogin = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM report_type WHERE userLogin = ?";
            }
        };
    }

    /**
     * The whole list is written in one transaction, so a failure on any row rolls back every row.
     */
    public void insert(List<ReportType> list) {
        // An empty list runs an empty transaction and changes no rows.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfReportType.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * A null login binds NULL, and "userLogin = NULL" matches no row, so nothing is deleted.
     */
    public void deleteByLogin(String str) {
        this.__db.assertNotSuspendingTransaction();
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
            // Released after endTransaction in the finally block, so the shared statement is
            // handed back even when the delete throws.
            this.__preparedStmtOfDeleteByLogin.release(acquire);
        }
    }

    /**
     * The query is bound once and re-run by the LiveData each time report_type changes; it is
     * returned to its pool when the LiveData is collected.
     */
    public LiveData<List<ReportType>> getReportTypeListByLoginLiveData(String str) {
        // Rows with the same sortIndex come in no fixed order, since the query sorts on nothing
        // else.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM report_type WHERE userLogin = ? ORDER BY sortIndex", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // Only report_type is watched, as this query reads no other table.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"report_type"}, false, new Callable<List<ReportType>>() {
            public List<ReportType> call() throws Exception {
                Cursor query = DBUtil.query(ReportTypeDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column indexes are looked up by name once per run; a missing column throws
                    // before any row is built.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "userLogin");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "group_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "pdf");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "excel");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "settings");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "sortIndex");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "color");
                    ArrayList<ReportType> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Arguments follow the ReportType constructor order; settings text is
                        // parsed back into a list by the converter.
                        arrayList.add(new ReportType(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2),
                                query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4),
                                query.getInt(columnIndexOrThrow5) != 0, query.getInt(columnIndexOrThrow6) != 0,
                                ReportTypeDao_Impl.this.__settingListConverter.toSettingList(query.getString(columnIndexOrThrow7)),
                                query.getInt(columnIndexOrThrow8), query.getString(columnIndexOrThrow9)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            // The query bound above is returned to its pool only when this Callable is garbage
            // collected, since each re-run of the LiveData still needs it.
            protected void finalize() {
                acquire.release();
            }
        });
    }
}
