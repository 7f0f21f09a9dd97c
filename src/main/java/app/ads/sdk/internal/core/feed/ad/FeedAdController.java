/*
 * Drives one feed video ad from binding to release. bindAd records the ad, host activity,
 * container and listener, registers activity lifecycle callbacks for video ads, and posts an
 * ExposureTracker whose show callback reports the impression. renderAd inflates the ad layout,
 * wires the video view's interaction callbacks and reports a VIEW event; clicks and closes then
 * flow back through clickHandler, adEventReporter and the listener. All members share the public
 * fields as mutable state, so renderAd must set eventLayout before a click is tracked. release
 * undoes the receivers, the pending exposure task and the lifecycle callbacks.
 */
package app.ads.sdk.internal.core.feed.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.internal.common.impl.click.AdInteractionHandler;
import app.lifecycle.LaunchActivityHolder;
import app.ad.overlay.ExposureTracker;
import app.tracking.AdMonitorTracker;
import app.util.Logger2;
import app.util.ViewUtils;
import app.util.ResourceLookup;
import app.util.SdkGlobals;
import ads.analytics.AdAnalytics;

public class FeedAdController {

    public AdMonitorTracker<BaseAdInfo> adEventReporter;
    public AdInteractionHandler<BaseAdInfo> clickHandler;
    /**
     * Guards registerLifecycle against registering twice; nothing in this class clears it, so
     * registration is attempted at most once per instance.
     */
    public boolean lifecycleRegistered = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public View adView;
    public FeedVideoView videoView;
    public BaseAdInfo adInfo;
    public ViewGroup adContainer;
    public FeedAd.FeedInteractionListener interactionListener;
    public Activity activity;
    public EventRecordFrameLayout eventLayout;
    /**
     * Starts true, so a video view built before any setMuted call plays muted; setMuted keeps it
     * in step for views built later.
     */
    public boolean muted = true;
    public Handler mainHandler;
    public ExposureTracker renderTask;

