/*
 * Renders a splash ad into a caller-supplied container and runs it until it is skipped, clicked or
 * times out. show checks the ad data and the local image path, then on the UI thread inflates the
 * template layout, fills and tags each view, starts a one-second countdown, fades the container in
 * and reports the view and show events. fadeIn posts dismissRunnable to the main handler. The skip
 * button, an accepted click or that runnable reach dismiss, which starts a fade-out that clears
 * the container and stops the countdown, then calls onAdDismissed at once. The fields set in show
 * (container, adInfo, adLayout, templateType) are shared by the later calls, most of which read
 * them without null checks.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.animation.BounceFadeAnimator;
import adsdk.core.internal.common.impl.click.AdInteractionHandler;
import adsdk.core.internal.common.impl.cache.AdClickRecorder;
import ad.sdk.internal.core.impl.lifecycle.AppContextHolder;
import app.ads.sdk.core.internal.record.TickTimer;
import app.tracking.AdMonitorTracker;
import app.util.ActivityUtils;
import app.util.Logger2;
import app.util.ResourceLookup;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.util.TimeUtils;
import app.util.ViewUtils;
import ads.analytics.AdAnalytics;
import app.task.AbstractTask;

/**
 * 开屏广告控制器
 * <p>
 * 负责完整生命周期管理：视图加载 → 渐入展示 → 倒计时 → 交互处理 → 渐出消除
 */
public class SplashAdController {

    /** 调用方传入的广告数据 */
    public BaseAdInfo adInfo;

    /** 开屏广告渲染结果回调，由 {@link #show} 设置 */
    public SplashAd.SplashAdListener adListener;

    // ==================== 常量 ====================

    public static final int SKIP_DELAY = TimeUtils.SECOND_MILLIS * 5;
    /**
     * A quarter of TimeUtils.SECOND_MILLIS, used for both the fade-in and the fade-out animation.
     */
    public static final int FADE_ANIM_DURATION = TimeUtils.SECOND_MILLIS / 4;

    // ==================== 实例字段 ====================

    public ViewGroup container;
    /**
     * Root of the inflated template, set on the UI thread in show; reportEvent reads its view
     * event info for clicks, so a click report needs the layout to have been inflated.
     */
    public EventRecordRelativeLayout adLayout;
    /**
     * Chosen in show from the container's Activity and used only to pick the layout id to inflate.
     */
    public SplashAdTemplateType templateType;

    // 跳过倒计时
    public int countDown;
    /**
     * Drives the per-second countdown update; cancelled by destroy and at the end of the fade-out.
     */
    public TickTimer countDownTimer;

    // 动画辅助
    public BounceFadeAnimator viewHelper;

    // 时序跟踪
    public long startTime;

    // 事件上报 / 点击追踪
    public AdMonitorTracker<BaseAdInfo> eventReporter;
    /**
     * Shares eventReporter and decides, per click area, whether a click on this ad is accepted and
     * how it is handled.
     */
    public AdInteractionHandler<BaseAdInfo> clickTracker;

    // ==================== 初始化 ====================

    {
        // Seconds shown on the skip view; the tick runnable shows the value first and decrements
        // it afterwards.
        countDown = 5;
        countDownTimer = new TickTimer();
    }

    {
        Context appCtx = SdkGlobals.getAppContext();
        // Both trackers are built from the application context in an instance initializer, so they
        // exist before show runs and destroy can unregister clickTracker's receivers even if show
        // never succeeded.
        eventReporter = new AdMonitorTracker<>(appCtx, HexDecryptUtils.decrypt(new byte[]{}, 50));
        clickTracker = new AdInteractionHandler<>(appCtx, eventReporter);
    }

    // ==================== 公开 API ====================

