/*
 * Keeps one shared instance that, once attached to the Application, receives every activity's
 * lifecycle callbacks. Both activity references are weak. The resumed activity goes into
 * AppContext.activityRef and is cleared when it pauses; the last created or resumed activity is
 * kept until it is destroyed. Started activities are counted so that IntCallbacks hear 1 on
 * entering the foreground and 0 on leaving it. AdManager falls back to getActivity and then
 * getLastActivity when it holds no activity of its own, and destroyed activities are passed on to
 * SdkBootstrap.
 */
package ad.bridge.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.launcher.AppContext;
import app.remoteconfig.XmlMapParser;

/**
 * The app's application and activity holder. The Application hands itself over at start ({@link #attach});
 * the activity callbacks registered then keep the current activity (resumed, in AppContext) and the last one
 * (created or resumed, until destroyed). app.base.bridge.EventSink2, ContextProvider and LaunchActivityHolder are this holder.
 */
public class AdBridge implements Application.ActivityLifecycleCallbacks {
    /**
     * Made eagerly; shared() and getInstance() both return it.
     */
    private static final AdBridge INSTANCE = new AdBridge();

    public String primaryConfig = "";
    public XmlMapParser secondaryConfig;
    private WeakReference<Activity> lastActivity;
    /**
     * Copy-on-write, so a callback that registers another during notifyCode causes no
     * ConcurrentModificationException; the new one is not told that time.
     */
    private final List<IntCallback> intCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Started minus stopped activities since attach.
     */
    private int startedActivities;
    private boolean initialized;

    protected AdBridge() {
    }

    public static AdBridge shared() {
        return INSTANCE;
    }

    public static AdBridge getInstance() {
        return INSTANCE;
    }

    public void attach(Application application) {
        // The same Application again is ignored, so callbacks are registered once per Application;
        // a different one resets the activity state and registers this instance again.
        if (AppContext.appContext == application) {
            return;
        }
        AppContext.appContext = application;
        AppContext.activityRef = null;
        lastActivity = null;
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return (Application) AppContext.appContext;
    }

    public Context getContext() {
        return AppContext.appContext;
    }

    public Activity getActivity() {
        // Null between a pause and the next create or resume, or once the activity is collected.
        WeakReference<Activity> ref = AppContext.activityRef;
        return ref != null ? ref.get() : null;
    }

    public Activity getLastActivity() {
        // Unlike getActivity, this survives a pause and is cleared only when that activity is
        // destroyed.
        WeakReference<Activity> ref = lastActivity;
        return ref != null ? ref.get() : null;
    }

    public Activity getTopActivity() {
        return getLastActivity();
    }

    public String getPrimaryConfig() {
        return primaryConfig;
    }

    public XmlMapParser getSecondaryConfig() {
        return secondaryConfig;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setLogEnabled(boolean enabled) {
        app.util.Logger2.setDebug(enabled);
    }

    public void reportLogin(String playerId, String playerName, int type) {
        app.util.Logger2.logInfo("AdBridge", "login " + type + " " + playerName + " " + playerId);
    }

    /** Told 1 when the app comes to the foreground and 0 when it goes to the background. */
    public void addIntCallback(IntCallback callback) {
        // Null and an already added callback are ignored, so each callback is told at most once
        // per change.
        if (callback != null && !intCallbacks.contains(callback)) {
            intCallbacks.add(callback);
        }
    }

    private void notifyCode(int code) {
        for (IntCallback callback : intCallbacks) {
            callback.onCode(code);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // the activity being created is the current one already: its onCreate starts the SDKs that ask for it
        AppContext.activityRef = new WeakReference<>(activity);
        // Also recorded as the last activity, so getLastActivity returns it even if it never
        // resumes.
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the step from 0 to 1 notifies, e.g. starting a second activity (count 1 to 2) tells
        // no one.
        if (++startedActivities == 1) {
            notifyCode(1);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppContext.activityRef = new WeakReference<>(activity);
        lastActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the pausing activity is the recorded one, so a late pause of an older
        // activity keeps the newly resumed one.
        if (getActivity() == activity) {
            AppContext.activityRef = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going negative when a stop comes without a
        // counted start, e.g. for an activity started before attach.
        if (startedActivities > 0 && --startedActivities == 0) {
            notifyCode(0);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The same identity check as in onActivityPaused: destroying an older activity keeps the
        // newer last one.
        if (getLastActivity() == activity) {
            lastActivity = null;
        }
        // Runs for every destroyed activity, whether or not it was the last one.
        SdkBootstrap.onActivityDestroy(activity);
    }

    public interface IntCallback {
        void onCode(int code);
    }
}
