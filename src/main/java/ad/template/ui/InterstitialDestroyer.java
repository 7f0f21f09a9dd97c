/*
 * Holds MMInterstitialAd objects keyed by ad id and removes and destroys them on request; nothing
 * here fills the map.
 */
package ad.template.ui;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.banner.manager.AdInfo;

public class InterstitialDestroyer {
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    /**
     * A null info or an id with nothing stored ends silently in the empty catch.
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            MMInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }

    public boolean checkPermissions(String... permissions) {
        return true;
    }
}
