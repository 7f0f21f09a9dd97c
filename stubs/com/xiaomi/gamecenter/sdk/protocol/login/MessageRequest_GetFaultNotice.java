// Stand-in for the fault-notice request to the game-centre server, which can't be reached from here: no notice
// comes back (null).
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class MessageRequest_GetFaultNotice {
    public MessageRequest_GetFaultNotice(Context context, MiAppEntry appEntry) {
    }

    /** The fault notice in force; null: no answer. */
    public FaultInfo execute() {
        return null;
    }
}
