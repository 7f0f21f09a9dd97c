package app.lifecycle;

import ad.bridge.core.AdBridge;

/**
 * The app/activity holder under the name this package's callers use.
 */
public class LaunchActivityHolder extends AdBridge {
    private LaunchActivityHolder() {
    }
}
