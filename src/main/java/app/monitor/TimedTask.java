package app.monitor;

import java.util.concurrent.ScheduledFuture;

/**
 * A poll run on a schedule: each run checks whether a stop was asked; the first run after that cancels the
 * schedule and tells the stop callback.
 */
public class TimedTask implements Runnable {
    private volatile boolean stopRequested;
    private volatile ScheduledFuture<?> future;
    private StopCallback stopCallback;
    private boolean stopped;

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setStopCallback(StopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!stopRequested || stopped) {
                return;
            }
            stopped = true;
        }
        ScheduledFuture<?> current = future;
        if (current != null) {
            current.cancel(false);
        }
        if (stopCallback != null) {
            stopCallback.onStop();
        }
    }
}
