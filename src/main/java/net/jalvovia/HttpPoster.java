/*
 * Sends a form-encoded UTF-8 body, gzip-compressed, by HTTPS POST and returns only the HTTP status
 * code without reading the response body. The connection is disconnected in the finally block
 * whether the request succeeds or fails.
 */
package net.jalvovia;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpPoster {
    public static int postWithoutResponseBody(String addr,String data){
        HttpsURLConnection connection = null;
        // Stays 0 when data is null or empty, since no request is written then, and also when any
        // exception is thrown, so a caller gets 0 instead of a status code.
        int responseCode = 0;
        try {
            connection = (HttpsURLConnection) new URL(addr).openConnection();
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Connection", "close");

            connection.setUseCaches(false);
            connection.setReadTimeout(60 * 1000);
            connection.setConnectTimeout(60 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);

            if (!TextUtils.isEmpty(data)) {
                byte[] requestBytes = data.getBytes("utf-8");

                // Closing the gzip stream writes its trailer, and the status is read only after
                // that, so the server gets the whole compressed body.
                OutputStream os = new GZIPOutputStream(connection.getOutputStream());
                os.write(requestBytes);
                os.flush();
                os.close();
                responseCode = connection.getResponseCode();
            }
        } catch (Exception e) {
            Log.w("NetworkUtils", "postWithoutResbody: ", e);
        } finally {
            if (connection != null) {
                try {
                    connection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                connection.disconnect();
            }
        }
        return responseCode;
    }
}
