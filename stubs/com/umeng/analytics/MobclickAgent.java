/*
 * Each reporting call builds one Event, appends it to the copy-on-write events list and logs it at
 * info level, while setPageCollectionMode only stores the mode. Extra arguments are folded into
 * the method text, so onEventValue(ctx, "buy", p, 5) is kept as method "onEventValue 5" with id
 * "buy".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Umeng analytics SDK's event API (an analytics back end that can't be had here): each call it is
 * given is kept in memory ({@link #events}, readable for a test) and logged; nothing is sent.
 */
public final class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** One call: the method, its event id / page / user (or null) and its parameters (or null). */
    public static final class Event {
        public final String method;
        public final String id;
        public final Map<String, ?> params;

        Event(String method, String id, Map<String, ?> params) {
            this.method = method;
            this.id = id;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + id + " " + params;
        }
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    private static void keep(String method, String id, Map<String, ?> params) {
        Event event = new Event(method, id, params);
        events.add(event);
        Log.i("MobclickAgent", event.toString());
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        keep("onEvent", eventId, null);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        keep("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        keep("onEventValue " + value, eventId, params);
    }

    public static void onPageStart(String page) {
        keep("onPageStart", page, null);
    }

    public static void onPageEnd(String page) {
        keep("onPageEnd", page, null);
    }

    public static void onResume(Context context) {
        keep("onResume", context.getClass().getName(), null);
    }

    public static void onPause(Context context) {
        keep("onPause", context.getClass().getName(), null);
    }

    public static void onKillProcess(Context context) {
        keep("onKillProcess", null, null);
    }

    public static void onProfileSignIn(String userId) {
        keep("onProfileSignIn", userId, null);
    }

    public static void onProfileSignIn(String provider, String userId) {
        keep("onProfileSignIn " + provider, userId, null);
    }

    public static void onProfileSignOff() {
        keep("onProfileSignOff", null, null);
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        keep("setFirstLaunchEvent", String.valueOf(eventIds), null);
    }
}
