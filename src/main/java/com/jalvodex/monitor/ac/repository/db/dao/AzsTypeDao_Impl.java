/*
 * Implements AzsTypeDao on a RoomDatabase by binding AzsType fields to prepared SQL for the
 * azs_type table. The constructor builds the insert adapter, update adapter and shared delete
 * statement once. Each write method runs its statement in its own transaction, and the read method
 * maps cursor rows back into AzsType objects by column name. The (userLogin, id) pair serves as
 * the row identity throughout.
 */
package com.jalvodex.monitor.ac.repository.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvodex.monitor.ac.repository.db.entity.AzsType;

import java.util.ArrayList;
import java.util.List;

public final class AzsTypeDao_Impl implements AzsTypeDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<AzsType> __insertionAdapterOfAzsType;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByLogin;
    private final EntityDeletionOrUpdateAdapter<AzsType> __updateAdapterOfAzsType;

    public AzsTypeDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAzsType = new EntityInsertionAdapter<AzsType>(roomDatabase) {
            public String createQuery() {
                // OR REPLACE means a row whose (userLogin, id) already exists is replaced, so
                // re-inserting a list refreshes rows instead of failing on the key.
                return "INSERT OR REPLACE INTO `azs_type` (`userLogin`,`id`,`name`,`iconUrl`,`iconName`,`check`) VALUES (?,?,?,?,?,?)";
            }

            // Placeholders 1 to 6 follow the INSERT column order; nulls are bound as SQL NULL, but
            // userLogin and id are NOT NULL columns, so both must be set for the row to be stored.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AzsType azsType) {
                if (azsType.getUserLogin() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, azsType.getUserLogin());
                }
                if (azsType.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, azsType.getId());
                }
                if (azsType.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, azsType.getName());
                }
                if (azsType.getIconUrl() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, azsType.getIconUrl());
                }
                if (azsType.getIconName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, azsType.getIconName());
                }
                // check is stored as 1 or 0; getAzsTypeListByLogin turns it back into a boolean
                // with != 0.
                supportSQLiteStatement.bindLong(6, azsType.isCheck() ? 1 : 0);
            }
        };
        this.__updateAdapterOfAzsType = new EntityDeletionOrUpdateAdapter<AzsType>(roomDatabase) {
            public String createQuery() {
                // The WHERE clause matches the entity's own key, so only that row is rewritten; OR
                // ABORT cancels the statement on a constraint violation.
                return "UPDATE OR ABORT `azs_type` SET `userLogin` = ?,`id` = ?,`name` = ?,`iconUrl` = ?,`iconName` = ?,`check` = ? WHERE `userLogin` = ? AND `id` = ?";
            }

            public void bind(SupportSQLiteStatement supportSQLiteStatement, AzsType azsType) {
                if (azsType.getUserLogin() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, azsType.getUserLogin());
                }
                if (azsType.getId() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, azsType.getId());
                }
                if (azsType.getName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, azsType.getName());
                }
                if (azsType.getIconUrl() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, azsType.getIconUrl());
                }
                if (azsType.getIconName() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, azsType.getIconName());
                }
                supportSQLiteStatement.bindLong(6, azsType.isCheck() ? 1 : 0);
                // Placeholders 7 and 8 rebind userLogin and id for the WHERE clause; since they
                // equal the SET values, the key itself never changes.
                if (azsType.getUserLogin() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, azsType.getUserLogin());
                }
                if (azsType.getId() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, azsType.getId());
                }
            }
        };
        // One compiled statement, taken with acquire and handed back with release in
        // deleteByLogin.
        this.__preparedStmtOfDeleteByLogin = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM azs_type where userLogin = ? ";
            }
        };
    }

    /**
     * All rows go in one transaction: if any row fails, the rows already written are rolled back.
     * An empty list commits nothing.
     */
    public void insert(List<AzsType> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfAzsType.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * An entity with no matching row changes nothing; the affected-row count from handle is not
     * returned.
     */
    public void update(AzsType azsType) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__updateAdapterOfAzsType.handle(azsType);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * A null login binds NULL, and userLogin = NULL matches no row in SQL, so nothing is deleted.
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
            // Released after the transaction ends, whether or not the delete threw, so the shared
            // statement can be acquired again.
            this.__preparedStmtOfDeleteByLogin.release(acquire);
        }
    }

    /**
     * Reads without a transaction; a null login, or a login with no rows, yields an empty list.
     */
    public List<AzsType> getAzsTypeListByLogin(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("select * from azs_type where userLogin = ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            // Columns are found by name and a missing one throws here, so a changed schema cannot
            // silently fill the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "userLogin");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "iconUrl");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "iconName");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "check");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Constructor arguments follow the order userLogin, id, name, iconUrl, iconName,
                // check.
                arrayList.add(new AzsType(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6) != 0));
            }
            return arrayList;
        } finally {
            // The cursor and the pooled query are released even if mapping throws.
            query.close();
            acquire.release();
        }
    }
}
