package com.xiaomi.gamecenter.sdk.anti;

/**
 * Where the anti-addiction side asks for the player's identity to be checked: the game side registers the check
 * ({@link AntiStateCallback}); with none registered the identity counts as not verified.
 */
public class AppAntiStateChangeListener {
    private static AntiStateCallback callback;

    /** Checks the player's identity (may block until the player has answered); true only when verified. */
    public interface AntiStateCallback {
        boolean verifyIdentity();
    }

    public static synchronized void setAntiStateCallback(AntiStateCallback antiStateCallback) {
        callback = antiStateCallback;
    }

    public static boolean onIdentityRequired() {
        AntiStateCallback current;
        synchronized (AppAntiStateChangeListener.class) {
            current = callback;
        }
        return current != null && current.verifyIdentity();
    }
}
