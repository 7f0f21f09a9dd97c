/*
 * ContentObserver that, when the watched content changes, makes the bridge send its request again
 * for the stored type and argument; with no bridge it only logs.
 */
package app.settings.sync;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * ContentObserver that asks the bridge to fetch the value again when the
 * observed content changes.
 */
public class ProviderObserver extends ContentObserver {
    public SettingsBridge client;
    public int type;
    public String argument;

    public ProviderObserver(SettingsBridge client, int type, String argument) {
        // With a null handler, change notifications are delivered straight on the binder thread
        // that reports them.
        super(null);
        this.client = client;
        this.type = type;
        this.argument = argument;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (client != null) {
            client.sendRequestAndWait(type, argument);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 228));
        }
    }
}
