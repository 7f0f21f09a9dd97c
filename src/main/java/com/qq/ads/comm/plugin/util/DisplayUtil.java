/*
 * Reports the screen's pixel width and height from the context's resource display metrics.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size from the context's display metrics. */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        // The context must not be null, or getResources throws a NullPointerException.
        return context.getResources().getDisplayMetrics();
    }
}
