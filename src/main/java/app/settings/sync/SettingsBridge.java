/*
 * Runs each provider read on one worker thread while the caller blocks for the result, so reads
 * never overlap. The device id is cached after its first non-null read. getCachedValue also
 * registers a single content observer, so the cached value can be refreshed later.
 */
package app.settings.sync;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Client of the system's id settings provider: reads a value by type through ProviderReader off the caller's
 * thread (waiting at most two seconds), keeps the device id (type 0) and reads it again when the provider
 * reports a change (ProviderObserver). Type 4 is the provider's status, "1" when it serves ids.
 */
public class SettingsBridge {
    public static volatile SettingsBridge instance;
    public final Context context;
    public final ProviderReader reader;
    /**
     * Runs every readValue in submission order; a read that times out keeps running here and
     * delays the next one.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * In this class it is set only from a non-null type-0 result, so it stays null after failed
     * reads and getCachedValue tries again.
     */
    public volatile String cachedValue;
    public ProviderObserver observer;

    private SettingsBridge(Context context) {
        this.context = context.getApplicationContext();
        this.reader = new ProviderReader(this.context);
    }

    public static SettingsBridge getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsBridge.class) {
                if (instance == null) {
                    instance = new SettingsBridge(context);
                }
            }
        }
        return instance;
    }

    public boolean isCompatible() {
        return "1".equals(sendRequestAndWait(4, null));
    }

    public String getCachedValue() {
        if (cachedValue == null) {
            sendRequestAndWait(0, null);
            registerObserver(0, null);
        }
        return cachedValue;
    }

    /**
     * On timeout, interruption or a reader exception, the exception is printed and null is
     * returned.
     */
    public String sendRequestAndWait(final int type, final String argument) {
        String value = null;
        try {
            value = worker.submit(new Callable<String>() {
                @Override
                public String call() {
                    return reader.readValue(type, argument);
                }
            }).get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 0 && value != null) {
            cachedValue = value;
        }
        return value;
    }

    public final synchronized void registerObserver(int type, String argument) {
        Uri uri = reader.getUri(type, argument);
        // Allows at most one observer: later calls return early, even for another type, as do
        // types the reader gives no Uri for.
        if (observer != null || uri == null) {
            return;
        }
        observer = new ProviderObserver(this, type, argument);
        try {
            context.getContentResolver().registerContentObserver(uri, false, observer);
        } catch (Exception e) {
            // Cleared so that a later call can try registering again.
            observer = null;
        }
    }
}
