/*
 * The analytics SDK is a singleton. init builds the single instance under the class lock, and its
 * constructor sets up the shared context, receivers, event store and remote config in that order.
 * track and trackAdEvent only wrap an event in a task and hand it to TaskExecutor, so callers do
 * not run storage or upload work inline. getInstance returns null until init has run.
 */
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.RemoteConfig;
import com.xiaomi.onetrack.context.AltEventTask;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventTask;
import com.xiaomi.onetrack.context.ReceiverRegistrar;
import com.xiaomi.onetrack.scheduler2.EventStore;
import com.xiaomi.onetrack.util.TaskExecutor;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The analytics SDK's entry: the app inits it once with its {@link Configuration}, then tracks events,
 * which are stored and uploaded in the background.
 */
public class OneTrack {
    /**
     * volatile so getInstance, which takes no lock, sees the instance written inside the
     * synchronized init.
     */
    private static volatile OneTrack instance;

    private OneTrack(Context context, Configuration configuration) {
        // AppContext has to be set first, because the event store below is given
        // AppContext.getContext(), the application context derived from the caller's context.
        AppContext.init(context, configuration);
        ReceiverRegistrar.init(context);
        EventStore.init(AppContext.getContext());
        RemoteConfig.start();
    }

    /**
     * Only the first call's context and configuration take effect; later calls return the existing
     * instance and ignore their arguments.
     */
    public static synchronized OneTrack init(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new OneTrack(context, configuration);
        }
        return instance;
    }

    public static OneTrack getInstance() {
        return instance;
    }

    public void track(String eventName, Map<String, Object> params) {
        // A null map becomes the empty JSON object "{}", and any other map is converted entry by
        // entry by JSONObject.
        String payload = params == null ? "{}" : new JSONObject(params).toString();
        // Each call makes a new random UUID string, so two identical events still get distinct
        // values; the third argument is passed as null.
        TaskExecutor.execute(new EventTask(eventName, UUID.randomUUID().toString(), null, payload));
    }

    // An event whose payload carries monitor URLs to ping; the category picks its per-event config
    public void trackAdEvent(String eventName, String category, String payload) {
        TaskExecutor.execute(new AltEventTask(eventName, UUID.randomUUID().toString(), category, payload));
    }

    public enum NetType {
        NOT_CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, UNKNOWN, ETHERNET
    }

    public enum Mode {
        /**
         * getType gives the lower-case string sent for each mode; for example PLUGIN gives
         * "plugin".
         */
        APP("app"),
        PLUGIN("plugin");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
