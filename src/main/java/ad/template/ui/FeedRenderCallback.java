/*
 * Registers the loaded feed ad with the SDK once the AdView supplies its container, its clickable
 * views and its layout params.
 */
package ad.template.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.view.AdView;
import app.ad.view.BaseAdView;

import java.util.List;

public class FeedRenderCallback implements BaseAdView.ContainerListener {
    public final FeedAdLoadListener loadListener;
    public final AdView view;

    public FeedRenderCallback(FeedAdLoadListener loadListener, AdView view) {
        this.loadListener = loadListener;
        this.view = view;
    }

    @Override
    public void onContainer(ViewGroup container, List<View> clickViewList, FrameLayout.LayoutParams layoutParam) {
        // This shares currentAdId with the attach callback. Whichever fires first for this id
        // registers the ad, and later calls return here.
        if (FeedAdManager.getCurrentAdId(loadListener.manager) == loadListener.info.getId()) {
            return;
        }
        FeedAdManager.setCurrentAdId(loadListener.manager,loadListener.info.getId());
        FeedAdManager.registerAdView(loadListener.manager,loadListener.activity, loadListener.info, view, container, clickViewList, layoutParam);
    }
}
