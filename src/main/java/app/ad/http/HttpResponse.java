/*
 * Holds the status code, status message and body stream of an HTTP response, and reports success
 * from the status code alone.
 */
package app.ad.http;

import java.io.InputStream;

public class HttpResponse {
    public InputStream content;
    public int statusCode;
    public String statusMessage;

    public HttpResponse(int statusCode, String statusMessage, long contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.content = content;
    }

    public InputStream getContent() {
        return this.content;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    /**
     * Only exactly 200 counts as success, so other 2xx codes such as 204 return false.
     */
    public boolean isSuccess() {
        return this.statusCode == 200;
    }
}
