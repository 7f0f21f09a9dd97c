// Stand-in for the mimo ad SDK's interstitial templates (the ad SDK can't be had here):
// an ad's template type names one of them; the app-icon flag says whether the template shows the icon.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH("gh", true),
    TEMPLATE_DEFAULT_GH("default_gh", true),
    TEMPLATE_CD("cd", true),
    TEMPLATE_CD_HORIZONTAL("cd_horizontal", true),
    TEMPLATE_DEFAULT_CD("default_cd", false),
    TEMPLATE_DEFAULT_CD_HORIZONTAL("default_cd_horizontal", false);

    private final String name;
    private final boolean needAppIcon;

    InterstitialTemplateType(String name, boolean needAppIcon) {
        this.name = name;
        this.needAppIcon = needAppIcon;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }

    /** The template the ad names, or null when the ad names none of these. */
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        String templateType = adInfo == null ? null : adInfo.getTemplateType();
        for (InterstitialTemplateType type : values()) {
            if (type.name.equals(templateType)) {
                return type;
            }
        }
        return null;
    }
}
