/*
 * Handles an Intent delivered to an EventCacheReceiver. For either of two actions, it schedules an
 * upload through StrategyManager and triggers an upload through Scheduler; every other action is
 * ignored.
 */
package com.xiaomi.onetrack.scheduler2;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.scheduler.Scheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {

    public final Intent intent;
    public final EventCacheReceiver owner;

    public IntentActionTask(EventCacheReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 190)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 140))) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 40));
            // The priority is 0 when the action matches the string compared here and 2 otherwise;
            // the scheduling call and the upload trigger run for both accepted actions.
            int priority = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 11)) ? 0 : 2;
            StrategyManager.getInstance().schedule(priority, false);
            Scheduler.getInstance().triggerUpload();
        }
    }
}
