/*
 * Drives one banner ad inside a host container. show binds the first BannerAdView2 on the main
 * thread, and showBanner binds a replacement that slides in over the current one. BannerAdView2
 * reports back through the BannerListener methods, and onShown places the view, clamps its scale
 * and lays an EventSink over the container. The EventSink's visibility events start and stop an
 * ExposureTracker that calls notifyAdShow. Clicks are checked and reported through
 * AdInteractionHandler and AdMonitorTracker, while close, render failure and release clear the
 * container or the listener; bannerView, adInfo, container and slideIn are shared across these
 * steps.
 */
package app.ads.banner;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.banner.view.BannerAdView2;
import adui.view.core.impl.base.event.EventSink;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.analytics.AdAnalytics;
import app.ad.overlay.ExposureTracker;
import app.deviceids.DeviceInfo;
import adsdk.core.internal.common.impl.click.AdInteractionHandler;
import app.tracking.AdMonitorTracker;
import app.tracking.TrackingParams;
import app.util.ViewUtils;
import app.util.Logger2;

import java.math.BigDecimal;

/**
 * 横幅广告视图事件处理器
 * 负责处理广告的展示、点击、关闭等事件
 */
public class BannerAdController implements BannerAdView2.BannerListener, EventSink.ViewClickListener {
    public Context appContext;
    public AdMonitorTracker<BaseAdInfo> eventReporter;
    public AdInteractionHandler<BaseAdInfo> clickHelper;
    public Activity activity;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public BannerAd.BannerInteractionListener listener;
    /**
     * Time of the last show call, passed to AdAnalytics with the shown and fallback events.
     */
    public long startTime = 0L;
    public Handler mainHandler;
    /**
     * Requested scale for the banner root; addBannerView clamps it before use.
     */
    public float scale;
    /**
     * The EventSink currently laid over the container; each onShown replaces it with a new one.
     */
    public EventSink templateView;
    /**
     * Exposure check posted on mainHandler. restartTimeout and cancelTimeout start and stop it,
     * and release removes it.
     */
    public ExposureTracker timeoutTask;
    /**
     * The banner currently in the container. After a slide it is replaced by the incoming view
     * when the animation ends or is cancelled.
     */
    public BannerAdView2 bannerView;
    /**
     * Set by showBanner so the next addBannerView slides the new view in instead of swapping it at
     * once; nothing in this class sets it back to false.
     */
    public boolean slideIn;

    public BannerAdController(Context context, AdMonitorTracker<BaseAdInfo> eventReporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = eventReporter;
        mainHandler = new Handler(Looper.getMainLooper());
        // The click helper shares appContext and the same event reporter, so clicks and views land
        // in one tracker.
        clickHelper = new AdInteractionHandler<>(appContext, eventReporter);
    }

