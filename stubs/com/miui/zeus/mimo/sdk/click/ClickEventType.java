// Stand-in for the mimo ad SDK's click outcomes (the ad SDK can't be had here): what a click on an
// area of an ad does. The countdown never opens the ad; on an app-download ad the button starts the
// download and other areas open the ad without downloading.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD,
    DEFAULT;

    public static <T extends BaseAdInfo> ClickEventType typeOf(ClickAreaType area, T adInfo) {
        if (area == ClickAreaType.TYPE_COUNTDOWN) {
            return CLICK_DISABLE;
        }
        if (adInfo != null && adInfo.isAppDownloadAd()) {
            return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
        }
        return DEFAULT;
    }
}
