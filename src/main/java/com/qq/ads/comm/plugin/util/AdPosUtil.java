/*
 * Looks up a count limit for an ad type and a placement string in the SDK configuration, with 50
 * as the fallback. The ad type selects one of three configuration keys: native/express types,
 * banner types or interstitial types. Any other type returns 50 without reading the configuration.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

public class AdPosUtil {
    public static int getAdLimit(final AdType adType, final String s) {
        int limit = 50;
        String decrypt = null;
        switch (adType) {
            case EXPRESS2:
            case NATIVEUNIFIEDAD:
            case NATIVEEXPRESSAD: {
                decrypt = HexDecryptUtils.decrypt(new byte[0], 232);
                break;
            }
            case Banner2:
            case UNIFIED_BANNER:
                decrypt = HexDecryptUtils.decrypt(new byte[0], 35);
                break;
            case UNIFIED_INTERSTITIAL:
            case INTERSTITIAL3:
                decrypt = Base64DecryptUtils.decrypt(new byte[0], 181);
                break;
            default:
                // Only the three grouped type sets reach the configuration lookup; every other
                // type gets the fixed 50.
                return limit;
        }
        // The key chosen above and the caller's string s are passed to getInteger, with 50 as its
        // default value.
        limit = AdServiceHolder.getInstance().getSdkConfig().getInteger(decrypt, s, 50);
        return limit;
    }
}
