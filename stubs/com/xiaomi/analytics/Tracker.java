package com.xiaomi.analytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the xiaomi analytics SDK's tracker (an analytics back end that can't be had here): each event it is
 * given is kept in memory ({@link #tracked}, readable for a test) and logged; nothing is sent.
 */
public class Tracker {
    /** One tracked event: the tracker's id, the config key, the event and its id type. */
    public static final class Tracked {
        public final String trackerId;
        public final String configKey;
        public final Action action;
        public final LogEvent.IdType idType;

        Tracked(String trackerId, String configKey, Action action, LogEvent.IdType idType) {
            this.trackerId = trackerId;
            this.configKey = configKey;
            this.action = action;
            this.idType = idType;
        }
    }

    public static final List<Tracked> tracked = new CopyOnWriteArrayList<>();

    public final String id;

    Tracker(String id) {
        this.id = id;
    }

    public void track(String configKey, Action action) {
        track(configKey, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String configKey, Action action, LogEvent.IdType idType) {
        tracked.add(new Tracked(id, configKey, action, idType));
        Log.i("Tracker", id + " " + configKey + " " + action + " " + idType);
    }
}
