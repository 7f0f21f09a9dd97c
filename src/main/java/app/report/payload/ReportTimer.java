/*
 * Singleton that uploads pending cached events on a daemon Timer at the stored interval.
 * startTimer always stops the current timer first, so repeated calls leave one schedule.
 */
package app.report.payload;

import app.config.store.SdkConfigStore;
import app.device.storage.EventCache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时上报：按配置的间隔（秒）补传本地缓存的事件
 */
public class ReportTimer {
    private static final ReportTimer instance = new ReportTimer();
    private Timer timer;

    public static ReportTimer getInstance() {
        return instance;
    }

    public synchronized void startTimer() {
        stopTimer();
        // Intervals below 1 become 1 second: a stored 0 gives 1000 ms and a stored 30 gives 30000
        // ms. The first upload runs after one full period.
        long period = Math.max(1, SdkConfigStore.getInstance().getStoredInterval()) * 1000L;
        // A daemon timer thread does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventCache.getInstance().uploadPending();
            }
        }, period, period);
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
