/*
 * Builds an EventParams in one of two ways. createEvent merges the payload's keys over the common
 * params from EventParams.buildEvent and wraps them with the name, id, category, normal priority
 * and the current time. createAltEvent keeps the payload as a raw string inside an EventBatch.
 * Both stamp the app id and package name from AppContext at the end, and each of these reads ""
 * before init.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.db.model.EventBatch;
import com.xiaomi.onetrack.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Makes the events the SDK stores: an app event (the common device/app params with the event's own params
 * on top), or an event whose params carry monitor URLs to ping ({@link EventBatch}).
 */
public class EventFactory {
    private EventFactory() {
    }

    public static EventParams createEvent(String eventName, String eventId, String category, String payload) {
        try {
            Configuration configuration = AppContext.getConfiguration();
            // Element [1] of ConfigManager's config values becomes this NetworkUtil's session key
            // and is handed to buildEvent.
            NetworkUtil networkUtil = new NetworkUtil(ConfigManager.getInstance().getConfigValues()[1]);
            JSONObject data = EventParams.buildEvent(eventName, configuration, null, networkUtil, false, false);
            // Payload keys overwrite common keys of the same name, because put replaces existing
            // values: if both contain "k", the payload's value wins. A null or empty payload adds
            // nothing, and a payload that is not a JSON object throws JSONException.
            if (!TextUtils.isEmpty(payload)) {
                JSONObject params = new JSONObject(payload);
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    data.put(key, params.get(key));
                }
            }
            // A single clock read serves as both the create time and the timestamp, so the two are
            // equal for a new event.
            long now = System.currentTimeMillis();
            EventParams event = new EventParams.Builder()
                    .setEventName(eventName)
                    .setEventId(eventId)
                    .setCategory(category)
                    .setPriority(EventParams.TYPE_NORMAL)
                    .setCreateTime(now)
                    .setTimestamp(now)
                    .setExtras(data)
                    .build();
            event.setAppId(AppContext.getAppId());
            event.setPackageName(AppContext.getPackageName());
            return event;
        } catch (JSONException e) {
            // JSON errors, such as a malformed payload, reach the caller as an unchecked
            // IllegalArgumentException with the JSONException as its cause.
            throw new IllegalArgumentException(e);
        }
    }

    public static EventParams createAltEvent(String eventName, String eventId, String category, String payload) {
        // The payload is stored unparsed, so a malformed payload is not detected when the event is
        // created.
        EventBatch event = new EventBatch(eventName, eventId, category, payload);
        event.setAppId(AppContext.getAppId());
        event.setPackageName(AppContext.getPackageName());
        return event;
    }
}
