/*
 * Installs a map from URL to PNG bytes as a served-asset cache over the app's cache directory,
 * then runs the interstitial loader on ads whose image URLs either are or are not in that map. The
 * load listener appends each callback to a shared list, and await polls that list while running
 * main-looper tasks. In the first test, one ad is loaded and then shown in a fresh activity, and
 * its image's pixel is compared with the served colour. In the second, an empty map is installed,
 * and exactly one failure with code 3000 is expected.
 */
package app.ad.interstitial.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

/** The interstitial loader caches the ad's image through the download cache, then shows the ad with it. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void dropCache() {
        // Sets the static DownloadCache.instance to null after each test, so the next test does
        // not find this test's instance through that field.
        DownloadCache.instance = null;
    }

    private void await(String event) throws InterruptedException {
        // Polls up to 200 rounds of 20 ms (about 4 s). On failure, the assertion message lists
        // everything heard so far.
        for (int i = 0; i < 200 && !heard.contains(event); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(heard + " lacks " + event, heard.contains(event));
    }

    private static byte[] png(int color) {
        // The bitmap is 8×6 with one solid colour. PNG is lossless, so the quality value of 100
        // does not alter the pixels.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void cachedImageLoadsTheAdAndShowsIt() throws Exception {
        String imageUrl = "http://127.0.0.1/ad/image.png";
        Map<String, byte[]> served = new HashMap<>();
        // 0xFF3366CC is an opaque ARGB colour. As an int literal it is negative, the same form
        // getPixel returns.
        served.put(imageUrl, png(0xFF3366CC));
        ServedAssetCache.install(RuntimeEnvironment.getApplication().getCacheDir(), served);

        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                heard.add("requested");
            }

            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                heard.add("failed " + errorCode);
            }
        };
        BaseAdInfo ad = new BaseAdInfo(new JSONObject().put("title", "Interstitial")
                .put("imgUrls", new JSONArray().put(imageUrl)));
        // The load completes asynchronously, so the test waits for the loaded event instead of
        // asserting at once.
        loader.loadTemplateList(Collections.singletonList(ad));
        await("loaded");
        // The request success callback must come before every other callback in the list.
        assertEquals("requested", heard.get(0));
        assertNotNull(ad.getImgLocalPath());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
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
        });
        await("shown");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown ad is expected to be the last child added to the content frame, with its image
        // view as that child's first child.
        ViewGroup shown = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        Bitmap image = ((BitmapDrawable) ((ImageView) shown.getChildAt(0)).getDrawable()).getBitmap();
        // (4, 3) is the centre of the 8×6 image, so this compares the decoded pixel with the
        // served colour.
        assertEquals(0xFF3366CC, image.getPixel(4, 3));
    }

    @Test
    public void imageThatCannotBeCachedFailsTheLoad() throws Exception {
        ServedAssetCache.install(RuntimeEnvironment.getApplication().getCacheDir(), new HashMap<String, byte[]>());
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadListener = new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                heard.add("failed " + errorCode);
            }
        };
        // This URL has no entry in the empty map, so the image cannot be cached.
        loader.loadTemplateList(Collections.singletonList(new BaseAdInfo(new JSONObject()
                .put("imgUrls", new JSONArray().put("http://127.0.0.1/ad/missing.png")))));
        await("failed 3000");
        // Only the failure is recorded, because onAdRequestSuccess appends nothing here and no
        // load success is heard.
        assertEquals(1, heard.size());
    }
}
