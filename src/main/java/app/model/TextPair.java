/*
 * Mutable key/value pair. toString wraps the key and the value in single quotes, puts text from
 * Base64DecryptUtils before each one and closes with "}".
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TextPair {

    public String key;
    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{},218) + key + "'" + Base64DecryptUtils.decrypt(new byte[]{},35) + value + "'}";
    }
}
