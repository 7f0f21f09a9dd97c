package adsdk.internal.core.runtime.ads.server.http;

import app.ad.http.HttpResponse;

import java.io.InputStream;

// The ad server's answer as the HTTP client hands it to the request: status code and body.
public class ServerResponse extends HttpResponse {

    public ServerResponse(int statusCode, String statusMessage, long contentLength, InputStream content) {
        super(statusCode, statusMessage, contentLength, content);
    }

    public int getCode() {
        return getStatusCode();
    }

    public boolean hasContent() {
        return getContent() != null;
    }
}
