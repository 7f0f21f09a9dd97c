// Stand-in for the mimo ad SDK's splash templates (the ad SDK can't be had here): one template, a
// plain ad container laid out by res/layout/mimo_splash_template.xml.
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;

import com.zf.myds.mi.R;

public enum SplashAdTemplateType {
    TEMPLATE_DEFAULT(R.layout.mimo_splash_template);

    private final int layoutId;

    SplashAdTemplateType(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** The template for a splash shown in {@code activity}: the one template there is. */
    public static SplashAdTemplateType typeOf(Activity activity) {
        return TEMPLATE_DEFAULT;
    }
}
