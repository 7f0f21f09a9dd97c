// Stand-in for the real-name submission to the game-centre server, which can't be reached from here: no answer
// comes back (""), so nobody is ever verified by it.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {

    public MessageRequestNewVerifyId(Context context, String serviceToken, String appId, String uid, String realName,
                                     String idCardNumber) {
    }

    /** The server's answer (JSON); "": no answer. */
    public String execute() {
        return "";
    }
}
