/*
 * Wraps an Android Pair as a String key and value that are both required to be non-null, with
 * typed getters for each half.
 */
package app.ad.http;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringPair
        extends Pair<String, String> {
    public StringPair(String key, String value) {
        // The Pair is built before the checks, so a null key or value still throws
        // IllegalArgumentException and the caller never receives the object.
        super(key, value);
        if (key == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 246));
        }
        if (value == null) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 82));
        }
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
