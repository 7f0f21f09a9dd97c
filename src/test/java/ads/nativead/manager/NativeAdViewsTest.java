/*
 * Runs each native ad view type through the same path. An AdInfo is built with an id and extra
 * parameters, its content comes from the ad manager's handler filled with fixed text and a
 * solid-colour 320×180 bitmap, and the ad is shown through showAd with a callback from the manager
 * followed by one main-looper idle. Checks read the bound text by resource id, find the image by
 * the colour of its centre pixel, and test presence by walking parents up to the decor view.
 * Screenshots of the decor view at 720×1280 are written as PNG files under target/screenshots.
 */
package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zf.myds.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.NativeAdBridge;
import ad.popup.view.BannerAdView;
import ad.popup.view.NativeBannerView;
import ad.popup.view.NativeFeedAdView;
import ad.popup.view.NativeTemplateGifView;
import ad.popup.view.NativeTemplateView;
import ads.view.base.AdViewController;
import app.ad.view.AdView;

/**
 * Native graphics mode keeps real pixel data in bitmaps, which getPixel in showsImage and the
 * screenshots depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeAdViewsTest {
    private Activity activity;
    private NativeAdManager manager;
    /**
     * Set by the destroy listener of any AdInfo made by ad(). JUnit creates a new instance for
     * each test, so the flag starts false every time.
     */
    private boolean closed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance2().activityOnResume(activity);
        manager = new NativeAdManager();
    }

    /**
     * keyValues are read in pairs, key then value, and a later pair overwrites an earlier one,
     * including the id. An odd count indexes past the end of the array.
     */
    private AdInfo ad(int id, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AdInfo info = new AdInfo(params);
        // closeAd is left empty; the tests observe only onDestroy.
        info.setDestroyListener(new AdInfo.AdItemListener() {
            @Override
            public void onDestroy() {
                closed = true;
            }

            @Override
            public void closeAd() {
            }
        });
        return info;
    }

    /** The ad's content as the views read it: title, description, button text and its loaded image. */
    private AdView content(AdInfo info, int imageColor) {
        // The three setters carry the strings the views are later expected to show at the title,
        // description and button ids, in that order.
        AdView view = (AdView) AdManager.getInstance2().getAdHandler(info);
        view.setAdUrl("Fruit Farm");
        view.setAdId("Grow and sell fruit with friends");
        view.setAdDesc("Install");
        // A solid fill means the centre pixel alone identifies the image, even if the view scales
        // it.
        Bitmap image = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        image.eraseColor(imageColor);
        view.setImage(image);
        return view;
    }

    private void show(AdViewController view, AdInfo info) {
        view.showAd(AdManager.getInstance2().createAdCallback(info));
        // A single idle runs the tasks posted during showAd before the caller makes its
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a view of the tree shows the colour (an ImageView's bitmap). */
    private static boolean showsImage(View view, int color) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // The centre pixel is compared with exact ARGB equality; eraseColor fills every pixel,
            // so the centre stands for the whole image.
            if (bitmap != null && bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == color) {
                return true;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsImage(((ViewGroup) view).getChildAt(i), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean onScreen(View view) {
        View root = activity.getWindow().getDecorView();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }

    private void screenshot(String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 720×1280 so every screenshot has the
        // same size, whatever the emulated display is.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap shot = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative and resolves against the working directory of the run. mkdirs does
        // nothing when the directory already exists.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void embeddedAdOpensOverTheGameAndClosesThroughTheManager() throws Exception {
        AdInfo info = ad(8);
        // The manager, not the test, creates the view, so the view is fetched afterwards by the
        // ad's id 8.
        assertTrue(manager.openEmbeddedAd(content(info, Color.rgb(0xFB, 0x8C, 0x00)), AdManager.getInstance2().createAdCallback(info)));
        ShadowLooper.idleMainLooper();
        View shown = (View) manager.getBaseNativeViewById(8);
        assertTrue(onScreen(shown));
        assertTrue(showsImage(shown, Color.rgb(0xFB, 0x8C, 0x00)));
        screenshot("embedded_banner");

        // Closing through the manager is expected to detach the view, fire the destroy listener,
        // set the status to closed and drop id 8 from the lookup.
        manager.closeNativeAdById(8);
        assertFalse(onScreen(shown));
        assertTrue(closed);
        assertEquals(AdInfo.STATUS_CLOSED, info.getStatus());
        assertNull(manager.getBaseNativeViewById(8));
    }

    @Test
    public void aClickTheGameReportsReachesTheAdManager() {
        AdInfo info = ad(12);
        // The bridge singleton opens the ad the same way, and eventCallBack(12) refers to the ad
        // by its id 12. The status goes from pending to clicked only after the looper runs.
        NativeAdBridge bridge = NativeAdBridge.getInstance();
        assertTrue(bridge.openEmbeddedAd(content(info, Color.rgb(0x00, 0x89, 0x7B)), AdManager.getInstance2().createAdCallback(info)));
        ShadowLooper.idleMainLooper();
        assertEquals(AdInfo.STATUS_PENDING, info.getStatus());
        bridge.eventCallBack(12);
        ShadowLooper.idleMainLooper();
        assertEquals(AdInfo.STATUS_CLICKED, info.getStatus());
    }

    @Test
    public void nativeBannerBindsTheAdAndItsCloseButtonRemovesIt() throws Exception {
        // templateType 2 goes in through the parameter map, and this view is built directly
        // instead of through the manager.
        AdInfo info = ad(9, "templateType", "2");
        NativeBannerView view = new NativeBannerView(activity, content(info, Color.rgb(0x8E, 0x24, 0xAA)));
        show(view, info);
        assertTrue(onScreen(view));
        assertEquals("Fruit Farm", text(view, R.id.bfs));
        assertEquals("Grow and sell fruit with friends", text(view, R.id.gr5));
        assertEquals("Install", text(view, R.id.dih));
        assertTrue(showsImage(view.findViewById(R.id.bug), Color.rgb(0x8E, 0x24, 0xAA)));
        screenshot("native_banner");

        // A single click on the close view is expected both to detach the view and to fire the
        // destroy listener.
        view.findViewById(R.id.wzt).performClick();
        assertFalse(onScreen(view));
        assertTrue(closed);
    }

    @Test
    public void templateAndFeedViewsShowTheirAd() throws Exception {
        AdInfo template = ad(10);
        NativeTemplateView templateView = new NativeTemplateView(activity, content(template, Color.rgb(0x1E, 0x88, 0xE5)));
        show(templateView, template);
        assertTrue(onScreen(templateView));
        assertEquals("Fruit Farm", text(templateView, R.id.knl));
        assertTrue(showsImage(templateView, Color.rgb(0x1E, 0x88, 0xE5)));
        screenshot("native_template");
        templateView.destroy();

        AdInfo feed = ad(11);
        NativeFeedAdView feedView = new NativeFeedAdView(activity, content(feed, Color.rgb(0xE5, 0x39, 0x35)));
        show(feedView, feed);
        assertTrue(onScreen(feedView));
        assertEquals("Fruit Farm", text(feedView, R.id.knl));
        assertEquals("Grow and sell fruit with friends", text(feedView, R.id.sax));
        assertEquals("Install", text(feedView, R.id.dih));
        assertTrue(showsImage(feedView, Color.rgb(0xE5, 0x39, 0x35)));
        screenshot("native_feed");
    }

    @Test
    public void aBannerSlotThatOverrunsTheScreenIsCutToFitAndOneBelowItIsRefused() {
        // Example: with heightPixels 1200 the value is 800, so a slot at top 800 with height 800
        // would end at 1600. The assertion expects the height cut to 400, so that top plus height
        // ends at 1200.
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // the slot's left, top, width and height share one hidden key (""), so they are one number here
        AdInfo low = ad(12, "adType", "banner", "mode", "plain", "", String.valueOf(screenHeight * 2 / 3));
        FrameLayout.LayoutParams slot = (FrameLayout.LayoutParams) new BannerAdView(activity, content(low, Color.GRAY)).getLayoutParams();
        assertEquals(screenHeight, slot.topMargin + slot.height);

        // This slot begins 10 pixels below the bottom of the screen, so the constructor is
        // expected to give it no layout params at all.
        AdInfo below = ad(13, "adType", "banner", "", String.valueOf(screenHeight + 10));
        assertNull(new BannerAdView(activity, content(below, Color.GRAY)).getLayoutParams());
    }

    @Test
    public void aGifTemplateCentresItsMediaAtTheSlotsWidth() {
        // the slot's position and size share one hidden key (""), so they are one number here
        NativeTemplateGifView gif = new NativeTemplateGifView(activity, content(ad(14, "", "200"), Color.GRAY));
        // The media takes the slot's width of 200 and is centred inside its frame.
        FrameLayout.LayoutParams media = (FrameLayout.LayoutParams) gif.mediaView.getLayoutParams();
        assertEquals(200, media.width);
        assertEquals(Gravity.CENTER, media.gravity);
    }
}
