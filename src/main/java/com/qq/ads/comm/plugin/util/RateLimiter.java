/*
 * A token bucket that holds up to maxPerMinute tokens and refills continuously at maxPerMinute per
 * 60000 ms of elapsed realtime. Each call to isThrottled that is not throttled consumes one token.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class RateLimiter {
    public final int maxPerMinute;
    public double remaining;
    public long lastElapsedMs = -1;

    public RateLimiter(int i) {
        this.maxPerMinute = i;
        this.remaining = i;
    }

    public int getMaxPerMinute() {
        return maxPerMinute;
    }

    public boolean isThrottled() {
        long lastTime = lastElapsedMs;
        long j = SystemClock.elapsedRealtime();
        // The first call only records the time, and the bucket starts full.
        if (lastTime == -1) {
            lastElapsedMs = j;
        } else {
            lastTime = lastElapsedMs;
            lastElapsedMs = j;
            double perMs = j - lastTime;
            double maxPerMs = (double) maxPerMinute / 60000.0;
            Logger2.log((Base64DecryptUtils.decrypt(new byte[]{},173) + this.remaining
                    + HexDecryptUtils.decrypt(new byte[]{},51)) + (perMs * maxPerMs), new Object[0]);
            // Example: with a limit of 60, the rate is 0.001 tokens per ms, so 500 ms adds 0.5
            // tokens, capped at 60.
            remaining += maxPerMs * perMs;
            if (remaining > maxPerMinute) {
                remaining = maxPerMinute;
            }
        }
        // Below one token the call is throttled and consumes nothing. The time was already
        // advanced, so the refill credited so far is kept.
        if (remaining < 1) {
            return true;
        }
        remaining--;
        return false;
    }
}
