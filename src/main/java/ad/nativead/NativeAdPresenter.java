/*
 * Tracks exposure and clicks for one bound native ad view and reports them. The constructor builds
 * an AdMonitorTracker on the app context, an AdInteractionHandler over that tracker, and a
 * main-looper Handler. Each report passes the current adInfo, so setAdInfo should run before
 * events fire. bind stores the view and listener, installs the click listener, and posts an
 * ExposureTracker on the main handler. When that tracker reports a show, the current activity is
 * recorded on the ad, a VIEW event is tracked and the listener is told.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.core.internal.common.impl.click.AdInteractionHandler;
import app.ad.overlay.ExposureTracker;
import ad.sdk.internal.core.impl.lifecycle.AppContextHolder;
import app.tracking.AdMonitorTracker;
import app.util.Logger2;
import app.util.SdkGlobals;

/**
 * 类的介绍：负责处理原生广告的交互逻辑，如广告监控埋点，曝光跟点击处理
 */
public class NativeAdPresenter {

    /**
     * Shared with adSession, so clicks it handles report through the same tracker.
     */
    public AdMonitorTracker<BaseAdInfo> adRequest;
    public AdInteractionHandler<BaseAdInfo> adSession;
    /**
     * Both posting and removing the exposure tracker go through this handler, which is what lets
     * release cancel it.
     */
    public Handler mainHandler;

    public BaseAdInfo adInfo;
    public View adView;
    /**
     * Replaced on every bind; release removes only the latest instance.
     */
    public ExposureTracker exposureTracker;
    public NativeAd.NativeAdInteractionListener interactionListener;

    public NativeAdPresenter() {
        Context context = SdkGlobals.getAppContext();
        adRequest = new AdMonitorTracker<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 113));
        adSession = new AdInteractionHandler<>(context, adRequest);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final void reportEvent(AdEvent event) {
        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 216), new Object[]{});
        adRequest.trackEvent(event, adInfo);
    }

    public void release() {
        if (adSession != null) {
            // Releases what the interaction handler registered; the view's click listener is left
            // in place.
            adSession.unregisterReceivers();
        }

        if (exposureTracker != null) {
            mainHandler.removeCallbacks(exposureTracker);
        }
    }

    public void bind(View view, NativeAd.NativeAdInteractionListener viewInteractionListener) {
        adView = view;
        this.interactionListener = viewInteractionListener;
        // Runs after adView is assigned because setupClickListener returns early when the view is
        // null.
        setupClickListener();

        exposureTracker = new ExposureTracker(mainHandler, view, new ExposureTracker.OnExposureListener() {
            @Override
            public void onAdShow() {
                // 曝光
                // 记录展示广告时的Activity
                if (adInfo != null) {
                    // Stores the activity current at the moment of exposure on the ad info, before
                    // VIEW is reported.
                    adInfo.setLaunchActivity(AppContextHolder.getInstance().getActivity());
                }
                // 上报广告事件
                reportShow(NativeAdPresenter.this);
            }
        });
        mainHandler.removeCallbacks(exposureTracker);
        mainHandler.post(exposureTracker);
    }

    public static void reportShow(NativeAdPresenter presenter) {
        presenter.trackView();
    }

    public final void trackView() {
        // VIEW is tracked even when no interaction listener is set, and always before the listener
        // callback.
        reportEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void setupClickListener() {
        if (adView == null)
            return;

        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click order: track CLICK, let the interaction handler act on the ad with a null
                // second argument, then notify the listener if one is set.
                sendEvent(NativeAdPresenter.this, AdEvent.CLICK);
                getAdController(NativeAdPresenter.this).onAdClick(getAdInfo(NativeAdPresenter.this), null);

                if (getInteractionListener(NativeAdPresenter.this) != null) {
                    getInteractionListener(NativeAdPresenter.this).onAdClick();
                }
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners; each only reads a field or forwards a
     * call.
     */
    public static void sendEvent(NativeAdPresenter presenter, AdEvent event) {
        presenter.reportEvent(event);
    }

    public static AdInteractionHandler getAdController(NativeAdPresenter presenter) {
        return presenter.adSession;
    }

    public static NativeAd.NativeAdInteractionListener getInteractionListener(NativeAdPresenter presenter) {
        return presenter.interactionListener;
    }

    public static BaseAdInfo getAdInfo(NativeAdPresenter presenter) {
        return presenter.adInfo;
    }
}
