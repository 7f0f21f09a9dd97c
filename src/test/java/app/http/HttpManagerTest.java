/*
 * Starts a loopback HttpServer whose handler records each request as its method, URI and body. It
 * answers with that same text wrapped in a JSON echo, with status 404 for /missing and 200
 * otherwise. The tests send a GET with parameters, a POST with a base body, a plain request and an
 * async request through HttpManager, then an HttpClient post to a closed port. Each checks the
 * status, the body and what the server saw.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpManager's requests through HttpClient against a loopback server that echoes what it got. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    /**
     * Synchronized because the server's handler threads append while the test reads. Indexes
     * follow the order in which requests reached the server.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(app.io.IoUtils.readBytes(exchange.getRequestBody()), "UTF-8");
            String got = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body;
            seen.add(got);
            byte[] reply = ("{\"echo\":\"" + got + "\"}").getBytes("UTF-8");
            // The length header is reply.length in bytes, so it is taken from the encoded array
            // rather than the string.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostCarryTheirDataAndAnswerTheBody() {
        HttpManager manager = new HttpManager();
        // The space in the value arrives percent-encoded, so the server records /cfg?k=v%201
        // followed by an empty body.
        HttpResponse get = manager.requestWithParams(base + "/cfg", Collections.singletonMap("k", "v 1"));
        assertEquals(200, get.getStatusCode());
        // getUrl is compared with the echoed JSON text, whose trailing space comes from the empty
        // request body, and then with the body decoded as a string.
        assertEquals("{\"echo\":\"GET /cfg?k=v%201 \"}", get.getUrl());
        assertEquals(get.getUrl(), new String(get.getBody()));

        // the body's base object comes from a hidden string (""), so it is empty
        HttpResponse post = manager.requestWithBase(base + "/data", "");
        assertEquals(200, post.getStatusCode());
        assertEquals("POST /data {}", seen.get(1));

        assertEquals(404, manager.request(base + "/missing").getStatusCode());
    }

    @Test
    public void asyncRequestAnswersOnTheMainThread() throws Exception {
        AtomicReference<HttpResponse> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        // With a null second argument the request still arrives as a POST with {} as its body, as
        // the server's record checks.
        new HttpManager().requestAsync(base + "/async", null, response -> {
            thread.set(Thread.currentThread());
            result.set(response);
        });
        // Up to 100 rounds of 50 ms, idling the main looper each time, because the callback runs
        // there only when the looper is idled.
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(200, result.get().getStatusCode());
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("POST /async {}", seen.get(0));
    }

    @Test
    public void unreachableServerAnswersTheDefaults() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The refused connection comes back as status 500 with a null body, not as an exception.
        HttpResponse response = HttpClient.fetchSettingsStatic().post("http://127.0.0.1:" + port + "/x", new byte[]{1});
        assertEquals(500, response.getStatusCode());
        assertNull(response.getBody());
    }
}
