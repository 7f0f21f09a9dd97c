package com.shield;

/**
 * Stand-in for the app-protection SDK: its guard has nothing to guard here; it only records that it was started.
 */
public final class SecurityGuard {
    private static boolean started;

    public static void initGuard() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
