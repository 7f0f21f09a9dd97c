/*
 * Answers per-key counters and flags from MmkvStore. Each key is a decrypted constant prefix
 * joined to the caller's ad type or event name. Event registration, listener setup and event
 * tracking are forwarded to the EventCounter singleton. report, from the shared stats interface,
 * simply routes into trackEvent, so both entry points reach the same counter.
 */
package app.sdk.core;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.MmkvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventTracker implements app.net.base.common.stats.event.EventTracker {
    public static EventTracker instance;

    /**
     * Creates the instance on the first call; later calls return the same object until the public
     * field is reassigned.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public int getAdDisplayCount(String adType) {
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 108) + adType, 0);
    }

    public int getAdIgnoreOutsideCount(String adType) {
        return MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 46) + adType, 0);
    }

    public long getEventTriggerTime(String eventName) {
        // Returns -1 when no trigger time has been stored for this event name.
        return MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 247) + eventName, -1L);
    }

    public boolean isEventTriggered(String eventName) {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 113) + eventName, false);
    }

    public void registerMonitorEvents(ArrayList<String> eventList) {
        EventCounter.getInstance().setEventNames(eventList);
    }

    public void setEventListener(EventListener callback) {
        EventCounter.getInstance().setListener(callback);
    }

    public void trackEvent(String eventName, HashMap<String, String> eventData) {
        EventCounter.getInstance().onEvent(eventName, eventData);
    }

    @Override
    public void report(Context context, String eventName, HashMap<String, String> params) {
        trackEvent(eventName, params);
    }

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> eventData);
    }
}
