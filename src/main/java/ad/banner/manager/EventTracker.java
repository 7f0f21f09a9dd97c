/*
 * Keeps process-wide counters that turn incoming calls into reported events. trackRequest counts
 * allowed requests per window and reports when more than 100 arrive. trackEvent counts steps and
 * phases and watches bursts in a nine-entry timestamp list. It also shares a 16-slot ring with
 * recordEvent, and a windowCount of six reports a failure. Every report goes through sendEvent.
 */
package ad.banner.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.asset.cache.LogUtils;
import registry.SingletonRegistry;
import ad.bridge.core.EventReporter;
import app.report.payload.TrackingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends SingletonRegistry {
    public static final EventTracker instance = new EventTracker();
    public int eventSeq = 0;
    public int windowCount = 0;
    // Ring buffer of the last 16 entries: 1 = recorded, 2 = tracked
    public final int[] slotStates = new int[16];
    public ArrayList<Long> timestamps = new ArrayList<>();

    public int stepCount = 0;
    public int phase = 0;
    /**
     * Last phase value already reported, so each phase milestone is sent once even while phase
     * stays at that value.
     */
    public int phaseSent = 0;

    public int requestCount = 0;
    public long windowStartTime = 0;

    public static EventTracker getInstance4() {
        return instance;
    }

    /**
     * Rejects null or empty input, then lowercases it and refuses any value containing one of
     * three fixed substrings.
     */
    public final boolean isAllowedValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lowerValue = value.toLowerCase();
        return !lowerValue.contains(HexDecryptUtils.decrypt(new byte[]{}, 67)) &&
                !lowerValue.contains(HexDecryptUtils.decrypt(new byte[]{}, 62)) &&
                !lowerValue.contains(Base64DecryptUtils.decrypt(new byte[]{}, 112));
    }

    public final void reportFailure() {
        sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 49));
    }

    public final void reportRateLimited() {
        sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 61));
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 100));
    }

    public void trackRequest(String value) {
        if (isAllowedValue(value)) {
            LogUtils.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 146) + requestCount + Base64DecryptUtils.decrypt(new byte[]{}, 25) + windowStartTime);
            long currentTimeMillis = az.kYwgTjLAbkmZRARp();
            // A negative difference is treated like an expired window, so the window restarts from
            // the new reading and the count goes back to 0.
            if (currentTimeMillis - windowStartTime > 60000 || currentTimeMillis - windowStartTime < 0) {
                windowStartTime = az.kYwgTjLAbkmZRARp();
                requestCount = 0;
            }
            requestCount++;
            // Example: the 101st allowed call inside one window lifts requestCount to 101, which
            // resets window and counter before reporting, so the next call counts as 1.
            if (requestCount > 100) {
                windowStartTime = az.kYwgTjLAbkmZRARp();
                requestCount = 0;
                reportRateLimited();
            }
        }
    }

    public void trackEvent(String value) {
        stepCount++;
        if (value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 193))) {
            phase++;
        }

        // The list never exceeds nine readings: below nine it appends, and at nine it either
        // clears on a burst or drops the oldest before adding the newest.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                // A call that finds nine readings, the oldest within 180 of the new reading,
                // counts as a burst, and counting starts over from an empty list.
                if (az.kYwgTjLAbkmZRARp() - timestamps.get(0) <= 180) {
                    timestamps.clear();
                    sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                } else {
                    timestamps.remove(0); // 移除第一个元素
                    timestamps.add(az.kYwgTjLAbkmZRARp());
                }
            }
        } else {
            timestamps.add(az.kYwgTjLAbkmZRARp());
        }

        // Runs for every value, including ones isAllowedValue rejects below.
        sendPhaseEvents();

        if (isAllowedValue(value)) {
            // The slot ring, eventSeq and windowCount change only under this lock, here and in
            // recordEvent.
            synchronized (slotStates) {
                LogUtils.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 139) + eventSeq + HexDecryptUtils.decrypt(new byte[]{}, 201) + windowCount);
                // Until 16 slots are written the head is slot 0; afterwards it is the next slot,
                // e.g. eventSeq 20 writes slot 4 and checks slot 5.
                int head = eventSeq < 16 ? 0 : (eventSeq + 1) % 16;
                if (slotStates[head] != 2) {
                    // Example from a reset state: the first call finds slot 0 empty, raises
                    // windowCount to 1 and marks slot 0 with 2. A second call finds slot 0 already
                    // 2 and keeps the count at 1.
                    windowCount++;
                }
                slotStates[eventSeq % 16] = 2;
                eventSeq++;
                LogUtils.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 93) + eventSeq + Base64DecryptUtils.decrypt(new byte[]{}, 61) + windowCount);
                if (windowCount >= 6) {
                    reportFailure();
                    eventSeq = 0;
                    windowCount = 0;
                    // Copying a fresh zeroed array clears all 16 slots, so the ring restarts empty
                    // along with both counters.
                    System.arraycopy(new int[16], 0, slotStates, 0, 16);
                }
            }
        }
    }

    public void recordEvent(String value) {
        if (isAllowedValue(value)) {
            synchronized (slotStates) {
                byte[] message = new byte[]{56, 112, 51, 122, 109, 117, 54, 66, 56, 54, 68, 73, 112, 57, 68, 119,
                        48, 80, 67, 84, 47, 53, 98, 49, 110, 116, 43, 120, 49, 89, 98, 117, 103, 102, 97, 49,
                        50, 113, 47, 66, 116, 99, 98, 109, 50, 47, 115, 61, 10};
                LogUtils.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(message, 159) + eventSeq + Base64DecryptUtils.decrypt(new byte[]{}, 39) + windowCount);
                // Same head rule as trackEvent. A head slot marked 2 lowers windowCount, and the
                // written slot gets 1, which later head checks treat as not tracked.
                int head = eventSeq >= 16 ? (eventSeq + 1) % 16 : 0;
                if (slotStates[head] == 2) {
                    windowCount--;
                }
                slotStates[eventSeq % 16] = 1;
                eventSeq++;
            }
        }
    }

    public void sendPhaseEvents() {
        switch (stepCount) {
            case 20:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 36));
                break;
            case 30:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 22));
                break;
            case 40:
                sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 148));
                break;
            case 50:
                sendEvent(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                break;
        }
        String phaseEvent;
        switch (phase) {
            case 10:
                phaseEvent = Base64DecryptUtils.decrypt(new byte[]{}, 52);
                break;
            case 20:
                phaseEvent = Base64DecryptUtils.decrypt(new byte[]{}, 179);
                break;
            case 30:
                phaseEvent = Base64DecryptUtils.decrypt(new byte[]{}, 24);
                break;
            default:
                return;
        }
        if (phaseSent == phase) {
            return;
        }
        phaseSent = phase;
        sendEvent(phaseEvent);
    }

    public void sendParams(Map<String, String> params) {
        sendEvent(HexDecryptUtils.decrypt(new byte[]{}, 29), params);
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 58));
    }

    public void sendEvent(String event) {
        sendEvent(event, (Map<String, String>) null);
    }

    /**
     * A non-null map goes to reportEvent, otherwise only the name goes to reportKey. The name and
     * a map copy, empty when null, then go to TrackingManager, whose exceptions are swallowed.
     */
    public void sendEvent(String event, Map<String, String> customEvent) {
        if (customEvent != null) {
            EventReporter.reportEvent(event, customEvent);
        } else {
            EventReporter.reportKey(event);
        }

        try {
            Map<String, Object> reportEvent = new HashMap<>();
            if (customEvent != null) {
                reportEvent.putAll(customEvent);
            }
            TrackingManager.getInstance().reportEvent(event, reportEvent);
        } catch (Exception e) {
        }
    }
}
