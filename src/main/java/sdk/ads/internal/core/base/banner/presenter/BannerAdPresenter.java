/*
 * Drives a banner ad from load to close on the main thread. loadAd stores the ad and listener and
 * posts the making of a BannerAdView whose listener is this presenter; the view calls back onShow,
 * which puts it in the container, lays an EventSink overlay and an exposure tracker over it and
 * reports render success. renderAd later builds a replacement view that slides in over the current
 * one. Clicks come in through onClick2, exposure through the tracker's callback, and onClose
 * reports dismissal before release empties the container.
 */
package sdk.ads.internal.core.base.banner.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.view.BannerAdView;
import adui.view.core.impl.base.event.EventSink;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.tracking.TrackingParams;
import app.tracking.AdMonitorTracker;
import app.util.Logger2;
import app.util.ViewUtils;
import app.deviceids.DeviceInfo;
import ads.analytics.AdAnalytics;
import adsdk.core.internal.common.impl.click.AdInteractionHandler;
import app.ad.overlay.ExposureTracker;

import java.math.BigDecimal;

/**
 * 横幅广告逻辑处理
 */
public class BannerAdPresenter implements BannerAdView.BannerViewListener, EventSink.ViewClickListener {

    /**
     * Time in milliseconds when loadAd began; onShow and onLoadFailed pass it with their analytics
     * events.
     */
    public long startTime = 0;

    public Context appContext;
    public BaseAdInfo adInfo;
    public BannerAdView bannerView;
    public BannerAd.BannerInteractionListener interactionListener;
    public AdMonitorTracker<BaseAdInfo> monitorTracker;
    public ExposureTracker exposureTracker;
    public ViewGroup container;
    /**
     * Handler on the main looper; view creation and exposure checks go through it, so loadAd and
     * renderAd may be called from any thread.
     */
    public Handler mainHandler;
    /**
     * Requested banner scale; showBanner clamps it into the range 0.01 to 1 before applying it.
     */
    public float scale;
    public EventSink eventSink;
    /**
     * False until renderAd runs; once true, every later showBanner slides the new view in instead
     * of simply swapping it.
     */
    public boolean slideIn;
    public AdInteractionHandler<BaseAdInfo> clickTracker;


    public BannerAdPresenter(Context appContext, AdMonitorTracker<BaseAdInfo> monitorTracker) {
        // Only the application context is kept, so the presenter never holds the Activity passed
        // to loadAd.
        this.appContext = appContext.getApplicationContext();
        this.monitorTracker = monitorTracker;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickTracker=new AdInteractionHandler<>(this.appContext, monitorTracker);
    }

