/*
 * Fits a requested ad size to the current screen in dp. Width falls back to the screen width when
 * it is zero or negative, negative height becomes 0, and both are then capped at the screen size.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

import app.deviceids.DeviceInfo;

public class AdSizeHelper {

    public static Pair<Integer, Integer> computeAdSize(ADSize adSize, Context context) {
        // -1 is the one non-positive width that is not logged; every non-positive width still ends
        // up as the screen width below.
        if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
            GDTLogger.w(HexDecryptUtils.decrypt(new byte[]{}, 48), null);
        }
        // -2 is the one non-positive height that is not logged; every negative height still
        // becomes 0 below.
        if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
            GDTLogger.w(Base64DecryptUtils.decrypt(new byte[]{}, 215), null);
        }
        int screenWidth = DeviceInfo.px2dp(context, DisplayUtil.getScreenWidth(context));
        int screenHeight = DeviceInfo.px2dp(context, DisplayUtil.getScreenHeight(context));
        int expectWidth = adSize.getWidth() <= 0 ? screenWidth : adSize.getWidth();
        int expectHeight = Math.max(adSize.getHeight(), 0);
        // Example: requested width 400 on a 360 dp wide screen gives 360; requested height -2
        // gives 0.
        int width = expectWidth <= screenWidth ? expectWidth : screenWidth;
        int height = expectHeight <= screenHeight ? expectHeight : screenHeight;
        return new Pair<Integer, Integer>(width, height);
    }
}
