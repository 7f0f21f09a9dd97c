/*
 * Routes an AdInfo close request to FeedAdManager.destroyFeedAd, using the manager and info held
 * by the originating load listener.
 */
package ad.template.ui;

import ad.banner.manager.AdInfo;

public class FeedCloseCallback implements AdInfo.AdItemListener {
    public final FeedAdLoadListener loadListener;

    public FeedCloseCallback(FeedAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void closeAd() {
        loadListener.manager.destroyFeedAd(loadListener.info);
    }
}
