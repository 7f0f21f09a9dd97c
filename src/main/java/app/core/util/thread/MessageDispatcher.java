/*
 * Posts Runnables to a Handler bound to the main looper. Work handed over from any thread
 * therefore runs on the main thread, in posting order, either as soon as it is reached or after
 * delayMillis.
 */
package app.core.util.thread;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, now or after a delay. */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
