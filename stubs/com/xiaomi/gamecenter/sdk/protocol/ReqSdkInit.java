// Stand-in for the SDK-init request to the game-centre server, which can't be reached from here: it answers as an
// unreachable server does, with no data (null).
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONObject;

public class ReqSdkInit {
    public ReqSdkInit(Context context, MiAppEntry appEntry) {
    }

    /** The server's init answer; null: no answer. */
    public JSONObject request() {
        return null;
    }
}
