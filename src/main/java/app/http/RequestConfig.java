/*
 * Plain holder of connection timeouts and extra headers, with a readable toString.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestConfig {

    /**
     * All three timeouts start at 60; the unit is set by whoever reads them, not here.
     */
    public int connectTimeout = 60;

    public int readTimeout = 60;

    public int writeTimeout = 60;

    /**
     * LinkedHashMap keeps headers in insertion order, so toString lists them as they were added.
     */
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[]{}, 92) + connectTimeout +
                HexDecryptUtils.decrypt(new byte[]{}, 213) + headers +
                HexDecryptUtils.decrypt(new byte[]{}, 77) + readTimeout +
                Base64DecryptUtils.decrypt(new byte[]{}, 213) + writeTimeout + '}';
    }
}
