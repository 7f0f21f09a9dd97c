/*
 * Keeps one session at a time for the whole process: startSession opens it with a fresh Tracker,
 * endSession or clearSession closes it, and the Tracker holds the session's events until flush
 * reports them in order or stop drops them. Each event carries the session name and the time since
 * the start.
 */
package sdk.session;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.core.EventTracker;

/**
 * The session of a window the player has to answer (the age tips): started when the window shows, ended when the
 * player agrees, cleared when it closes unanswered. Its tracker keeps the session's events until flush hands them
 * to EventTracker, or stop drops them.
 */
public class SessionManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance;
     * the context given on later calls is ignored.
     */
    public static volatile SessionManager instance;
    public final Context context;
    public Tracker tracker;
    public String name;
    public long startTime;
    public boolean ended;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier Tracker, so its unflushed events are no longer reachable from here; the
     * start event always has duration 0.
     */
    public void startSession(String name) {
        this.name = name;
        this.startTime = System.currentTimeMillis();
        this.ended = false;
        this.tracker = new Tracker();
        tracker.add("session_start", 0);
    }

    /**
     * Records the end only once per session: a second call, or one after clearSession, adds
     * nothing. Started at t and ended 3000 ms later, the event's duration is "3000".
     */
    public void endSession() {
        if (tracker != null && !ended) {
            tracker.add("session_end", System.currentTimeMillis() - startTime);
        }
        ended = true;
    }

    /**
     * Like endSession but records session_clear and zeroes startTime.
     */
    public void clearSession() {
        if (tracker != null && !ended) {
            tracker.add("session_clear", System.currentTimeMillis() - startTime);
        }
        ended = true;
        startTime = 0;
    }

    public class Tracker {
        public final List<HashMap<String, String>> pending = new ArrayList<>();
        public boolean stopped;

        /**
         * Ignored once the tracker is stopped; the name is read when the event is added, and a
         * null name is stored as "null".
         */
        void add(String event, long durationMillis) {
            if (stopped) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("event", event);
            params.put("session", String.valueOf(name));
            params.put("duration", String.valueOf(durationMillis));
            pending.add(params);
        }

        /**
         * Reports every pending event in the order added, then stops the tracker so later adds are
         * dropped.
         */
        public void flush() {
            for (HashMap<String, String> params : pending) {
                EventTracker.getInstance().report(context, params.get("event"), params);
            }
            pending.clear();
            stopped = true;
        }

        /**
         * Drops pending events without reporting them and stops the tracker.
         */
        public void stop() {
            pending.clear();
            stopped = true;
        }
    }
}
