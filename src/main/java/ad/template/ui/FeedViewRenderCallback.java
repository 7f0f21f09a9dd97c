/*
 * Registers the loaded feed ad with the SDK when the AdView is attached, using the built view's
 * root as the container.
 */
package ad.template.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.view.AdView;
import app.ad.view.BaseAdView;
import app.ad.view.BuiltView;

import java.util.List;

public class FeedViewRenderCallback implements BaseAdView.ViewAttachListener {
    public final AdView view;
    public final FeedAdLoadListener loadListener;

    public FeedViewRenderCallback(FeedAdLoadListener loadListener, AdView view) {
        this.loadListener = loadListener;
        this.view = view;
    }

    @Override
    public void onAttach(BuiltView builtView, List<View> list, FrameLayout.LayoutParams params) {
        // The manager's currentAdId is checked and set before registering, so repeated attach or
        // container callbacks for the same id register only once.
        if (FeedAdManager.getCurrentAdId(loadListener.manager) == loadListener.info.getId()) {
            return;
        }
        FeedAdManager.setCurrentAdId(loadListener.manager,loadListener.info.getId());
        // This cast requires the built view's root to be a ViewGroup.
        FeedAdManager.registerAdView(loadListener.manager, loadListener.activity, loadListener.info, view, (ViewGroup) builtView.getView(), list, params);
    }
}
