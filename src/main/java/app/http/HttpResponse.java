/*
 * Mutable result holder filled by HttpClient and read by HttpManager's callers.
 */
package app.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {

    public int statusCode;
    public String message;
    public String url; // the response body as text (HttpClient sets it; the callers read getUrl())
    /**
     * There is no setter, so it stays 0 unless the public field is written directly.
     */
    public long elapsedTime;
    /**
     * Left null by the constructor until setBody is called.
     */
    public byte[] body;

    public HttpResponse() {
        // 500 is the default until a status is set, and it is what the catch-all in
        // HttpManager.requestWithParams returns.
        this.statusCode = 500;
        this.message = "";
        this.url = "";
        this.elapsedTime = 0;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Only url, statusCode, elapsedTime and message appear in the text; body is left out.
        return HexDecryptUtils.decrypt(new byte[]{}, 45) + url + "'" +
                Base64DecryptUtils.decrypt(new byte[]{}, 5) + statusCode +
                Base64DecryptUtils.decrypt(new byte[]{}, 84) + elapsedTime +
                HexDecryptUtils.decrypt(new byte[]{}, 33) + message + "'}";
    }
}
