// Stand-in for the mediation ad SDK's load settings (the ad SDK can't be had here): the sizes and
// reward the app asks for, and the activity and container the ad shows in.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MMAdConfig {

    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public int adCount = 1;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean supportDeeplink;
    public int rewardCount;
    public String rewardName = "";
    public String userId = "";
    public int videoOrientation = Orientation.ORIENTATION_VERTICAL;

    private Activity activity;
    private ViewGroup container;

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerContainer(FrameLayout container) {
        this.container = container;
    }

    public void setFeedActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
