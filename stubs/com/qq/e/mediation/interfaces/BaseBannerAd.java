// Stand-in for the ad SDK's mediation adapter base for banner ads (the ad SDK can't be had here):
// each network's adapter extends it and does the loading.
package com.qq.e.mediation.interfaces;

public abstract class BaseBannerAd {
    public abstract void loadAD();
}