    public FeedAdController() {
        Context context = SdkGlobals.getAppContext();
        // Both helpers are built on the application context rather than an activity, and the click
        // handler receives this same reporter instance.
        adEventReporter = new AdMonitorTracker<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 244));
        clickHandler = new AdInteractionHandler<>(context, adEventReporter);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * renderAd calls this both for a null ad and for an exception while building, and it reports
     * error 3001 only when a listener is set.
     */
    public final void notifyRenderFail() {
        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 112),
                HexDecryptUtils.decrypt(new byte[]{}, 55));
        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * adInfo must already be set, which renderAd does first; the current muted flag is applied
     * before the ad is handed to the view.
     */
    public final void buildVideoView() {
        adView = ViewUtils.inflateLayout(SdkGlobals.getAppContext(),
                ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 195)));
        eventLayout = (EventRecordFrameLayout) ViewUtils.findView(adView,
                ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 148)));
        videoView = (FeedVideoView) ViewUtils.findView(adView,
                ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 120)));
        videoView.setVideoMute(muted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                handleClose();
            }

            @Override
            public void a(View clickView) {
                ClickAreaType clickAreaType = ViewUtils.getClickAreaType(clickView);
                // A click the handler does not accept is dropped whole: no log, no report and no
                // listener call.
                boolean realClick = clickHandler.checkClickEnabled(adInfo, clickAreaType);
                if (!realClick) {
                    return;
                }
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 141),
                        HexDecryptUtils.decrypt(new byte[]{}, 13));
                // The order is handler, then the CLICK report, which reads eventLayout's view
                // event info, then the listener.
                clickHandler.onAdClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }
        });
    }

    /**
     * The video view's close callback routes here: listener first, then the container is emptied,
     * CLOSE is reported and release runs last.
     */
    public final void handleClose() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 113),
                HexDecryptUtils.decrypt(new byte[]{}, 139));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        release();
    }

    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // Non-video ads skip registration, while a null adInfo does not skip it.
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        // The flag is set before the application lookup, so when no Application is available the
        // method logs and returns, and later calls still return at the first check.
        lifecycleRegistered = true;
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 64),
                    HexDecryptUtils.decrypt(new byte[]{}, 48));
            return;
        }
        // Needs a non-null activity. Callbacks match by canonical class name, so for example a
        // second instance of the host activity class being destroyed also triggers release.
        final String activityName = activity.getClass().getCanonicalName();
        // An existing callback object is reused; unregisterLifecycle nulls it, so a fresh one is
        // built the next time this point is reached.
        if (lifecycleCallbacks == null) {
            // Follows the hosting activity: pauses/resumes the video and releases on destroy.
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and pause both also require a video ad and a built video view, so a
                    // bound ad with no rendered view is left alone.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroy releases without checking the ad type or whether a view exists.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Drops the callback reference after unregistering; lifecycleRegistered stays true, so a later
     * registerLifecycle on this instance returns at its first check.
     */
    public void unregisterLifecycle() {
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 99),
                    HexDecryptUtils.decrypt(new byte[]{}, 55));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * Runs on exposure through the ExposureTracker posted by bindAd: tells the listener, then
     * sends an analytics event keyed by the ad's up id with the current wall-clock time and an
     * empty last argument.
     */
    public final void reportShow() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 84),
                HexDecryptUtils.decrypt(new byte[]{}, 184));
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        AdAnalytics.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{}, 197),
                HexDecryptUtils.decrypt(new byte[]{}, 47),
                System.currentTimeMillis(), "");
    }

    public final void trackEvent(AdEvent event) {
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 112), new Object[]{});
        // CLICK goes through the async path with eventLayout's view event info, so buildVideoView
        // must have run; every other event passes only the ad.
        if (event == AdEvent.CLICK) {
            adEventReporter.trackEventAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            adEventReporter.trackEvent(event, adInfo);
        }
    }

    /**
     * Returns null only for a null ad; on an exception while building it reports a render failure
     * but still returns adView, which may be partly set up or left from an earlier render.
     */
    public View renderAd(BaseAdInfo ad) {
        if (ad == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 91),
                    HexDecryptUtils.decrypt(new byte[]{}, 36));
            notifyRenderFail();
            return null;
        }
        try {
            adInfo = ad;
            // Tags the ad with the current launch activity from LaunchActivityHolder before any
            // view is built.
            adInfo.setLaunchActivity(LaunchActivityHolder.getInstance().getActivity());
            buildVideoView();
            // VIEW is reported as soon as the view is built, separately from the show report that
            // reportShow sends on exposure.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                    HexDecryptUtils.decrypt(new byte[]{}, 44), e);
            notifyRenderFail();
        }
        return adView;
    }

    /**
     * All binding state is stored before registerLifecycle runs, since it reads adInfo and
     * activity; the log shows an empty id when ad is null.
     */
    public void bindAd(Activity activity, ViewGroup container, BaseAdInfo ad,
                       FeedAd.FeedInteractionListener listener) {
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 195),
                HexDecryptUtils.decrypt(new byte[]{}, 183), ad == null ? "" : ad.getUpId());
        adInfo = ad;
        this.activity = activity;
        adContainer = container;
        interactionListener = listener;
        registerLifecycle();
        // Each bind creates a new ExposureTracker over the container and queues it on the main
        // handler; its onAdShow calls reportShow.
        renderTask = new ExposureTracker(mainHandler, container, new ExposureTracker.OnExposureListener() {
            @Override
            public void onAdShow() {
                reportShow();
            }
        });
        mainHandler.removeCallbacks(renderTask);
        mainHandler.post(renderTask);
    }

    /**
     * Stops the click handler's receivers, cancels the pending exposure task, removes lifecycle
     * callbacks and drops the activity; adInfo, views and listener stay set.
     */
    public void release() {
        if (clickHandler != null) {
            clickHandler.unregisterReceivers();
        }
        if (renderTask != null) {
            mainHandler.removeCallbacks(renderTask);
        }
        unregisterLifecycle();
        activity = null;
    }

    /**
     * Applies to an existing video view at once and stores the value for the next buildVideoView.
     */
    public void setMuted(boolean muted) {
        if (videoView != null) {
            videoView.setVideoMute(muted);
        }
        this.muted = muted;
    }
}
