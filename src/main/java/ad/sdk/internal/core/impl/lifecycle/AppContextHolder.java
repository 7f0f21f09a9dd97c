package ad.sdk.internal.core.impl.lifecycle;

import ad.bridge.core.AdBridge;

/**
 * The app/activity holder under the name this package's callers use.
 */
public class AppContextHolder extends AdBridge {
    private AppContextHolder() {
    }
}
