/*
 * Attaches a click listener to a view and does nothing when the view is null.
 */
package app.click;

import android.view.View;

/**
 * 给广告视图挂点击监听
 */
public final class ClickUtils {
    private ClickUtils() {
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
