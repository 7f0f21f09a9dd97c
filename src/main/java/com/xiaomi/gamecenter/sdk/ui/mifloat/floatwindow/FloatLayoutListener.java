package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Size changes of the layout the float ball lives in. */
public interface FloatLayoutListener {
    void onHeightMeasured(int height);

    void onConfigurationChanged(Configuration newConfig);

    void onLayoutMeasured(int titleHeight);
}
