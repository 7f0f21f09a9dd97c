// Stand-in for the ad SDK's mediation adapter base for reward ads (the ad SDK can't be had here):
// each network's adapter extends it and does the loading and showing.
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseRewardAd {
    public abstract void loadAD();

    public abstract void showAD();

    public abstract void showAD(Activity activity);
}
