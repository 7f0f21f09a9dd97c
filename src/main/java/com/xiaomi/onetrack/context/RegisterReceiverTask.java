/*
 * A Runnable that registers the SDK's broadcast receivers for the stored context by calling the
 * static ReceiverRegistrar.register, so that registration can be queued instead of run inline.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;

public class RegisterReceiverTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegisterReceiverTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
