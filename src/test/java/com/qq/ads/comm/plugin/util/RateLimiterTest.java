/*
 * Checks RateLimiter(n) against Robolectric's controllable clock. n calls to isThrottled pass at
 * once and the next one is throttled. Advancing the shadow SystemClock refills the allowance, so
 * neither test needs real waiting.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {
    @Test
    public void allowsItsCountPerMinuteAndRefillsAfterIt() {
        RateLimiter limiter = new RateLimiter(3);
        assertFalse(limiter.isThrottled());
        assertFalse(limiter.isThrottled());
        assertFalse(limiter.isThrottled());
        assertTrue(limiter.isThrottled());

        // A whole minute restores all three permits, not just some of them.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        for (int i = 0; i < 3; i++) {
            assertFalse(limiter.isThrottled());
        }
        assertTrue(limiter.isThrottled());
    }

    @Test
    public void aSteadyStreamFasterThanTheRateGetsTheRateAfterTheFirstBurst() {
        RateLimiter limiter = new RateLimiter(60);
        int allowed = 0;
        // The 240 calls, 500 ms apart, cover 120 s of clock, which at one permit a second gives
        // 120 after the opening 60. The delta of 1 allows for whether a permit falls due on the
        // final step.
        for (int i = 0; i < 240; i++) {
            if (!limiter.isThrottled()) {
                allowed++;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        }
        // 60 at once, then one a second for the two minutes
        assertEquals(180, allowed, 1);
    }
}
