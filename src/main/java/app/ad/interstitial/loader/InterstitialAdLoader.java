/*
 * Loads one interstitial ad and gets its media ready before it reports success. loadAd sends a
 * request through AdRequestHandler, and the first ad info that comes back is handled on
 * ThreadPools.scheduler, which picks the template or the default caching path using
 * LayoutHelper.isUnknownType. Both paths look up the image, video and icon in
 * ResourceCacheManager, record the local paths they find and start downloads for misses.
 * AssetCacheListener updates the three shared ready flags as the cache reports back. When all
 * flags are set, tryComplete may grab a video frame, posts success to the UI thread, and show
 * later hands the ad to one of two UI controllers.
 */
package app.ad.interstitial.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdListener;
import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import app.util.FastBlur;
import app.util.LayoutHelper;
import app.util.Logger2;
import app.util.TaskRunner;
import app.util.TemplateUtils;
import app.util.ThreadPools;
import ads.analytics.AdAnalytics;
import ads.error.AdErrorInfo;
import app.io.FileUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds per-load state: the ad being prepared, its template type, three readiness flags and an
 * optional frame bitmap. A new loadAd resets the flags but not adInfo, templateType or videoFrame.
 */
public class InterstitialAdLoader {
    public InterstitialAd.InterstitialAdLoadListener loadListener;
    public InterstitialTemplateType templateType;
    public BaseAdInfo adInfo;
    /**
     * Together with videoReady and iconReady, this gates tryComplete. An asset the ad does not
     * need is marked ready at once, so only real pending downloads hold completion back.
     */
    public boolean imageReady;
    public boolean videoReady;
    public boolean iconReady;
    /**
     * Created lazily on the first cache miss and cleared on completion, so one listener is
     * registered per load at most.
     */
    public AssetCacheListener assetCallback;
    public final ResourceCacheManager assetCache;
    public final InterstitialUIController uiController;
    public final InterstitialUIControllerNew uiControllerNew;
    public Bitmap videoFrame;

    public InterstitialAdLoader() {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        assetCache = DownloadCache.getInstance();
        uiController = new InterstitialUIController();
        uiControllerNew = new InterstitialUIControllerNew();
    }

