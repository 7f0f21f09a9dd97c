/*
 * Connects this ad adapter's lifecycle and ad callbacks to the EventManager singleton. Each ad
 * callback (load, open, close, timeout clear, splash open) passes its arguments straight to a
 * matching EventManager method and adds no logic of its own. loadAdSource does the setup: it syncs
 * EventManager with the source's arguments, sets the shared static isAcBackOpen flag from a config
 * value, and resets the daily counters. init and onPause only call the superclass and log.
 */
package com.cyribex.ad;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;

import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import ad.banner.manager.api.BaseAdAdapter;
import ad.banner.manager.api.DeviceUtils;
import ad.banner.manager.ViewActivityHost;
import app.reset.DailyCounterReset;
import app.asset.cache.LogUtils;
import ad.template.ui.EventManager;

public class SplashAdapter extends BaseAdAdapter {
    public final static String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 196);
    public final static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 50);

    public boolean isinitBH = false;

    /**
     * Static, so every instance shares it. Each loadAdSource call sets it again: true on an exact
     * string match with the config value, false otherwise.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public boolean init(Activity context) {
        super.init(context);
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 44),
                HexDecryptUtils.decrypt(new byte[]{}, 125));
        return true;
    }

    @Override
    public String getName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 185),
                Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy(), so EventManager is handed the activity that AdManager
        // reports as current while the adapter is still alive.
        EventManager.getInstance().onActivityStart(AdManager.getInstance2().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void loadAdSource(DeviceUtils adSource) {
        EventManager.getInstance().syncFromArgs(adSource.getArgs());
        // Compared with equals, so any value other than the exact expected string leaves the flag
        // false.
        isAcBackOpen = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[]{}, 195))
                .equals(HexDecryptUtils.decrypt(new byte[]{}, 169));
        // Runs on every ad source load, after the config flag has been refreshed.
        DailyCounterReset.resetDailyCounters();
    }

    @Override
    public void checkAD(AdInfo info) {
    }

    /**
     * This overload takes an AdInfo and a flag and queues the item in EventManager. The
     * four-string overload below records an event instead.
     */
    public void openSplash(AdInfo info, String flag) {
        EventManager.getInstance().queueItem(info,flag);
    }

    @Override
    public void openSplash(String appName, String typeName, String versionNames, String androiArtiifctId) {
        EventManager.getInstance().recordEvent(appName, typeName, versionNames, androiArtiifctId);
    }

    @Override
    public void loadAD(AdInfo info) {
        EventManager.getInstance().saveItem(info);
    }

    @Override
    public void clearTimeOutAd(AdInfo info) {
        EventManager.getInstance().broadcastItem(info);
    }

    @Override
    public void closeAD(AdInfo info) {
        EventManager.getInstance().routeItem(info);
    }


    @Override
    public void openAD(AdInfo info, ViewActivityHost activity) {
        EventManager.getInstance().routeWithTarget(info, activity);
    }


}
