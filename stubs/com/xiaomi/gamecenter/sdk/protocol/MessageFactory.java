// Stand-in for the game-centre server's reward and notice requests, which can't be reached from here: each
// answers with no data ("").
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageFactory {

    /** The reward answer (JSON); "": no answer. */
    public static String requestReward(Context context, String appId, String appKey, int versionCode,
                                       String versionName) {
        return "";
    }

    /** The game's notices (JSON); "": no answer. */
    public static String requestNotice(Context context) {
        return "";
    }
}
