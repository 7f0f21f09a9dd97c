package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

/** The pay calls still waiting for their result, by call id. */
public class CallModel {
    private static final Map<String, Object> calls = new HashMap<String, Object>();

    public static synchronized void put(String callId, Object call) {
        calls.put(callId, call);
    }

    public static synchronized Object get(String callId) {
        return calls.get(callId);
    }

    public static synchronized Object remove(String callId) {
        return calls.remove(callId);
    }
}
