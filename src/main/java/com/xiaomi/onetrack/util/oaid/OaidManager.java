/*
 * Obtains the device OAID through a lazily created singleton and caches it. getOaid holds the
 * instance lock while it works. It returns the cached value if that is non-empty; otherwise it
 * tries DeviceInfoUtils when DeviceInfoUtil reports support, then IdProviderHelper, then
 * IdFallbackHelper. Every call that reaches this lookup chain increments retryCount once, and
 * after three such calls no further lookups happen.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtils;
import com.xiaomi.onetrack.util.oaid.helpers.IdFallbackHelper;
import com.xiaomi.onetrack.util.oaid.helpers.IdProviderHelper;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.ConfigUtils;

public class OaidManager {
    private static final String TAG = "";
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile OaidManager instance;
    private volatile boolean isInitialized = false;
    /**
     * Cached result; the check in getOaid treats null the same as the initial empty string.
     */
    private volatile String oaid = "";
    
    private final int maxRetries = 3;  // 定义最大重试次数
    /**
     * Never reset, so with maxRetries at 3 a process runs the lookup chain at most three times.
     */
    private volatile int retryCount = 0;  // 当前重试次数

    public OaidManager() {}

    // 获取OaidManager实例，使用Double-Checked Locking确保线程安全
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    // 检查是否超出最大重试次数
    private boolean hasExceededRetries() {
        if (retryCount >= maxRetries) {
            return true;
        }
        return false;
    }

    // 获取OAID方法，使用同步块确保线程安全
    public String getOaid(Context context) {
        synchronized (this) {
            // 当前不允许获取时直接返回
            if (ConfigUtils.isRestricted()) {
                if (Logger2.debugEnabled) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 229));
                } else {
                    Logger2.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 151));
                }
                return "";
            }

            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }

            // Example: three earlier calls found nothing, so retryCount is 3, 3 >= 3 holds, and
            // the fourth call returns the empty cached value without querying again.
            if (hasExceededRetries()) {
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 10));
                return oaid;
            }
            
            // The result from this source is final for the call even if it is empty; the provider
            // and fallback helpers are not tried.
            if (DeviceInfoUtil.isSupported()) {
                oaid = DeviceInfoUtils.getOaid(context);
                retryCount++;
                return oaid;
            }

            // Null or empty answers from a helper fall through to the next source and leave the
            // cache unchanged.
            IdProviderHelper oaidServiceHelper = new IdProviderHelper();
            String providerOaid = oaidServiceHelper.getOaid(context);
            if (providerOaid != null && !providerOaid.equals("")) {
                oaid = providerOaid;
                retryCount++;
                return providerOaid;
            }

            IdFallbackHelper oaidFallBackServiceHelper = new IdFallbackHelper();
            String fallbackOaid = oaidFallBackServiceHelper.getOaid(context);
            if (fallbackOaid != null && !fallbackOaid.equals("")) {
                oaid = fallbackOaid;
                retryCount++;
                return fallbackOaid;
            }

            // A call that finds nothing from any source still counts toward the limit.
            retryCount++;
            return oaid;
        }
    }
}
