package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the xiaomi analytics SDK's entry point: one tracker per id, and the debug switch.
 */
public class Analytics {
    private static Analytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    public boolean debugOn;

    private Analytics() {
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean on) {
        debugOn = on;
    }

    public synchronized Tracker getTracker(String id) {
        Tracker tracker = trackers.get(id);
        if (tracker == null) {
            tracker = new Tracker(id);
            trackers.put(id, tracker);
        }
        return tracker;
    }
}
