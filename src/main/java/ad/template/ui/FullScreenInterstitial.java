/*
 * Loads and shows full-screen interstitial ads through the Xiaomi mediation SDK, keyed by each
 * AdInfo's ad id. loadAd builds an MMAdConfig sized for landscape or portrait from the
 * SplashManager status code, requests an ad, and on success stores it in the shared ads map before
 * notifying the AdInfo. showAd later looks up that stored ad, attaches a listener that reports
 * shown, click, close and render-fail events, and displays it after a 500 ms delay. closeAd,
 * destroyAd and the listener's close and fail paths destroy the stored ad, so loadAd must succeed
 * before showAd finds anything.
 */
package ad.template.ui;

import android.app.Activity;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import ad.bridge.core.AdBridge;
import app.remoteconfig.SplashManager;
import ad.banner.manager.AdController;
import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;

public class FullScreenInterstitial {

    /**
     * Loaded ads keyed by AdInfo.getAdId(); an entry is added only by a successful load, and a
     * second load for the same id replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    /**
     * Set true when the SDK reports the current ad as shown; showAd clears it before attaching its
     * listener, and onAdClosed reports a close only when it is true.
     */
    public boolean adShown;

    /**
     * Needs the bridge's current Activity as the SDK insert activity; the result arrives later
     * through the listener, which is the only place that fills ads.
     */
    public void loadAd(final AdInfo info) {
        String msg = HexDecryptUtils.decrypt(new byte[]{}, 50);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 70), msg + info.getAdId());


        Activity activity = AdBridge.getInstance().getActivity();

        // Without an Activity the load is reported as an error and no SDK request is made.
        if (activity == null) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 189),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246));

            info.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 202),
                    Base64DecryptUtils.decrypt(new byte[]{}, 64), "", "");

            return;
        }

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;

        adConfig.setInsertActivity(activity);

        // 状态码为 0 时按横屏配置
        boolean screenHorizontal = (SplashManager.getInstance().getStatusCode() == 0);

        // Landscape sets image and view sizes to 1920x1080, portrait swaps them to 1080x1920; any
        // status code other than 0, such as 1 or -1, gives portrait.
        if (screenHorizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // 创建小米全屏插屏广告对象。
        final MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(AdBridge.getInstance().getApplication(),
                info.getPlacementId());

        // The SDK object is built with the Application, while the Activity goes only into the
        // config; onCreate runs before load.
        fullScreenInterstitial.onCreate();

        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            /**
             * 全屏插屏广告
             */
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {

                // 加载失败
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 184),
                        HexDecryptUtils.decrypt(new byte[]{}, 128) + error.errorCode
                                + Base64DecryptUtils.decrypt(new byte[]{}, 72) + error.toString()
                                + HexDecryptUtils.decrypt(new byte[]{}, 42) + error.errorMessage);

                // The SDK error code becomes the code field and the external code plus message the
                // detail; nothing is stored, so a later showAd for this id takes the error branch.
                info.reportLoadError(Base64DecryptUtils.decrypt(new byte[]{}, 116), "", "" + error.errorCode,
                        Base64DecryptUtils.decrypt(new byte[]{}, 105) + error.externalErrorCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 120) + error.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd insertAd) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                        HexDecryptUtils.decrypt(new byte[]{}, 132) + info.getAdId());

                // The ad is in the map before the AdInfo is told it loaded, so anything reacting
                // to notifyLoaded by calling showAd finds it.
                getAds(FullScreenInterstitial.this).put(info.getAdId(), insertAd);
                info.notifyLoaded();
                info.resetState();
            }
        });
    }

    /**
     * Static accessors give code holding an instance access to adShown and the ads map; setAdShown
     * returns the value it stored.
     */
    public static boolean setAdShown(FullScreenInterstitial interstitial, boolean shown) {
        interstitial.adShown = shown;
        return shown;
    }

    public static boolean isAdShown(FullScreenInterstitial interstitial) {
        return interstitial.adShown;
    }

    public static SparseArray getAds(FullScreenInterstitial interstitial) {
        return interstitial.ads;
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean checkPermissions(String... permissions) {
        return true;
    }

    /**
     * A null info is ignored. The stored ad is destroyed but its entry stays in ads until
     * destroyAd or a new load replaces it; the tag is then removed from AdController.
     */
    public void closeAd(AdInfo info) {
        if (info != null) {
            info.markClosed();

            MMFullScreenInterstitialAd ad = ads.get(info.getAdId());
            if (ad != null) {
                ad.onDestroy();
            }

            AdController.getInstance().removeAd(info.getAdTag());
        }
    }

    /**
     * info must be non-null, since its id is read before any check.
     */
    public void showAd(final AdInfo info, final ViewActivityHost host) {

        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 140),
                HexDecryptUtils.decrypt(new byte[]{}, 241) + info.getAdId());

        final MMFullScreenInterstitialAd ad = ads.get(info.getAdId());

        // A missing host Activity is reported before the stored ad is touched, so the ad stays in
        // the map for a later attempt.
        if (host.getActivity()==null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 200),
                    HexDecryptUtils.decrypt(new byte[]{}, 226));
            info.reportError(HexDecryptUtils.decrypt(new byte[]{}, 219),
                    Base64DecryptUtils.decrypt(new byte[]{}, 218), "", "");

            return;
        }

        // Clearing adShown here means a close that arrives before onAdShown is not reported as a
        // close.
        if (ad != null && host.getActivity() != null) {
            adShown = false;
            // 设置广告交互监听器
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                            Base64DecryptUtils.decrypt(new byte[]{}, 238) + info.getAdId());

                    adShown = true;
                    info.onShown();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 143),
                            HexDecryptUtils.decrypt(new byte[]{}, 62));

                    // Only a close after onAdShown is reported; markClosed, removal and destroy
                    // run in every case.
                    if (adShown) {
                        info.reportClosed();
                    }

                    info.markClosed();

                    ads.remove(info.getAdId());

                    ad.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errMsg) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                            HexDecryptUtils.decrypt(new byte[]{}, 254) + errorCode
                                    + HexDecryptUtils.decrypt(new byte[]{}, 45) + errMsg);

                    // After reporting code and message, the ad is dropped and destroyed, so
                    // showing this id again needs a new load.
                    info.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 134), "", "" + errorCode, errMsg);

                    ads.remove(info.getAdId());

                    ad.onDestroy();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 154),
                            Base64DecryptUtils.decrypt(new byte[]{}, 184));

                    info.reportClick();
                }

                // Skip and completion events are only logged.
                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                            Base64DecryptUtils.decrypt(new byte[]{}, 114));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 234),
                            Base64DecryptUtils.decrypt(new byte[]{}, 96));
                }
            });

            // 延迟 500 毫秒后展示
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later on the main thread and reads host.getActivity() again at
                    // that time rather than reusing the Activity checked above.
                    ad.showAd(host.getActivity());
                }
            }, 500L);
        } else {
            // Reached when no ad is stored for this id, for example when the load has not
            // finished, failed, or the ad was already closed.
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 86),
                    HexDecryptUtils.decrypt(new byte[]{}, 217));



            info.reportError(HexDecryptUtils.decrypt(new byte[]{}, 212),
                    HexDecryptUtils.decrypt(new byte[]{}, 248), "", "");
        }
    }

    /**
     * Removes the entry, then destroys the ad; a null info, or an id with nothing stored so that
     * ad.onDestroy throws NullPointerException, is absorbed by the empty catch.
     */
    public void destroyAd(AdInfo info) {
        try {
            int adId = info.getAdId();
            MMFullScreenInterstitialAd ad = ads.get(adId);
            ads.remove(adId);
            ad.onDestroy();
        } catch (Exception e) {

        }
    }
}
