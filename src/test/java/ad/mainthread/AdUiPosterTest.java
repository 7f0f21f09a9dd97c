/*
 * Checks that AdUiPoster moves reward-ad calls onto the main looper and puts each one at the front
 * of its queue. A fake BaseRewardAd logs every call, and the test drains the main looper before it
 * reads the order back.
 */
package ad.mainthread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.mediation.interfaces.BaseRewardAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUiPosterTest {

    private final List<String> calls = new ArrayList<>();

    private final BaseRewardAd ad = new BaseRewardAd() {
        @Override
        public void loadAD() {
            // Logs which looper the load ran on, so the test can tell that the call was moved to
            // the main thread and not run on the caller's.
            calls.add("load on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        }

        @Override
        public void showAD() {
            calls.add("show");
        }

        @Override
        public void showAD(Activity activity) {
            calls.add("show in " + activity.getClass().getSimpleName());
        }
    };

    @Test
    public void postsLoadAndShowToTheFrontOfTheMainQueue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Posted the normal way before any ad call, as a marker for where ordinary posts run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                calls.add("queued before");
            }
        });

        AdUiPoster.loadRewardAd(ad);
        AdUiPoster.showRewardAd(ad, activity);
        AdUiPoster.showRewardAd(ad, null);
        // Nothing has run yet, because all three calls were only posted.
        assertEquals(0, calls.size());

        shadowOf(Looper.getMainLooper()).idle();
        // each post goes to the front, so the last posted runs first
        assertEquals("show", calls.get(0));
        assertEquals("show in Activity", calls.get(1));
        assertEquals("load on main", calls.get(2));
        // Worked order: posting to the front reverses the calls, giving show (null), show in
        // Activity, then load, and the ordinary post comes last.
        assertEquals("queued before", calls.get(3));
    }
}
