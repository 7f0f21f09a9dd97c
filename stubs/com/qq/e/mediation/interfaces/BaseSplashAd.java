// Stand-in for the ad SDK's mediation adapter base for splash ads (the ad SDK can't be had here):
// each network's adapter extends it and does the loading and showing.
package com.qq.e.mediation.interfaces;

import android.view.ViewGroup;

public abstract class BaseSplashAd {
    public abstract void fetchAdOnly();

    public abstract void showAd(ViewGroup container);
}
