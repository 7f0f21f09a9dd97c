/*
 * Sends application activity lifecycle events out to registered ActivityWatchers. Registrations
 * for the same Application share one registry; a different Application gets a new registry, and
 * the old one stays attached to its own application with its watchers. Resume and pause reach
 * every watcher twice, once as the activity and once as its class name. A count of started
 * activities turns the first start and the last stop into onAppStateChanged.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the application's activity events to the registered watchers. */
public class ActivityWatcherRegistry implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds only the latest application's registry; register compares applications by identity.
     */
    private static ActivityWatcherRegistry registered;
    private final Application application;
    /**
     * Copy-on-write, so a watcher added during dispatch does not disturb the loop, which works on
     * the list as it stood when iteration began.
     */
    private final List<ActivityWatcher> watchers = new CopyOnWriteArrayList<ActivityWatcher>();
    /**
     * The number of activities started and not yet stopped.
     */
    private int started;

    private ActivityWatcherRegistry(Application application) {
        this.application = application;
    }

    /** Adds a watcher of that application's activities. */
    public static synchronized void register(Application application, ActivityWatcher watcher) {
        // When the application is new or different, a new registry is created and registered for
        // its callbacks.
        if (registered == null || registered.application != application) {
            registered = new ActivityWatcherRegistry(application);
            application.registerActivityLifecycleCallbacks(registered);
        }
        registered.watchers.add(watcher);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityWatcher watcher : watchers) {
            watcher.onActivityResumed(activity);
            watcher.onResumed(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityWatcher watcher : watchers) {
            watcher.onActivityPaused(activity);
            watcher.onPaused(activity.getClass().getName());
        }
    }

    /** The first activity started: the game came to the foreground. */
    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value: going from 0 to 1 fires the foreground change,
        // while going from 1 to 2 does not.
        if (started++ == 0) {
            appStateChanged();
        }
    }

    /** The last activity stopped: the game went to the background. */
    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 check keeps an unmatched stop, such as one for an activity that started
        // before registration, from driving the count below zero; going from 1 to 0 fires the
        // background change.
        if (started > 0 && --started == 0) {
            appStateChanged();
        }
    }

    private void appStateChanged() {
        for (ActivityWatcher watcher : watchers) {
            watcher.onAppStateChanged();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
