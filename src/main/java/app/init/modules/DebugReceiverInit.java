/*
 * Registers, on the UI thread since isAsync is false, a broadcast receiver for two actions that
 * switch user consent and the SDK debug flag together. One action turns both off, the other turns
 * both on, and each then logs its own tag and message at error level.
 */
package app.init.modules;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.MimoSdk;

import app.util.ConsentUtils;

@SuppressLint("LongLogTag")
public class DebugReceiverInit implements InitModule {
    /**
     * Guards against registering a second receiver if init runs again on the same instance; it is
     * set before registration, so a register call that throws is not retried by this instance.
     */
    public boolean receiverRegistered = false;

    @Override
    public boolean isAsync() {
        return false;
    }

    @Override
    public void init(Application application) {
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 204));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 58));
        // From API 33 the export flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts sent
        // by other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(new DebugReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(new DebugReceiver(), intentFilter);
        }
    }

    public static final class DebugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent, or an action matching neither string, ends the call
            // without changing any state or logging.
            if (context == null || intent == null) {
                return;
            }
            String tag;
            String msg;
            String action = intent.getAction();
            if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                ConsentUtils.setConsent(false);
                MimoSdk.setDebugOn(false);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 161);
            } else if (TextUtils.equals(action, HexDecryptUtils.decrypt(new byte[]{}, 137))) {
                ConsentUtils.setConsent(true);
                MimoSdk.setDebugOn(true);
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 104);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 11);
            } else {
                return;
            }
            // Both branches assign tag and msg before this point, so the log always has values
            // from the branch taken.
            Log.e(tag, msg);
        }
    }
}
