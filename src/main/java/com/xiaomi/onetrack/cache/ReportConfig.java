/*
 * Static checks that decide whether reporting may run, drawing on remote config values, a strategy
 * switch for this tag, network state, a pause flag, and a retry delay read from a remote interval
 * list.
 */
package com.xiaomi.onetrack.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StrategyManager;

public class ReportConfig {

    private static String tag = HexDecryptUtils.decrypt(new byte[]{}, 43);
    private static volatile boolean paused = false;
    private static volatile boolean enabled = true;

    /**
     * Returns true only when the first two config values are both non-empty and StrategyManager
     * does not disable this tag. Any exception, such as an array shorter than two, yields false.
     */
    public static boolean isReportable() {
        try {
            boolean z = true;
            String[] configValues = ConfigManager.getInstance().getConfigValues();
            if (TextUtils.isEmpty(configValues[0]) || TextUtils.isEmpty(configValues[1])) {
                z = false;
            }
            boolean disabled = StrategyManager.isDisabled(tag);
            return z && !disabled;
        } catch (Exception e) {
            Logger2.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 188), e);
            return false;
        }
    }

    /**
     * The method and the inner block lock the same class monitor, which is reentrant, so the
     * nested lock is harmless.
     */
    public static synchronized boolean isPaused() {
        boolean z;
        synchronized (ReportConfig.class) {
            z = paused;
        }
        return z;
    }

    public static boolean isNetworkReady() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * With debug logging on, the delay is always 0. Otherwise entry i+1 of
     * RemoteConfig.getIntervals() is used, so i=0 reads index 1. A missing entry or a failed cast
     * falls back to 60000.
     */
    public static int getRetryInterval(int i) {
        int intValue;
        if (Logger2.debugEnabled) {
            Logger2.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 130));
            return 0;
        }
        try {
            intValue = ((Integer) RemoteConfig.getIntervals().get(i + 1)).intValue();
        } catch (Exception e) {
            intValue = 60000;
        }
        Logger2.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 197) + intValue);
        return intValue;
    }

    public static synchronized void setPaused(boolean b) {
        synchronized (ReportConfig.class) {
            paused = b;
        }
    }
}
