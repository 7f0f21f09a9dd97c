package com.eventreport;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an outside event-report SDK (a back end that can't be had here): each event it is given is kept in
 * memory ({@link #events}: name and data, readable for a test) and logged; nothing is sent.
 */
public final class ExternalEventReporter {
    public static final List<Map.Entry<String, HashMap<String, Object>>> events = new CopyOnWriteArrayList<>();

    private ExternalEventReporter() {
    }

    public static void trackEvents(String eventName, HashMap<String, Object> data) {
        events.add(new java.util.AbstractMap.SimpleImmutableEntry<>(eventName, data));
        Log.i("ExternalEventReporter", eventName + " " + data);
    }
}
