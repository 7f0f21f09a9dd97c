/*
 * One shared scheduled executor, created at class load, whose single thread runs delayed and
 * periodic tasks one at a time.
 */
package com.qq.ads.comm.plugin.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** The ad plugin's shared executors. */
public final class ThreadPools {
    public static final ScheduledExecutorService SCHEDULED_EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private ThreadPools() {
    }
}
