package ad.popup.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.ViewActivityHost;
import ads.view.base.AdViewController;
import ads.view.base.OnCloseListener;
import app.ad.view.AdView;
import app.sdk.downloader.core.ui.AdViewUtils;

/**
 * Two ads side by side (popup sub type 27): the ad list the ad carries is parsed, each ad shows as a feed card in
 * one half (also a card whose image loads later); closing both cards closes the layout and the ad it shows.
 */
public class DualAdLayout extends LinearLayout implements AdViewController {
    public final List<NativeFeedAdView> views = new ArrayList<>();
    public OnCloseListener closeListener;
    public String tag;
    public boolean closed;
    /** Where a card shows: in its half of this layout. */
    public final ViewActivityHost cardHost = new ViewActivityHost() {
        @Override
        public Activity getActivity() {
            return AdManager.getInstance2().getCurrentActivity();
        }

        @Override
        public void reportViewClick(View card, String cardTag) {
            AdViewUtils.removeFromParent(card);
            addView(card, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            if (host != null && getParent() == null) {
                host.reportViewClick(DualAdLayout.this, tag);
            }
        }
    };
    /** Where the layout shows once it holds a card. */
    public ViewActivityHost host;

    public DualAdLayout(Context context, String adList) {
        super(context);
        setOrientation(HORIZONTAL);
        for (AdInfo ad : AdManager.getInstance2().parseAdList(adList)) {
            if (tag == null) {
                tag = ad.getTag();
            }
            final NativeFeedAdView view = new NativeFeedAdView(context, (AdView) AdManager.getInstance2().getAdHandler(ad)) {
                @Override
                public void onAdFailed(ViewActivityHost host, String cardTag) {
                    super.onAdFailed(host != null ? host : cardHost, cardTag);
                }
            };
            view.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    views.remove(view);
                    if (views.isEmpty()) {
                        destroy();
                    }
                }
            });
            views.add(view);
        }
    }

    /** Each card shows in its half of this layout, which the host puts on screen with its first card. */
    @Override
    public void showAd(ViewActivityHost host) {
        this.host = host;
        for (NativeFeedAdView view : new ArrayList<>(views)) {
            view.showAd(cardHost);
        }
    }

    @Override
    public void onClick() {
        for (NativeFeedAdView view : new ArrayList<>(views)) {
            view.onClick();
        }
    }

    @Override
    public void destroy() {
        if (closed) {
            return;
        }
        closed = true;
        for (NativeFeedAdView view : new ArrayList<>(views)) {
            view.destroy();
        }
        AdViewUtils.removeFromParent(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
        AdInfo ad = AdManager.getInstance2().shownViews.get(this);
        if (ad != null) {
            ad.onClosed();
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }
}
