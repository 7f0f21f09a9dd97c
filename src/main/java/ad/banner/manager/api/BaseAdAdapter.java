package ad.banner.manager.api;

import android.app.Activity;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;

/**
 * 广告适配器：一个广告网络在广告管理（AdManager）里的入口。来源（AdInfo.getSource）是适配器名字的广告，
 * 由 AdManager 交给它加载、展示、关闭和清理；适配器也跟随 AdManager 转来的 Activity 生命周期。
 */
public abstract class BaseAdAdapter {
    public Activity activity;

    public boolean init(Activity context) {
        this.activity = context;
        return true;
    }

    /** The adapter's name: the source of the ads it serves. */
    public abstract String getName();

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }

    /** Starts the ad network with its source's arguments. */
    public abstract void loadAdSource(DeviceUtils adSource);

    public abstract void checkAD(AdInfo info);

    public abstract void openSplash(String appName, String typeName, String versionName, String artifactId);

    public abstract void loadAD(AdInfo info);

    public abstract void clearTimeOutAd(AdInfo info);

    public abstract void closeAD(AdInfo info);

    public abstract void openAD(AdInfo info, ViewActivityHost host);
}
