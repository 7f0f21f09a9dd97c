// Stand-in for the ad SDK's mediation adapter base for interstitial ads (the ad SDK can't be had
// here): each network's adapter extends it and does the loading and showing.
package com.qq.e.mediation.interfaces;

import android.app.Activity;

public abstract class BaseInterstitialAd {
    public abstract void loadAd();

    public abstract void show();

    public abstract void show(Activity activity);

    public abstract void showAsPopupWindow();

    public abstract void showAsPopupWindow(Activity activity);

    public abstract void loadFullScreenAD();

    public abstract void showFullScreenAD(Activity activity);
}
