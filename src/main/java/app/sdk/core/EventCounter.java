/*
 * Counts incoming events of one type in persistent integer counters and passes them to a
 * registered listener when the type is in a configured name list. onEvent is the entry point: it
 * stops early unless the type matches a fixed string and the map is non-null, then runs
 * incrementCount and countValidEvent, which each read a counter under a key ending in the event's
 * name value and store that value plus one. The singleton holds the listener and name list; until
 * both are set, events are still counted but not forwarded.
 */
package app.sdk.core;

import android.text.TextUtils;

import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class EventCounter {
    public static EventCounter instance;
    public EventTracker.EventListener listener;
    public ArrayList<String> eventNames;

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static EventCounter getInstance() {
        if (instance == null) {
            instance = new EventCounter();
        }
        return instance;
    }

    public void setEventNames(ArrayList<String> list) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 42) + list;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 37), msg);
        // A null or empty list is ignored, so any earlier list stays in place.
        if (list != null && list.size() > 0) {
            eventNames = list;
        }
    }

    public void setListener(EventTracker.EventListener evtListener) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 123) + evtListener;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 148), msg);
        // A null listener is ignored rather than clearing the current one.
        if (evtListener != null) {
            listener = evtListener;
        }
    }

    public final void incrementCount(HashMap<String, String> info) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 18) + info;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 56), msg);
        // If the name entry is missing, name is null and string concatenation appends the text
        // null to the key.
        String name = info.get(HexDecryptUtils.decrypt(new byte[]{}, 221));
        int current = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 241) + name, 0);
        MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 233) + name, current + 1);
    }

    public final void countValidEvent(HashMap<String, String> info) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 111) + info;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 98), msg);
        String name = info.get(Base64DecryptUtils.decrypt(new byte[]{}, 158));
        String status = info.get(HexDecryptUtils.decrypt(new byte[]{}, 166));
        // Counts only when status is non-empty and differs from one fixed value, so a missing or
        // empty status leaves the counter unchanged.
        if (!TextUtils.isEmpty(status) && !HexDecryptUtils.decrypt(new byte[]{}, 176).equals(status)) {
            int count = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 146) + name, 0);
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 237) + name, count + 1);
        }
    }

    public void onEvent(String type, HashMap<String, String> info) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 64) + type + HexDecryptUtils.decrypt(new byte[]{}, 119) + info;
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 11), msg);
        // only the one tracked event type is counted and forwarded
        if (!HexDecryptUtils.decrypt(new byte[]{}, 240).equals(type) || info == null) {
            return;
        }
        incrementCount(info);
        countValidEvent(info);
        // Forwarding needs both a listed type and a listener, while the counting above happens
        // either way.
        if (eventNames != null && eventNames.contains(type)) {
            // Reads the field once so the null check and the call use the same reference.
            EventTracker.EventListener lsn = listener;
            if (lsn != null) {
                lsn.onEvent(type, info);
            }
        }
    }
}