    /**
     * 暂停 - 停止定时检查
     */
    @Override
    public void cancelTimeout() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                HexDecryptUtils.decrypt(new byte[]{}, 26));
        // Called by EventSink when the container's window is hidden or detached. Removing the
        // posted tracker stops the exposure check until restartTimeout.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * 恢复 - 恢复定时检查
     */
    @Override
    public void restartTimeout() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 50),
                Base64DecryptUtils.decrypt(new byte[]{}, 219));
        // Removing before posting leaves at most one pending run of the tracker when visibility
        // events repeat. Nothing happens before onShown has created the tracker.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
            mainHandler.post(timeoutTask);
        }
    }

    /**
     * 显示广告
     */
    public void show(
            Activity activity,
            BaseAdInfo adInfo,
            ViewGroup container,
            float scale,
            BannerAd.BannerInteractionListener listener) {
        // A null ad reports ERROR_2001 through notifyRenderFail, which also drops the listener.
        // Otherwise the view is built on the main thread. A successful bind reports back later in
        // onShown, and an exception while binding goes to onFallback.
        startTime = System.currentTimeMillis();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                HexDecryptUtils.decrypt(new byte[]{}, 218));
        this.adInfo = adInfo;
        this.activity = activity;
        this.listener = listener;

        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17));
            return;
        }

        // 设置Activity到adInfo
        adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;
        // Android views must be created on the main looper, so construction is posted even when
        // show is called from another thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22),
                            Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerAdController.this);
                    bannerView.bindAd(activity, adInfo);

                } catch (Exception e) {
                    Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 26),
                            Base64DecryptUtils.decrypt(new byte[]{}, 105), e);
                    onFallback();
                }
            }
        });
    }

    /**
     * 将BannerAdView添加到容器
     */

    public final void addBannerView(BannerAdView2 bannerView) {
        // Called from onShown for each bound view. Without slideIn the view simply replaces the
        // container's children. With slideIn the view starts one screen width to the right, and
        // animateSlide moves it in while the current banner leaves.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                HexDecryptUtils.decrypt(new byte[]{}, 148));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!slideIn) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            // 在滑动动画期间，先将 bannerView 设置到屏幕外，然后添加到容器
            bannerView.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
            animateSlide(bannerView);
        }
        adjustLayout(bannerView);
        // Only the field is clamped: below 0 becomes 0.01, above 1 becomes 1, and exactly 0 is
        // kept. For example, -0.5 gives 0.01, 1.5 gives 1.0 and 0.7 stays. The result scales the
        // banner root on both axes.
        BigDecimal bigScale = BigDecimal.valueOf(scale);
        BigDecimal bigNeedScale = BigDecimal.valueOf(0.0);
        BigDecimal bigNeedScaleMax = BigDecimal.valueOf(1.0);

        // 检查scale是否介于0.0和1.0之间，超出时修正
        if (bigScale.compareTo(bigNeedScale) < 0) {
            // scale < 0
            scale = 0.01f;
        }
        if (bigScale.compareTo(bigNeedScaleMax) > 0) {
            // scale > 1
            scale = 1.0f;
        }

        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }

    /**
     * Swaps a new ad into an already shown banner and needs a container, the ad and a current
     * bannerView, otherwise it only logs. The new view is bound on the main thread with slideIn
     * set, so its onShown takes the sliding path of addBannerView. adInfo switches to the new ad
     * only after bind returns without throwing.
     */
    public void showBanner(BaseAdInfo adInfo) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 143),
                HexDecryptUtils.decrypt(new byte[]{}, 53));
        if (container == null || adInfo == null || bannerView == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 77),
                    HexDecryptUtils.decrypt(new byte[]{}, 239) + (container == null)
                    + HexDecryptUtils.decrypt(new byte[]{}, 104) + (adInfo == null)
                    + Base64DecryptUtils.decrypt(new byte[]{}, 52) + (bannerView == null));
            return;
        }
        // 使用mainHandler切换回主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    slideIn = true;
                    final BannerAdView2 nextBannerView = new BannerAdView2(appContext);
                    nextBannerView.setViewListener(BannerAdController.this);
                    nextBannerView.bindAd(activity, adInfo);
                    BannerAdController.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                            HexDecryptUtils.decrypt(new byte[]{}, 109), e);
                    onFallback();
                }
            }
        });
    }

    /**
     * Both animations run together. The current banner's value goes from its present translationX
     * to minus the screen width, and the new view's goes from the screen width to 0. Example: on a
     * 1080 px wide screen the old view ends at -1080 and the new one at 0.
     */
    public final void animateSlide(BannerAdView2 nextBannerView) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 102),
                HexDecryptUtils.decrypt(new byte[]{}, 201));
        if (bannerView == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    Base64DecryptUtils.decrypt(new byte[]{}, 169));
            return;
        }

        // 获取屏幕宽度
        int screenWidth = DeviceInfo.getScreenWidth(appContext);

        // 准备当前 bannerView 的滑出动画：从当前X滑到 -screenWidth
        final FrameLayout currentContainer = bannerView;
        float startTranslationX = currentContainer.getTranslationX();
        ObjectAnimator slideOutCurrentAd = ObjectAnimator.ofFloat(
                currentContainer,
                HexDecryptUtils.decrypt(new byte[]{}, 52),
                startTranslationX, -screenWidth);

        // 准备 nextBannerView 的滑入动画：从 screenWidth 滑到 0
        ObjectAnimator slideInNextAd = ObjectAnimator.ofFloat(
                nextBannerView,
                HexDecryptUtils.decrypt(new byte[]{}, 75),
                screenWidth, 0f);

        // 创建动画集合
        AnimatorSet slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.playTogether(slideOutCurrentAd, slideInNextAd);

        // 添加动画监听器
        slideAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // The outgoing view is released only on a normal end; a cancel swaps the reference
            // without release.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束，释放当前 bannerView 并更换为 nextBannerView
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = nextBannerView;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画取消，直接更换引用
                bannerView = nextBannerView;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 启动动画
        slideAnimatorSet.start();
    }

    /**
     * Stops the exposure check, empties the container (including any EventSink) and unregisters
     * the click helper's receivers. listener and adInfo are left as they are.
     */
    public void release() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                Base64DecryptUtils.decrypt(new byte[]{}, 13));
        // 停止曝光检测
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }

        // 清空容器
        if (container != null) {
            container.removeAllViews();
        }

        clickHelper.unregisterReceivers();
        bannerView = null;
    }

    // ========== BannerListener 回调 ==========

    @Override
    public void onShown(BannerAdView2 view) {
        // Tracks the shown event with the time from show. With a container, the view is placed,
        // any older EventSink is removed and a fresh one with a new ExposureTracker is added. The
        // tracker is not posted here: it first runs when the EventSink is attached to a visible
        // window and calls restartTimeout. The listener hears onRenderSuccess even without a
        // container.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 94),
                Base64DecryptUtils.decrypt(new byte[]{}, 208));

        AdAnalytics.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 82), startTime, "");

        // 添加到容器
        if (container != null) {
            addBannerView(view);
            // 移除模板视图（如果存在）
            templateView = findTemplateView(container);
            if (templateView != null) {
                container.removeView(templateView);
            }
            // 创建模板视图
            templateView = new EventSink(container);
            timeoutTask = new ExposureTracker(mainHandler, container, new ExposureTracker.OnExposureListener() {
                @Override
                public void onAdShow() {
                    BannerAdController.this.notifyAdShow();
                }
            });
            templateView.setOnShownListener(BannerAdController.this);
            container.addView(templateView);
        }

        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    @Override
    public void onBannerClick(View clickView, TrackingParams trackingParams) {
        // 使用 ClickAreaUtils 获取点击区域类型
        ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickView);

        // 点击预检查
        if (!clickHelper.checkClickEnabled(adInfo, clickAreaType)) {
            return;
        }

        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 156),
                HexDecryptUtils.decrypt(new byte[]{}, 246));

        // 上报点击
        eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, trackingParams);
        clickHelper.onAdClick(adInfo, clickAreaType);
        // 通知点击
        notifyAdClick();
    }

    /**
     * 广告关闭
     */
    @Override
    public void onClose() {
        // The close is tracked and the listener told before release empties the container.
        // notifyAdDismiss also clears the listener, so a second close reaches no listener.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 20),
                Base64DecryptUtils.decrypt(new byte[]{}, 187));

        // 上报关闭事件
        eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);

        // 通知广告关闭
        notifyAdDismiss();

        release();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onFallback() {
        // Reached when binding throws in show or showBanner, and also as a BannerListener
        // callback. It tracks a failure event and reports ERROR_3000 but keeps the listener,
        // unlike notifyRenderFail.
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                HexDecryptUtils.decrypt(new byte[]{}, 105));

        AdAnalytics.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 245), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 196));
        // 通知渲染失败
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    // ========== 工具方法 ==========

    /**
     * 调整布局
     */
    public final void adjustLayout(final BannerAdView2 adView) {
        // 如果模板类型为 TEMPLATE_1，无需调整
        if (BannerAdTemplateType.typeOf(adInfo) != BannerAdTemplateType.TEMPLATE_1) {
            // Only non-TEMPLATE_1 banners in landscape are adjusted. The view is hidden and the
            // work posted, so its laid-out width is known before it is clamped and shown again.
            final int orientation = activity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 如果处于横屏
                adView.setVisibility(View.INVISIBLE);
                adView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The width limits are fixed fractions of the screen width, computed in
                        // integer math. Example: a 2340 px screen gives a maximum of 1560 and a
                        // minimum of 1080.
                        int maxWidth = DeviceInfo.getScreenWidth(activity) * 1560 / 2340;
                        int minWidth = DeviceInfo.getScreenWidth(activity) * 1080 / 2340;

                        // 如果有下载按钮，按横幅宽度动态调整按钮的边距
                        TextView actionButton = adView.getDownLoadView();
                        if (actionButton != null) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
                            // The left margin grows linearly from dp2px(7.3) at minWidth by up to
                            // dp2px(5.1) at maxWidth, using the width before clamping. Example
                            // with min 1080 and max 1560: a 1320 px wide banner gets
                            // dp2px(5.1)*240/480, integer-divided, plus dp2px(7.3).
                            layoutParams.leftMargin = DeviceInfo.dp2px(adView.getContext(), 5.1F)
                                    * (adView.getWidth() - minWidth) / (maxWidth - minWidth)
                                    + DeviceInfo.dp2px(adView.getContext(), 7.3F);
                            layoutParams.rightMargin = DeviceInfo.dp2px(adView.getContext(), 10.9F);
                            actionButton.setLayoutParams(layoutParams);
                        }

                        // 限制横幅宽度
                        ViewGroup.LayoutParams params = adView.getLayoutParams();
                        // Widths outside the range are pinned to the nearer end; widths inside it
                        // keep the existing layout width.
                        if (adView.getWidth() > maxWidth) {
                            params.width = maxWidth;
                        } else if (adView.getWidth() < minWidth) {
                            params.width = minWidth;
                        }
                        adView.setLayoutParams(params);
                        adView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * 查找模板视图
     */
    public EventSink findTemplateView(ViewGroup container) {
        // Returns the first EventSink child of the container, or null if there is none.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof EventSink) {
                return (EventSink) childView;
            }
        }
        return null;
    }


    // ========== 监听器通知方法 ==========

    /**
     * 通知广告显示
     */
    public final void notifyAdShow() {
        // Called by the ExposureTracker. It reports the VIEW event synchronously, unlike the async
        // click and close reports, and then tells the listener, which is kept.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                Base64DecryptUtils.decrypt(new byte[]{}, 140));
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 通知广告点击
     */
    public final void notifyAdClick() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 226),
                HexDecryptUtils.decrypt(new byte[]{}, 164));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * 通知广告关闭
     */
    public final void notifyAdDismiss() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61),
                Base64DecryptUtils.decrypt(new byte[]{}, 168));
        // Clearing the listener after onAdDismiss means later callbacks from this controller reach
        // no listener.
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    /**
     * 通知渲染失败
     */
    public final void notifyRenderFail(int code, String message) {
        // Logs the code and message, then reports to the listener once, because the listener is
        // cleared after onRenderFail.
        String result = Base64DecryptUtils.decrypt(new byte[]{}, 240) + code + Base64DecryptUtils.decrypt(new byte[]{}, 51) + message;
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 226), result);
        if (listener != null) {
            listener.onRenderFail(code, message);
            listener = null;
        }
    }

    public ViewGroup getContainer() {
        return container;
    }
}
