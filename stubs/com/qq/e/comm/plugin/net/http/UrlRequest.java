// Stand-in for the ad SDK plugin's url request.
package com.qq.e.comm.plugin.net.http;

public class UrlRequest extends Request {
    public UrlRequest(String url, Method method, byte[] body) {
        super(url, method, body);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
