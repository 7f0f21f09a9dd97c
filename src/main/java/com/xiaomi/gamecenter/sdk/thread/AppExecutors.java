package com.xiaomi.gamecenter.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's threads: one background thread for device work, a pool for service and network work. */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService work = Executors.newCachedThreadPool();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor workExecutor() {
        return work;
    }
}
