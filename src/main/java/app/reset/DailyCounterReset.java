/*
 * Zeroes dailyDuration on every registered UsageTimer once per calendar day. It compares today's
 * yyyyMMdd string with the stored day, so every call after the first on the same day returns
 * without changes.
 */
package app.reset;

import app.asset.cache.MmkvStore;
import app.sdk.core.ModuleDispatcher;
import app.sdk.core.UsageTimer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日计数清零：当天第一次调用时记下日期，并把游玩计时器的当天时长清零。
 */
public final class DailyCounterReset {
    public static final String KEY_DAY = "daily_counter_day";

    private DailyCounterReset() {
    }

    public static void resetDailyCounters() {
        // The day comes from the device clock in the default time zone; the locale only fixes how
        // the digits are formatted, for example "20240131".
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (today.equals(MmkvStore.getString(KEY_DAY, ""))) {
            return;
        }
        MmkvStore.putString(KEY_DAY, today);
        for (UsageTimer timer : ModuleDispatcher.getInstanceMap().listeners.values()) {
            timer.dailyDuration = 0;
        }
    }
}
