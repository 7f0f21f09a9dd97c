/*
 * A static facade whose methods each forward to a gdtadv dispatch method, passing a numeric
 * selector from 234 to 249 and a second argument of 1. Depending on the method, the result is
 * void, a boolean, or an object cast to the declared type. Two cached strings are loaded during
 * class initialization, so the first use of this class makes those two calls. The other volatile
 * fields only hold their initial values, and nothing in this class reads or writes them.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import org.json.JSONObject;

import yaq.gdtadv;

public class TuringManager {

    /**
     * Go by the calls, not the names: cachedToken is filled by loadDeviceId and cachedSessionId by
     * loadStoredToken.
     */
    public static volatile String cachedToken = loadDeviceId();
    public static volatile String cachedSessionId = loadStoredToken();

    public static volatile boolean enabled;
    public static volatile boolean started;
    public static volatile boolean debugEnabled;
    public static volatile int level;
    public static volatile long lastTimeMillis = 0L;
    public static volatile int mode = 1;
    public static volatile boolean paused = false;

    public static void initNative() {
        gdtadv.getVresult(234, 1);
    }

    public static void initWithContext(Context context) {
        gdtadv.getVresult(235, 1, context);
    }

    public static void reportEvent(JsonBuilder sb, String str) {
        gdtadv.getVresult(236, 1, sb, str);
    }

    public static void submitToken(com.tencent.turingfd.sdk.ams.au.t token) {
        gdtadv.getVresult(237, 1, token);
    }

    public static void recordTag(String str) {
        gdtadv.getVresult(238, 1, str);
    }

    public static void recordPair(String str, String str2) {
        gdtadv.getVresult(239, 1, str, str2);
    }

    public static void sendJson(JSONObject json, String str) {
        gdtadv.getVresult(240, 1, json, str);
    }

    public static void sendJsonFlagged(boolean flag, JSONObject json, String str) {
        gdtadv.getVresult(241, 1, flag, json, str);
    }

    public static boolean checkFlag(boolean flag) {
        return gdtadv.getZresult(242, 1, flag);
    }

    public static String loadStoredToken() {
        // A non-String result throws ClassCastException, while null passes through.
        return (String) gdtadv.getobjresult(243, 1);
    }

    public static void storeToken(String str) {
        gdtadv.getVresult(244, 1, str);
    }

    public static String loadDeviceId() {
        return (String) gdtadv.getobjresult(245, 1);
    }

    public static Pair<String, String> loadPairValue() {
        // Only the Pair type is checked at run time. A wrongly typed element fails only when it is
        // later used as a String.
        return (Pair<String, String>) gdtadv.getobjresult(246, 1);
    }

    public static boolean isRunning() {
        return gdtadv.getZresult(247, 1);
    }

    public static void resetStats() {
        gdtadv.getVresult(248, 1);
    }

    public static void flushStats() {
        gdtadv.getVresult(249, 1);
    }
}
