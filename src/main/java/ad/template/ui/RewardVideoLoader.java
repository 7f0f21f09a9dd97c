/*
 * Loads rewarded video ads through the mediation SDK, caches each loaded ad under its AdInfo id,
 * and plays it later on demand. loadAd builds a config whose orientation depends on the splash
 * status and stores the ad in the ads map on success, telling the AdInfo it is loaded and ready.
 * showAd looks the ad up by the same id, attaches an interaction listener and plays it. The
 * listener sets the shared rewarded flag on completion or reward; on close it calls removeAd,
 * which reports success or error from that flag, closes the AdInfo and drops the cache entry. A
 * load and its success callback must therefore come before showAd can find an ad.
 */
package ad.template.ui;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.asset.cache.LogUtils;
import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import ad.bridge.core.AdBridge;
import app.remoteconfig.SplashManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RewardVideoLoader {
    //奖励视频日志前缀
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{},78);
    //key:Id value:MMRewardVideoAd
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    //广告播放是否完整
    public boolean rewarded;

    //加载奖励视频广告并按广告Id缓存
    public void loadAd(AdInfo adInfo) {
        // With no current activity nothing is built and the error is reported on the AdInfo. The
        // ad is never cached, so a later showAd for it takes the not-loaded branch.
        Activity activity = AdBridge.shared().getActivity();
        if (activity == null) {
            String info = logTag + HexDecryptUtils.decrypt(new byte[]{},195);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},53), info);
            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{},155), Base64DecryptUtils.decrypt(new byte[]{},30), "", "");
            return;
        }
        // The SDK object gets the application context, while the activity itself is handed to the
        // config further down.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), adInfo.getUnitId());
        String info = logTag + Base64DecryptUtils.decrypt(new byte[]{},65);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},213), info);
        // build ad configuration
        MMAdConfig mimoAdConfig = new MMAdConfig();
        // Both orientation branches below overwrite these sizes, so only rewardCount, rewardName
        // and userId keep the values set here.
        mimoAdConfig.imageWidth = 1080;
        mimoAdConfig.imageHeight = 1920;
        mimoAdConfig.rewardCount = 5;
        mimoAdConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{},207);
        mimoAdConfig.userId = HexDecryptUtils.decrypt(new byte[]{},31);
        // A status code of 0 selects landscape, where image and view become 1920 wide by 1080
        // high. Any other code gives portrait, 1080 by 1920.
        boolean isHorizontal = SplashManager.getInstance().getStatusCode() == 0;
        if (isHorizontal) {
            mimoAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mimoAdConfig.imageHeight = 1080;
            mimoAdConfig.imageWidth = 1920;
            mimoAdConfig.viewWidth = 1920;
            mimoAdConfig.viewHeight = 1080;
        } else {
            mimoAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mimoAdConfig.imageHeight = 1920;
            mimoAdConfig.imageWidth = 1080;
            mimoAdConfig.viewWidth = 1080;
            mimoAdConfig.viewHeight = 1920;
        }

        mimoAdConfig.setRewardVideoActivity(activity);
        // load ad
        rewardVideoAd.load(mimoAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {

            @Override
            public void onRewardVideoAdLoadError(MMAdError MMAdError) {
                // Nothing is cached on failure. The SDK error code goes into one report field,
                // while the external code and message are joined into the detail string.
                String info = logTag + HexDecryptUtils.decrypt(new byte[]{},59) + MMAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{},24) + MMAdError.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{},147) + MMAdError.errorMessage;
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},213), info);
                adInfo.reportLoadError(HexDecryptUtils.decrypt(new byte[]{},87), "", "" + MMAdError.errorCode, Base64DecryptUtils.decrypt(new byte[]{},63) + MMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{},128) + MMAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mMRewardVideoAd) {
                String info = logTag + HexDecryptUtils.decrypt(new byte[]{},225);
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},254), info);
                // The key is adInfo.getId(), the same key that showAd, removeAd and destroyAd use.
                // A second load for the same id replaces the earlier entry.
                ads.put(adInfo.getId(), mMRewardVideoAd);
                // Both calls come right after caching, so the ad is already in the map when the
                // AdInfo hears it is ready.
                adInfo.onLoaded();
                adInfo.onReady();
            }
        });
    }

    public boolean isAvailable(String... param) {
        return true;
    }

    /**
     * Runs from the close callback; a null adInfo makes it do nothing.
     */
    public void removeAd(AdInfo adInfo) {
        if (adInfo != null) {
            // Success is reported only if completion or the reward callback fired during this
            // show. A skip or an early close reports an error.
            if (rewarded) {
                adInfo.reportSuccess();
            } else {
                adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{},183), Base64DecryptUtils.decrypt(new byte[]{},201), "", "");
            }

            String info = logTag + Base64DecryptUtils.decrypt(new byte[]{},218) + rewarded;
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},224), info);

            // The AdInfo is closed before its cache entry is removed.
            adInfo.close();
            if (ads != null && ads.size() > 0) {
                Set<Map.Entry<Integer, MMRewardVideoAd>> entries = ads.entrySet();
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = entries.iterator();
                // Deleting through the iterator lets entries be removed during the walk; calling
                // ads.remove inside the loop would throw ConcurrentModificationException.
                while (iterator.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    if (entry.getKey() == adInfo.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void showAd(final AdInfo adInfo, ViewActivityHost host) {
        // The lookup gives null if the ad never loaded, was removed or was destroyed.
        final MMRewardVideoAd mRewardVideoAd = ads.get(adInfo.getId());
        // Uses the last activity, not the current one that loadAd uses.
        Activity activity = AdBridge.shared().getLastActivity();
        if (activity == null) {
            String info = logTag + Base64DecryptUtils.decrypt(new byte[]{},201);
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},226), info);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{},226), Base64DecryptUtils.decrypt(new byte[]{},234), "", "");
            return;
        }
        if (mRewardVideoAd != null) {
            // Reset before each play so a reward from an earlier ad is not counted for this one.
            rewarded = false;
            // The listener is set before showAd is called, so callbacks from this play reach it.
            mRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdError(MMRewardVideoAd mMRewardVideoAd, MMAdError MMAdError) {
                    LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},125), logTag + HexDecryptUtils.decrypt(new byte[]{},98) + MMAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{},148) + MMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{},107) + MMAdError.errorMessage);
                    adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{},245), "", "" + MMAdError.errorCode, Base64DecryptUtils.decrypt(new byte[]{},173) + MMAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{},91) + MMAdError.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},21), logTag + HexDecryptUtils.decrypt(new byte[]{},102));
                    // Completion and reward both set the flag, and either one is enough for
                    // removeAd to report success.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                    // A skip leaves rewarded unchanged.
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},159), logTag + Base64DecryptUtils.decrypt(new byte[]{},92));
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward reward) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},210), logTag + Base64DecryptUtils.decrypt(new byte[]{},192));
                    rewarded = true;
                }

                @Override
                public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},189), logTag + Base64DecryptUtils.decrypt(new byte[]{},3));
                    adInfo.reportShown();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},30), logTag + Base64DecryptUtils.decrypt(new byte[]{},244));
                    // Closing is the only listener path that reports the final outcome and clears
                    // the cache entry.
                    removeAd(adInfo);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},245), logTag + HexDecryptUtils.decrypt(new byte[]{},118));
                    adInfo.reportClick();
                }
            });
            mRewardVideoAd.showAd(activity);
        } else {
            // No cached ad exists for this id, so the error is reported and nothing is shown.
            String info = logTag + HexDecryptUtils.decrypt(new byte[]{},29);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},147), info);
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{},243), Base64DecryptUtils.decrypt(new byte[]{},113), "", "");
        }
    }

    /**
     * Destroys the SDK ad but keeps its key in the map. Any exception, including one from a null
     * adInfo, ends the method without a report.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int id = adInfo.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The entry is nulled before destroy is called, so showAd cannot reach the ad even
                // if destroy throws.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }
}
