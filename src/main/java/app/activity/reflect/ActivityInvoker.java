package app.activity.reflect;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.LogUtils;
import app.tracking.facade.TrackingFacade;

/**
 * Holds the game activity and runs the debug entry on it: the class and method the app's config names
 * (as UnityGameActivity's five-tap corner does), called with the activity.
 */
public class ActivityInvoker {
    private static final String TAG = "ActivityInvoker";
    private static final ActivityInvoker INSTANCE = new ActivityInvoker();

    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityInvoker getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    /** Invokes the configured debug entry with the held activity; false when there is none to run. */
    public boolean invokeActivityMethod() {
        Activity current = activity.get();
        if (current == null) {
            return false;
        }
        // the same config keys as UnityGameActivity.test() reads (hidden strings)
        String moduleName = TrackingFacade.getInstanceMap().readKey(HexDecryptUtils.decrypt(new byte[]{}, 11));
        try {
            Class<?> clazz = Class.forName(moduleName);
            Object object = clazz.newInstance();
            String name = TrackingFacade.getInstanceMap().readString(Base64DecryptUtils.decrypt(new byte[]{}, 194),
                    HexDecryptUtils.decrypt(new byte[]{}, 164));
            Method method = clazz.getMethod(TextUtils.isEmpty(name) ? HexDecryptUtils.decrypt(new byte[]{}, 190) : name,
                    Activity.class);
            method.invoke(object, current);
            return true;
        } catch (Exception e) {
            LogUtils.debugMessage(TAG, "debug entry not run: " + e);
            return false;
        }
    }
}
