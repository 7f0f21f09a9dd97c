/*
 * Starts a loopback HTTP server on a free port before each test and counts every request it
 * receives, answering each with the JSON body {"code":0}. Requests are built against it both
 * through the client directly and through an ApiRequest subclass. Each test checks the result and
 * that the hit counter is still zero, and the server is stopped after each test.
 */
package app.ad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The client against a loopback server. The request method names are hidden strings (""), so
 * HttpURLConnection refuses the method before anything is sent: the client answers null, and an
 * API request built on it ends with NULL_RESPONSE.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionClientTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back after start to
        // build the URL. A backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            // The content length passed to sendResponseHeaders is the byte count, so the body is
            // encoded before the headers are sent.
            byte[] body = "{\"code\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void hiddenMethodNameStopsTheRequestBeforeItIsSent() {
        HttpRequest get = HttpRequest.a(url);
        assertNull(new HttpUrlConnectionClient().execute(get));
        HttpRequest post = HttpRequest.a(url);
        post.a(HttpRequest.Method.POST);
        post.b("k", "v");
        assertNull(new HttpUrlConnectionClient().doRequest(post, 1000));
        // A count of 0 means the server's handler never ran for either request.
        assertEquals(0, hits.get());
    }

    @Test
    public void apiRequestReportsNullResponse() {
        ApiRequest<BaseResponse> request = new ApiRequest<BaseResponse>("req-1") {
            @Override
            public BaseResponse parseBody(String body) {
                // Throwing here fails the test if a response body ever reaches parsing.
                throw new AssertionError("no body expected");
            }

            @Override
            public HttpRequest buildRequest() {
                HttpRequest r = HttpRequest.a(url);
                r.a(HttpRequest.Method.POST);
                return r;
            }

            @Override
            public String getName() {
                return "test";
            }
        };
        // execute receives the application context and two strings, and its result carries the
        // error code.
        Result<BaseResponse> result = request.execute(RuntimeEnvironment.getApplication(), "app", "key");
        assertEquals(Error.NULL_RESPONSE, result.getError());
        assertEquals(0, hits.get());
    }
}
