// Stand-in for the mimo ad SDK's reward-video templates (the ad SDK can't be had here): an ad's
// template type names one; both show the app's icon.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_6("6"),
    TEMPLATE_6_HORIZONTAL("6_horizontal");

    private final String name;

    RewardTemplateType(String name) {
        this.name = name;
    }

    public boolean isNeedDownloadAppIconResource() {
        return true;
    }

    /** The template the ad names, or null when the ad names none of these. */
    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        String templateType = adInfo == null ? null : adInfo.getTemplateType();
        for (RewardTemplateType type : values()) {
            if (type.name.equals(templateType)) {
                return type;
            }
        }
        return null;
    }
}
