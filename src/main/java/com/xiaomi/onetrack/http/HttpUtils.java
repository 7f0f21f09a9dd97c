/*
 * Sends HTTP requests through HttpURLConnection and returns the response body as a string, and
 * also offers a reachability probe and an MD5 parameter signature. postBytes writes a raw byte
 * array and attaches header values taken from ConfigManager, AppContext and NetworkUtils. The form
 * and get helpers all pass into request, which turns a parameter map into an encoded string with
 * buildQuery and then either appends it to the URL or writes it as the body, depending on the
 * method string it receives. buildQuery can append a signature produced by signParams. Every
 * connection uses the same connect and read timeouts, and failures inside the request are logged
 * and returned as null or false.
 */
package com.xiaomi.onetrack.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.config.HashUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

// 用于 http 请求和一些简单的参数签名
public class HttpUtils {
    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 29);
    private static final String CONST_I = Base64DecryptUtils.decrypt(new byte[]{}, 162);
    private static final String CONST_J = Base64DecryptUtils.decrypt(new byte[]{}, 182);
    private static final String CONST_K = HexDecryptUtils.decrypt(new byte[]{}, 5);
    private static final String CHARSET = HexDecryptUtils.decrypt(new byte[]{}, 50);
    private static final String CONST_M = Base64DecryptUtils.decrypt(new byte[]{}, 229);
    private static final String CONST_N = HexDecryptUtils.decrypt(new byte[]{}, 119);
    private static final int MAX_REDIRECTS = 3;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects: 10 s to connect and 15 s to
     * wait for data.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    public static final String CONST_C = HexDecryptUtils.decrypt(new byte[]{}, 11);
    public static final String CONST_D = HexDecryptUtils.decrypt(new byte[]{}, 138);
    public static final String CONST_E = HexDecryptUtils.decrypt(new byte[]{}, 119);
    public static final String CONST_F = HexDecryptUtils.decrypt(new byte[]{}, 24);
    public static final String CONST_G = HexDecryptUtils.decrypt(new byte[]{}, 98);

    /**
     * Only static members, so no instances are needed.
     */
    private HttpUtils() {
    }

    /**
     * Writes the whole array as the body and returns the reply decoded with a fixed charset, or
     * null on an IOException. data must be non-null, because its length is read for the log before
     * the try block.
     */
    public static String postBytes(String url, byte[] data) throws IOException {
        Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 254) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 216) + data.length);
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 229));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 199),
                    Base64DecryptUtils.decrypt(new byte[]{}, 47));
            // Takes the second config value, so the array needs at least two entries. An index
            // error here is not an IOException and would escape this method's catch.
            String configValue = ConfigManager.getInstance().getConfigValues()[1];
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 37), configValue);
            // Current time in milliseconds as a decimal string, taken fresh for each call.
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 127), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                    NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 219), AppContext.getClientInfo());
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    Base64DecryptUtils.decrypt(new byte[]{}, 209));
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 240) + configValue);
            outputStream = connection.getOutputStream();
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            // For HttpURLConnection, getInputStream throws for status codes of 400 and above, so
            // error replies end up in the catch and yield null.
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] body = IoUtils.readBytes(inputStream);
            Logger2.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                    url, Integer.valueOf(responseCode)));
            return new String(body, HexDecryptUtils.decrypt(new byte[]{}, 50));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 159), url, e.getMessage()));
            return null;
        } finally {
            // Runs on success and on failure, so the streams may still be null if the failure came
            // before they were opened.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(connection);
        }
    }

    /**
     * Same as postFormSigned with the signature turned on.
     */
    public static String postForm(String url, Map<String, String> form) throws IOException {
        return postFormSigned(url, form, true);
    }

    /**
     * Whether the form goes into the URL or the body is decided by the method-string comparisons
     * in request.
     */
    public static String postFormSigned(String url, Map<String, String> form, boolean addSig) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 34), url, form, addSig);
    }

    // Follows redirects by hand; 5xx and errors count as unreachable.
    public static boolean isReachable(String urlString) {
        // A null or empty URL counts as reachable and no connection is made.
        if (TextUtils.isEmpty(urlString)) {
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 23));
            return true;
        }
        HttpURLConnection connection = null;
        int redirectCount = 0;
        int responseCode = 0;
        String currentUrl = urlString;
        try {
            while (true) {
                // For a chain of 3xx replies, the first request plus three redirected ones are
                // made. On the next pass redirectCount is 3 and true is returned, so an endless
                // redirect loop counts as reachable.
                if (redirectCount >= 3) {
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 243));
                    return true;
                }
                // On the first pass responseCode is still 0, so this block is skipped. Later it
                // reads the redirect target from the previous connection before that variable is
                // replaced.
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    currentUrl = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 33));
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 18) + currentUrl);
                }
                connection = (HttpURLConnection) new URL(currentUrl).openConnection();
                // Automatic redirects are off so that the loop sees each 3xx code itself and can
                // count it.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 155));
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                responseCode = connection.getResponseCode();
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 197) + currentUrl
                        + HexDecryptUtils.decrypt(new byte[]{}, 71) + responseCode);
                // Any code outside 3xx and 5xx counts as reachable, so 200 and 404 both return
                // true.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // Only 5xx codes reach this point, for example 503, which returns false.
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // A ProtocolException counts as reachable only if its message contains a fixed text.
            // One with an empty message, or any other text, gives false.
            if (TextUtils.isEmpty(e.getMessage())
                    || !e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
                return false;
            }
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 4));
            return true;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 93) + e.getMessage());
            return false;
        } finally {
            // Only the last connection is disconnected here. Swallowing any error keeps a throw in
            // finally from replacing the result already chosen.
            try {
                IoUtils.disconnect(connection);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * No parameters, so the query is null and the URL is used unchanged.
     */
    public static String get(String url) throws IOException {
        return getSigned(url, null, false);
    }

    public static String getWithParams(String url, Map<String, String> params) throws IOException {
        return getSigned(url, params, true);
    }

    public static String getSigned(String url, Map<String, String> params, boolean addSig) throws IOException {
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 117), url, params, addSig);
    }

    /**
     * Catches every Exception and returns null, so callers declaring IOException never actually
     * receive one from here.
     */
    private static String request(String method, String url, Map<String, String> params, boolean addSig) {
        String resp;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            String query;
            // null params give no query at all. An empty map gives an empty, non-null query, which
            // with addSig holds only the signature pair.
            if (params == null) {
                query = null;
            } else {
                query = buildQuery(params, addSig);
            }
            // For a query-string request the parameters go into the URL
            String requestUrl = HexDecryptUtils.decrypt(new byte[]{}, 96).equals(method) && query != null
                    ? url + HexDecryptUtils.decrypt(new byte[]{}, 177) + query : url;
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // If neither branch applies, including a body-type method with a null query, no method
            // is set and HttpURLConnection keeps its default, GET.
            if (HexDecryptUtils.decrypt(new byte[]{}, 175).equals(method)) {
                connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 101));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 124).equals(method) && query != null) {
                // For a body request the parameters are written as the request body
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 253));
                connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 71),
                        HexDecryptUtils.decrypt(new byte[]{}, 191));
                // setDoOutput has to be called before getOutputStream, otherwise opening the body
                // stream fails.
                connection.setDoOutput(true);
                byte[] bytes = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 204));
                outputStream = connection.getOutputStream();
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
            }
            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();
            byte[] body = IoUtils.readBytes(inputStream);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 160), url,
                    Integer.valueOf(responseCode)));
            resp = new String(body, Base64DecryptUtils.decrypt(new byte[]{}, 170));
            return resp;
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 230), e);
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(connection);
        }
    }

    /**
     * Pairs follow the map's own iteration order, unlike signParams, which sorts. Keys that are
     * null or empty are dropped, and both key and value are URL-encoded. For example, {a=1, ""=x}
     * yields only the pair for a.
     */
    private static String buildQuery(Map<String, String> requestParams, boolean addSig) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    // The separator is written only between pairs, never before the first one.
                    if (builder.length() > 0) {
                        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 1));
                    }
                    builder.append(URLEncoder.encode(entry.getKey(), HexDecryptUtils.decrypt(new byte[]{}, 210)));
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                    // A null value is replaced by a fixed string here, while signParams appends
                    // null values as the text "null".
                    builder.append(URLEncoder.encode(entry.getValue() == null
                            ? Base64DecryptUtils.decrypt(new byte[]{}, 122)
                            : entry.getValue(), Base64DecryptUtils.decrypt(new byte[]{}, 176)));
                }
            }
            // The signature is computed from the raw map, not from the encoded string built so
            // far.
            if (addSig) {
                String sig = signParams(requestParams);
                // With no pairs written, the signature pair comes first and has no leading
                // separator.
                if (builder.length() > 0) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 42));
                }
                builder.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 197)));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 239));
                builder.append(URLEncoder.encode(sig, HexDecryptUtils.decrypt(new byte[]{}, 175)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 155));
        }
        return builder.toString();
    }

    // Hashes the key/value pairs in sorted key order, followed by a fixed suffix.
    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // Keys are copied into a list so that sorting leaves the map untouched.
            ArrayList<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    sb.append(key);
                    // Keys and values are concatenated with no delimiter. For example, {b=2, a=1}
                    // becomes "a1b2" followed by the suffix, and that string is then hashed.
                    sb.append(params.get(key));
                }
            }
        }
        // The suffix is appended even for a null or empty map, so in that case the hash covers the
        // suffix alone.
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 164));
        return HashUtils.md5Hex(sb.toString());
    }
}