    /**
     * 展示开屏广告
     *
     * @param adData   广告数据
     * @param adContainer 广告渲染容器
     * @param listener    渲染结果回调
     */
    public void show(
            BaseAdInfo adData,
            ViewGroup adContainer,
            SplashAd.SplashAdListener listener
    ) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 197),
                Base64DecryptUtils.decrypt(new byte[]{}, 133));

        String resUrl;
        // The listener is stored before validation so that the failure paths below can report
        // through it.
        adListener = listener;
        // A missing ad or container fails with ERROR_3001 before adInfo, container or startTime
        // are assigned by this call.
        if (adData == null || adContainer == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 28),
                    Base64DecryptUtils.decrypt(new byte[]{}, 131)
                    + (adData == null) + Base64DecryptUtils.decrypt(new byte[]{}, 8) + (adContainer == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }

        // The ad image must already be stored locally; an empty path fails with ERROR_3000 and
        // nothing is rendered.
        resUrl = adData.getImgLocalPath();
        if (TextUtils.isEmpty(resUrl)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        // Start timestamp passed to analytics for both the show event and any later failure event.
        startTime = System.currentTimeMillis();

        // 通过容器所在 Activity 推断模板类型
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(adContainer));

        container = adContainer;
        adInfo = adData;
        adData.setLaunchActivity(AppContextHolder.getInstance().getActivity());

        // Inflation and binding run on the UI thread and capture resUrl from this method; any
        // exception inside is caught below and turned into a load failure plus onAdRenderFailed.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Added to the container straight away; the container is made visible only
                    // later, in fadeIn.
                    adLayout = (EventRecordRelativeLayout) ViewUtils
                            .inflateLayout(container.getContext(), templateType.getLayoutId()
                            );
                    container.addView(adLayout);
                    // Each lookup resolves an id by name and tags the view with its click area,
                    // which createClickListener reads back later; any of these views may be null
                    // when the template lacks it.
                    ImageView picView = (ImageView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{
                                    -25, -114, -29, -116, -45, -96, -48, -68, -35, -82, -58,
                                    -103, -5, -102, -7, -110, -11, -121, -24, -99, -13, -105}, 138)), ClickAreaType.TYPE_PICTURE
                            );
                    TextView adMarkView = (TextView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 244)), ClickAreaType.TYPE_ADMARK
                            );
                    TextView brandView = (TextView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 84)), ClickAreaType.TYPE_BRAND
                            );
                    TextView summaryView = (TextView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 63)), ClickAreaType.TYPE_SUMMARY
                            );
                    ViewGroup otherView = (ViewGroup) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 156)), ClickAreaType.TYPE_OTHER
                            );
                    TextView buttonView = (TextView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 54)), ClickAreaType.TYPE_BUTTON
                            );
                    // Fetched with findView, not findAndTrackView, so it carries no click area and
                    // gets no shared click listener; its item clicks open a web page instead.
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils
                            .findView(adLayout, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 82)));
                    SplashSkipCountDownView skipView = (SplashSkipCountDownView) ViewUtils
                            .findAndTrackView(adLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 158)), ClickAreaType.TYPE_COUNTDOWN
                            );
                    if (picView != null) {
                        Glide.with(container.getContext()).load(resUrl).into(picView);
                    }
                    if (adMarkView != null) {
                        adMarkView.setText(adInfo.getAdMarkSpannable());
                    }
                    if (brandView != null) {
                        brandView.setText(adInfo.getTemplateAppName());
                    }
                    if (summaryView != null) {
                        summaryView.setText(adInfo.getSummary());
                    }
                    if (buttonView != null) {
                        buttonView.setText(adInfo.getButtonName());
                        // Only the call-to-action button gets the BounceFadeAnimator effect.
                        showOverlay(buttonView);
                    }
                    if (skipView != null) {
                        skipView.setCountDown(String.valueOf(countDown));
                    }
                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 180)));
                        // Filled with developer, version, privacy and permission data, and shown
                        // only when the ad asks to use app elements.
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(), adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks open the given string in WebViewActivity; neither
                        // counts as an ad click nor dismisses the splash.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String str) {
                                openWebView(str);
                            }

                            @Override
                            public void b(View view, String str) {
                                openWebView(str);
                            }
                        });
                    }
                    // Each area gets its own listener instance, all with the same behaviour keyed
                    // by the click area tag set above; setClickListener skips null views.
                    setClickListener(picView, createClickListener());
                    setClickListener(adMarkView, createClickListener());
                    setClickListener(brandView, createClickListener());
                    setClickListener(summaryView, createClickListener());
                    setClickListener(otherView, createClickListener());
                    setClickListener(buttonView, createClickListener());
                    // Skip reports CLOSE and dismisses directly, with no click check and no
                    // onAdClick.
                    setClickListener(skipView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });
                    // First tick one second after start, then one every second until cancelled.
                    countDownTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Trace: 5 is shown at inflation; the tick at 1s shows 5 and leaves 4,
                            // the tick at 5s shows 1 and leaves 0, and a tick at 6s shows 0 and
                            // leaves -1, which the next tick clamps back to 0 so the display never
                            // goes negative.
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (skipView != null) {
                                skipView.setCountDown(String.valueOf(countDown));
                            }
                            countDown--;
                        }
                    });
                    // fadeIn also arms the auto-dismiss, so SKIP_DELAY is counted from here rather
                    // than from the call to show.
                    fadeIn(container);
                    // VIEW goes through eventReporter, while reportShow sends the analytics show
                    // event and calls onAdShow.
                    reportEvent(AdEvent.VIEW);
                    reportShow();
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 114),
                            HexDecryptUtils.decrypt(new byte[]{}, 132), e);
                    // A render failure triggers both onAdLoadFailed, through notifyLoadFailed, and
                    // onAdRenderFailed.
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (adListener != null) {
                        adListener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * 销毁开屏广告：释放点击处理、清理容器、移除延迟消除回调并停止倒计时
     */
    public void destroy() {
        // Releases whatever receivers the click handler registered for this ad.
        if (clickTracker != null) {
            clickTracker.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
        // Removes the pending auto-dismiss so it cannot call dismiss and onAdDismissed later;
        // unlike dismiss, destroy clears the container at once, with no fade and no listener
        // callback.
        cancelPendingRender();
        countDownTimer.cancel();
    }

    // ==================== 内部方法 ====================

    public final void setClickListener(View v, View.OnClickListener listener) {
        // Null-tolerant because a template may omit any of the click areas.
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * fadeIn — 执行淡入动画并安排自动消除
     */
    public final void fadeIn(View view){
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 182),
                HexDecryptUtils.decrypt(new byte[]{}, 66));
        // Posted before the animation starts; dismissRunnable fires SKIP_DELAY later unless
        // fadeOut or destroy removes it first.
        scheduleDismiss();
        // Sets the container visible again in case an earlier fade-out left it GONE.
        container.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_ANIM_DURATION);
        view.startAnimation(anim);
    }

    /**
     * dismiss — 执行淡出动画并回调 onAdDismissed
     */
    public final void dismiss() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 147),
                Base64DecryptUtils.decrypt(new byte[]{}, 13));
        // fadeOut only starts the animation, so onAdDismissed runs while the views are still
        // fading; the cleanup follows when the animation ends.
        fadeOut();
        if (adListener != null) {
            adListener.onAdDismissed();
        }
    }

    /**
     * fadeOut — 执行淡出动画，结束后清理容器并停止倒计时
     */
    public final void fadeOut() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 45),
                Base64DecryptUtils.decrypt(new byte[]{}, 120));
        // Cancelling first means a skip or click stops the timed dismiss from firing a second
        // onAdDismissed.
        cancelPendingRender();
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(FADE_ANIM_DURATION);
        // On end, removes the ad views, hides the container and stops the countdown.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        container.startAnimation(anim);
    }
    /**
     * reportEvent — 上报点击/展示/关闭事件
     */
    public final void reportEvent(AdEvent event) {
        Object[] input = {};
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 154), input);
        // Clicks are sent asynchronously with the layout's recorded view event info; every other
        // event is sent synchronously with the ad data only.
        if (event == AdEvent.CLICK) {
            eventReporter.trackEventAsync(event, adInfo, adLayout.getViewEventInfo());
        } else {
            eventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * notifyLoadFailed — 上报加载失败错误日志并回调监听器
     */
    public final void notifyLoadFailed(MimoAdError err) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 54) + err.ERROR_CODE
                + HexDecryptUtils.decrypt(new byte[]{}, 147) + err.ERROR_MSG;
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 81), msg);
        // 参数校验失败时 adInfo 可能尚未赋值
        if (adInfo != null) {
            AdAnalytics.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 143),
                    HexDecryptUtils.decrypt(new byte[]{}, 205), startTime,
                    Base64DecryptUtils.decrypt(new byte[]{}, 18));
        }
        // The listener gets the error's code and message fields unchanged.
        if (adListener != null) {
            adListener.onAdLoadFailed(err.ERROR_CODE, err.ERROR_MSG);
        }
    }

    /**
     * reportShow — 上报广告展示事件
     */
    public final void reportShow() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 186),
                HexDecryptUtils.decrypt(new byte[]{}, 90));
        // The show analytics event passes an empty extra string, where the failure event passes a
        // value.
        AdAnalytics.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 141),
                Base64DecryptUtils.decrypt(new byte[]{}, 100), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * handleClick — 处理点击回调并执行消除动画
     */
    public final void handleClick() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 49),
                HexDecryptUtils.decrypt(new byte[]{}, 174));
        if (adListener != null) {
            adListener.onAdClick();
        }
        // Every accepted click ends the splash, so onAdClick is always followed by onAdDismissed.
        dismiss();
    }

    /**
     * 构建广告各区域共用的点击监听器
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the area tag set by findAndTrackView in show; when checkClickEnabled
                // rejects the click for that area, nothing is reported and the ad stays on screen.
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(view);
                if (clickTracker.checkClickEnabled(adInfo, clickAreaType)) {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                            HexDecryptUtils.decrypt(new byte[]{}, 69));
                    reportEvent(AdEvent.CLICK);
                    // Order is CLICK report, then the handler's click action, then onAdClick and
                    // dismiss.
                    clickTracker.onAdClick(adInfo, clickAreaType);
                    handleClick();
                }
            }
        };
    }
    /**
     * showOverlay — 在按钮上播放动画
     */
    public final void showOverlay(View view) {
        if (view == null) {
            return;
        }
        // A running animation is cancelled before restarting; the animator is created once and
        // reused on later calls.
        if (!(viewHelper == null || !viewHelper.isRunning())) {
            viewHelper.cancel();
        }
        if (viewHelper == null) {
            viewHelper = new BounceFadeAnimator(false);
        }
        viewHelper.playOn(view);
        viewHelper.start();
    }

    /**
     * openWebView — 在 WebViewActivity 中加载目标 URL
     */
    public final void openWebView(String str) {
        Activity c;
        Intent intent;
        try {
            // A null or empty URL, a missing container, or a missing or gone Activity returns
            // silently; exceptions while starting the page are logged and swallowed.
            if (!TextUtils.isEmpty(str)) {
                if (container == null) {
                    return;
                }
                c = ActivityUtils.findActivity(container);
                if (c != null && !ActivityUtils.isActivityGone(c)) {
                    // The click is recorded under the ad id before the page is opened.
                    AdClickRecorder.record(adInfo.getId(), adInfo);
                    intent = new Intent(c, WebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 91), adInfo.getId());
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 138), str);
                    intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 123),
                            Base64DecryptUtils.decrypt(new byte[]{}, 202));
                    c.startActivity(intent);
                    Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 71),
                            HexDecryptUtils.decrypt(new byte[]{}, 128));
                    return;
                }
                return;
            }
        } catch (Exception e) {
            Exception e2 = e;
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 27),
                    Base64DecryptUtils.decrypt(new byte[]{}, 164), e2);
            return;
        }
    }

    /**
     * cancelPendingRender — 移除待执行的自动消除回调
     */
    public final void cancelPendingRender() {
        // Removal is by this controller's dismissRunnable instance and does nothing when no post
        // is pending.
        SdkGlobals.getMainHandler().removeCallbacks(dismissRunnable);
    }

    /**
     * scheduleDismiss — 延迟 SKIP_DELAY 后执行消除动画
     */
    public final void scheduleDismiss() {
        // Pairs with cancelPendingRender through the shared dismissRunnable instance.
        SdkGlobals.getMainHandler().postDelayed(dismissRunnable, SKIP_DELAY);
    }

    /**
     * One instance per controller, so posting and removal refer to the same object; execute just
     * calls dismiss, which also fires onAdDismissed.
     */
    public Runnable dismissRunnable = new AbstractTask(HexDecryptUtils.decrypt(new byte[]{}, 146),
            HexDecryptUtils.decrypt(new byte[]{}, 35)) {
        @Override
        public void execute() throws Exception {
            dismiss();
        }
    };
}
