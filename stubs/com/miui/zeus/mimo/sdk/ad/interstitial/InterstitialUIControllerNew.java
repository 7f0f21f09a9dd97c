// Stand-in for the mimo ad SDK's newer interstitial screen (the ad SDK can't be had here): the plain
// interstitial of InterstitialUIController, showing the video frame it was given when there is one.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew extends InterstitialUIController {
    private Bitmap videoFrame;

    public void a(Bitmap videoFrame) {
        this.videoFrame = videoFrame;
    }

    @Override
    Bitmap imageOf(BaseAdInfo adInfo) {
        return videoFrame != null ? videoFrame : super.imageOf(adInfo);
    }
}
