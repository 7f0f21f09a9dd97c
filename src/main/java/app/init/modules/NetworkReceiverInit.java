/*
 * Registers a package event receiver on the UI thread for two actions and one data scheme; with a
 * scheme in the filter, only intents carrying data of that scheme match either action.
 */
package app.init.modules;

import android.app.Application;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.cache.PackageEventReceiver;

public class NetworkReceiverInit implements InitModule {
    /**
     * Set before registration so repeat init calls on this instance return without registering
     * again.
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
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 182));
        intentFilter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 152));
        application.registerReceiver(new PackageEventReceiver(), intentFilter);
    }
}
