/*
 * Sends GET requests through the shared HttpClient without waiting for them to finish. The shorter
 * overloads default to high priority, no listener and no extra headers, and all of them lead to
 * requestWithHeaders. That method logs the request, adds any headers and submits it. Results go to
 * the caller's listener or to a built-in one that only logs.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.HttpClient;
import com.qq.e.comm.plugin.net.ResponseListener;
import com.qq.e.comm.plugin.net.Scheduler;
import com.qq.e.comm.plugin.net.http.Request;
import com.qq.e.comm.plugin.net.http.Response;
import com.qq.e.comm.plugin.net.http.UrlRequest;

import java.util.Map;

public class RequestUtil {
    /**
     * Defaults to high priority with no listener.
     */
    public static void request(final String s) {
        request(s, true, null);
    }

    public static void request(final String s, final boolean b) {
        request(s, b, null);
    }

    public static void request(final String s, final boolean b, final ResponseListener responseListener) {
        requestWithHeaders(s, b, null, responseListener);
    }

    public static void requestWithHeaders(final String s, final boolean b, final Map<String, String> map, final ResponseListener responseListener) {
        // An empty URL is logged and dropped; the listener is never called in this case.
        if (TextUtils.isEmpty(s)) {
            Logger2.logFormatted(HexDecryptUtils.decrypt(new byte[0], 9), new Object[0]);
            return;
        }
        Logger2.logFormatted(Base64DecryptUtils.decrypt(new byte[0], 8) + s, new Object[0]);
        final UrlRequest urlRequest = new UrlRequest(s, Request.Method.GET, null);
        if (map != null) {
            // Each map entry becomes a request header, added in the map's iteration order.
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                urlRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }
        final String requestInfo = Logger2.describeRequest(urlRequest);
        Logger2.logTagged(Base64DecryptUtils.decrypt(new byte[0], 131), requestInfo);
        // high priority when b is set; falls back to a logging listener if none is given
        HttpClient.getInstance().submit(urlRequest, b ? Scheduler.Priority.High : Scheduler.Priority.Low, (responseListener == null) ? new ResponseListener() {
            @Override
            public void onResponse(final Request request, final Response response) {
                // The fallback listener only logs the URL and the status code.
                Logger2.logFormatted(HexDecryptUtils.decrypt(new byte[0], 124) + s + HexDecryptUtils.decrypt(new byte[0], 141) + response.getStatusCode(), new Object[0]);
            }

            @Override
            public void onException(final Exception ex) {
                // Failures in the fallback path are logged with the URL and the exception message
                // and go no further.
                Logger2.logMessage(Base64DecryptUtils.decrypt(new byte[0], 87) + s + Base64DecryptUtils.decrypt(new byte[0], 200) + ex.getMessage());
            }
        } : responseListener);
    }
}
