package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.Collections;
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

import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.download.cache.DownloadCache;
import app.download.cache.ServedAssetCache;

/**
 * The banner loader: the ad's image is cached before the load is reported, the banner goes to the presenter, and
 * once it has shown the loader asks for the next banner after the ad's refresh interval while the banner is on
 * screen. The ad server's address is hidden, so the request pipeline is answered here with the next ad.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<BaseAdInfo> answers = new ArrayList<>();
    private volatile boolean outOfSight;

    @After
    public void reset() {
        DownloadCache.instance = null;
        AdRequestHandler.instance = null;
    }

    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(event); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard + " lacks " + event, heard.contains(event));
    }

    private static BaseAdInfo ad(String image) throws Exception {
        return new BaseAdInfo(new JSONObject().put("imgUrls", new JSONArray().put(image))
                .put("refreshInterval", 300).put("circulationMaxTime", 2));
    }

    @Test
    public void loadsShowsAndRefreshesOnItsInterval() throws Exception {
        String first = "http://127.0.0.1/banner/1.png";
        String next = "http://127.0.0.1/banner/2.png";
        Map<String, byte[]> served = new HashMap<>();
        served.put(first, new byte[]{1});
        served.put(next, new byte[]{2, 2});
        ServedAssetCache.install(RuntimeEnvironment.getApplication().getCacheDir(), served);
        answers.add(ad(first));
        answers.add(ad(next));
        AdRequestHandler.instance = new AdRequestHandler() {
            @Override
            public void handle(JsonPayload payload) {
                requests.add(payload.name);
                payload.data.onAdInfoLoaded(Collections.singletonList(answers.get(requests.size() - 1)));
            }
        };

        BannerAdLoader loader = new BannerAdLoader();
        loader.loadAd("slot-1", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                heard.add("failed " + errorCode);
            }
        });
        await("loaded");
        assertSame(answers.get(0), loader.currentAd);
        assertEquals(1, new java.io.File(loader.currentAd.getImgLocalPath()).length());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity) {
            @Override
            public int getWindowVisibility() {
                return outOfSight ? View.INVISIBLE : View.VISIBLE;
            }
        };
        activity.setContentView(container);
        loader.showBanner(activity, container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdShow() {
                heard.add("shown");
            }

            @Override
            public void onAdClick() {
                heard.add("clicked");
            }

            @Override
            public void onAdDismiss() {
                heard.add("dismissed");
            }

            @Override
            public void onRenderSuccess() {
                heard.add("rendered");
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                heard.add("render failed " + errorCode);
            }
        });
        ShadowLooper.idleMainLooper();
        assertSame(container, loader.requestController.getContainer());
        // the banner view's layout is looked up by a hidden name: the presenter reports the render as failed
        assertEquals("[loaded, render failed 3000]", heard.toString());

        // the presenter reports the banner shown: the refresh starts with the ad's interval and count
        loader.interactionListener.onAdShow();
        assertEquals(2, loader.refreshCount);
        assertEquals(300, loader.refreshDelay);
        // out of sight when the refresh is due: nothing is asked for, and the next interval tries again
        outOfSight = true;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("[slot-1]", requests.toString());
        outOfSight = false;
        // the worker handler runs on the test clock: a refresh is due once 300 ms of it have passed
        for (int i = 0; i < 200 && loader.pendingAd == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertEquals(heard.toString(), "[slot-1, slot-1]", requests.toString());
        assertEquals(1, loader.refreshCount);
        assertSame(answers.get(1), loader.pendingAd);
        assertEquals(2, new java.io.File(loader.pendingAd.getImgLocalPath()).length());
        loader.destroy();
    }
}
