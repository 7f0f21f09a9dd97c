/*
 * Forwards load, show and display to the AdManager singleton, while closeAd marks the AdInfo
 * closed and drops its tag from AdController; releaseAd only resets the AdInfo's state.
 */
package ad.template.ui;

import ad.banner.manager.AdController;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.ViewActivityHost;

public class InterstitialDispatcher {

    /**
     * A null info is ignored here, whereas releaseAd has no such check.
     */
    public void closeAd(AdInfo info) {
        if (info != null) {
            info.markClosed();
            AdController.getInstance().removeAd(info.getAdTag());
        }
    }

    public void releaseAd(AdInfo info) {
        info.resetState();
    }

    public void loadAd(AdInfo info) {
        AdManager.getInstance().loadAd(info);
    }

    public boolean checkPermissions(String... permissions) {
        return true;
    }
    public void showAd(AdInfo info) {
        AdManager.getInstance().showAd(info);
    }

    public void display(AdInfo info, ViewActivityHost host) {
        AdManager.getInstance().displayAd(info, host);
    }

}
