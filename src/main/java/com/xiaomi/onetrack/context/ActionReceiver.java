/*
 * Handles broadcasts sent to it. When the intent action equals one of two expected strings, it
 * writes one debug log line whose message is picked by a third comparison of the action. Every
 * other action is ignored.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String tAction = intent.getAction();
        if (tAction.equals(HexDecryptUtils.decrypt(new byte[]{}, 225)) || tAction.equals(HexDecryptUtils.decrypt(new byte[]{}, 224))) {
            String message;
            // An accepted action that fails this comparison gets the other fixed message.
            if (tAction.equals(Base64DecryptUtils.decrypt(new byte[]{}, 223))) {
                message = HexDecryptUtils.decrypt(new byte[]{}, 5);
            } else {
                message = Base64DecryptUtils.decrypt(new byte[]{}, 186);
            }
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 228), message);
        }
    }
}
