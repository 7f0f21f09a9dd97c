/*
 * Drives feed ads for the mediation SDK. loadIfSupported filters requests by ad type, loadFeedAd
 * asks for one ad, and FeedAdLoadListener stores the resulting AdView in feedAds keyed by the
 * AdInfo id. When the view is attached or given a container, the callbacks reach bindAdView
 * through the static helpers. bindAdView registers the SDK ad on that container and forwards
 * shown, click, error and video events to AdInfo and to the view's video listener. currentAdId is
 * the shared state those callbacks use so that an ad id is not registered twice in a row. Closing
 * destroys the SDK ad and drops it from feedAds.
 */
package ad.template.ui;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import app.ad.view.AdView;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.ViewActivityHost;
import ad.bridge.core.AdBridge;
import app.sdk.downloader.core.ui.AdViewUtils;
import app.asset.cache.DeviceInfo;
import app.asset.cache.IntPair;
import app.asset.cache.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdManager {

    /**
     * These maps are all keyed by the AdInfo id.
     */
    public SparseArray<Integer> adPositions = new SparseArray<>();
    public SparseArray<AdView> feedAds = new SparseArray<>();
    public SparseArray<FrameLayout> adContainers = new SparseArray<>();
    /**
     * Starts at -2, so the first callback always registers unless the ad id itself is -2.
     */
    public int currentAdId = -2;
    public int loadLimit;

    /**
     * These static helpers give the callback classes access to the manager's state. setCurrentAdId
     * returns the value it stores.
     */
    public static SparseArray getFeedAds(FeedAdManager manager) {
        return manager.feedAds;
    }

    public static void registerAdView(FeedAdManager manager, Activity activity, AdInfo info, AdView view, ViewGroup container, List clickViewList, FrameLayout.LayoutParams layoutParam) {
        manager.bindAdView(activity, info, view, container, clickViewList, layoutParam);
    }

    public static int getCurrentAdId(FeedAdManager manager) {
        return manager.currentAdId;
    }

    public static int setCurrentAdId(FeedAdManager manager, int currentAdId) {
        manager.currentAdId = currentAdId;
        return currentAdId;
    }

    /**
     * 加载feed广告
     *
     * @param adInfo 广告信息
     */
    public void loadFeedAd(final AdInfo adInfo) {

        // A live activity from AdBridge is required; without one a failure is reported and no
        // request is made.
        final Activity mainActivity = AdBridge.shared().getActivity();
        if (mainActivity == null) {
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 57));
            adInfo.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 56), "", "");
            return;
        }
        MMAdFeed feedAd = new MMAdFeed(mainActivity, adInfo.getSlotId());
        MMAdConfig adConfig = new MMAdConfig();
        // One ad per request, since the listener only reads the first result.
        adConfig.adCount = 1;
        adConfig.setFeedActivity(mainActivity);
        // A new listener per request carries this adInfo, so each result maps back to its own
        // request.
        feedAd.load(adConfig, new FeedAdLoadListener(this, adInfo, mainActivity));
    }

    /**
     * 按广告类型加载feed广告
     *
     * @param postAdInfo 广告信息
     */
    public void loadIfSupported(AdInfo postAdInfo) {

        String adType = postAdInfo.getType();
        // Only these four types start a load; any other type is ignored without a report.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 101))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 252))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
            loadFeedAd(postAdInfo);
        }
    }

    public void closeFeedAd(final AdInfo adInfo) {
        destroyFeedAd(adInfo);
    }

    /**
     * 关闭广告
     *
     * @param postAdInfo 广告信息
     */
    public void removeFeedAd(final AdInfo postAdInfo) {
        try {

            // Drops the id from the position and view maps. The container is detached and
            // forgotten only while it still has a parent. Any exception during removal is ignored.
            final int adId = postAdInfo.getId();
            adPositions.remove(adId);
            feedAds.remove(adId);
            FrameLayout container = adContainers.get(adId);
            if (container != null && container.getParent() != null) {
                AdViewUtils.detach(container);
                adContainers.remove(adId);
            }
        } catch (Exception e) {

        }
    }

    // 取屏幕宽高中较小的一边
    public boolean updateLoadLimit(String... args) {
        IntPair size = DeviceInfo.getScreenSize(AdBridge.shared().getApplication());
        // For example, a 1080 by 2340 screen keeps loadLimit at 1080, and a 2340 by 1080 screen
        // lowers it to 1080. The method always returns true.
        loadLimit = size.getLeft();
        int actualheight = size.getRight();
        if (loadLimit > actualheight) {
            loadLimit = actualheight;
        }
        int height = loadLimit;
        if (height > actualheight) {
            height = actualheight * 9 / 10;
        } else {
            height = height * 9 / 10;
        }
        return true;
    }

    public final void bindAdView(final Activity activity, final AdInfo info, final AdView view, ViewGroup container, List<View> clickViewList, FrameLayout.LayoutParams layoutParam) {
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 144));
        // The container serves as both the ad container and the only creative view. The tag must
        // be the MMFeedAd set in onFeedAdLoaded, so call this only for views built there.
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(container);
        MMFeedAd mmFeedAd = (MMFeedAd) view.getTag();
        mmFeedAd.registerView(activity, container, container, creativeViewList, clickViewList, layoutParam, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                info.reportShown();
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 160));
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                String str = HexDecryptUtils.decrypt(new byte[]{}, 8) + mmAdError.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 152) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 253) + mmAdError.errorMessage;
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 111), str);
                info.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 166), "", String.valueOf(mmAdError.errorCode), Base64DecryptUtils.decrypt(new byte[]{}, 90) + mmAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 94) + mmAdError.errorMessage);
                // After a display error the ad is also cancelled in AdManager by its key.
                AdManager.getInstance2().cancelAd(info.getAdKey());
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                info.reportClick();
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 139));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onVideoStart() {
                // Each video event is forwarded only when the view has a video listener; progress
                // updates are dropped.
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onVideoAdStartPlay();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoError(MMAdError mmAdError) {
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onError(mmAdError.errorCode, Base64DecryptUtils.decrypt(new byte[]{}, 249) + mmAdError.errorMessage);
                }
            }

            @Override
            public void onVideoPause() {
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoResume() {
                if (view.getVideoListener() != null) {
                    view.getVideoListener().onVideoAdContinuePlay();
                }
            }
        });
    }

    /**
     * Loads without the type filter that loadIfSupported applies.
     */
    public void requestFeedAd(AdInfo adInfo) {
        loadFeedAd(adInfo);
    }

    public void destroyFeedAd(final AdInfo info) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 212));
        if (info == null) {
            return;
        }

        // Ads that failed to load were never stored, so for them this lookup finds nothing and
        // nothing is destroyed.
        final AdView adView = feedAds.get(info.getId());
        if (adView != null) {
            final MMFeedAd tag = (MMFeedAd) adView.getTag();
            if (tag != null) {
                tag.destroy();
            }
            feedAds.remove(info.getId());
        }
    }

    public void onFeedAdReady(AdInfo info, ViewActivityHost host) {

    }

}
