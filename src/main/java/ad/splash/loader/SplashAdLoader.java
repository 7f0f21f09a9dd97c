/*
 * Requests a splash ad, resolves its image and hands the result to a SplashAdController for
 * display. showSplashAd stores the container and listener, posts a clearing of the container to
 * the UI thread, and sends a JsonPayload to AdRequestHandler. The payload's AdListener routes
 * results to processAdList or onLoadFailed. processAdList picks the first ad, and loadImage either
 * uses a cached image path at once or registers an ImageCallback and starts a download. container
 * and adListener are set only by showSplashAd, so it must run before the later steps read them.
 */
package ad.splash.loader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdListener;
import ads.error.AdErrorInfo;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import app.util.Logger2;
import app.util.TaskRunner;

import java.util.List;

public class SplashAdLoader {

    /**
     * Set by showSplashAd and later passed to the controller's show.
     */
    public ViewGroup container;
    public SplashAdController pageView;
    public ImageCallback imageCallback;
    public ResourceCacheManager imageLoader;
    /**
     * May be null: each notification checks it first, but onAdLoaded still passes it to show.
     */
    public SplashAd.SplashAdListener adListener;

    public SplashAdLoader() {
        pageView = new SplashAdController();
        imageLoader = DownloadCache.getInstance();
    }

    /**
     * Uses the ad's asset image URL as the cache key and passes the same disk cache flag to both
     * the lookup and the download.
     */
    public final void loadImage(BaseAdInfo info) {
        String imagePath = info.getAssetImageUrl();
        String cachedPath = imageLoader.getCachedPath(imagePath, info.isUseMsaDiskLruCache());
        // A non-empty cached path means no download is needed, so the ad is shown synchronously
        // from this call.
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[] {}, 182));
            info.setImgLocalPath(cachedPath);
            onAdLoaded(info);
        } else {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[] {}, 250));
            // The callback holds the ad so it can match the reported path against this ad's URL
            // when the cache calls back.
            ImageCallback callback = new ImageCallback(info);
            imageLoader.addListener(callback);
            imageLoader.download(imagePath, info.isUseMsaDiskLruCache());
        }
    }

    public void showSplashAd(ViewGroup mContainer, String adCode, SplashAd.SplashAdListener adListener) {
        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[] {}, 70));
        this.container = mContainer;
        // The view change is posted to the UI thread because Android views may only be modified
        // there.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
            }
        });
        this.adListener = adListener;
        // The payload carries the ad code as its name and the result listener as its data.
        // AdRequestHandler reports back through onAdInfoLoaded or onResult.
        JsonPayload mPayload = new JsonPayload();
        mPayload.version = 1;
        mPayload.name = adCode;
        mPayload.token = String.valueOf(0);
        mPayload.data = new AdListener() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> adInfo) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 23),
                        Base64DecryptUtils.decrypt(new byte[] {}, 233));
                processAdList(adInfo);
            }

            @Override
            public void onResult(AdErrorInfo errorInfo) {
                // The error code is appended to the log text before the error takes the shared
                // failure path.
                String log = Base64DecryptUtils.decrypt(new byte[] {}, 171) + errorInfo.getErrorCode();
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[] {}, 40), log);
                onLoadFailed(errorInfo);
            }
        };
        AdRequestHandler.getInstance().handle(mPayload);
    }

    /**
     * Only the first ad is used: with three ads, only index 0 is loaded. A null or empty list, or
     * a null first element, ends in ERROR_2001 through onLoadFailed.
     */
    public final void processAdList(List<BaseAdInfo> adInfo) {
        AdErrorInfo errorInfo = null;
        if (adInfo != null && adInfo.size() > 0) {
            BaseAdInfo info = adInfo.get(0);
            if (info != null) {
                loadImage(info);
            } else {
                errorInfo = new AdErrorInfo(MimoAdError.ERROR_2001);
                onLoadFailed(errorInfo);
            }
        } else {
            errorInfo = new AdErrorInfo(MimoAdError.ERROR_2001);
            onLoadFailed(errorInfo);
        }
    }

    /**
     * Notifies the listener first, then has the controller show the ad in the stored container.
     * show runs even when no listener is set.
     */
    public final void onAdLoaded(BaseAdInfo info) {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        pageView.show(info, container, adListener);
    }

    /**
     * Logs the code and the message, then forwards both unchanged to the listener.
     */
    public final void onLoadFailed(AdErrorInfo info) {
        String log = HexDecryptUtils.decrypt(new byte[] {}, 162) + info.getErrorCode()
                + Base64DecryptUtils.decrypt(new byte[] {}, 211) + info.getErrorMessage();
        Logger2.logError(HexDecryptUtils.decrypt(new byte[] {}, 206), log);
        if (adListener != null) {
            adListener.onAdLoadFailed(info.getErrorCode(), info.getErrorMessage());
        }
    }

    /**
     * Cleanup is delegated to the controller that was created in the constructor.
     */
    public void destroy() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 172), HexDecryptUtils.decrypt(new byte[] {}, 229));
        if (pageView != null) {
            pageView.destroy();
        }
    }

    /**
     * Listener registered on the shared resource cache for a single ad.
     */
    public class ImageCallback implements ResourceCacheManager.CacheListener {

        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String imagePath) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[] {}, 27));
            if (adInfo != null) {
                // Matching on the URL lets several callbacks share the cache without reacting to
                // each other's downloads.
                if (TextUtils.equals(imagePath, adInfo.getAssetImageUrl())) {
                    adInfo.setImgLocalPath(imageLoader.getCachedPath(imagePath, adInfo.isUseMsaDiskLruCache()));
                    onAdLoaded(adInfo);
                    // Unregisters after the first matching event, so a later event for the same
                    // URL is not handled twice.
                    imageLoader.removeListener(this);
                    imageCallback = null;
                }
            }
        }

        @Override
        public void onLoaded(String imagePath) {
            String log = HexDecryptUtils.decrypt(new byte[] {}, 152) + imagePath;
            Logger2.logError(HexDecryptUtils.decrypt(new byte[] {}, 183), log);
            if (adInfo != null) {
                if (TextUtils.equals(imagePath, adInfo.getAssetImageUrl())) {
                    onLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                    imageLoader.removeListener(this);
                    imageCallback = null;
                }
            }
        }
    }
}
