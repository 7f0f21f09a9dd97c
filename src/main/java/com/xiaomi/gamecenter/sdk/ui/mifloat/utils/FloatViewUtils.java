package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/** Small view helpers for the float ball. */
public class FloatViewUtils {

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Takes the view off its parent and back to its plain look (no offset, fully drawn). */
    public static void resetView(View view) {
        if (view == null) {
            return;
        }
        removeFromParent(view);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1f);
    }
}
