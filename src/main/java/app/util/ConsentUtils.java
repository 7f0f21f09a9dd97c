/*
 * Saves and reads a consent flag through a PrefsStore that is created on first use and kept in the
 * shared static store field. setConsent writes one of two string values under a key.
 * isConsentGranted reads that key back with a default and compares the result to a fixed value.
 * hasConsent lets an enabled flag bypass the stored value.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ConsentUtils {
    /**
     * Whichever method runs first creates the store, so that method's name argument decides which
     * PrefsStore is used afterwards.
     */
    public static PrefsStore store;

    public static void setConsent(boolean consent) {
        if (store == null) {
            store = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 139));
        }
        store.putString(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                consent ? Base64DecryptUtils.decrypt(new byte[]{}, 122)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 238));
    }

    public static boolean isConsentGranted() {
        if (store == null) {
            store = new PrefsStore(HexDecryptUtils.decrypt(new byte[]{}, 168));
        }
        String consent = store.getString(HexDecryptUtils.decrypt(new byte[]{}, 146),
                Base64DecryptUtils.decrypt(new byte[]{}, 182));
        return TextUtils.equals(consent, Base64DecryptUtils.decrypt(new byte[]{}, 22));
    }

    /**
     * Returns true without touching the store when enabled is true.
     */
    public static boolean hasConsent(boolean enabled) {
        if (enabled) {
            return true;
        }
        return isConsentGranted();
    }

}
