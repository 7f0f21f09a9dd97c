/*
 * Installs ServedAssetCache with contents for two URLs and feeds FeedAdLoader an ad info that
 * names an image and a video. It waits on the main looper until the loader reports the resources
 * cached, then checks the sizes of the local files. It then renders into a container that always
 * reports itself visible and expects a render failure with code 3001 and no ad view. A show
 * callback is expected once both looper time and real time have moved past half a second, and the
 * renderer is destroyed at the end.
 */
package app.feed.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.download.cache.DownloadCache;
import app.download.cache.ServedAssetCache;

/**
 * The feed loader caches the ad's image and video, then renders it into the host's container. The feed view's
 * layout is looked up by a hidden name, so the view itself fails to build and the host hears that; the show is
 * still reported once the container has been on screen for half a second.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    /**
     * Callbacks may be added from another thread while the test polls, so a copy-on-write list is
     * used.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void dropCache() {
        // install keeps its cache in the static DownloadCache.instance. Clearing it stops one
        // test's cache and served map from reaching another.
        DownloadCache.instance = null;
    }

    /**
     * Polls up to 200 times at 20 ms (about 4 s), idling the main looper each round so callbacks
     * posted there run. If the label never appears, it fails and reports the events heard so far.
     */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(event); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard + " lacks " + event, heard.contains(event));
    }

    @Test
    public void cachedAdIsRenderedAndItsShowReported() throws Exception {
        String image = "http://127.0.0.1/feed/cover.png";
        String video = "http://127.0.0.1/feed/clip.mp4";
        Map<String, byte[]> served = new HashMap<>();
        served.put(image, new byte[]{1, 2, 3});
        served.put(video, new byte[]{4, 5, 6, 7});
        // The contents are 3 and 4 bytes long, so the lengths of the stored files show which URL
        // ended up at which local path.
        ServedAssetCache.install(RuntimeEnvironment.getApplication().getCacheDir(), served);

        FeedAdLoader loader = new FeedAdLoader();
        loader.loadListener = new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                heard.add("requested");
            }

            @Override
            public void onAdResourceCached() {
                heard.add("cached");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                heard.add("failed " + errorCode);
            }
        };
        BaseAdInfo ad = new BaseAdInfo(new JSONObject().put("upId", "feed-1")
                .put("imgUrls", new JSONArray().put(image)).put("videoUrl", video));
        loader.handleAdInfo(ad);
        await("cached");
        assertEquals("[requested, cached]", heard.toString());
        assertEquals(4, new java.io.File(ad.getVideoLocalPath()).length());
        assertEquals(3, new java.io.File(ad.getImgLocalPath()).length());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getWindowVisibility is forced to VISIBLE so the container counts as on screen for the
        // show callback.
        FrameLayout container = new FrameLayout(activity) {
            @Override
            public int getWindowVisibility() {
                return View.VISIBLE;
            }
        };
        activity.setContentView(container);
        loader.renderAd(activity, container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("shown");
            }

            @Override
            public void onAdClick() {
                heard.add("clicked");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                heard.add("render failed " + errorCode);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        });
        assertNull(loader.getAdView());
        assertTrue(heard.contains("render failed 3001"));

        // Looper time and wall time are both advanced: 100 ms of looper time, 600 ms of real
        // sleep, then 300 ms more of looper time. Together they cover the half second the
        // container must stay visible.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(600);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(heard.contains("shown"));
        loader.destroyRenderer();
    }
}
