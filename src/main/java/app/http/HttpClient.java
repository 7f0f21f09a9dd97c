/*
 * Sends GET and POST requests and returns an HttpResponse instead of throwing. request builds a
 * GET whose parameters go into the query string; post and requestWithBody send raw bytes or JSON.
 * All of them go through send, which applies the shared RequestConfig timeouts and headers, writes
 * any body, and reads status, message and body from the input or error stream. Elapsed time is
 * recorded whether the request succeeds or not.
 */
package app.http;

import android.net.Uri;

import app.io.IoUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The app's HTTP client over HttpURLConnection, with the timeouts and headers of its RequestConfig.
 * A response holds the status, the status message, the body as bytes and, as text, in its url field
 * (where the callers read it); a request that fails before a status keeps the defaults (500, no body).
 */
public class HttpClient {
    /**
     * Lazily created, double-checked singleton shared by all callers, together with its config.
     */
    public static volatile HttpClient instance;
    public final RequestConfig config = new RequestConfig();

    public static HttpClient fetchSettingsStatic() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpResponse request(String url) {
        return request(url, null);
    }

    /** GET, with params added to the query. */
    public HttpResponse request(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            url = builder.build().toString();
        }
        return send("GET", url, null, null);
    }

    public HttpResponse post(String url, byte[] body) {
        return send("POST", url, body, null);
    }

    public HttpResponse requestWithBody(String url, JSONObject json) {
        // json must not be null; it is turned into text before send's try block.
        return send("POST", url, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public final HttpResponse send(String method, String url, byte[] body, String contentType) {
        HttpResponse response = new HttpResponse();
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Config timeouts are in seconds; 10 becomes 10,000 ms.
            connection.setConnectTimeout(config.connectTimeout * 1000);
            connection.setReadTimeout(config.readTimeout * 1000);
            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (contentType != null) {
                // Set after the config headers, so it replaces a Content-Type the config carries.
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (body != null) {
                // Output must be enabled before getOutputStream, or the body cannot be written.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            response.setStatusCode(connection.getResponseCode());
            response.setMessage(connection.getResponseMessage() == null ? "" : connection.getResponseMessage());
            // Statuses of 400 and up carry their body on the error stream, which can be null.
            InputStream in = response.getStatusCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] bytes = in == null ? null : IoUtils.readBytes(in);
            IoUtils.closeQuietly(in);
            response.setBody(bytes);
            // With no body the text is an empty string.
            response.setUrl(bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // no status: the response keeps its defaults
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Set in finally, so failed requests also report how long they took.
            response.elapsedTime = System.currentTimeMillis() - start;
        }
        return response;
    }
}
