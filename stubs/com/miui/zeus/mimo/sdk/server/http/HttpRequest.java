// Stand-in for the mimo ad SDK's HTTP request (the ad SDK can't be had here): a data holder of
// the URL, method, headers and parameters that the app's HTTP client sends.
package com.miui.zeus.mimo.sdk.server.http;

import android.net.Uri;

import app.ad.http.StringPair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {

    public enum Method {
        GET,
        POST
    }

    private final String url;
    private Method method = Method.GET;
    private final List<StringPair> headers = new ArrayList<>();
    private final List<StringPair> params = new ArrayList<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest a(String url) {
        return new HttpRequest(url);
    }

    /** The URL to open: for a GET, the parameters follow as its query. */
    public String a() {
        if (method != Method.GET || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (StringPair pair : params) {
            builder.appendQueryParameter(pair.getFirst(), pair.getSecond());
        }
        return builder.build().toString();
    }

    public void a(Method method) {
        this.method = method;
    }

    /** Adds a header. */
    public void a(String name, String value) {
        headers.add(new StringPair(name, value));
    }

    /** Adds a parameter. */
    public void b(String name, String value) {
        params.add(new StringPair(name, value));
    }

    public List<StringPair> b() {
        return headers;
    }

    /** The URL that is signed, without parameters. */
    public String c() {
        return url;
    }

    public Method d() {
        return method;
    }

    public String e() {
        return method.name();
    }

    public List<StringPair> f() {
        return params;
    }

    @Override
    public String toString() {
        return method + " " + url + " headers=" + headers + " params=" + params;
    }
}
