package app.core;

import ad.bridge.core.AdBridge;

/**
 * The app/activity holder under the name this package's callers use.
 */
public class ContextProvider extends AdBridge {
    private ContextProvider() {
    }
}
