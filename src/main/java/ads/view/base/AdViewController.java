/*
 * Lifecycle contract for an ad view: show it in a host, handle clicks, report closing, release it.
 */
package ads.view.base;

import ad.banner.manager.ViewActivityHost;

public interface AdViewController {

    void destroy();

    void onClick();
     void showAd(ViewActivityHost host);
     void setOnCloseListener(OnCloseListener onCloseListener);
}
