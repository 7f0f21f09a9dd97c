/*
 * Reads an integer mode from the ad service settings once, defaulting to 1, and caches it. The two
 * predicates overlap, so mode 2 counts as both premium and standard.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class CachedModeUtil {
    /**
     * Null until the first getMode call fills it.
     */
    public static volatile Integer cachedMode;

    // 从配置读取模式（默认 1），首次读取后缓存
    public static int getMode() {
        if (cachedMode == null) {
            cachedMode = AdServiceHolder.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 88), 1);
        }
        return cachedMode;
    }

    public static boolean isPremiumMode() {
        int mode = getMode();
        return mode == 2 || mode == 3;
    }

    public static boolean isStandardMode() {
        int mode = getMode();
        return mode == 2 || mode == 1;
    }

}
