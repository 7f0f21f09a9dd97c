package app.monitor;

import java.util.concurrent.ScheduledFuture;

import ad.bridge.core.AdBridge;

/** Run each second: counts the seconds the app has an activity in the foreground, until stopped. */
public class ForegroundWatcher implements Runnable {
    private volatile ScheduledFuture<?> future;
    private volatile long foregroundSeconds;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public long getForegroundSeconds() {
        return foregroundSeconds;
    }

    @Override
    public void run() {
        if (AdBridge.shared().getActivity() != null) {
            foregroundSeconds++;
        }
    }

    public void stop(boolean interrupt) {
        ScheduledFuture<?> current = future;
        if (current != null) {
            current.cancel(interrupt);
        }
    }
}
