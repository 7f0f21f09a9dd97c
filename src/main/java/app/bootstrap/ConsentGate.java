/*
 * Gates startup on a stored consent flag: start runs the check, and the remote config client is
 * started only when the flag reads true; otherwise a consent dialog is shown.
 */
package app.bootstrap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.main.common.base.dialog.FilterHolder;
import app.main.common.base.dialog.consent.callback.ConsentCallback;
import app.asset.cache.LogUtils;
import app.asset.cache.MmkvStore;

public class ConsentGate {

    public static ConsentGate instance;
    /**
     * Creates the shared instance on first call and returns that same one afterwards.
     */
    public static ConsentGate getInstance() {
        if (instance == null) {
            instance = new ConsentGate();
        }
        return instance;
    }

    public void start() {
        checkAgreement();
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 233),
                HexDecryptUtils.decrypt(new byte[]{}, 130));
    }

    /**
     * An absent key counts as not agreed, because the lookup falls back to false.
     */
    public final boolean isAgreed() {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 36), false);
    }

    public final void checkAgreement() {
        // Not yet agreed: show the consent dialog; otherwise continue startup.
        if (!isAgreed()) {
            FilterHolder.DialogHost.show(new ConsentCallback() {});
        } else {
            LogUtils.debugTagged(
                    Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    Base64DecryptUtils.decrypt(new byte[]{}, 103));
            // Remote config starts only on this branch, so a run without stored consent never
            // reaches it here.
            RemoteConfigClient.getInstance().start();
        }
    }
}
