// Stand-in for the mimo ad SDK's native ad content (the ad SDK can't be had here): what a loaded
// native ad shows.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public interface NativeAdData {
    String getTitle();

    String getDesc();

    String getAdMark();

    int getAdType();

    String getAppName();

    String getAppDeveloper();

    String getAppVersion();

    String getAppPrivacy();

    String getAppPermission();

    List<String> getImageList();

    String getIconUrl();

    String getVideoUrl();

    int getAdStyle();

    String getButtonText();
}
