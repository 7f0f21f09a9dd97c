/*
 * Keeps a map of UsageTimer objects keyed by integer and relays lifecycle transitions to every
 * timer in it. event passes named events to TrackingManager, and saveActiveFlag stores an integer
 * in MmkvStore. init must run first: until it registers the timer under key 0, the lifecycle
 * methods find an empty map and do nothing. SdkManager calls these methods from its own activity
 * callbacks.
 */
package app.sdk.core;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.bridge.core.AdBridge;
import registry.SingletonRegistry;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;
import app.remoteconfig.SplashManager;
import app.report.payload.TrackingManager;

import java.util.HashMap;

public class ModuleDispatcher extends SingletonRegistry {
    public final HashMap<Integer, UsageTimer> listeners = new HashMap<>();
    public ModuleDispatcher(){
        new HashMap<>();
        new HashMap<>();
    }

    public static ModuleDispatcher getInstanceMap() {
        return (ModuleDispatcher) SingletonRegistry.getInstance(ModuleDispatcher.class);
    }

    public void event(String event, HashMap<String, String> map) {
        TrackingManager.getInstance().logEvent(event, map);
    }

    public void onPause() {
        if (listeners.size() > 0) {
            for (UsageTimer usageTimer : listeners.values()) {
                usageTimer.onStop();
            }
        }
    }

    public void onResume() {
        if (listeners.size() > 0) {
            for (UsageTimer usageTimer : listeners.values()) {
                usageTimer.onResume();
            }
        }
    }

    public void saveActiveFlag(int i) {
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 170), i);
    }

    public void onMainActivityDestroy(Activity activity) {
        if (activity == null) {
            return;
        }

        // Timers are destroyed only when the destroyed activity's local class name equals the
        // string returned by SplashManager.getServerUrl.
        if (TextUtils.equals(activity.getLocalClassName(), SplashManager.getInstance().getServerUrl())) {
            if (listeners.size() > 0) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 209));
                for (UsageTimer usageTimer : listeners.values()) {
                    usageTimer.onDestroy();
                }
            }
        }
    }

    /**
     * Activity creation puts every timer into its paused state, which is separate from the onStop
     * used by onPause.
     */
    public void onActivityCreate() {
        if (listeners.size() > 0) {
            for (UsageTimer usageTimer : listeners.values()) {
                usageTimer.onPause();
            }
        }
    }

    /**
     * Repeated calls replace the timer at key 0 with a fresh one, discarding its previous state.
     */
    public void init() {
        TrackingManager.getInstance().init(AdBridge.shared().getContext());
        // the play-time counter the activity events drive
        listeners.put(0, new UsageTimer());
    }
}
