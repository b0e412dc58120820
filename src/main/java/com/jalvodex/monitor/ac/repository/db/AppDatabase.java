package com.jalvodex.monitor.ac.repository.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.jalvodex.monitor.ac.repository.db.converter.SettingListConverter;
import com.jalvodex.monitor.ac.repository.db.dao.AzsTypeDao;
import com.jalvodex.monitor.ac.repository.db.dao.ReportDao;
import com.jalvodex.monitor.ac.repository.db.dao.ReportTypeDao;
import com.jalvodex.monitor.ac.repository.db.entity.AzsType;
import com.jalvodex.monitor.ac.repository.db.entity.Report;
import com.jalvodex.monitor.ac.repository.db.entity.ReportType;

/**
 * Local cache of the server's station types, report types and reports. AppDatabase_Impl is its
 * implementation; Room finds it by name.
 */
@Database(entities = {AzsType.class, Report.class, ReportType.class}, version = 12, exportSchema = false)
@TypeConverters(SettingListConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    /**
     * A file of its own, apart from the device database of the content provider.
     */
    private static final String DATABASE_NAME = "ac_database";

    private static AppDatabase INSTANCE;

    public abstract AzsTypeDao azsTypeDao();

    public abstract ReportDao reportDao();

    public abstract ReportTypeDao reportTypeDao();

    /**
     * The rows only cache what the server sends, so a schema change drops the tables instead of
     * migrating them.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }
}
