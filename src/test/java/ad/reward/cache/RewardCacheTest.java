package ad.reward.cache;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardCacheTest {

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void keepsFewerThanTwentyBitmapsDroppingTheOldest() {
        RewardCache cache = new RewardCache();
        Bitmap last = null;
        for (long token = 1; token <= 25; token++) {
            last = bitmap();
            cache.putBitmap(token, last);
            assertTrue("size " + cache.bitmaps.size(), cache.bitmaps.size() < 20);
        }
        assertNull(cache.getBitmap(1));
        assertSame(last, cache.getBitmap(25));

        Bitmap replaced = bitmap();
        int size = cache.bitmaps.size();
        cache.putBitmap(25, replaced);
        assertSame(replaced, cache.getBitmap(25));
        assertTrue(cache.bitmaps.size() == size);
    }

    @Test
    public void handsEachTokensListenerOnUntilRemoved() {
        RewardCache cache = new RewardCache();
        RewardVideoAd.RewardVideoInteractionListener first = new Listener();
        RewardVideoAd.RewardVideoInteractionListener second = new Listener();
        cache.putListener(7, first);
        cache.putListener(8, second);
        assertSame(first, cache.getListener(7));
        assertSame(second, cache.getListener(8));
        cache.removeListener(7);
        assertNull(cache.getListener(7));
        assertSame(second, cache.getListener(8));
    }

    private static class Listener implements RewardVideoAd.RewardVideoInteractionListener {
        @Override
        public void onAdPresent() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onReward() {
        }

        @Override
        public void onAdDismissed() {
        }
    }
}
