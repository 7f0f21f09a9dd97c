// Stand-in for the game-centre server's pay-limit query (may this player spend on this order?), which can't be
// reached from here: no answer comes back ("").
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestPayLimit {

    public MessageRequestPayLimit(Context context, String serviceToken, String appId, String uid, String productCode,
                                  int count) {
    }

    /** The server's answer (JSON); "": no answer. */
    public String execute() {
        return "";
    }
}
