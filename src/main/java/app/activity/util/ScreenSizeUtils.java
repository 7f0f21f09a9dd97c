/*
 * Returns the activity's display width or height in pixels from its resources' DisplayMetrics, or
 * 0 when the activity is null.
 */
package app.activity.util;

import android.app.Activity;

/**
 * 屏幕尺寸工具类
 */

public class ScreenSizeUtils {
    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
