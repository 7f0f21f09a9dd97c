/*
 * Checks that tracked events reach the upload back end carrying the header values given to
 * ReportData.init and setFuid, and a trace id that follows the session. The test emits a numeric
 * track event, then starts a new event session and records a page view. Each report is found by
 * polling DataUploader's received records for a matching page name. The order matters: init and
 * setFuid come before any tracking, and startEvent comes before the view so that the view is sent
 * under a new trace id.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataUploader;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util2.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    /** Waits for the report of that page to reach the upload back end, and returns it. */
    private static JsonObject reported(String page) throws InterruptedException {
        // Polls up to 100 times with a 20 ms pause between rounds, so a report has about two
        // seconds to arrive before the helper throws.
        for (int i = 0; i < 100; i++) {
            for (String record : DataUploader.received()) {
                JsonObject event = JsonParser.parseString(record).getAsJsonObject();
                // Records are matched on page.curpageName; the numeric event is looked up by its
                // number as text, so event 2010 is found as "2010".
                if (page.equals(event.getAsJsonObject("page").get("curpageName").getAsString())) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no report of " + page);
    }

    @Test
    public void trackedEventsAreWrittenUnderTheHeaderAndTheSessionTraceId() throws Exception {
        ReportData.init(RuntimeEnvironment.getApplication(), "app-1", "jar-2", "svc-3", "client-4");
        ReportData.setFuid(77);

        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2010).step("s1").build());
        JsonObject num = reported("2010");
        JsonObject header = num.getAsJsonObject("header");
        assertEquals("app-1", header.get("devAppId").getAsString());
        assertEquals("77", header.get("fuid").getAsString());
        assertTrue(header.get("localTime").getAsLong() > 0);
        assertEquals("view", num.getAsJsonObject("page").get("event").getAsString());
        assertEquals("s1", num.getAsJsonObject("page").get("curpageEventId").getAsString());

        ReportData.startEvent();
        ReportData.createViewData("notice");
        JsonObject view = reported("notice");
        assertEquals(SessionStore.getSessionId(), view.get("traceId").getAsString());
        // The numeric event was sent before startEvent, so its trace id must differ from the
        // view's, which equals the current SessionStore id.
        assertNotEquals("a new session has a new trace id", num.get("traceId"), view.get("traceId"));
        assertEquals("client-4", view.getAsJsonObject("header").get("clientVersion").getAsString());
    }
}
