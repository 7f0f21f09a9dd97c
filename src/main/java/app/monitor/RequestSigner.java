/*
 * Builds a query string from a parameter map and signs it with HMAC-SHA1, giving the digest as
 * lowercase hex. sign signs exactly the string buildQuery returns, so a receiver must rebuild the
 * same sorted, encoded string from the same values for the signatures to match.
 */
package app.monitor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A request's query string (keys in order, values URL-encoded) and its HMAC-SHA1 signature with a secret. */
public final class RequestSigner {
    private RequestSigner() {
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // The TreeMap copy sorts keys in natural string order, so the result does not depend on
        // the caller's map order: {b=2, a=1} gives "a=1&b=2". Keys are appended unencoded, and a
        // null key makes the TreeMap copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // A null value is written as an empty one, so {a=null} gives "a=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                query.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }

    public static String sign(Map<String, String> params, String secret) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1"));
        byte[] digest = mac.doFinal(buildQuery(params).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255, so a negative byte still prints as two
            // hex digits; the 20-byte SHA-1 digest gives 40 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
