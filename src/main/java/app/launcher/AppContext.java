/*
 * Process-wide static state shared by the launcher classes: the application context, a weak
 * activity reference, a pending URL, a ready flag and two handlers, one of them bound to the main
 * looper.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public final class AppContext {
    public static Context appContext;
    /**
     * Held weakly so that this static field does not keep the activity alive.
     */
    public static WeakReference<Activity> activityRef;
    public static String pendingUrl;
    public static boolean ready;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler handler;

    /**
     * Either returns the stored context or throws IllegalStateException, so callers never receive
     * null from it.
     */
    public static Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 37));
        }
        return context;
    }
}
