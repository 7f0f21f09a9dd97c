/*
 * Loads one banner ad for a slot through the shared request handler, makes sure its image is in
 * the download cache, and then reports success or failure to the caller's load listener on the UI
 * thread. showBanner renders the loaded ad through one of two controllers, chosen by the ad's
 * template type, and wraps the caller's interaction listener so that show and render events can
 * drive automatic refreshes. A refresh runs on the worker handler, requests a new ad, caches its
 * image and hands it to the active controller as the pending ad, which becomes current once it
 * renders. currentAd is set by a successful load and is read without a null check by showBanner,
 * isVisibleEnough and loadPendingAd, so loadAd must succeed before any of them runs. Refreshes
 * stop while the host activity is paused, and everything is released when it is destroyed.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdListener;
import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.tracking.AdMonitorTracker;
import app.util.LayoutHelper;
import app.util.Logger2;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.util.ThreadPools;
import app.util.ViewUtils;
import ads.error.AdErrorInfo;
import sdk.ads.internal.core.base.banner.presenter.BannerAdPresenter;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdLoader {
    /**
     * One tracker instance, passed to both controllers so that they report through the same
     * object.
     */
    public AdMonitorTracker<BaseAdInfo> adLoader;
    public BannerAdPresenter requestController;
    public BannerAdController nativeController;
    public ResourceCacheManager imageCache;
    /**
     * Worker-thread handler on which every refresh is posted and from which every refresh is
     * removed.
     */
    public Handler handler;
    public RefreshTask refreshTask;
    public String slotId;
    public BannerAd.BannerLoadListener loadListener;
    /**
     * True until the first onAdShow, which is the only point where refreshCount is read from the
     * ad.
     */
    public boolean firstLoad = true;
    public boolean lifecycleRegistered = false;
    public Activity activity;
    public ViewGroup container;
    public InteractionListenerWrapper interactionListener;
    /**
     * The ad fetched by the latest refresh; it replaces currentAd only after it renders
     * successfully.
     */
    public BaseAdInfo pendingAd;
    public BaseAdInfo currentAd;
    public boolean resumed = true;
    /**
     * Refreshes still allowed; it counts down only when a refresh request is actually sent.
     */
    public int refreshCount;
    /**
     * Delay in milliseconds between refresh attempts, as passed to Handler.postDelayed; zero or
     * less disables refreshing.
     */
    public long refreshDelay;
    public ImageLoadCallback imageCallback;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public BannerAdLoader() {
        Context context = SdkGlobals.getAppContext();
        adLoader = new AdMonitorTracker<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 143));
        requestController = new BannerAdPresenter(context, adLoader);
        nativeController = new BannerAdController(context, adLoader);
        imageCache = DownloadCache.getInstance();
        handler = SdkGlobals.getWorkerHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Refresh request: unlike loadAd it sets no token, and errors are only logged and never reach
     * loadListener, so a failed refresh leaves the shown banner unchanged.
     */
    public final void requestAd() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 27), 
            HexDecryptUtils.decrypt(new byte[]{}, 51));
        JsonPayload request = new JsonPayload();
        request.version = 1;
        request.name = slotId;
        request.data = new AdListener() {
                @Override
                public void onAdInfoLoaded(final List<BaseAdInfo> ads) {
                    ThreadPools.scheduler.submit(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first ad of the list is used; an empty or null list is
                                // just logged.
                                if (ads != null && ads.size() != 0) {
                                    // Runs on the scheduler thread, so the cache lookup and the
                                    // download start stay off the request callback's thread.
                                    cacheAdImage(ads.get(0));
                                } else {
                                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 11), 
                                        HexDecryptUtils.decrypt(new byte[]{}, 186));
                                }
                            }
                        });
                }
                
                @Override
                public void onResult(AdErrorInfo error) {
                    Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                }
            };
        AdRequestHandler.getInstance().handle(request);
    }

    /**
     * Unregisters only when callbacks were created; lifecycleRegistered is left as it is, so a
     * later registerLifecycleCallbacks call returns early without registering again.
     */
    public void unregisterLifecycleCallbacks() {
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 33), 
                HexDecryptUtils.decrypt(new byte[]{}, 150));
        } else if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Success path of loadAd: a null list, an empty list or a null first element all end in
     * ERROR_2001 through notifyLoadFailed.
     */
    public final void onAdsLoaded(final List<BaseAdInfo> ads) {
        ThreadPools.scheduler.submit(new Runnable() {
                @Override
                public void run() {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 242), 
                        HexDecryptUtils.decrypt(new byte[]{}, 76));
                    if (ads != null && ads.size() > 0) {
                        BaseAdInfo currentAd = ads.get(0);
                        if (currentAd == null) {
                            notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        } else {
                            // The DSP weight is reported before the image step, so the listener
                            // gets it even when the image cannot be cached.
                            reportDspWeight(currentAd);
                            loadAdImage(currentAd);
                        }
                    } else {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    }
                }
            });
    }

    /**
     * Same as notifyLoadFailed, but moved onto the UI thread, because cache callbacks may arrive
     * on other threads.
     */
    public final void postLoadFailure(final AdErrorInfo info) {
        TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyLoadFailed(info);
                }
            });
    }

    /**
     * Checks the container of whichever controller is showing the current ad, passing 0.2f as the
     * threshold; RefreshTask sends a refresh request only when this returns true.
     */
    public final boolean isVisibleEnough() {
        return ViewUtils.isViewVisible(LayoutHelper.isInvalidMode(currentAd.getTemplateType()) ?
                        nativeController.getContainer() : requestController.getContainer(), 0.2f);
    }

    /**
     * Expects a loaded ad: currentAd chooses the controller, and a null container is only logged
     * before it is passed on.
     */
    public void showBanner(Activity activity, ViewGroup container, float density,
            BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 177), 
                HexDecryptUtils.decrypt(new byte[]{}, 239));
        }
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 25), 
            HexDecryptUtils.decrypt(new byte[]{}, 80));
        // activity must be stored before registerLifecycleCallbacks, which reads its class name to
        // match lifecycle events.
        this.activity = activity;
        this.container = container;
        // Every controller event goes through this wrapper so that refresh state is updated before
        // the caller is told.
        interactionListener = new InteractionListenerWrapper(listener);
        if (LayoutHelper.isInvalidMode(currentAd.getTemplateType())) {
            nativeController.show(activity, currentAd, container, density, interactionListener);
        } else {
            requestController.loadAd(activity, currentAd, container, density, interactionListener);
        }
        registerLifecycleCallbacks();
    }

    /**
     * Runs at most once per loader: the flag is set before the Application check, so when no
     * Application is available the registration is not retried.
     */
    public final void registerLifecycleCallbacks() {
        if (lifecycleRegistered) {
            return;
        }
        lifecycleRegistered = true;
        Application application = SdkGlobals.getApplication();
        if (application == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 207), 
                HexDecryptUtils.decrypt(new byte[]{}, 14));
        } else {
            // Events are matched by canonical class name, not by instance, so any other instance
            // of the same activity class also pauses, resumes or destroys this banner.
            final String myClass = activity.getClass().getCanonicalName();
            if (lifecycleCallbacks == null) {
                // Only react to lifecycle events of the activity hosting the banner
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityResumed(Activity activity) {
                            if (TextUtils.equals(myClass, activity.getClass().getCanonicalName())) {
                                String log = myClass + HexDecryptUtils.decrypt(new byte[]{}, 225);
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 39), log);
                                resumed = true;
                                // A resume schedules a refresh again, but only if postRefresh's
                                // conditions still hold; a pause removes the pending one.
                                postRefresh();
                            }
                        }
                        
                        @Override
                        public void onActivityPaused(Activity activity) {
                            if (TextUtils.equals(myClass, activity.getClass().getCanonicalName())) {
                                String log = myClass + Base64DecryptUtils.decrypt(new byte[]{}, 92);
                                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 47), log);
                                resumed = false;
                                handler.removeCallbacks(refreshTask);
                            }
                        }
                        
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            if (TextUtils.equals(myClass, activity.getClass().getCanonicalName())) {
                                // Destroying the host activity releases both controllers and stops
                                // refreshes.
                                destroy();
                            }
                        }
                        
                        @Override
                        public void onActivityStopped(Activity activity) {
                        }

                        @Override
                        public void onActivityCreated(Activity activity, Bundle bundle) {
                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                        }

                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        }
                    };
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Entry point: stores the listener and slot, then requests ads with version 1 and token "0";
     * the result arrives in onAdsLoaded or notifyLoadFailed.
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener listener) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 224), 
            Base64DecryptUtils.decrypt(new byte[]{}, 6));
        loadListener = listener;
        this.slotId = slotId;
        JsonPayload request = new JsonPayload();
        request.version = 1;
        request.name = this.slotId;
        request.token = String.valueOf(0);
        request.data = new AdListener() {
                @Override
                public void onAdInfoLoaded(List<BaseAdInfo> ads) {
                    onAdsLoaded(ads);
                }
                
                @Override
                public void onResult(AdErrorInfo error) {
                    notifyLoadFailed(error);
                }
            };
        AdRequestHandler.getInstance().handle(request);
    }

    /**
     * Logs the code and message, then forwards them to loadListener when one has been set.
     */
    public final void notifyLoadFailed(AdErrorInfo info) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 198) + 
            info.getErrorCode() + 
            Base64DecryptUtils.decrypt(new byte[]{}, 210) + 
            info.getErrorMessage();
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 88), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(info.getErrorCode(), info.getErrorMessage());
        }
    }

    /**
     * Initial load: a non-empty cached path reports the ad loaded at once; otherwise a per-ad
     * cache listener waits for the download of this ad's image URL.
     */
    public final void loadAdImage(BaseAdInfo info) {
        String imageUrl = info.getAssetImageUrl();
        String cachedPath = imageCache.getCachedPath(imageUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 25));
            info.setImgLocalPath(cachedPath);
            notifyAdLoaded(info);
        } else {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 65));
            ImageLoadCallback callback = new ImageLoadCallback(info);
            imageCache.addListener(callback);
            imageCache.download(imageUrl, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Releases both controllers, removes the lifecycle callbacks and drops any queued refresh;
     * currentAd and the counters are kept.
     */
    public void destroy() {
        requestController.release();
        nativeController.release();
        unregisterLifecycleCallbacks();
        handler.removeCallbacks(refreshTask);
    }

    /**
     * The controller is chosen by currentAd's template type, not the new ad's, so the refreshed ad
     * goes to the controller already showing a banner.
     */
    public final void loadPendingAd(BaseAdInfo info) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 147), 
            HexDecryptUtils.decrypt(new byte[]{}, 223));
        pendingAd = info;
        if (LayoutHelper.isInvalidMode(currentAd.getTemplateType())) {
            nativeController.showBanner(info);
        } else {
            requestController.renderAd(info);
        }
    }

    /**
     * currentAd is assigned before the UI post, so a showBanner call made from
     * onBannerAdLoadSuccess already sees the new ad.
     */
    public final void notifyAdLoaded(BaseAdInfo info) {
        this.currentAd = info;
        TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadListener.onBannerAdLoadSuccess();
                }
            });
    }

    /**
     * Posts a refresh only when an ad is loaded, refreshes remain and the delay is positive; for
     * example, with refreshCount 2 and refreshDelay 30000 the task runs 30 seconds later.
     */
    public final void postRefresh() {
        if (currentAd != null && refreshCount > 0 && refreshDelay > 0) {
            handler.postDelayed(refreshTask, refreshDelay);
        }
    }

    /**
     * Refresh counterpart of loadAdImage: a cached image is handed straight to loadPendingAd;
     * otherwise a listener waits for this ad's URL and the download is started.
     */
    public final void cacheAdImage(final BaseAdInfo info) {
        final String imageUrl = info.getAssetImageUrl();
        String cachedPath = imageCache.getCachedPath(imageUrl, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            info.setImgLocalPath(cachedPath);
            loadPendingAd(info);
        } else {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 91));
            imageCache.addListener(new ResourceCacheManager.CacheListener() {
                    @Override
                    public void onLoaded(String url) {
                        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                    }
                    
                    @Override
                    public void onFailed(String url) {
                        // The cache listener hears every download, so only events for this ad's
                        // own image URL are handled.
                        if (TextUtils.equals(imageUrl, url)) {
                            info.setImgLocalPath(imageCache.getCachedPath(url, info.isUseMsaDiskLruCache()));
                            loadPendingAd(info);
                        }
                    }
                });
            imageCache.download(imageUrl, info.isUseMsaDiskLruCache());
        }
    }

    // Passes the DSP weight to the load listener through reflection when it is of the expected type
    public final void reportDspWeight(BaseAdInfo info) {
        // A null weight is only logged; otherwise the call is made by reflection, and any lookup
        // or invocation error is caught and logged, so load handling goes on.
        if (info.getDspWeight() == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 71), 
                Base64DecryptUtils.decrypt(new byte[]{}, 139));
        } else {
            try {
                if (loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    @SuppressWarnings("rawtypes")
                    Class clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 231));
                    Method declaredMethod = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 210), JSONArray.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(loadListener, info.getDspWeight());
                }
            } catch (Exception e) {
                Logger2.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 226), e);
            }
        }
    }

    
    /**
     * Cache listener for one ad during the initial load; it ignores events for other URLs and
     * unregisters itself after handling its own URL.
     */
    public class ImageLoadCallback implements ResourceCacheManager.CacheListener {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo info) {
            adInfo = info;
        }

        @Override
        public void onLoaded(String url) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 168) + url);
            // adInfo and the URL are both checked, because a single cache listener list serves
            // every download in progress.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
        
        @Override
        public void onFailed(String url) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 146));
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(imageCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                notifyAdLoaded(adInfo);
                imageCache.removeListener(this);
                imageCallback = null;
            }
        }
    }


    /**
     * Forwards each event to the caller's listener when one is set and updates refresh state on
     * show and render success.
     */
    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;

        public InteractionListenerWrapper(BannerAd.BannerInteractionListener listener) {
            delegate = listener;
        }

        @Override
        public void onAdShow() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23), 
                HexDecryptUtils.decrypt(new byte[]{}, 40));
            if (delegate != null) {
                delegate.onAdShow();
            }
            // On the first show the refresh budget and delay are read from currentAd; later shows
            // only take the delay from pendingAd and keep the remaining count. For example, a max
            // of 3 and an interval of 30000 give three visible refreshes 30 seconds apart.
            if (firstLoad) {
                firstLoad = false;
                if (currentAd != null) {
                    refreshCount = currentAd.getCirculationMaxTime();
                    refreshDelay = currentAd.getRefreshInterval();
                }
            } else if (pendingAd != null) {
                refreshDelay = pendingAd.getRefreshInterval();
            }
            postRefresh();
        }
        
        @Override
        public void onAdClick() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 186), 
                HexDecryptUtils.decrypt(new byte[]{}, 181));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }
        
        @Override
        public void onAdDismiss() {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 168), 
                HexDecryptUtils.decrypt(new byte[]{}, 13));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }
        
        @Override
        public void onRenderSuccess() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 158), 
                Base64DecryptUtils.decrypt(new byte[]{}, 176));
            // The refreshed ad becomes current only once it has rendered, so a render failure
            // leaves currentAd pointing at the banner still shown.
            if (pendingAd != null) {
                currentAd = pendingAd;
            }
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }
        
        @Override
        public void onRenderFail(int code, String msg) {
            String log = HexDecryptUtils.decrypt(new byte[]{}, 68) + 
                code + 
                HexDecryptUtils.decrypt(new byte[]{}, 134) + 
                msg;
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 126), log);
            if (delegate != null) {
                delegate.onRenderFail(code, msg);
            }
        }
    }


    // Requests a new banner while refreshes remain and the current one is visible enough
    public class RefreshTask implements Runnable {
        public RefreshTask() {
        }

        @Override
        public void run() {
            try {
                // Removing this task first drops any duplicate queued run, for example one posted
                // by onActivityResumed and another by onAdShow, so only one refresh chain is
                // active.
                handler.removeCallbacks(this);
                if (refreshCount <= 0 || refreshDelay <= 0) {
                    return;
                }
                if (isVisibleEnough()) {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 248));
                    requestAd();
                    // The count goes down when the request is sent, whether or not the refresh
                    // later succeeds.
                    refreshCount--;
                } else {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 240), 
                        Base64DecryptUtils.decrypt(new byte[]{}, 219));
                }
                // While paused nothing is scheduled again; onActivityResumed restarts the chain.
                // Any exception thrown here ends this run without scheduling another.
                if (resumed) {
                    postRefresh();
                }
            } catch (Exception e) {
            }
        }
    }
}
