/*
 * Holds a static table from service interface classes to SparseArrays of implementations, each
 * filled with one instance at key 0. The table is built once, when the class is initialized, and
 * getServices returns that same mutable map to every caller.
 */
package com.app.service.registry;

import android.util.SparseArray;

import app.sdk.base.common.lifecycle.api.ModuleCallbacks;
import app.sdk.core.LifecycleBridge;
import app.ad.common.core.module.lifecycle.AdLifecycleListener;
import app.ad.service.AdServiceImpl;
import app.startup.core.StartupModule;
import sdk.analytics.AnalyticsServiceImpl;
import sdk.analytics.service.api.tracker.event.EventTracker;
import sdk.core.support.common.service.init.DeferredInitializer;
import sdk.core.support.common.service.ServiceMapHolder;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceMapHolder {

    /**
     * Public and mutable, so changes made through this field or through getServices are seen by
     * all users.
     */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> initializerArray = new SparseArray<>();

        // Every implementation is constructed eagerly during class initialization, so its
        // constructor runs before any lookup.
        initializerArray.put(0, new StartupModule());

        services.put(DeferredInitializer.class, initializerArray);

        SparseArray<Object> callbacksArray = new SparseArray<>();
        callbacksArray.put(0, new LifecycleBridge());
        services.put(ModuleCallbacks.class, callbacksArray);

        SparseArray<Object> adServices = new SparseArray<>();
        adServices.put(0, new AdServiceImpl());
        services.put(AdLifecycleListener.class, adServices);

        SparseArray<Object> analyticsServices = new SparseArray<>();
        analyticsServices.put(0, new AnalyticsServiceImpl());
        services.put(EventTracker.class, analyticsServices);

    }

    @Override public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
