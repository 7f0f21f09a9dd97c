/*
 * Tests CampaignTracker against an in-process HTTP server. One test checks that a campaign with an
 * unfinished earlier node is not done. The other builds up play time on a single node until its
 * campaign completes, then dispatches the report; the server fails the first two requests and
 * accepts the third. The server records each request's time and raw query, and the test reads
 * these with ExternalEventReporter.events. setUp clears the singleton and the events so each test
 * starts empty, and points the report address at the server.
 */
package app.campaign.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.eventreport.ExternalEventReporter;
import com.sun.net.httpserver.HttpServer;

import ad.bridge.core.AdBridge;
import app.page.model.PageData;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CampaignTrackerTest {
    private HttpServer server;
    /**
     * Wall-clock time of each request, used to measure the gap between retries.
     */
    private final List<Long> requestTimes = new CopyOnWriteArrayList<>();
    private final List<String> queries = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdBridge.shared().attach(RuntimeEnvironment.getApplication());
        ExternalEventReporter.events.clear();
        CampaignTracker.instance = null;
        // Port 0 takes a free port, which is read back below to build the report address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestTimes.add(System.currentTimeMillis());
            queries.add(exchange.getRequestURI().getRawQuery());
            // Requests 1 and 2 get HTTP 500 and request 3 gets 200, which forces exactly two
            // retries; the body is the same each time.
            boolean ok = requestTimes.size() >= 3;
            // the state field's name is a hidden string (""): the tracker reads optInt("")
            byte[] body = "{\"\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        // the report address is read from the tracking settings under its (hidden, "") key
        RuntimeEnvironment.getApplication().getSharedPreferences("tracking_settings", Context.MODE_PRIVATE).edit()
                .putString("", "http://127.0.0.1:" + server.getAddress().getPort() + "/campaign?d=").commit();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        CampaignTracker.instance = null;
    }

    @Test
    public void aCampaignIsNotDoneWhileAnEarlierNodeIsNot() {
        PageData.PageNode first = new PageData.PageNode();
        first.setTags(new ConcurrentHashMap<String, PageData.PageNode>(Collections.singletonMap("t1", first)));
        // Empty children against one tag leave the first node unfinished.
        first.setChildren(new ConcurrentHashMap<String, PageData.PageNode>()); // its one step not yet done
        PageData.PageNode second = new PageData.PageNode();
        second.setTags(new ConcurrentHashMap<String, PageData.PageNode>(Collections.singletonMap("t2", second)));
        // Children matching its tags make the second node complete, yet the unfinished first node
        // ahead of it keeps the campaign from being done.
        second.setChildren(new ConcurrentHashMap<String, PageData.PageNode>(Collections.singletonMap("t2", second)));
        PageData campaign = new PageData();
        campaign.setNodes(new ArrayList<>(java.util.Arrays.asList(first, second)));
        assertFalse(CampaignTracker.getInstance().allCampaignsDone(campaign));
    }

    @Test
    public void playTimeCompletesTheCampaignWhosePayloadIsSentWithSpacedRetries() throws Exception {
        PageData.PageNode node = new PageData.PageNode();
        node.setCount(1);     // a play-time node
        node.setSize(1);      // on the total play time
        node.setDepth(60);    // of at least 60 s
        node.setWeight(4);    // sent whenever the rate allows (100 %)
        node.setKind("parent");
        node.setPath("p1");
        node.setUrl("u1");
        node.setParents(new ConcurrentHashMap<String, PageData.PageNode>());
        node.setChildren(new ConcurrentHashMap<String, PageData.PageNode>());
        ConcurrentHashMap<String, PageData.PageNode> linked = new ConcurrentHashMap<>();
        linked.put("p1", node);
        // linked maps the node's own path p1 back to the node itself.
        node.setLinked(linked);
        PageData campaign = new PageData();
        campaign.setTitle("daily_play");
        campaign.setPageIndex(1);
        // This JSON is what the reported event is checked for at the end.
        campaign.setJson(new JSONObject().put("reward", 5));
        campaign.setNodes(new ArrayList<>(Collections.singletonList(node)));

        // the play-time keys are hidden strings (""), which the start's install time is stored under too: none stored
        RuntimeEnvironment.getApplication().getSharedPreferences("mmkv_store", Context.MODE_PRIVATE).edit().remove("").commit();
        CampaignTracker tracker = CampaignTracker.getInstance();
        // Stored state is loaded before the first evaluation, and none is stored here.
        tracker.restoreState();
        tracker.evaluateCampaign("tick", null, node);
        // With no stored play time, one tick comes nowhere near the node's 60 s, so the campaign
        // is not done.
        assertFalse(tracker.allCampaignsDone(campaign));

        // Moving the last tick 120 s back makes the next tick count 120 s of play, over the 60 s
        // target.
        tracker.lastTickSeconds -= 120; // two minutes of play pass
        tracker.evaluateCampaign("tick", null, node);
        assertTrue(tracker.allCampaignsDone(campaign));
        tracker.dispatchReport(false, campaign);

        long deadline = System.currentTimeMillis() + 15000;
        // Waits up to 15 s for the event that follows the accepted third request; two retries
        // spaced about 2 s apart need only about 4 s.
        while (ExternalEventReporter.events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(3, requestTimes.size());
        // Each retry comes at least 1900 ms after the request before it, so failures are spaced
        // out rather than retried at once.
        assertTrue(requestTimes.get(1) - requestTimes.get(0) >= 1900);
        assertTrue(requestTimes.get(2) - requestTimes.get(1) >= 1900);
        // The first query is "d=" followed by Base64; substring(2) drops "d=" and the decoded
        // payload must name the campaign.
        String payload = new String(Base64.decode(queries.get(0).substring(2), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(payload, payload.contains("daily_play"));
        // Three requests yield one event: only the accepted report is passed on.
        assertEquals(1, ExternalEventReporter.events.size());
        // the data's keys are hidden too: the campaign's JSON, put last, is what stays under ""
        assertEquals("{\"reward\":5}", String.valueOf(ExternalEventReporter.events.get(0).getValue().get("")));
    }
}
