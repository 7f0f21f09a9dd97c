/*
 * Process-wide map from a key to a verified flag, reached through synchronized static methods:
 * markVerified and markUnverified store true or false, and getStatus reads the flag, returning
 * false for an unknown key. Each getStatus call also tracks a count event, 2094 with a decoded
 * event type when singleTimeConsume is true and 2092 otherwise; reading never removes the entry.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyStatusCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String statusTag = HexDecryptUtils.decrypt(new byte[0], 245);
    private static boolean enabled = false;
    /**
     * Guarded by the class lock through the synchronized methods; a later mark for the same key
     * overwrites the earlier one.
     */
    private static Map<String, Boolean> statusMap = new HashMap<>();

    private VerifyStatusCache() {
    }

    public static synchronized boolean getStatus(boolean singleTimeConsume, String key) {
        // A static proxy passes null as the target and true as the static flag; when supported,
        // its boxed Boolean result is returned instead of the map lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(singleTimeConsume ? (byte) 1 : (byte) 0), key}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        OneTrackNumBean.Builder builder;
        boolean b = false;
        if (singleTimeConsume) {
            builder = new OneTrackNumBean.Builder();
            OneTrackNumBean build = builder.num(2094).eventType(HexDecryptUtils.decrypt(new byte[0], 80)).build();
            DataCollectFactory.getInstance().trackNum(build);
        } else {
            builder = new OneTrackNumBean.Builder();
            OneTrackNumBean build2 = builder.num(2092).build();
            DataCollectFactory.getInstance().trackNum(build2);
        }
        // A missing key gives null here, so b keeps its false default; for example
        // getStatus(false, k) before any mark returns false.
        Boolean bool = statusMap.get(key);
        if (bool != null) {
            b = bool.booleanValue();
        }
        return b;
    }

    public static synchronized void markVerified(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        statusMap.put(key, Boolean.valueOf(true));
    }

    public static synchronized void markUnverified(String key) {
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        statusMap.put(key, Boolean.valueOf(false));
    }
}
