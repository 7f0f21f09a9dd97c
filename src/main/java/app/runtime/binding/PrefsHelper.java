/*
 * Reads and writes one string preference in a PrefsStore whose name is produced once at class load
 * and whose keys are produced on each call.
 */
package app.runtime.binding;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.PrefsStore;

public class PrefsHelper {
    public static PrefsStore store;

    static {
        String name = Base64DecryptUtils.decrypt(new byte[]{}, 211);
        store = new PrefsStore(name);

    }

    public static String getStoredValue() {
        String key = Base64DecryptUtils.decrypt(new byte[]{}, 139);
        // Gives an empty string when nothing is stored under the key.
        return store.getString(key, "");
    }

    public static void setStoredValue(String value) {
        store.putString(HexDecryptUtils.decrypt(new byte[]{}, 74), value);
    }

}
