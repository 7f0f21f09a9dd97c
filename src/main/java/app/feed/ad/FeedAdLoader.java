/*
 * Loads one feed ad, makes sure its image and video are in the download cache, then hands the ad
 * to a FeedAdController for display. loadAd resets the readiness flags and sends a request to the
 * shared AdRequestHandler. The first ad returned goes to handleAdInfo, which stores it, reports
 * request success and calls cacheAssets. Assets not already cached are downloaded through the
 * shared cache manager, and a lazily registered CacheResultListener hears the results. When both
 * flags are set, checkAndFinish reports on the UI thread and unregisters the listener. getAdView
 * and renderAd use the stored adInfo, so they only have something to show after a load has
 * delivered an ad.
 */
package app.feed.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.request.AdListener;
import ads.error.AdErrorInfo;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.ads.sdk.internal.core.feed.ad.FeedAdController;
import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import app.util.Logger2;
import app.util.TaskRunner;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class FeedAdLoader {

    /**
     * An asset counts as ready when it is found in the cache or downloaded, or when the ad has
     * none: an empty image URL, or an ad that is not a video ad. checkAndFinish needs both flags
     * true.
     */
    public boolean imageCached = false;
    public boolean videoCached = false;
    /**
     * This is the shared instance from DownloadCache, so any listener added to it must be removed
     * again, or it keeps getting results for unrelated downloads.
     */
    public ResourceCacheManager cacheManager = DownloadCache.getInstance();
    public FeedAd.FeedLoadListener loadListener;
    /**
     * cacheUrl creates this lazily, so one listener serves both the image and the video download;
     * it is null whenever none is registered.
     */
    public CacheResultListener cacheListener;
    public FeedAdController renderer = new FeedAdController();

    /**
     * Only handleAdInfo sets this. It stays null until an ad arrives, and getAdView and renderAd
     * pass it to the controller as it is.
     */
    public BaseAdInfo adInfo;

    // Receives download results for the ad's image and video assets.
    public class CacheResultListener implements ResourceCacheManager.CacheListener {
        @Override
        public void onLoaded(String url) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 138) + url);
            // The manager is shared, so only URLs that match this ad's image or video are acted
            // on.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                postLoadFailedOnUi(new AdErrorInfo(MimoAdError.ERROR_3000));
                // Unregistering and clearing the field stops later results reaching this loader
                // and lets the next cacheUrl register a fresh listener.
                cacheManager.removeListener(this);
                cacheListener
                        = null;
            }
        }

        @Override
        public void onFailed(String url) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 71));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageCached = true;
                    // The lookup uses the same disk-cache flag as the download, so it reads from
                    // the store the file went into.
                    adInfo.setImgLocalPath(cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoCached = true;
                    adInfo.setVideoLocalPath(cacheManager.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // Runs even for an unrelated URL; the flags are unchanged then, so it only reports
            // once both are set.
            checkAndFinish();
        }
    }

    /**
     * adInfo is stored before the success callback, so the listener can already render from inside
     * it; caching follows.
     */
    public final void handleAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        notifyRequestSuccess();
        cacheAssets(adInfo);
    }

    /**
     * Resetting both flags keeps a previous ad's readiness from carrying over into this load.
     */
    public void loadAd(String posId, final FeedAd.FeedLoadListener loadListener) {
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 170));
        this.loadListener = loadListener;
        imageCached = false;
        videoCached = false;
        JsonPayload payload = new JsonPayload();
        payload.version = 1;
        payload.name = posId;
        payload.token = String.valueOf(0);
        payload.data = new AdListener() {

            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> list) {
                // Only the first entry is used. A null or empty list, or a null first entry, is
                // reported as ERROR_2001.
                if (list != null && list.size() > 0) {
                    BaseAdInfo info = list.get(0);
                    if (info == null) {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 103));
                    handleAdInfo(info);
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onResult(AdErrorInfo adErrorInfo) {
                // The error code is appended to the log message; the error itself goes to the
                // listener unchanged.
                String errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 92) + adErrorInfo.getErrorCode();
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 181), errorMessage);
                notifyLoadFailed(adErrorInfo);
            }
        };
        AdRequestHandler.getInstance().handle(payload);
    }

    /**
     * Example: an empty image URL on a non-video ad sets both flags at once, and checkAndFinish
     * reports without any download. A cached image with an uncached video sets imageCached, starts
     * the video download and waits for its callback.
     */
    public final void cacheAssets(BaseAdInfo adInfo) {
        String imgSrc = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgSrc)) {
            String cachedPath = cacheManager.getCachedPath(imgSrc, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 249));
                cacheUrl(imgSrc, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 7));
                adInfo.setImgLocalPath(cachedPath);
                imageCached = true;
            }
        } else {
            imageCached = true;
        }

        if (adInfo.isVideoAd()) {
            String videoSrc = adInfo.getVideoUrl();
            String cachedPath = cacheManager.getCachedPath(videoSrc, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                cacheUrl(videoSrc, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                adInfo.setVideoLocalPath(cachedPath);
                videoCached = true;
            }
        } else {
            videoCached = true;
        }
        // Needed here because when nothing has to be downloaded, no cache callback will ever
        // arrive.
        checkAndFinish();
    }

    /**
     * Releases the controller but leaves the field set.
     */
    public void destroyRenderer() {
        if (renderer != null) {
            renderer.release();
        }
    }

    public void setVideoMuted(boolean muted) {
        renderer.setMuted(muted);
    }

    public View getAdView() {
        if (null != renderer) {
            return renderer.renderAd(adInfo);
        }
        return null;
    }

    public final void notifyResourceCached() {
        if (loadListener != null) {
            loadListener.onAdResourceCached();
        }
    }

    public final void notifyRequestSuccess() {
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Cache callbacks are posted to the UI thread, while the request callbacks in loadAd notify
     * directly on whichever thread the request handler uses.
     */
    public final void postLoadFailedOnUi(final AdErrorInfo info) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(info);
            }
        });
    }

    public final void postResourceCached() {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    /**
     * With no listener set, the error is dropped silently.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public void renderAd(Activity activity, ViewGroup adViewContainer, FeedAd.FeedInteractionListener listener) {
        renderer.bindAd(activity, adViewContainer, adInfo, listener);
    }

    /**
     * The listener is registered before the download starts, so a fast completion cannot be
     * missed.
     */
    public final void cacheUrl(String url, boolean isUseMsaDiskLruCache) {
        if (cacheListener == null) {
            cacheListener = new CacheResultListener();
            cacheManager.addListener(cacheListener);
        }
        cacheManager.download(url, isUseMsaDiskLruCache);
    }

    // Once both image and video are ready, report it and stop listening for downloads.
    public final void checkAndFinish() {
        if (imageCached && videoCached) {
            postResourceCached();
            // Clearing the field lets a later load register a new listener.
            cacheManager.removeListener(cacheListener);
            cacheListener = null;
        }
    }
}
