/*
 * Builds one batch from a JSON string and splits a string array nested inside it into TrackEvent
 * objects that share the batch's name, id, category and creation time. The constructor stores the
 * parsed JSON as extras and reads a priority from ConfigStore. It then parses the array before
 * deleting it from the nested object. A failure during construction is only logged, which leaves
 * the batch partly filled and its event list null.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.ConfigStore;
import com.xiaomi.onetrack.context.EventParams;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventParams {
    private static final String NULL_KEY = null;
    /**
     * Stays null until parseEvents finds a non-empty array, so callers of getEvents must handle
     * null rather than an empty list.
     */
    private List<TrackEvent> events = null;

    public EventBatch(String eventName, String eventId, String category, String jsonData) {
        try {
            setEventName(eventName);
            setCategory(category);
            setEventId(eventId);
            setCreateTime(System.currentTimeMillis());
            JSONObject jo = new JSONObject(jsonData);
            // getJSONObject throws when the key is missing or is not an object, which ends
            // construction before priority and events are set.
            JSONObject info = jo.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 41));
            setExtras(jo);
            setPriority(ConfigStore.getInstance().getInt(eventName, category, Base64DecryptUtils.decrypt(new byte[]{}, 88), 0));
            parseEvents(info);
            // Must follow parseEvents, which reads the same array. Because info is the object held
            // inside jo, removing the key also strips it from the stored extras.
            removeReservedKey(info);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 74) + e.toString());
        }
    }

    private void removeReservedKey(JSONObject info) {
        if (info == null) {
            return;
        }
        if (info.has(EventParams.ParamKeys.reservedKey)) {
            info.remove(EventParams.ParamKeys.reservedKey);
        }
    }

    public List<TrackEvent> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject info) {
        if (info == null) {
            return;
        }
        try {
            JSONArray jsonArray = info.optJSONArray(EventParams.ParamKeys.reservedKey);
            // A missing or empty array leaves events untouched. Otherwise the list is replaced
            // only after the loop ends, so an error midway keeps the previous value.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<TrackEvent> newEvents = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String tmp = jsonArray.optString(i);
                    if (!TextUtils.isEmpty(tmp)) {
                        // Entries that contain the first marker but not the second get a random
                        // UUID appended, joined by one of two separators chosen by a third marker,
                        // which makes otherwise equal strings distinct.
                        if (tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 142)) && !tmp.contains(HexDecryptUtils.decrypt(new byte[]{}, 208))) {
                            if (tmp.contains(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
                                tmp = tmp + HexDecryptUtils.decrypt(new byte[]{}, 32) + UUID.randomUUID().toString();
                            } else {
                                tmp = tmp + HexDecryptUtils.decrypt(new byte[]{}, 41) + UUID.randomUUID().toString();
                            }
                        }
                        TrackEvent event = new TrackEvent();
                        // Fields are crossed over: the batch's event name becomes appId, its event
                        // id becomes appKey, and its category becomes extra.
                        event.setAppId(getEventName());
                        event.setExtra(getCategory());
                        event.setTimestamp(getCreateTime());
                        event.setAppKey(getEventId());
                        event.setEventName(tmp);
                        newEvents.add(event);
                    }
                }
                this.events = newEvents;
            }
        } catch (Throwable error) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 134) + error.getMessage());
        }
    }
}
