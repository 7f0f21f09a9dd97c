package app.base.bridge;

import ad.bridge.core.AdBridge;

/**
 * The app/activity holder under the name this package's callers use.
 */
public class EventSink2 extends AdBridge {
    private EventSink2() {
    }
}
