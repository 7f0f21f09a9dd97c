// Stand-in for the ad SDK's mediation adapter base for native ads (the ad SDK can't be had here):
// each network's adapter extends it and does the loading.
package com.qq.e.mediation.interfaces;

public abstract class BaseNativeUnifiedAd {
    public abstract void loadData(int count);
}
