package app.ad.loader;

import android.view.View;
import android.view.ViewTreeObserver;

import app.asset.cache.LogUtils;

/** Logs the size an ad's media view gets once it is laid out (the banner's own media view sizes itself). */
public class LayoutWidthProbe {
    public static final String TAG = "LayoutWidthProbe";

    public static void waitForLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                LogUtils.debug(TAG, "media view laid out: " + view.getWidth() + "x" + view.getHeight());
            }
        });
    }
}
