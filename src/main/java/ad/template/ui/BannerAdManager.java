/*
 * Loads and shows banner ads through the MMAdBanner mediation API, tracking each ad's banner,
 * container and AdInfo in SparseArrays keyed by the ad id. adWidth stays 0 until updateAdWidth
 * runs, and loadBanner sizes its request from it. loadBanner hands a bottom container to the host,
 * starts the load and reports loading, clicks, closes, shows and failures back to the AdInfo.
 * releaseAll and destroyAd detach containers and drop entries.
 */
package ad.template.ui;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import ad.bridge.core.AdBridge;
import app.asset.cache.MainThread;
import app.asset.cache.IntPair;
import app.asset.cache.LogUtils;
import app.asset.cache.DeviceInfo;
import app.sdk.downloader.core.ui.AdViewUtils;

import java.util.List;

public class BannerAdManager {
    //banner
    public SparseArray<MMAdBanner> banners = new SparseArray<MMAdBanner>();
    /**
     * Containers handed to the host, keyed like banners, so they can be detached later.
     */
    public SparseArray<FrameLayout> containers = new SparseArray<FrameLayout>();

    /**
     * In this class, filled only by addAd and cleared after each show.
     */
    public SparseArray<AdInfo> ads = new SparseArray<AdInfo>();

    /**
     * In pixels; set by updateAdWidth and converted to dp by loadBanner.
     */
    public int adWidth;
    /**
     * How long loadBannerDelayed waits before loading; 0 unless a caller changes it.
     */
    public int delayMillis = 0;

    public void addAd(AdInfo adInfo) {
        // Every banner and container is released before the info is recorded.
        releaseAll();

        if (adInfo != null) {
            int adId = adInfo.getAdId();
            MMAdBanner banner = banners.get(adId);
            if (banner != null) {
                banners.remove(adId);
            }
            ads.put(adId, adInfo);

            // The info is told it closed right after being recorded.
            adInfo.onClosed();
        }
    }

