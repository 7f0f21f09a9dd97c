package app.asset.cache;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, as the ad views lay themselves out by it. */
public class DeviceInfo {

    /** The screen's width (left) and height (right) in pixels. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
