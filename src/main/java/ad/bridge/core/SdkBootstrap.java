/*
 * Passes the app's lifecycle to every module found in two registries. The module list is built
 * once, on first use, and each dispatch method walks it. For each module, it calls the hooks of
 * whichever of four interfaces that module implements. A module that implements several interfaces
 * gets each matching hook in a fixed order: DeferredInitializer, ModuleCallbacks,
 * AdLifecycleListener, then EventTracker. Every module runs its init before AdBridge is marked
 * initialized.
 */
package ad.bridge.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.app.service.registry.ServiceRegistry;
import com.lanretra.ModuleRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ad.common.core.module.lifecycle.AdLifecycleListener;
import sdk.analytics.service.api.tracker.event.EventTracker;
import app.sdk.base.common.lifecycle.api.ModuleCallbacks;
import sdk.core.support.common.service.init.DeferredInitializer;

/**
 * The module loader: reads the modules ServiceRegistry and ModuleRegistry list and hands each the application's
 * start (attach, create, init) and the game activity's events (create, resume, pause, destroy, new intent, result).
 * The ad service (an AdLifecycleListener) and the analytics service (an EventTracker) get the same events but
 * destroy, new intent and result, which they have not.
 */
public final class SdkBootstrap {
    /**
     * Null until the first getModules call; after that the same list is returned to every caller
     * and never rebuilt.
     */
    private static List<Object> modules;

    private SdkBootstrap() {
    }

    /**
     * Synchronized, so two threads racing on the first call still build the list once; later calls
     * only return the cached list. Modules from ServiceRegistry come before those from
     * ModuleRegistry.
     */
    public static synchronized List<Object> getModules() {
        if (modules == null) {
            List<Object> list = new ArrayList<>();
            collect(list, new ServiceRegistry().getServices());
            collect(list, new ModuleRegistry().getModuleMap());
            modules = list;
        }
        return modules;
    }

    /**
     * Flattens a registry by appending every value of every SparseArray and dropping the keys.
     * Within one array the order follows ascending keys; the order between arrays follows HashMap
     * iteration, which is unspecified. An object listed twice is appended twice and so receives
     * every event twice.
     */
    private static void collect(List<Object> list, HashMap<Class, SparseArray<Object>> registry) {
        for (SparseArray<Object> entries : registry.values()) {
            for (int i = 0; i < entries.size(); i++) {
                list.add(entries.valueAt(i));
            }
        }
    }

    /**
     * DeferredInitializer receives only the base context, while the other three interfaces also
     * receive the application.
     */
    public static void attachBaseContext(Application application, Context base) {
        for (Object module : getModules()) {
            if (module instanceof DeferredInitializer) {
                ((DeferredInitializer) module).onAttachContext(base);
            }
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).applicationAttachBaseContext(application, base);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).onAttachBaseContext(application, base);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).applicationAttachBaseContext2(application, base);
            }
        }
    }

    /**
     * Each interface gets a preparatory call just before its create hook (warmUp, preInit or
     * initInstance), so a module always sees the two in that order within the same pass.
     */
    public static void onApplicationCreate(Application application) {
        for (Object module : getModules()) {
            if (module instanceof DeferredInitializer) {
                ((DeferredInitializer) module).onApplicationCreate(application);
            }
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).warmUp();
                ((ModuleCallbacks) module).applicationOnCreate(application);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).preInit();
                ((AdLifecycleListener) module).onApplicationCreate(application);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).initInstance();
                ((EventTracker) module).applicationCreate(application);
            }
        }
    }

    /** The modules' SDK init; runs once consent is given. */
    public static void init(Context context) {
        // DeferredInitializer is not called here or in any activity hook; its modules only hear
        // the application's attach and create.
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).init(context);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).initSdk(context);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).init2(context);
            }
        }
        // Set after the loop, so the flag turns true only once every module's init has returned;
        // an exception thrown by a module leaves it unset.
        AdBridge.shared().setInitialized(true);
    }

    public static void onActivityCreate(Activity activity) {
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).activityOnCreate(activity);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).onActivityCreated(activity);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).activityCreate(activity);
            }
        }
    }

    /**
     * Resume goes to the same three interfaces as create, in the same order.
     */
    public static void onActivityResume(Activity activity) {
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).activityOnResume(activity);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).onActivityResumed(activity);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).activityResume(activity);
            }
        }
    }

    /**
     * Pause mirrors resume: the same three interfaces, in the same order.
     */
    public static void onActivityPause(Activity activity) {
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).activityOnPause(activity);
            }
            if (module instanceof AdLifecycleListener) {
                ((AdLifecycleListener) module).onActivityPaused(activity);
            }
            if (module instanceof EventTracker) {
                ((EventTracker) module).activityPause(activity);
            }
        }
    }

    public static void onActivityDestroy(Activity activity) {
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).activityOnDestroy(activity);
            }
        }
    }

    // No module takes new intents; the activity keeps the latest, so each resume reads its deeplink.
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (Object module : getModules()) {
            if (module instanceof ModuleCallbacks) {
                ((ModuleCallbacks) module).activityOnActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }
}
