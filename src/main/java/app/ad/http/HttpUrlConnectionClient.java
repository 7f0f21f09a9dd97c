/*
 * Sends an HttpRequest over HttpURLConnection and wraps the status, length and body stream in a
 * ServerResponse. Loading the class installs a process-wide default SSLSocketFactory that wraps an
 * SSLContext factory and sets the enabled protocols on every socket it creates. A call runs
 * execute, then doRequest, then openConnection, which sets headers, the method, a POST body
 * through writeBody, the timeouts, and connects. A single 301 or 302 is followed, and gzip bodies
 * are unwrapped. Failures come back as a null response instead of an exception.
 */
package app.ad.http;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import adsdk.internal.core.runtime.ads.server.http.ServerResponse;
import app.util.Logger2;
import app.util.TimeUtils;
import app.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlConnectionClient implements HttpRequestHandler {
    /**
     * Three times TimeUtils.secondMillis, used as both the connect and the read timeout.
     */
    public static final int timeoutMillis = (TimeUtils.secondMillis * 3);

    static {
        // Runs once when the class loads. The factory becomes the default for every
        // HttpsURLConnection in the process that sets none of its own, not only for this client's
        // connections. KeyManagementException and NoSuchAlgorithmException from the initializer
        // are only printed, and the previous default stays in place.
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public javax.net.ssl.SSLSocketFactory delegate;

                {
                    SSLContext sSLContext = SSLContext.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 105));
                    // Null key managers, trust managers and random source make the context use the
                    // platform defaults.
                    sSLContext.init(null, null, null);
                    this.delegate = sSLContext.getSocketFactory();
                }

                @Override
                public String[] getDefaultCipherSuites() {
                    return this.delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return this.delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    return configureProtocols(this.delegate.createSocket(host, port));
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
                    return configureProtocols(this.delegate.createSocket(host, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(InetAddress address, int port) throws IOException {
                    return configureProtocols(this.delegate.createSocket(address, port));
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    return configureProtocols(this.delegate.createSocket(address, port, localAddress, localPort));
                }

                @Override
                public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
                    return configureProtocols(this.delegate.createSocket(socket, host, port, autoClose));
                }

                // Every socket the delegate creates passes through here, so the array below
                // decides which protocols any HTTPS connection from the default factory may
                // negotiate; sockets that are not SSLSocket are returned unchanged.
                public final Socket configureProtocols(Socket socket) {
                    if (socket != null && socket instanceof SSLSocket) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a form body from request.f(). Null pairs and pairs with an empty key or value are
     * skipped. Each kept pair is written as the encoded key, a separator, the encoded value and a
     * trailing delimiter. For example, pairs (a,1), (b,"") and (c,2) give two entries. The final
     * character is dropped afterwards. With no pairs, nothing is written, though doOutput is still
     * set.
     */
    public final void writeBody(HttpURLConnection connection, HttpRequest request) {
        OutputStreamWriter writer = null;
        try {
            connection.setDoOutput(true);
            List<StringPair> params = request.f();
            if (params != null && params.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < params.size(); i++) {
                    StringPair stringPair = params.get(i);
                    if (stringPair != null) {
                        if (!(TextUtils.isEmpty(stringPair.getFirst()) || TextUtils.isEmpty(stringPair.getSecond()))) {
                            stringBuilder.append(URLEncoder.encode(stringPair.getFirst(), HexDecryptUtils.decrypt(new byte[]{}, 158)));
                            stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                            stringBuilder.append(URLEncoder.encode(stringPair.getSecond(), Base64DecryptUtils.decrypt(new byte[]{}, 56)));
                            stringBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 217));
                        }
                    }
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(stringBuilder.toString());
                writer.flush();
            }
        } catch (Exception e) {
            // failures while writing the body are ignored
        } finally {
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * The pairs from httpRequest.b() become request properties before the method is chosen. Any
     * method other than GET gets the second method string. A body is written only for POST.
     */
    public final HttpURLConnection openConnection(String url, HttpRequest httpRequest, int timeout) throws Exception {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        List<StringPair> headers = httpRequest.b();
        if (headers != null) {
            for (StringPair stringPair : headers) {
                httpURLConnection.setRequestProperty(stringPair.getFirst(), stringPair.getSecond());
            }
        }
        httpURLConnection.setRequestMethod(httpRequest.d() == HttpRequest.Method.GET ? Base64DecryptUtils.decrypt(new byte[]{}, 213) : HexDecryptUtils.decrypt(new byte[]{}, 158));
        if (httpRequest.d() == HttpRequest.Method.POST) {
            writeBody(httpURLConnection, httpRequest);
        }
        httpURLConnection.setConnectTimeout(timeout);
        httpURLConnection.setReadTimeout(timeout);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    @Override
    public ServerResponse execute(HttpRequest httpRequest) {
        return doRequest(httpRequest, timeoutMillis);
    }

    public ServerResponse doRequest(HttpRequest request, int timeout) {
        try {
            HttpURLConnection connection = openConnection(request.a(), request, timeout);
            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            String headerField;
            // Only one redirect hop is followed. The same request, with its headers and any POST
            // body, is reopened at the URL from the response header, so a second 301 or 302 falls
            // through as a non-200 status.
            if (responseCode == 301 || responseCode == 302) {
                headerField = connection.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 63));
                connection.disconnect();
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 184) + responseCode + HexDecryptUtils.decrypt(new byte[]{}, 89) + responseMessage + Base64DecryptUtils.decrypt(new byte[]{}, 200) + headerField + Base64DecryptUtils.decrypt(new byte[]{}, 177));
                connection = openConnection(headerField, request, timeout);
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            }
            String tag;
            StringBuilder builder;
            // The log text differs depending on whether the server sent a status message.
            if (TextUtils.isEmpty(responseMessage)) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 102);
                builder = new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 73)).append(responseCode);
            } else {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 166);
                builder = new StringBuilder().append(HexDecryptUtils.decrypt(new byte[]{}, 198)).append(responseCode).append(HexDecryptUtils.decrypt(new byte[]{}, 42)).append(responseMessage);
            }
            Logger2.logInfo(tag, builder.toString());
            // Any status other than 200 returns length 0 and no stream; ApiRequest.readBody turns
            // that into null and then NULL_RESPONSE.
            if (responseCode != 200) {
                return new ServerResponse(responseCode, responseMessage, 0L, null);
            }
            InputStream inputStream = connection.getInputStream();
            // The encoding is lowercased with the default locale before the substring test. When
            // it matches, the stream is wrapped in GZIPInputStream, while the length below still
            // comes from the header.
            if (!TextUtils.isEmpty(connection.getContentEncoding())) {
                String encoding = connection.getContentEncoding().toLowerCase(Locale.getDefault());
                if (!TextUtils.isEmpty(encoding) && encoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 250)) >= 0) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
            }
            // The connection is left open so the caller can read the stream.
            return new ServerResponse(responseCode, responseMessage, connection.getContentLength(), inputStream);
        } catch (Exception e) {
            // Any failure, including a bad redirect URL, a timeout or a null request, is logged
            // and yields null instead of an exception.
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 169), e);
            return null;
        }
    }
}
