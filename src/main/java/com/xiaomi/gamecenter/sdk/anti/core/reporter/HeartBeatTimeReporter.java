package com.xiaomi.gamecenter.sdk.anti.core.reporter;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** Adds up the play time each player's heartbeats report, while heartbeat reporting is on. */
public class HeartBeatTimeReporter {
    /** Whether heartbeats are reported; the service config turns it off only with anti-addiction. */
    public static boolean reportEnabled = true;

    private static final HeartBeatTimeReporter INSTANCE = new HeartBeatTimeReporter();
    private final Map<String, Long> playedMillis = new HashMap<String, Long>();

    public static HeartBeatTimeReporter getInstance() {
        return INSTANCE;
    }

    /** One heartbeat: the player played this long more in that game. */
    public synchronized void report(UserInfo user, String packageName, long millis) {
        if (!reportEnabled) {
            return;
        }
        String key = user.getUid() + "@" + packageName;
        Long before = playedMillis.get(key);
        playedMillis.put(key, (before == null ? 0L : before) + millis);
    }

    /** The play time reported for that player in that game. */
    public synchronized long getPlayedMillis(String uid, String packageName) {
        Long played = playedMillis.get(uid + "@" + packageName);
        return played == null ? 0L : played;
    }
}
