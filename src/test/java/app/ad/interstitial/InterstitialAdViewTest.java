/*
 * Builds the interstitial view around a real video view and an ad parsed from JSON, attaches
 * hand-made countdown and mute views, and then calls the view's callbacks directly instead of
 * playing any media. viewFor wires both directions, giving the view the recording listener and
 * registering the view with the video view. The listener appends one string per callback in
 * arrival order, and each test ends by comparing that whole sequence.
 */
package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interstitial video view driven by its player's events. Its layout and view ids are looked up by hidden
 * names, so the countdown label and mute button are put where inflateView would put them.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Each callback appends a fixed word. The one taking a View appends the view through string
     * concatenation, which gives "click null" when no view is passed.
     */
    private final InterstitialVideoView.d_2 listener = new InterstitialVideoView.d_2() {
        @Override
        public void a() {
            heard.add("closed");
        }

        @Override
        public void a(View clickView) {
            heard.add("click " + clickView);
        }

        @Override
        public void onVideoStart() {
            heard.add("start");
        }

        @Override
        public void onVideoPause() {
            heard.add("pause");
        }

        @Override
        public void onVideoResume() {
            heard.add("resume");
        }

        @Override
        public void onVideoEnd() {
            heard.add("end");
        }
    };

    private InterstitialAdView viewFor(BaseAdInfo ad, InterstitialVideoView video) {
        InterstitialAdView view = new InterstitialAdView(context, video, ad);
        view.countdownView = new TextView(context);
        view.muteButton = new ImageView(context);
        view.setVideoListener(listener);
        video.setOnVideoAdListener(view);
        return view;
    }

    @Test
    public void countdownAllowsSkipAfterFiveSecondsAndMuteFollowsThePlayer() throws Exception {
        InterstitialVideoView video = new InterstitialVideoView(context);
        // skipMode 0 selects the skip branch checked at the end of this test.
        InterstitialAdView view = viewFor(new BaseAdInfo(new JSONObject().put("skipMode", 0)), video);

        view.onVideoStart();
        // The expected labels are the seconds left, rounded up: (15000 - 3000) / 1000 = 12, and
        // (15000 - 6400) / 1000 = 8.6, shown as 9. The skip button is expected to be refused at
        // 3000 and allowed at 6400.
        view.a(3000, 15000);
        assertEquals("12", view.countdownView.getText().toString());
        assertFalse(view.shouldShowSkipButton());
        view.a(6400, 15000);
        assertEquals("9", view.countdownView.getText().toString());
        assertTrue(view.shouldShowSkipButton());

        view.b(false);
        assertFalse(video.f);
        assertTrue(view.muteButton.isSelected());
        view.b(true);
        assertTrue(video.f);
        assertFalse(view.muteButton.isSelected());
        view.e();
        assertEquals(View.GONE, view.muteButton.getVisibility());

        // skip mode 0: the video stops and hides, and the host hears the close
        view.skip();
        assertTrue(video.isStopped());
        assertEquals(View.GONE, video.getVisibility());
        // Only start and closed are heard, so the countdown, mute and skip calls are expected to
        // send nothing else to the listener.
        assertEquals("[start, closed]", heard.toString());
    }

    @Test
    public void playedOutVideoFinishesTheAdAndReleasesThePlayer() throws Exception {
        InterstitialVideoView video = new InterstitialVideoView(context);
        // rewardAutoSkip is true here, and the end of playback is expected to be followed by a
        // click report that carries no view.
        InterstitialAdView view = viewFor(new BaseAdInfo(new JSONObject().put("rewardAutoSkip", true)), video);

        view.onVideoEnd();
        assertTrue(video.isReleased());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("[end, click null]", heard.toString());
    }
}
