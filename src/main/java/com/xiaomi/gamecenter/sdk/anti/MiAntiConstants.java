package com.xiaomi.gamecenter.sdk.anti;

/** Anti-addiction settings. */
public class MiAntiConstants {
    /** Whether anti-addiction is on for this game; on unless the init config turns it off. */
    public static boolean antiEnabled = true;

    /** Time between two play-time heartbeats. */
    public static final long HEARTBEAT_INTERVAL_MS = 60 * 1000L;
}
