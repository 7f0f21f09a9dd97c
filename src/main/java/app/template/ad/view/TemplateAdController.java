/*
 * Renders an HTML template ad into a container supplied by the caller, and passes its lifecycle on
 * to a listener and to event tracking. render stores the ad info, container and listener. On the
 * UI thread it then builds a BannerView2, loads the ad's H5 template, attaches the view and
 * reports the show. A null ad or an empty template goes to reportRenderError instead. The
 * TemplateAdListener built by createListener sends close, click, privacy and permission events
 * from the view back through these shared fields, and release unregisters the handler's receivers
 * and empties the container.
 */
package app.template.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import sdk.view.BannerView2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.analytics.AdAnalytics;
import app.tracking.AdMonitorTracker;
import app.util.ActivityUtils;
import app.util.Logger2;
import app.util.SdkGlobals;
import app.util.TaskRunner;

import adsdk.core.internal.common.impl.cache.AdClickRecorder;
import ad.sdk.internal.core.impl.lifecycle.AppContextHolder;
import adsdk.core.internal.common.impl.click.AdInteractionHandler;

public class TemplateAdController {

    /**
     * Recreated on every render and set to null by onClose, while notifyEvent reads it when
     * tracking a CLICK.
     */
    public BannerView2 templateView;

    public BaseAdInfo adInfo;

    public ViewGroup container;

    public TemplateAd.TemplateAdInteractionListener listener;

    public AdInteractionHandler<BaseAdInfo> interactionHandler;

    public AdMonitorTracker<BaseAdInfo> monitorTracker;

    /**
     * Set at the start of render and passed to each analytics call, so show and error events share
     * one start time.
     */
    public long startTime;

    /**
     * The tracker is built first because the interaction handler takes it, so both use the same
     * tracker instance.
     */
    public TemplateAdController() {
        Context appContext = SdkGlobals.getAppContext();
        monitorTracker = new AdMonitorTracker<>(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 158));
        interactionHandler = new AdInteractionHandler<>(appContext, monitorTracker);
    }

    /**
     * CLICK events are tracked asynchronously along with the view's event info. Every other event
     * is tracked synchronously with only the ad info.
     */
    public final void notifyEvent(AdEvent adEvent) {
        if (monitorTracker == null) {
            return;
        }
        if (adEvent == AdEvent.CLICK) {
            monitorTracker.trackEventAsync(adEvent, adInfo, templateView.getViewEventInfo());
        } else {
            monitorTracker.trackEvent(adEvent, adInfo);
        }
    }

    /**
     * 渲染
     */
    public void render(BaseAdInfo baseAdInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener listener) {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 164));
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = baseAdInfo;
        // A null ad is not rejected here; the UI-thread task below reports it as ERROR_3008.
        if (baseAdInfo != null) {
            this.adInfo.setLaunchActivity(AppContextHolder.getInstance().getActivity());
        }
        this.listener = listener;
        // All view work is posted to the UI thread, so the listener's show and failure callbacks
        // from this path also arrive there.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing first makes a second render replace the earlier ad instead of
                    // stacking views.
                    TemplateAdController.this.container.removeAllViews();
                    templateView = new BannerView2(SdkGlobals.getAppContext());
                    if (baseAdInfo == null) {
                        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 10));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    if (TextUtils.isEmpty(baseAdInfo.getH5Template())) {
                        Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 205), Base64DecryptUtils.decrypt(new byte[]{}, 177));
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }
                    templateView.setTemplateUIControllerAdListener(createListener());
                    templateView.loadTemplate(baseAdInfo.getH5Template());
                    TemplateAdController.this.container.addView(templateView);
                    notifyShown();
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
                    if (TemplateAdController.this.listener != null) {
                        TemplateAdController.this.listener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }

            }
        });


    }

    /**
     * Each call returns a new listener. It reads the controller's fields at callback time, not
     * when it is created.
     */
    public final TemplateAdListener createListener() {
        return new TemplateAdListener() {
            @Override
            public void onClose() {
                // The removal is posted to the UI thread, while onAdDismissed fires at once. The
                // listener can therefore hear of the dismissal before the view is actually
                // removed.
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        notifyEvent(AdEvent.CLOSE);
                    }
                });
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String type) {
                ClickAreaType clickAreaType = ClickAreaType.typeOf(type);
                // A click the handler rejects for this area type is dropped entirely, with no
                // handler click, no tracking and no listener callback.
                if (!interactionHandler.checkClickEnabled(adInfo, clickAreaType)) {
                    return;
                }
                interactionHandler.onAdClick(adInfo, clickAreaType);
                notifyEvent(AdEvent.CLICK);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPrivacyClick() {
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Builds a message from the error code and text. It records an analytics event only when ad
     * info exists, which is not the case for a null ad, and then notifies the listener.
     */
    public final void reportRenderError(MimoAdError error) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 175) + error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 187) + error.ERROR_MSG;
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 2), msg);
        if (this.adInfo != null) {
            AdAnalytics.trackAdEvent(this.adInfo.getUpId(), this.adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 152), startTime, HexDecryptUtils.decrypt(new byte[]{}, 186));
        }
        if (listener != null) {
            listener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Called only after the view is attached. It reads adInfo without a null check, relying on
     * render's earlier return when the ad is null.
     */
    public final void notifyShown() {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 158));
        notifyEvent(AdEvent.VIEW);
        AdAnalytics.trackAdEvent(this.adInfo.getUpId(), this.adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 227), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 销毁
     */
    public void release() {
        // Only unregisters the handler's receivers and clears the container. The stored ad, view
        // and listener keep their values.
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 170));
        if (interactionHandler != null) {
            interactionHandler.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Opens the URL in the web view activity. It returns silently on an empty URL, a null
     * container, or when the container has no live activity.
     */
    public final void openWebView(String webUrl) {
        try {
            if (TextUtils.isEmpty(webUrl)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null) {
                return;
            }

            if (ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // The click is recorded under the ad's id before the activity is launched.
            AdClickRecorder.record(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 69), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 66), webUrl);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 100));

            activity.startActivity(intent);
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{18, 119, 26, 106, 6, 103, 19, 118, 35, 106, 41, 70, 40, 92, 46, 65, 45, 65, 36, 86}, 70), HexDecryptUtils.decrypt(new byte[]{}, 232));
        } catch (Exception e) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 224), e);
        }
    }

    /**
     * Callbacks raised by the template view. onClick passes the area as a string, which
     * ClickAreaType.typeOf converts.
     */
    public interface TemplateAdListener {
        void onClose();

        void onClick(String areaType);

        void onPrivacyClick();

        void onPermissionClick();
    }

}
