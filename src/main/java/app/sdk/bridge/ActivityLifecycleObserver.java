/*
 * Forwards a host Activity's lifecycle callbacks both to a LifecycleRegistry, which getLifecycle
 * exposes to observers, and to SdkBootstrap. On resume and on a new intent, it collects the
 * intent's extras and URI query parameters into a string map and passes that map to SdkBridge. The
 * host has to call each method from its matching Activity callback, because the registry's state
 * moves only through these calls.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.banner.manager.AdController;
import ad.bridge.core.EventReporter;
import ad.bridge.core.SdkBootstrap;
import app.asset.cache.LogUtils;
import app.remoteconfig.SplashManager;

import java.util.HashMap;
import java.util.Set;

public class ActivityLifecycleObserver {
    /**
     * Its state changes only through the handleLifecycleEvent calls in the methods below.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleObserver(LifecycleOwner owner) {
        registry = new LifecycleRegistry(owner);
    }

    public void onCreate( Bundle savedInstanceState, Activity activity) {

        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);

        // SdkBootstrap receives the activity only after the registry has already reached the
        // created state.
        SdkBootstrap.onActivityCreate(activity);

        // Every onCreate resets the report level to 4.
        EventReporter.setReportLevel(4);
        SplashManager.getInstance().enterImmersiveMode(activity);

    }

    /**
     * Runs only for an intent with an explicit component whose class name contains the configured
     * game activity name. It turns the extras, and then the data URI's query parameters, into a
     * map of strings.
     */
    public final void handleDeeplink( Intent intent) {
        if (intent == null) return;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String className = componentName.getClassName();
            // the game activity's name from the splash config; none until that config is read
            String gameActivity = SplashManager.getInstance().getServerUrl();
            if (gameActivity != null && className.contains(gameActivity)) {
                // Handle deeplink
                Bundle bundle = intent.getExtras();
                // URI query parameters are read only inside this branch, so an intent that has a
                // data URI but no extras yields nothing.
                if (bundle != null) {
                    HashMap<String, String> params = new HashMap<>();
                    for (String key : bundle.keySet()) {
                        LogUtils.debugTagged(
                                HexDecryptUtils.decrypt(new byte[]{}, 48),
                                HexDecryptUtils.decrypt(new byte[]{}, 180)
                                        + key + HexDecryptUtils.decrypt(new byte[]{}, 195)
                                        + bundle.get(key));
                        // The untyped read chooses which typed getter follows. A Long 42 becomes
                        // "42" and a Boolean true becomes "true"; any other type, such as a
                        // Double, goes through String.valueOf, and null values are skipped.
                        Object value = bundle.get(key);
                        if (value != null) {
                            if (value instanceof String) {
                                params.put(key, bundle.getString(key));
                            } else if (value instanceof Long) {
                                params.put(key, String.valueOf(bundle.getLong(key)));
                            } else if (value instanceof Integer) {
                                params.put(key, String.valueOf(bundle.getInt(key)));
                            } else if (value instanceof Boolean) {
                                params.put(key, String.valueOf(bundle.getBoolean(key)));
                            } else {
                                params.put(key, String.valueOf(bundle.get(key)));
                            }
                        }
                    }

                    // Query parameters are added after the extras, so a shared name ends with the
                    // URI's value: extra src=a plus ?src=b leaves src=b.
                    Uri uri = intent.getData();
                    if (uri != null) {
                        Set<String> queryParams = uri.getQueryParameterNames();
                        for (String param : queryParams) {
                            // For a repeated name this returns the first, decoded value, so
                            // ?a=1&a=2 puts "1".
                            String value = uri.getQueryParameter(param);
                            params.put(param, value);
                            LogUtils.debugTagged(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 22),
                                    HexDecryptUtils.decrypt(new byte[]{}, 198)
                                            + param + HexDecryptUtils.decrypt(new byte[]{}, 36)
                                            + value);
                        }
                    }

                    // SdkBridge is called only when at least one entry was collected.
                    if (params.size() > 0) {
                        SdkBridge.getInstance().setDeeplinkParams(params);
                    }
                }
            }
        }
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.debugTagged(
                Base64DecryptUtils.decrypt(new byte[]{}, 199),
                HexDecryptUtils.decrypt(new byte[]{}, 66));
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        SdkBootstrap.onActivityResume(activity);

        LogUtils.debugTagged(
                HexDecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 2));

        // Handel deeplink
        Intent intent = activity.getIntent();
        // The intent is read from the activity on every resume, so the same extras are forwarded
        // again on each resume.
        handleDeeplink(intent);
    }

    public void onPause( Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        SdkBootstrap.onActivityPause(activity);

    }

    public void onReserved() {

    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The new intent is handled directly here; this method does not store it on the activity.
     */
    public void onNewIntent( Activity activity, Intent intent) {

        SdkBootstrap.dispatchNewIntent(activity, intent);

        LogUtils.debugTagged(
                HexDecryptUtils.decrypt(new byte[]{}, 183),
                HexDecryptUtils.decrypt(new byte[]{}, 193)
                        + intent);

        // Handel deeplink
        handleDeeplink(intent);
    }

    public void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data) {

        SdkBootstrap.dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Shows an ad only when visible is true and the hide flag is not 1. Passing false takes no
     * action.
     */
    public void handleAdVisibility(boolean visible) {
        int value = SdkBridge.getInstance().getHideAdFlag();
        if (visible) {
            if(value != 1) {
                AdController.getInstance().showAd();
            }
        }
    }

    /**
     * Exposes the registry so this object can serve as a lifecycle source.
     */
    public Lifecycle getLifecycle() {
        return registry;
    }
}
