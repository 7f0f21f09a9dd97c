package app.sdk.downloader.core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Takes an ad view off the screen: out of its parent, if it has one. */
public class AdViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }

    public static void detach(View view) {
        removeFromParent(view);
    }

    /** A phone-sized screen: its smallest width is under 600dp (a tablet's is 600dp or more). */
    public static boolean isPhone(Activity activity) {
        return activity == null || activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }
}
