/*
 * Sends named events to AnalyticsDispatcher, always passing the application object from
 * AdBridge.shared(). Every entry point catches Throwable and prints it, so callers never see an
 * exception from reporting.
 */
package com.jalratec;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.x.cr.AnalyticsDispatcher;

import ad.bridge.core.AdBridge;

import java.util.HashMap;
import java.util.Map;

public final class EventReporter {

    private static boolean enabled;

    private EventReporter() {}

    public static void reportEvent(String eventType, Map<String, Object> properties) {
        try {
            HashMap<String, String> eventData = new HashMap<>();
            if (properties != null) {
                for (String key : properties.keySet()) {
                    // Each value is turned into text by string concatenation, so a null value is
                    // sent as the text null.
                    eventData.put(key, "" + properties.get(key));
                }
            }
            AnalyticsDispatcher.getInstance().event(AdBridge.shared().getApplication(), eventType, eventData);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void checkEnabled() {
        boolean enabled = EventReporter.enabled;
    }

    // One particular event carries extra configuration values; all others are sent bare.
    public static void reportDeviceEvent(String eventType) {
        try {
            // Only the one event name that matches this decrypted string gets a property map;
            // every other name takes the branch below.
            if (TextUtils.equals(eventType, HexDecryptUtils.decrypt(new byte[]{}, 116))) {
                HashMap<String, String> eventData = new HashMap<>();
                try {
                    // Each of the four config reads is guarded on its own, and any failure returns
                    // at once, so this event is then not sent at all rather than sent with fewer
                    // fields.
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 200)));
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
                try {
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 244), ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 141)));
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
                try {
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 109)));
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
                try {
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 209)));
                } catch (Throwable t) {
                    t.printStackTrace();
                    return;
                }
                AnalyticsDispatcher.getInstance().event(AdBridge.shared().getApplication(), eventType, eventData);
            } else {
                // Other events use the two-argument overload, which carries no property map.
                AnalyticsDispatcher.getInstance().event(AdBridge.shared().getApplication(), eventType);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void reportEventDirect(String eventType, HashMap<String, String> properties) {
        try {
            // The caller's map is passed without conversion, so its values must already be
            // strings.
            AnalyticsDispatcher.getInstance().event(AdBridge.shared().getApplication(), eventType, properties);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
