/*
 * Measures foreground time in whole seconds and stores running totals in the key-value store.
 * onResume stamps lastTick, and onStop calls accumulate, which adds the seconds since that stamp
 * to the session and total durations. It also adds them to the daily duration when a stored date
 * string equals today, and to the recent duration when a stored timestamp lies within the last 24
 * hours, saving each sum under its own key.
 */
package app.sdk.core;

import app.asset.cache.MmkvStore;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {
    public long recentDuration;
    public long lastTick;
    public long dailyDuration;
    public long sessionDuration;
    public long totalDuration;

    public void accumulate() {
        // Before any onResume, lastTick is zero and nothing is counted.
        if (lastTick > 0) {
            // whole seconds elapsed since the last tick
            long delta = (az.kYwgTjLAbkmZRARp() - lastTick) / 1000L;
            if (delta > 0) {
                sessionDuration = sessionDuration + delta;
                totalDuration = totalDuration + delta;
                MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 225), totalDuration);
                if (isSameDay()) {
                    dailyDuration = dailyDuration + delta;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 142), dailyDuration);
                }
                if (isWithin24Hours()) {
                    recentDuration = recentDuration + delta;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 5), recentDuration);
                }
            }
            lastTick = az.kYwgTjLAbkmZRARp();
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onStop() {
        accumulate();
    }

    public void onResume() {
        lastTick = az.kYwgTjLAbkmZRARp();
    }

    public boolean isSameDay() {
        String today = getTodayDate();
        String cached = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 12), "");
        return cached.equals(today);
    }

    public final String getTodayDate() {
        // The formatted date is compared as a string with the stored value in isSameDay.
        SimpleDateFormat formatter = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 13), Locale.CHINA);
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    public boolean isWithin24Hours() {
        long now = System.currentTimeMillis();
        long stored = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 46), 0L);
        long difference = now - stored;
        // True only when the stored time is in the past and at most 86,400,000 ms (24 hours) ago;
        // a missing value read as 0 gives a difference far beyond that, so false.
        return difference > 0 && difference <= 86400000L;
    }
}