    // 加载广告
    public void loadAd(String requestId, InterstitialAd.InterstitialAdLoadListener callback) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        loadListener = callback;
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.version = 1;
        jsonPayload.name = requestId;
        jsonPayload.token = String.valueOf(0);
        jsonPayload.data = new AdListener() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> adInfos) {
                loadTemplateList(adInfos);
            }

            @Override
            public void onResult(AdErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        AdRequestHandler.getInstance().handle(jsonPayload);
    }

    /**
     * Hops to the UI thread before notifying, for failures raised from cache callbacks.
     */
    public final void dispatchLoadFailure(final AdErrorInfo error) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Only the first ad info is used. A null or empty list, or a null first entry, fails with
     * ERROR_2001 before onAdRequestSuccess fires. The work is submitted to ThreadPools.scheduler,
     * so these callbacks do not run on the caller's thread.
     */
    public final void loadTemplateList(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfos != null && adInfos.size() > 0) {
                    BaseAdInfo adInfo = adInfos.get(0);
                    if (adInfo != null) {
                        notifyRequestSuccess();
                        dispatchDspWeight(adInfo);
                        // When isUnknownType is true, the template path is taken and templateType
                        // is set. The default path leaves templateType as it was.
                        if (LayoutHelper.isUnknownType(adInfo.getTemplateType())) {
                            cacheTemplateAssets(adInfo);
                        } else {
                            cacheDefaultAssets(adInfo);
                        }
                    } else {
                        notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    }
                } else {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * A missing DSP weight is logged and skipped. Otherwise the weight is passed by reflection
     * only when the listener's class string contains one of two markers: the method is looked up
     * by name with a JSONArray parameter and invoked on the listener itself. Any reflection
     * failure is logged and does not interrupt loading.
     */
    public final void dispatchDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 28));
            return;
        }
        try {
            if (loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 199)) ||
                    loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                try {
                    Class<?> clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 74));
                    Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 130), JSONArray.class);
                    method.setAccessible(true);
                    method.invoke(loadListener, adInfo.getDspWeight());
                } catch (Exception ex) {
                    Logger2.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 210), ex);
                }
            }
        } catch (Exception e) {
            Logger2.logDebugThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 210), e);
        }
    }

    public final void notifyRequestSuccess() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 144));
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Does nothing when no listener is set. Here error must be non-null because its code and
     * message are read.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public void release() {
        uiController.e();
    }

    /**
     * The listener is bound to the adInfo field as it stands when the listener is created, which
     * is why the caching methods assign this.adInfo before any download is requested.
     */
    public final void requestAssetDownload(String url, boolean useMsaCache) {
        if (assetCallback == null) {
            assetCallback = new AssetCacheListener(adInfo);
            assetCache.addListener(assetCallback);
        }
        assetCache.download(url, useMsaCache);
    }

    /**
     * Image lookup comes first for every ad. Video and icon are checked only for video ads, and a
     * non-video ad counts both as ready. An empty icon URL also counts as ready. For example, a
     * non-video ad whose image is cached sets all three flags here, so tryComplete finishes
     * synchronously.
     */
    public final void cacheDefaultAssets(final BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        String imageUrl = adInfo.getAssetImageUrl();
        String cachedPath = assetCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            adInfo.setImgLocalPath(cachedPath);
            imageReady = true;
        } else {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 246));
            requestAssetDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            cachedPath = assetCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(cachedPath)) {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 94));
                adInfo.setVideoLocalPath(cachedPath);
                videoReady = true;
            } else {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 69));
                requestAssetDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            }

            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                cachedPath = assetCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (!TextUtils.isEmpty(cachedPath)) {
                    Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 58));
                    adInfo.setIconLocalPath(cachedPath);
                    iconReady = true;
                } else {
                    Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                    requestAssetDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
            videoReady = true;
        }
        // Completes here only if nothing needed a download. Otherwise completion waits for the
        // listener.
        tryComplete();
    }

    /**
     * Runs the same checks as cacheDefaultAssets, but the icon is fetched only when the template
     * type asks for app icon resources, and the video is checked separately from the icon.
     */
    public final void cacheTemplateAssets(final BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // Stored in a field because extractVideoFrame reads it later to decide whether a frame is
        // needed.
        templateType = InterstitialTemplateType.typeOf(adInfo);
        String imageUrl = adInfo.getAssetImageUrl();
        String cachedPath = assetCache.getCachedPath(imageUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            adInfo.setImgLocalPath(cachedPath);
            imageReady = true;
        } else {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 113));
            requestAssetDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
        }

        boolean useResource = templateType.isNeedDownloadAppIconResource();
        if (useResource) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                cachedPath = assetCache.getCachedPath(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedPath)) {
                    Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 243));
                    requestAssetDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    adInfo.setIconLocalPath(cachedPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
           iconReady = true;
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            cachedPath = assetCache.getCachedPath(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 178));
                requestAssetDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 30));
                adInfo.setVideoLocalPath(cachedPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        tryComplete();
    }

    /**
     * Runs on the UI thread. It assumes loadListener is non-null, unlike notifyLoadFailed, and
     * tracks an analytics event stamped with the current time when an ad is present.
     */
    public final void reportLoadSuccess() {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    long requestTime = System.currentTimeMillis();
                    AdAnalytics.trackAdEvent(upId, adInfo, HexDecryptUtils.decrypt(new byte[]{}, 16), null, requestTime, null);
                }
            }
        });
    }

    /**
     * Frame extraction runs before success is posted, so show can pass videoFrame to the new
     * controller. The listener is detached afterwards so that later cache events do not touch this
     * load.
     */
    public final void tryComplete() {
        if (imageReady && videoReady && iconReady) {
            videoFrame = extractVideoFrame();
            reportLoadSuccess();
            assetCache.removeListener(assetCallback);
            assetCallback = null;
        }
    }

    /**
     * The new controller is used only with a non-null activity and ad whose template is judged
     * unknown, and it receives the extracted frame first. Every other case, including a null
     * activity, goes to the original controller.
     */
    public void show(Activity activity, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity != null && adInfo != null && LayoutHelper.isUnknownType(adInfo.getTemplateType())) {
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(activity, adInfo, listener);
        } else {
            uiController.a(activity, adInfo, listener);
        }
    }

    /**
     * Returns null unless the template is GH, DEFAULT_GH or a CD template, and the video file
     * exists locally.
     */
    public final Bitmap extractVideoFrame() {
        if (templateType != InterstitialTemplateType.TEMPLATE_GH
                && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH
                && !TemplateUtils.isCdTemplate(adInfo)) {
            return null;
        }
        String localPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(localPath)) {
            return null;
        }
        Bitmap bmpFrame = null;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(localPath);
            // CD templates take the sync frame closest to the end. The duration in ms is scaled to
            // microseconds, so "15000" becomes 15,000,000 µs, and an unparsable duration falls
            // back to 0, the start. GH templates take the first frame and blur it.
            if (this.templateType != InterstitialTemplateType.TEMPLATE_GH
                    && this.templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long time;
                try {
                    time = Long.parseLong(duration);
                } catch (Exception ignored) {
                    time = 0L;
                }
                bmpFrame = mmr.getFrameAtTime(1000 * time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 17));
            } else {
                bmpFrame = FastBlur.blur(mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 253));
            }
            // Not reached if extraction throws, so the retriever is released only on success.
            mmr.release();
        } catch (Exception e) {
            // frame extraction is best-effort
        }
        return bmpFrame;
    }

    /**
     * An inner class, so it writes the outer loader's flags and calls tryComplete directly.
     */
    public class AssetCacheListener implements ResourceCacheManager.CacheListener {
        public BaseAdInfo adInfo;

        public AssetCacheListener(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onLoaded(String url) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 244) + url;
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 127), msg);
            // A match on the image URL reports ERROR_3000 through the UI thread and detaches this
            // listener. Other URLs only log.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                AdErrorInfo error = new AdErrorInfo(MimoAdError.ERROR_3000);
                dispatchLoadFailure(error);
                assetCache.removeListener(this);
                assetCallback = null;
            }
        }

        @Override
        public void onFailed(String url) {
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 52));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(assetCache.getCachedPath(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            tryComplete();
        }
    }
}