    public void loadBanner(AdInfo info, ViewActivityHost host) {
        Activity activity = host.getActivity();
        // Without an activity, no container or banner is created and the info gets an error at
        // once.
        if(activity == null){
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},113), Base64DecryptUtils.decrypt(new byte[]{},32));
            info.onError(HexDecryptUtils.decrypt(new byte[]{},118), Base64DecryptUtils.decrypt(new byte[]{},31), "", "");
            return;
        }

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},200), Base64DecryptUtils.decrypt(new byte[]{},61));
        MMAdConfig mAdConfig = new MMAdConfig();
        // 2、设置广告容器
        FrameLayout mAdContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adLayoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
        mAdContainer.setLayoutParams(adLayoutParams);

        // The empty container goes to the host before any ad exists; the banner renders into it
        // later through setBannerContainer.
        host.reportViewClick(mAdContainer, Base64DecryptUtils.decrypt(new byte[]{},84));

        // 3、创建广告加载需要的参数实体类
        mAdConfig.supportDeeplink = true;
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 100;
        mAdConfig.viewWidth = app.deviceids.DeviceInfo.px2dp(activity, adWidth);        // 单位dp
        // Height keeps a 360:54 proportion to width: 360 gives 54, and 720 gives 108.
        mAdConfig.viewHeight = mAdConfig.viewWidth * 54 / 360;    // 单位dp
        mAdConfig.setBannerContainer(mAdContainer);
        mAdConfig.setBannerActivity(activity);
        // 4、创建广告实例
        MMAdBanner mAdBanner = new MMAdBanner(activity, info.getPlacementId());
        mAdBanner.onCreate();
        // 5、加载广告
        mAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                // 广告加载失败
                String log = HexDecryptUtils.decrypt(new byte[]{},197)+error.errorCode + HexDecryptUtils.decrypt(new byte[]{},44) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{},137) + error.errorMessage;
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},116), log);
                // The error carries the SDK's error code as a string, plus a detail string that
                // joins the external code and the message.
                info.onError(Base64DecryptUtils.decrypt(new byte[]{},97), "" , ""+error.errorCode, HexDecryptUtils.decrypt(new byte[]{},133)+error.externalErrorCode+Base64DecryptUtils.decrypt(new byte[]{},148)+error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                info.onLoaded();
                // onLoaded is reported first either way. Only a still-pending info shows the ad;
                // any other status turns the load into an error.
                if(info.getStatus()==AdInfo.STATUS_PENDING) {
                    if (ads != null && ads.size() > 0) {
                        // 广告加载成功
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},79), HexDecryptUtils.decrypt(new byte[]{},9));
                        displayBanner(info, ads.get(0));    // 只展示第一个广告
                    } else {
                        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{},86), HexDecryptUtils.decrypt(new byte[]{},163));
                        info.onError(Base64DecryptUtils.decrypt(new byte[]{},59), HexDecryptUtils.decrypt(new byte[]{},30), "", "");
                    }
                }else{
                    info.onError(HexDecryptUtils.decrypt(new byte[]{},31), HexDecryptUtils.decrypt(new byte[]{},225), "", "");
                }
            }
        });

        // Stored right after load is called, before its callbacks arrive, so destroyAd and
        // releaseAll can reach a banner that is still loading.
        banners.put(info.getAdId(), mAdBanner);
        containers.put(info.getAdId(), mAdContainer);
    }

    public void destroyAd(AdInfo adInfo) {
        // Any failure, including a null adInfo, is swallowed, and the maps stay as far as removal
        // got.
        try {
            int adId = adInfo.getAdId();
            MMAdBanner banner = banners.get(adId);
            if (banner != null) {
                banners.remove(adId);
            }

            FrameLayout container = containers.get(adId);
            if (container != null) {
                AdViewUtils.removeFromParent(container);
                containers.remove(adId);
            }
            ads.remove(adId);

        } catch (Exception e) {
        }
    }

    public void loadBannerDelayed(final AdInfo info, final ViewActivityHost host) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},118), HexDecryptUtils.decrypt(new byte[]{},44));
        // Runs loadBanner on the main thread after delayMillis, with the info and host captured as
        // given.
        MainThread.runDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadBanner(info, host);
            }
        }, this.delayMillis);
    }

    public final void displayBanner(final AdInfo info, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            // 广告被点击
            @Override
            public void onAdClicked() {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},192), HexDecryptUtils.decrypt(new byte[]{},47));
                info.onClicked();

            }

            // 广告被关闭
            @Override
            public void onAdDismissed() {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},198), HexDecryptUtils.decrypt(new byte[]{},88));
                info.onClosed();

            }

            // 广告展示失败
            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},153), HexDecryptUtils.decrypt(new byte[]{},247));
                info.onError(Base64DecryptUtils.decrypt(new byte[]{},237), "" , ""+errorCode, errorMsg);
                // A render failure is reported first as an error and then as a close, in that
                // order.
                info.onClosed();
            }

            // 广告展示
            @Override
            public void onAdShow() {
                // onShown comes first and onShowCompleted last, after the ads map has been walked
                // and emptied.
                info.onShown();

                // Every entry whose info carries the shown ad's id is passed to addAd, which runs
                // releaseAll each time.
                for(int i=0; i<ads.size(); i++){
                    int tAdId = ads.keyAt(i);
                    AdInfo tAdInfo = ads.get(tAdId);
                    if(tAdInfo.getAdId() == info.getAdId()){
                        String differentAds = Base64DecryptUtils.decrypt(new byte[]{},210)+tAdId;
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},106), differentAds);

                        addAd(tAdInfo);
                    }
                }
                ads.clear();

                info.onShowCompleted();
            }
        });

    }

    /**
     * params are never read and the result is always true. adWidth takes the pair's left value,
     * capped at its right value: a left of 1440 and a right of 1080 give 1080.
     */
    public boolean updateAdWidth(String... params) {
        Application application = AdBridge.shared().getApplication();
        IntPair intPair = DeviceInfo.getScreenSize(application);
        adWidth = intPair.getLeft();
        int screenWidth = intPair.getRight();
        if(adWidth>screenWidth){
            adWidth = screenWidth;
        }

        return true;
    }

    public void refreshAd(AdInfo info) {
        info.refresh();
    }

    public void releaseAll() {
        // 倒序遍历，删除元素时不会跳过后面的广告
        for(int i = banners.size() - 1; i >= 0; i--) {
            // Keys come from banners only, so a container whose id has no banner entry stays
            // attached.
            int adId = banners.keyAt(i);
            banners.remove(adId);

            FrameLayout container = containers.get(adId);
            if(container!=null) {
                AdViewUtils.removeFromParent(container);
                containers.remove(adId);
            }
        }
    }
}
