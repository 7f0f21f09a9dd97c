/*
 * Loads one reward video ad and makes sure its media is on disk before reporting success. loadAd
 * sends a request whose callbacks feed handleAdList, which on a scheduler thread takes the first
 * ad, reports the request, passes any DSP weights to the listener and hands the ad to
 * prepareAssets. prepareAssets resolves the image, icon, screenshots and video from the download
 * cache, either setting that asset's ready flag or starting a download whose result reaches the
 * shared AssetCallback. Once all four flags are true, checkNotifyLoad caches a video frame and
 * posts success on the UI thread, and show then uses the loaded adInfo to start the playback
 * activity.
 */
package ads.sdk.internal.core.lib.reward.cache;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.request.AdListener;
import app.download.cache.DownloadCache;
import app.download.cache.ResourceCacheManager;
import ads.loader.handler.AdRequestHandler;
import ads.loader.model.JsonPayload;
import adsdk.core.internal.common.impl.cache.AdClickRecorder;
import ad.reward.cache.RewardCache;
import app.util.Logger2;
import app.util.LayoutHelper;
import app.util.TaskRunner;
import app.util.ThreadPools;
import ads.error.AdErrorInfo;
import app.io.FileUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardAdLoader {

    /**
     * Per-asset readiness, and checkNotifyLoad reports success only when all four are true.
     * prepareAssets sets each one when its asset is already cached or not needed, and
     * AssetCallback changes them as downloads report back.
     */
    public boolean assetReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    /**
     * Maps each screenshot url to whether the cache has answered for it, becoming TRUE once either
     * callback arrives. FALSE entries are what allScreenshotsLoaded waits on.
     */
    public final Map<String, Boolean> screenshotStatusMap = new HashMap<>();

    /**
     * Maps each screenshot url to whether its download came back through onFailed with a cached
     * path (TRUE) or through onLoaded (FALSE). hasLoadedScreenshot needs at least one TRUE.
     */
    public final Map<String, Boolean> screenshotLoadedMap = new HashMap<>();

    /**
     * Maps each screenshot url to its local file path, filled for cache hits and onFailed results,
     * and handed to adInfo once every screenshot has answered.
     */
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    public RewardTemplateType templateType;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public BaseAdInfo adInfo;
    public Intent intent;
    /**
     * The one cache listener shared by every pending download of this load. requestAssetDownload
     * creates it lazily, and it is dropped again when loading finishes or a failure is posted.
     */
    public AssetCallback downloadCallback;

    public ResourceCacheManager downloadManager = DownloadCache.getInstance();


    /**
     * Drops the interaction listener RewardCache keeps under this ad's id. It does nothing before
     * an ad has reached prepareAssets.
     */
    public void removeCachedAd() {
        if (adInfo != null) {
            RewardCache.getInstance().removeListener(adInfo.getId());
        }
    }


    /**
     * Success is reported on the UI thread because checkNotifyLoad runs on the scheduler thread
     * from prepareAssets or inside a cache callback.
     */
    public final void postLoadSuccess() {
        TaskRunner.runOnUiThread(() -> notifyLoadSuccess());
    }

    /**
     * Stores the listener that every later outcome is reported to, then clears the image, video
     * and icon flags before the request is handed to AdRequestHandler. Its answer arrives through
     * the anonymous AdListener below.
     */
    public void loadAd(String key, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        assetReady = false;
        videoReady = false;
        iconReady = false;
        // key becomes the payload's name, the token is fixed to "0", and the listener object
        // travels as the payload's data.
        JsonPayload adLoader = new JsonPayload();
        adLoader.version = 1;
        adLoader.name = key;
        adLoader.token = String.valueOf(0);
        adLoader.data = new AdListener() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> adInfoList) {
                handleAdList(adInfoList);
            }

            @Override
            public void onResult(AdErrorInfo errorInfo) {
                handleLoadFailed(errorInfo);
            }
        };
        AdRequestHandler.getInstance().handle(adLoader);
    }


    /**
     * Runs on ThreadPools.scheduler so the cache lookups and file work in prepareAssets stay off
     * the caller's thread. Only the first ad of the list is used. An empty or null list, or a null
     * first entry, ends in ERROR_2001 through handleLoadFailed, which then runs on the scheduler
     * thread rather than the UI thread.
     */
    public final void handleAdList(List<BaseAdInfo> adInfoList) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (adInfoList != null && adInfoList.size() > 0) {
                    BaseAdInfo baseAdInfo = adInfoList.get(0);
                    if (baseAdInfo == null) {
                        handleLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    if (loadListener != null) {
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        loadListener.onAdRequestSuccess();
                    }
                    // templateType must be set before prepareAssets, which reads it to decide on
                    // the icon and the screenshots.
                    templateType = RewardTemplateType.typeOf(baseAdInfo);
                    // Registers the ad by id so AdClickRecorder.get can find it later, for example
                    // from the page that show opens.
                    AdClickRecorder.record(baseAdInfo.getId(), baseAdInfo);
                    handleDspWeight(baseAdInfo);
                    prepareAssets(baseAdInfo);
                    return;
                }

                handleLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));

            }
        });
    }


    /**
     * When the ad has no weights this only logs. Otherwise the weight JSONArray goes to the
     * listener only if the listener's class name contains the expected text. Any exception,
     * including a null loadListener reaching getClass, is caught and logged, so loading always
     * goes on to prepareAssets.
     */
    public final void handleDspWeight(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 187));
        } else {
            try {
                // Hands the DSP weights to the listener through reflection when it is of the expected class
                if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
                    Method declaredMethod = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 77)).getMethod(HexDecryptUtils.decrypt(new byte[]{}, 133), JSONArray.class);
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(loadListener, baseAdInfo.getDspWeight());
                }
            } catch (Exception e) {
                Logger2.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 246), e);
            }
        }
    }

    /**
     * Logs the error code and message and forwards both to the listener; with no listener only the
     * log remains.
     */
    public final void handleLoadFailed(final AdErrorInfo adErrorInfo) {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 48) + adErrorInfo.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 186) + adErrorInfo.getErrorMessage());
        if (loadListener != null) {
            loadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMessage());
        }
    }

    public final void notifyLoadSuccess() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 116));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }


    /**
     * Checks each asset against the download cache in a fixed order: main image, icon,
     * screenshots, video. A cache hit stores the local path on the ad and sets the flag, and an
     * empty url or an asset the template does not need also sets the flag at once. A miss starts a
     * download and leaves the flag false. The closing checkNotifyLoad reports success straight
     * away when nothing had to be downloaded.
     */
    public final void prepareAssets(BaseAdInfo baseAdInfo) {
        // adInfo is set here, so removeCachedAd, show and the download callbacks only see an ad
        // once asset preparation has begun.
        this.adInfo = baseAdInfo;
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String cachedPath = downloadManager.getCachedPath(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath)) {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 52), new Object[0]);
                requestAssetDownload(assetImageUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 6), new Object[0]);
                baseAdInfo.setImgLocalPath(cachedPath);
                assetReady = true;
            }
        } else {
            assetReady = true;
        }

        // The icon counts as ready without fetching when the ad's template type passes
        // isUnsupportedName and templateType does not ask for the app icon.
        if (!LayoutHelper.isUnsupportedName(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String cachedPath2 = downloadManager.getCachedPath(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(cachedPath2)) {
                    Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 33), new Object[0]);
                    requestAssetDownload(iconUrl, baseAdInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 235), new Object[0]);
                    baseAdInfo.setIconLocalPath(cachedPath2);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }
        // Screenshots are only gathered for TEMPLATE_6 and its horizontal form when
        // isUnsupportedName holds. The three maps are cleared first so urls from an earlier load
        // cannot count.
        if (LayoutHelper.isUnsupportedName(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            screenshotLoadedMap.clear();
            screenshotStatusMap.clear();
            screenshotLocalPaths.clear();
            List<String> appScreenshotUrls = baseAdInfo.getAppScreenshotUrls();
            for (String screenshotUrl : appScreenshotUrls) {
                // Empty urls are skipped and never enter the maps, so they do not hold up
                // readiness.
                if (TextUtils.isEmpty(screenshotUrl)) {

                } else {
                    String cachedPath3 = downloadManager.getCachedPath(screenshotUrl, baseAdInfo.isUseMsaDiskLruCache());
                    if (!TextUtils.isEmpty(cachedPath3)) {
                        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 202), new Object[0]);
                        screenshotLocalPaths.put(screenshotUrl, cachedPath3);
                    } else {
                        screenshotLoadedMap.put(screenshotUrl, Boolean.FALSE);
                        screenshotStatusMap.put(screenshotUrl, Boolean.FALSE);
                        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 133), new Object[0]);
                        requestAssetDownload(screenshotUrl, baseAdInfo.isUseMsaDiskLruCache());
                    }
                }
            }

            // If every screenshot was cached, the status map stays empty, allScreenshotsLoaded
            // returns true and the flag is set now. Otherwise the flag is left for AssetCallback.
            if (allScreenshotsLoaded()) {
                this.adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        } else {

            screenshotsReady = true;
        }

        // Non-video ads need no video file, so videoReady is set at once.
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String cachedPath4 = downloadManager.getCachedPath(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(cachedPath4)) {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 106), new Object[0]);
                requestAssetDownload(videoUrl, baseAdInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 15), new Object[0]);
                baseAdInfo.setVideoLocalPath(cachedPath4);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        checkNotifyLoad();
    }


    /**
     * True when the status map is empty or holds no FALSE entry; null values are not treated as
     * pending. Example: {a=TRUE, b=FALSE} gives false, while {a=TRUE, b=TRUE} gives true.
     */
    public final boolean allScreenshotsLoaded() {
        if (screenshotStatusMap.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotStatusMap.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && !value) {
                return false;
            }
        }
        return true;
    }


    /**
     * True when the map is empty or at least one entry is TRUE. Example: {a=FALSE, b=TRUE} gives
     * true, while {a=FALSE} gives false.
     */
    public final boolean hasLoadedScreenshot() {
        if (screenshotLoadedMap.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotLoadedMap.entrySet()) {
            Boolean value = entry.getValue();
            if (value != null && value) {
                return true;
            }
        }
        return false;
    }


    /**
     * Called after prepareAssets and after each onFailed callback, so it does nothing while any
     * flag is false. When all four hold, the video's last frame is cached under the ad id and
     * success is posted. The shared download callback is then unregistered, so later cache events
     * no longer reach this loader.
     */
    public final void checkNotifyLoad() {
        if (assetReady && videoReady && iconReady && screenshotsReady) {
            Bitmap extractVideoFrame = extractVideoFrame();
            RewardCache.getInstance().putBitmap(adInfo.getId(), extractVideoFrame);
            postLoadSuccess();
            downloadManager.removeListener(downloadCallback);
            downloadCallback = null;
        }
    }

    /**
     * Every download of this load uses one AssetCallback. It is registered only on the first
     * request and reused until checkNotifyLoad or a posted failure removes it.
     */
    public final void requestAssetDownload(String url, boolean useMsaDiskLruCache) {
        if (downloadCallback == null) {
            downloadCallback = new AssetCallback();
            downloadManager.addListener(downloadCallback);
        }
        downloadManager.download(url, useMsaDiskLruCache);
    }

    /**
     * Returns null when the local video file does not exist. It also returns null when the
     * retriever throws, since the exception is swallowed with bitmap still null.
     */
    public final Bitmap extractVideoFrame() {
        String videoLocalPath = adInfo.getVideoLocalPath();
        if (!FileUtils.exists(videoLocalPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoLocalPath);
            // Duration of the video; the frame is taken at its end
            String extractMetadata = mediaMetadataRetriever.extractMetadata(9);
            long j = 0;
            try {
                j = Long.parseLong(extractMetadata);
            } catch (Exception ignored) {
            }
            // The duration is in milliseconds while getFrameAtTime takes microseconds, hence the
            // factor 1000; option 2 is MediaMetadataRetriever.OPTION_CLOSEST_SYNC. Example: a
            // duration of 15000 asks for the sync frame nearest 15,000,000 µs, and an unparsable
            // duration leaves j at 0 and asks for the first frame.
            bitmap = mediaMetadataRetriever.getFrameAtTime(j * 1000, 2);
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 218));
            mediaMetadataRetriever.release();
        } catch (Exception ignored) {
        }
        return bitmap;
    }


    /**
     * isUnsupportedName on the ad's template type picks RewardVideoAdActivityNew; otherwise
     * RewardVideoAdActivity is used. Only the ad id travels in the intent, and the opened page
     * resolves it through the stores keyed by that id.
     */
    public final void buildIntent(Activity activity) {
        this.intent = LayoutHelper.isUnsupportedName(adInfo.getTemplateType())
                ? new Intent(activity, RewardVideoAdActivityNew.class)
                : new Intent(activity, RewardVideoAdActivity.class);
        this.intent.putExtra(
                Base64DecryptUtils.decrypt(new byte[]{}, 221),
                adInfo.getId()
        );
    }

    /**
     * Needs a completed load, since adInfo comes from prepareAssets; with a null ad or activity
     * only an error is logged. The ad is recorded again and the interaction listener is put in
     * RewardCache under the ad id before the activity starts, so the playback page can find both.
     * Exceptions are logged rather than thrown.
     */
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            if (adInfo != null && activity != null) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 204));
                adInfo.setLaunchActivity(activity);
                AdClickRecorder.record(adInfo.getId(), adInfo);
                buildIntent(activity);

                if (RewardCache.getInstance().getListener(adInfo.getId()) != interactionListener) {
                    RewardCache.getInstance().putListener(adInfo.getId(), interactionListener);
                }
                activity.startActivity(intent);
            } else {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 41) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 191) + (activity == null));
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 159), e);
        }
    }


    /**
     * Matches each reported url against the image, icon, video and screenshot urls of the current
     * ad to decide which flag to change.
     */
    public class AssetCallback implements ResourceCacheManager.CacheListener {
        @Override
        public void onLoaded(String str) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 78) + str);
            if (adInfo != null) {
                if (TextUtils.equals(str, adInfo.getAssetImageUrl())) {
                    assetReady = false;
                } else if (TextUtils.equals(str, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(str, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotStatusMap.containsKey(str)) {
                    screenshotStatusMap.put(str, Boolean.TRUE);
                    screenshotLoadedMap.put(str, Boolean.FALSE);
                    // Once every screenshot has answered, they count as ready only if at least one
                    // came back through onFailed with a path.
                    if (allScreenshotsLoaded()) {
                        screenshotsReady = hasLoadedScreenshot();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            if (adInfo != null) {
                // Failure is posted for the image, video or icon. It is also posted for any other
                // url while screenshotsReady is false, including while other screenshots are still
                // pending. The listener is then detached so no later download of this load is
                // handled.
                if (TextUtils.equals(str, adInfo.getAssetImageUrl()) || TextUtils.equals(str, adInfo.getVideoUrl()) || TextUtils.equals(str, adInfo.getIconUrl()) || !screenshotsReady) {
                    postLoadFailed(new AdErrorInfo(MimoAdError.ERROR_3000));
                    downloadManager.removeListener(this);
                    downloadCallback = null;
                }
            }
        }

        @Override
        public void onFailed(String str) {
            Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 86), new Object[0]);
            if (adInfo != null) {
                if (TextUtils.equals(str, adInfo.getAssetImageUrl())) {
                    assetReady = true;
                    adInfo.setImgLocalPath(downloadManager.getCachedPath(str, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(str, adInfo.getIconUrl())) {
                    iconReady = true;
                    adInfo.setIconLocalPath(downloadManager.getCachedPath(str, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(str, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(downloadManager.getCachedPath(str, adInfo.isUseMsaDiskLruCache()));
                } else if (screenshotStatusMap.containsKey(str)) {
                    screenshotStatusMap.put(str, Boolean.TRUE);
                    screenshotLoadedMap.put(str, Boolean.TRUE);
                    screenshotLocalPaths.put(str, downloadManager.getCachedPath(str, adInfo.isUseMsaDiskLruCache()));
                    // Screenshots become ready only when this was the last one still without an
                    // answer.
                    if (allScreenshotsLoaded()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            checkNotifyLoad();
        }
    }


    /**
     * Runs handleLoadFailed on the UI thread, the same way postLoadSuccess reports success.
     */
    public final void postLoadFailed(final AdErrorInfo adErrorInfo) {
        TaskRunner.runOnUiThread(() -> handleLoadFailed(adErrorInfo));
    }


}
