package com.xiaomi.onetrack.scheduler2;

import com.xiaomi.onetrack.cache.RemoteConfig;

/**
 * Started with the report scheduler: refreshes the remote config that gives its upload intervals.
 */
public class StartRunnable implements Runnable {
    public final ReportScheduler scheduler;

    public StartRunnable(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        RemoteConfig.refresh();
    }
}
