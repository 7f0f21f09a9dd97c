/*
 * Wraps HttpClient.fetchSettingsStatic() with blocking request helpers and one asynchronous
 * variant. Body requests go through doRequest, which logs the url and body before calling
 * requestWithBody; the two base variants differ only in the decrypted constant they combine with
 * baseKey. requestAsync runs the default-base request on TaskExecutor's cached pool and hands the
 * result back through MainThread.post. Construction calls HttpClient.fetchSettingsStatic() once
 * through init.
 */
package app.http;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import i11I1IiI.iIIi11ii;
import i11I1IiI.ii1i11ii;

import app.asset.cache.MainThread;
import app.task2.TaskExecutor;

import java.util.Map;

public class HttpManager {
    public HttpManager() {
        new RequestConfig();
        init();
    }

    /**
     * Any exception from the client is swallowed and turned into a fresh HttpResponse, so callers
     * see status 500 with empty message and url rather than a throw.
     */
    public HttpResponse requestWithParams(String url, Map<String, String> param) {
        try {
            final HttpClient httpClient = HttpClient.fetchSettingsStatic();
            final HttpResponse response = httpClient.request(url, param);
            return response;
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse response);
    }

    public HttpResponse requestWithBase(String url, String baseKey) {
        return doRequest(url, ii1i11ii.ii11II1i(iIIi11ii.ii11II1i(HexDecryptUtils.decrypt(new byte[]{}, 210)), baseKey));
    }

    public HttpResponse requestWithDefaultBase(String url, String baseKey) {
        return doRequest(url, ii1i11ii.ii11II1i(iIIi11ii.ii11II1i(Base64DecryptUtils.decrypt(new byte[]{}, 86)), baseKey));
    }

    public void requestAsync(final String url, final String baseKey, final ResponseCallback callback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread; a null callback is skipped when the result is
                // posted, but the request still goes out.
                final HttpResponse response = requestWithDefaultBase(url, baseKey);
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    public HttpResponse request(String url) {
        return requestWithParams(url, null);
    }

    /**
     * Unlike requestWithParams, nothing here catches client errors, and jsonObject must be
     * non-null because toString() is called for the log line.
     */
    public final HttpResponse doRequest(String url, ii1i11ii jsonObject) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 114) + url + Base64DecryptUtils.decrypt(new byte[]{}, 28) + jsonObject.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 2), message);
        final HttpClient httpClient = HttpClient.fetchSettingsStatic();
        return httpClient.requestWithBody(url, jsonObject);
    }

    public final void init() {
        HttpClient.fetchSettingsStatic();
    }
}
