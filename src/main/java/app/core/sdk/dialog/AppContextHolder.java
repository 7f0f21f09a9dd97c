/*
 * Keeps one BaseAdLoader per SDK type and forwards the activity resume, pause and destroy
 * callbacks of the AdBridge application to every registered loader. register stores the loader and
 * installs the lifecycle listener once, on the first call that finds an application. Calls made
 * before then store the loader without watching. The class also passes config lookups to
 * ConfigReader and runs an exit action that callers set.
 */
package app.core.sdk.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.config.ConfigReader;
import com.wxg.fmx.BaseAdLoader;

import ad.bridge.core.AdBridge;

/**
 * The app's pay plugins with the application (AdBridge's): each plugin is registered under
 * its pay type and told when an activity resumes, pauses or is destroyed. Also the app's config values and the
 * app's exit action.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Loaders are keyed by getSdkType, so registering a second loader of the same type replaces
     * the first.
     */
    private final SparseArray<BaseAdLoader> loaders = new SparseArray<>();
    private Runnable exitAction;
    /**
     * Set once the lifecycle listener is installed, so repeated register calls never add a second
     * listener.
     */
    private boolean watching;

    protected AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AdBridge.shared().getApplication();
    }

    public synchronized void register(BaseAdLoader loader) {
        loaders.put(loader.getSdkType(), loader);
        Application application = getApplication();
        // With no application yet, the loader is stored but no listener is installed; a later
        // register call installs it.
        if (!watching && application != null) {
            watching = true;
            application.registerActivityLifecycleCallbacks(new LoaderCallbacks());
        }
    }

    public synchronized BaseAdLoader getLoader(int type) {
        return loaders.get(type);
    }

    /** A value of the app's configuration (the manifest's meta-data); "" when it has none. */
    public String getConfigValue(String key) {
        return ConfigReader.readValue(key);
    }

    public void setExitAction(Runnable exitAction) {
        this.exitAction = exitAction;
    }

    /** Exits the app with the exit action set. */
    public void exit() {
        // The action is read into a local, so the null check and the run use the same value even
        // if setExitAction is called meanwhile.
        Runnable action = exitAction;
        if (action != null) {
            action.run();
        }
    }

    /**
     * Copies the loaders under the lock, so the callbacks loop without holding it and a register
     * during a callback cannot disturb the iteration.
     */
    private synchronized BaseAdLoader[] snapshot() {
        BaseAdLoader[] copy = new BaseAdLoader[loaders.size()];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = loaders.valueAt(i);
        }
        return copy;
    }

    private final class LoaderCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each registered loader sees the activity in SparseArray key order, that is,
            // ascending SDK type.
            for (BaseAdLoader loader : snapshot()) {
                loader.onActivityResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (BaseAdLoader loader : snapshot()) {
                loader.onActivityPause(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (BaseAdLoader loader : snapshot()) {
                loader.onActivityDestroy(activity);
            }
        }

        /**
         * Create, start, stop and save-state events are not forwarded to loaders.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
