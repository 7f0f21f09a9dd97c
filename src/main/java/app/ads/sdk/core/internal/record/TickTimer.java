package app.ads.sdk.core.internal.record;

import android.os.Handler;
import android.os.Looper;

// Runs a task on the main thread after a delay and then again each period, until cancelled.
public class TickTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable ticker;

    public void start(long delay, final long period, final Runnable task) {
        cancel();
        ticker = new Runnable() {
            @Override
            public void run() {
                task.run();
                if (ticker == this) {
                    handler.postDelayed(this, period);
                }
            }
        };
        handler.postDelayed(ticker, delay);
    }

    public void cancel() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }
}
