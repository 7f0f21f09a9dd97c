/*
 * Runs the anti-addiction heartbeat on the main thread's handler. setUserInfo has to come before
 * start, since start with no player only stops. start replaces any running heartbeat and posts a
 * new HeartBeat one interval later. Each run reports one interval of play for the player and
 * package it was built with, then posts itself again. stop removes the pending post and clears the
 * field, and a run that finds the field no longer pointing at it does nothing.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;

import java.lang.ref.WeakReference;

/**
 * The anti-addiction client: holds the game's foreground activity and the player, and once started reports the
 * player's play time to {@link HeartBeatTimeReporter} at every heartbeat until stopped.
 */
public class MiAntiSDK {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so holding the activity does not keep it alive; get returns null once it is collected
     * or before any activity is set.
     */
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private static UserInfo userInfo;
    private static HeartBeat heartBeat;

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setActivity(Activity act) {
        activity = new WeakReference<Activity>(act);
    }

    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    public static synchronized void setUserInfo(UserInfo user) {
        userInfo = user;
    }

    /** Starts (or restarts) the heartbeats of the current player in that game; nothing without a player. */
    public static synchronized void start(String packageName) {
        // Stopping first keeps at most one heartbeat in the field, so calling start with a new
        // package drops the old heartbeat.
        stop();
        if (userInfo == null) {
            return;
        }
        heartBeat = new HeartBeat(userInfo, packageName);
        // The first report comes one interval after start, not at once; with 60 000 ms it comes at
        // one minute.
        handler.postDelayed(heartBeat, MiAntiConstants.HEARTBEAT_INTERVAL_MS);
    }

    public static synchronized void stop() {
        if (heartBeat != null) {
            handler.removeCallbacks(heartBeat);
            heartBeat = null;
        }
    }

    private static class HeartBeat implements Runnable {
        private final UserInfo user;
        private final String packageName;

        HeartBeat(UserInfo user, String packageName) {
            this.user = user;
            this.packageName = packageName;
        }

        @Override
        public void run() {
            synchronized (MiAntiSDK.class) {
                // removeCallbacks cannot cancel a run that is already waiting for this lock, so
                // the run checks that it is still the current heartbeat before it reports or posts
                // itself again.
                if (heartBeat != this) {
                    return;
                }
                // Reports the fixed interval, not the time that really passed, and for the player
                // captured at start even if setUserInfo has changed since then.
                HeartBeatTimeReporter.getInstance().report(user, packageName, MiAntiConstants.HEARTBEAT_INTERVAL_MS);
                handler.postDelayed(this, MiAntiConstants.HEARTBEAT_INTERVAL_MS);
            }
        }
    }
}
