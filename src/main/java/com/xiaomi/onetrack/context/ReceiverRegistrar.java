/*
 * Registers one shared ActionReceiver for two intent actions. init creates a single instance whose
 * constructor queues a RegisterReceiverTask on TaskExecutor, passing the application context.
 * register builds the intent filter and registers the receiver on the given context directly, on
 * the caller's thread.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverRegistrar {
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 62);
    /**
     * Set by the first init call; later calls find it non-null and do nothing, so the
     * constructor's task is queued once.
     */
    private static ReceiverRegistrar instance;
    private static BroadcastReceiver receiver;

    private ReceiverRegistrar(Context context) {
        // The queued task receives the application context rather than the caller's context, such
        // as an Activity.
        Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new RegisterReceiverTask(this, applicationContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter tOneTrackIntentFilter = new IntentFilter();
        tOneTrackIntentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 232));
        tOneTrackIntentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 210));
        // Each call registers the same static receiver, which the static block creates at class
        // load, so it is non-null before any registration.
        context.registerReceiver(receiver, tOneTrackIntentFilter);
    }

    static {
        receiver = new ActionReceiver();
    }
}
