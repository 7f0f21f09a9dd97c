// Stand-in for the mimo ad SDK's banner templates (the ad SDK can't be had here): template 1 is a
// single image, template 2 a two-page carousel; both use the plain frame of
// res/layout/mimo_banner_template.xml. An ad naming no template gets template 1.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.zf.myds.mi.R;

public enum BannerAdTemplateType {
    TEMPLATE_1("1", Color.DKGRAY, false),
    TEMPLATE_2("2", Color.WHITE, true);

    private final String name;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsShadow;

    BannerAdTemplateType(String name, int fiveElementsTextColor, boolean fiveElementsShadow) {
        this.name = name;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsShadow = fiveElementsShadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        String templateType = adInfo == null ? null : adInfo.getTemplateType();
        for (BannerAdTemplateType type : values()) {
            if (type.name.equals(templateType)) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_template;
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
