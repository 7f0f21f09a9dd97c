/*
 * Gets a URL's host with java.net.URL, logs it, and tests whether the host ends with any of three
 * suffixes from decrypt calls. A malformed or null URL gives an empty host, which makes isApkUrl
 * return false.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

@SuppressWarnings("all")
public class UrlUtils {
    
    public static boolean isApkUrl(String url) {
        String host = getUrlHost(url);
        // The isEmpty check comes before the endsWith calls; the suffixes are tried in order, and
        // the first match returns true.
        return !TextUtils.isEmpty(host) && (
                host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 86)) ||
                host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 227)) ||
                host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 53))
        );
    }

    public static String getUrlHost(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            // Parsing failures are logged with the exception and turned into an empty host instead
            // of being rethrown.
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 101),
                    Base64DecryptUtils.decrypt(new byte[]{}, 215), e);
            host = "";
        }
        // The host is logged on both paths, including the empty host after a parsing failure.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 72) + host;
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 248), message);
        return host;
    }

}