    /**
     * 渲染失败
     */
    @Override
    public void onLoadFailed() {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 34));
        // Reads the ad stored by loadAd or renderAd, sends the failure to analytics with the load
        // start time, then tells the listener with error 3000.
        String upId = adInfo.getUpId();
        BaseAdInfo analytics = adInfo;
        long startTime = this.startTime;
        AdAnalytics.trackAdEvent(upId, analytics, HexDecryptUtils.decrypt(new byte[]{}, 241),
                HexDecryptUtils.decrypt(new byte[]{}, 89), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 17));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * 关闭广告
     */
    @Override
    public void onClose() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 129));
        // The close is tracked while adInfo is still set, and the listener hears onAdDismiss
        // before release removes the views and unregisters the click receivers.
        monitorTracker.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        onAdDismissed();
        release();
    }

    /**
     * 停止曝光检测
     */
    @Override
    public void cancelTimeout() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        // The exposure tracker exists only after onShow, so before the first show this does
        // nothing.
        if(exposureTracker!=null) {
            mainHandler.removeCallbacks(exposureTracker);
        }
    }

    /**
     * 重新开始曝光检测
     */
    @Override
    public void restartTimeout() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 131));
        if(exposureTracker!=null) {
            // Removing before posting keeps at most one pending copy of the tracker, so repeated
            // restarts do not stack exposure checks.
            mainHandler.removeCallbacks(exposureTracker);
            mainHandler.post(exposureTracker);
        }
    }

    /**
     * 加载广告
     *
     * @param activity 启动用的 Activity
     * @param info     广告数据
     * @param listener 回调事件
     */
    public void loadAd(final Activity activity, final BaseAdInfo info, ViewGroup container, float bannerScale, BannerAd.BannerInteractionListener listener) {
        // Stamped first, even for a null ad, so any later report measures from this call.
        startTime=System.currentTimeMillis();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 110));
        this.adInfo = info;
        this.interactionListener = listener;
        // With no ad the listener hears error 2001 once (notifyRenderFail then drops it) and no
        // view is made.
        if (info == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 231));
            return;
        }
        // The launching Activity is stored with the ad rather than in the presenter, which keeps
        // only the application context.
        info.setLaunchActivity(activity);
        this.scale = bannerScale;
        this.container = container;
        // The view is made on the main looper; its listener is set before setAdInfo so any
        // callback the view makes on getting the ad reaches this presenter.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    bannerView = new BannerAdView(appContext);
                    bannerView.setViewListener(BannerAdPresenter.this);
                    bannerView.setAdInfo(info);
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 64), e);
                    // An exception while building the view ends in the same failure report as a
                    // render failure.
                    onLoadFailed();
                }
            }
        });
    }

    public final void showBanner(BannerAdView bannerView) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 205));
        // -1 is MATCH_PARENT, so the banner fills the container both ways.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (!slideIn) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            // Places the new view one short screen side to the right, off screen, so the slide-in
            // animation can bring it to 0.
            bannerView.setTranslationX(DeviceInfo.getMinScreenSize(appContext));
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            animateSlideIn(bannerView);
        }
        // 限制缩放比例不超出范围
        BigDecimal b1 = BigDecimal.valueOf(scale);
        BigDecimal b2 = BigDecimal.valueOf(0d);
        BigDecimal b3 = BigDecimal.valueOf(1d);
        // b1 keeps the value from before clamping, so the two checks are independent: -0.5 becomes
        // 0.01, 1.4 becomes 1, and 0 or 0.8 stay as they are.
        if (b1.compareTo(b2) < 0) {
            scale = 0.01f;
        }
        if (b1.compareTo(b3) > 0) {
            scale = 1f;
        }
        // The scale goes on the banner root inside the view, and only when the view exposes one.
        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * 渲染广告
     */
    public void renderAd(final BaseAdInfo info) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        // renderAd needs a container and a current banner from an earlier load; otherwise it only
        // logs which of the three is missing.
        if (container == null || info == null || bannerView == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 21) + (container == null) + Base64DecryptUtils.decrypt(new byte[]{}, 63) + (info == null) + HexDecryptUtils.decrypt(new byte[]{}, 253) + (bannerView == null));
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // slideIn is set before the new view reports back, so the onShow it brings
                    // animates it in over the current banner.
                    slideIn = true;
                    // The new view stays local; it becomes the presenter's bannerView only when
                    // its slide-in animation ends or is cancelled.
                    BannerAdView banner = new BannerAdView(appContext);
                    banner.setViewListener(BannerAdPresenter.this);
                    banner.setAdInfo(info);
                    // adInfo is replaced only after the view accepted the ad, so a failure in
                    // setAdInfo leaves the old ad for onLoadFailed to report.
                    adInfo = info;
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 167), e);
                    onLoadFailed();
                }
            }
        });
    }

    public final void notifyAdClick() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 98));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    public final void animateSlideIn(final BannerAdView bannerView) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 185));
        // With no current banner nothing is slid out, and the new view stays where showBanner
        // placed it, off screen.
        if (this.bannerView == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 183));
            return;
        }
        // Both animators use one distance: the old banner moves from its current offset to minus
        // that distance while the new one moves from plus that distance to 0, so they travel side
        // by side.
        final int offsetX = DeviceInfo.getMinScreenSize(appContext);
        float[] awayValues = {this.bannerView.getTranslationX(), -offsetX};
        ObjectAnimator awayAnim = ObjectAnimator.ofFloat(this.bannerView, HexDecryptUtils.decrypt(new byte[]{}, 231), awayValues);
        float[] popUpValues = {offsetX, 0};
        ObjectAnimator popUpAnim = ObjectAnimator.ofFloat(bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 224), popUpValues);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(awayAnim, popUpAnim);
        // Either way the listener completes the swap by making the new view the presenter's
        // banner; on a normal end the old view's own animations are stopped first.
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (BannerAdPresenter.this.bannerView != null) {
                    BannerAdPresenter.this.bannerView.stopAnimations();
                }
                BannerAdPresenter.this.bannerView = bannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animatorSet.start();
    }


    public EventSink findEventSink(ViewGroup container) {
        // Only direct children are checked; the first EventSink found is returned, or null when
        // there is none.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof EventSink) {
                return (EventSink) child;
            }
        }
        return null;
    }

    public final void onAdShown() {
        // Reached through the exposure tracker's callback; the VIEW event is tracked synchronously
        // before the listener hears onAdShow.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 74), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        // 监测链接：曝光
        monitorTracker.trackEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void onAdDismissed() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 184));
        // The listener is dropped after onAdDismiss, so later callbacks and a second dismiss reach
        // nobody.
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            interactionListener = null;
        }
    }

    public final void notifyRenderFail(int errorCode, String errorMsg) {
        // The listener hears the failure at most once, because it is cleared right after.
        String errorInfo = Base64DecryptUtils.decrypt(new byte[]{}, 166) + errorCode + HexDecryptUtils.decrypt(new byte[]{}, 149) + errorMsg;
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 8), errorInfo);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            interactionListener = null;
        }
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public void onClick2(View v, TrackingParams event) {
        // The click area decides whether the click counts; when the click tracker rejects it,
        // nothing is tracked or reported.
        ClickAreaType areaType = ViewUtils.getClickAreaType(v);
        if(!clickTracker.checkClickEnabled(adInfo,areaType)){
            return;
        }
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 135));
        // The click is tracked with the event's parameters before the click tracker handles it and
        // before the listener's onAdClick.
        monitorTracker.trackEventAsync(AdEvent.CLICK, adInfo, event);
        clickTracker.onAdClick(adInfo, areaType);
        notifyAdClick();
    }

    public void release() {
        // Stops pending exposure checks, empties the container, unregisters the click tracker's
        // receivers and forgets the banner; the listener and the ad info are kept.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 70));
        if(exposureTracker!=null) {
            mainHandler.removeCallbacks(exposureTracker);
        }
        if(container!=null) {
            container.removeAllViews();
        }
        clickTracker.unregisterReceivers();
        bannerView = null;
    }

    @Override
    public void onShow(BannerAdView bannerView) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 212));
        // The show goes to analytics with the load start time before any view work.
        String upId = adInfo.getUpId();
        BaseAdInfo analytics = adInfo;
        long startTime=this.startTime;
        AdAnalytics.trackAdEvent(upId, analytics, Base64DecryptUtils.decrypt(new byte[]{}, 57),
                HexDecryptUtils.decrypt(new byte[]{}, 174), startTime, "");
        if (this.container != null) {
            showBanner(bannerView);
            // A sink left from an earlier show is removed so the container holds one overlay; the
            // new sink is added after the banner.
            eventSink = findEventSink(container);
            if (eventSink != null) {
                container.removeView(eventSink);
            }
            eventSink = new EventSink(container);
            // The tracker is made here but posted only by restartTimeout; when it reports exposure
            // it calls onAdShown.
            exposureTracker = new ExposureTracker(mainHandler, container, new ExposureTracker.OnExposureListener() {
                @Override
                public void onAdShow() {
                    BannerAdPresenter.this.onAdShown();
                }
            });
            eventSink.setOnShownListener(BannerAdPresenter.this);
            container.addView(eventSink);
        }
        // Render success is reported even when there is no container to show the banner in.
        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

}
