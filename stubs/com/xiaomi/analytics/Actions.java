package com.xiaomi.analytics;

/**
 * Stand-in for the xiaomi analytics SDK's event factory.
 */
public final class Actions {
    private Actions() {
    }

    public static AdAction newAdAction(String event) {
        return new AdAction(null, event);
    }

    public static AdAction newAdAction(String category, String event) {
        return new AdAction(category, event);
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
