package com.jalvodex.monitor.ac.repository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shared background executors: one thread for database work, so writes run in the order they
 * were queued, and a small pool for network calls.
 */
public class AppExecutors {
    private static AppExecutors INSTANCE;

    private final Executor mDiskIO;
    private final Executor mNetworkIO;

    private AppExecutors(Executor diskIO, Executor networkIO) {
        mDiskIO = diskIO;
        mNetworkIO = networkIO;
    }

    public static synchronized AppExecutors getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3));
        }
        return INSTANCE;
    }

    public Executor diskIO() {
        return mDiskIO;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }
}
