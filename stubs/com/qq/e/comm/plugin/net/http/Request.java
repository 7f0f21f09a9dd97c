// Stand-in for the ad SDK plugin's HTTP request: url, method, headers and body.
package com.qq.e.comm.plugin.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public enum Method {
        GET,
        POST
    }

    public final String url;
    public final Method method;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url, Method method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers + (body == null ? "" : " (" + body.length + " bytes)");
    }
}
