/*
 * Coordinates ad display for the app. It forwards application and activity lifecycle calls to
 * AdManager, counts started activities that are not on a block list read from an asset, and uses
 * that count to decide when the app has gone to the background, so that handleForeground can show
 * an ad when the app comes back. Ad requests enter through showAdByUrl, showAdInPosition and
 * showAdAtPoint, which resolve an ad id via vedeso, parse it with AdManager and hand the first
 * AdInfo to AdManager.showAd. Ad callbacks (ready, shown, status, error, close) fan out, in
 * varying combinations, to AdDispatcher, to the first AdSlot whose key the ad matches, and to the
 * registered listeners. activityCount, loadingCount and backgroundPending are shared between the
 * lifecycle callbacks and these handlers, and the counts only change once applicationOnCreate has
 * registered those callbacks.
 */
package ad.banner.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welletia.vedeso;
import com.reyun.tracking.utils.az;
import com.zf.myds.mi.R;

import app.ad.loader.AdImageLoader;
import app.sdk.downloader.core.ui.AdViewUtils;
import app.ad.view.BaseAdView;
import ad.bridge.core.AdBridge;
import app.tracking.facade.TrackingFacade;
import app.config2.ReportBuilder;
import app.net.base.common.stats.FilterHolder;
import app.sdk.core.common.filter.url.UrlFilter;
import registry.SingletonRegistry;
import app.asset.cache.AssetUtils;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.asset.cache.TextCodec;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdController extends SingletonRegistry {
    /**
     * When true, onActivityStopped does not set backgroundPending, so no return-from-background ad
     * is scheduled; nothing in this class writes it.
     */
    public boolean keepAlive;
    /**
     * Searched by key, taking the first match only, in the event handlers, and by id in
     * releaseSlotAfterDelay; only the latter iterates it while holding the list's lock. This class
     * removes slots but adds none itself.
     */
    public final ArrayList<AdSlot> adSlots = new ArrayList();
    /**
     * Class-name fragments filled by loadConfig; while null, isAllowed lets every activity
     * through.
     */
    public JSONArray blockList = null;
    public List<AdEventListener> eventListeners;
    public List<AdDisplayListener> displayListeners;
    /**
     * Started, allowed activities not yet stopped: raised in onActivityStarted and lowered in
     * onActivityStopped, never below zero.
     */
    public int activityCount = 0;
    /**
     * Set to true once 15 s have passed since backgroundStartTime; nothing in this class sets it
     * back, so afterwards every pending return may try to show an ad.
     */
    public boolean longBackground = false;
    /**
     * Set by init, or by handleForeground when still 0; it is not moved when the app goes to the
     * background.
     */
    public long backgroundStartTime = 0;
    /**
     * Raised when the last allowed activity stops, consumed by handleForeground, and also cleared
     * by creating a blocked activity or by any destroy while activityCount is 0.
     */
    public boolean backgroundPending = false;
    /**
     * Full-screen ads between ready and closed; while above zero, stopping the last activity does
     * not raise backgroundPending.
     */
    public int loadingCount = 0;
    /**
     * Overlay added by handleAdReady and kept so hideTip can remove it; a new overlay replaces the
     * reference without removing the earlier view.
     */
    public View tipView;

    /**
     * Callbacks are delivered in registration order, by iterating eventListeners.
     */
    public interface AdEventListener {
        void onAdLoaded(AdInfo adInfo);

        void onAdStatusChanged(AdInfo adInfo, int status);

        void onAdEvent(AdInfo ad, AdEventType eventType, EventPayload event);

        void onAdClosed(AdInfo ad);
    }

    /**
     * Which callback runs is chosen by the integer type code passed to dispatchDisplayEvent.
     */
    public interface AdDisplayListener {
        void onAdReady();

        void onAdDismissed();

        void onAdShow();

        void onAdProgress(int elapsedTime);
    }

    public static AdController getInstance() {
        // The instance is looked up in SingletonRegistry under this class.
        return (AdController) SingletonRegistry.getInstance(AdController.class);
    }

    public AdController() {
        new HashMap<>();
        this.eventListeners = new ArrayList();
        this.displayListeners = new ArrayList();
    }

    /**
     * Duplicates are kept, so a listener added twice gets each callback twice.
     */
    public void registerEventListener(AdEventListener listener) {
        this.eventListeners.add(listener);
    }

    public final void registerDisplayListener(AdDisplayListener listener) {
        this.displayListeners.add(listener);
    }

    /**
     * Starts the 15-second window that handleForeground checks; without this call, the window
     * starts at the first pending foreground check instead.
     */
    public void init() {
        this.backgroundStartTime = System.currentTimeMillis();
        vedeso.jqLD();
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        AdManager.getInstance2().applicationAttachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        // AdManager is set up first, and loadConfig runs before the callbacks are registered, so
        // isAllowed already has the block list when the first activity event arrives.
        AdManager.getInstance2().applicationOnCreate(app);
        this.loadConfig(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Creating a blocked activity cancels a pending background return, so opening it
                // does not lead to a foreground ad.
                if (!AdController.this.isAllowed(activity.getLocalClassName()) && AdController.this.backgroundPending) {
                    AdController.this.backgroundPending = false;
                }

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The count > 0 guard keeps the count from going negative when an activity that
                // started before registration stops.
                if (AdController.this.activityCount > 0 && AdController.this.isAllowed(activity.getLocalClassName())) {
                    --AdController.this.activityCount;
                    // Only the last allowed activity stopping, with no full-screen ad in progress
                    // and keepAlive off, marks the app as backgrounded. Example: two allowed
                    // activities started gives count 2; stopping one leaves 1, and stopping the
                    // other leaves 0, which sets the flag if loadingCount is 0.
                    if (AdController.this.activityCount == 0 && AdController.this.loadingCount == 0 && !AdController.this.keepAlive) {
                        AdController.this.backgroundPending = true;
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // With no allowed activity started, any destroy cancels the pending return ad.
                if (AdController.this.activityCount == 0) {
                    AdController.this.backgroundPending = false;
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Blocked activities are not counted, so they neither keep the app in the
                // foreground nor cause a return to be detected.
                if (AdController.this.isAllowed(activity.getLocalClassName())) {
                    ++AdController.this.activityCount;
                }

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }
        });
    }

    public final void loadConfig(Context context) {
        // The asset name joins three parts: two values from TrackingFacade's key map with a fixed
        // piece between them.
        String fileName = TrackingFacade.getInstanceMap().readKey(HexDecryptUtils.decrypt(new byte[]{}, 200)) + Base64DecryptUtils.decrypt(new byte[]{}, 193) + TrackingFacade.getInstanceMap().readKey(Base64DecryptUtils.decrypt(new byte[]{}, 186));
        String json = AssetUtils.readAsset(fileName, context);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 139) + json);

        try {
            // An empty or missing asset leaves blockList as it was.
            if (!TextUtils.isEmpty(json)) {
                json = TextCodec.decodeText(json);
                String _TAG = Base64DecryptUtils.decrypt(new byte[]{}, 123);
                LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 4) + json);
                // A JSONException from parsing or from reading the array is only printed;
                // blockList then keeps its earlier value, null on the first load, which allows
                // every activity.
                JSONObject root = new JSONObject(json);
                if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                    this.blockList = root.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public final boolean isAllowed(String className) {
        String _TAG = HexDecryptUtils.decrypt(new byte[]{}, 155);
        LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 142) + className);
        // An empty class name or a null list returns true.
        if (!TextUtils.isEmpty(className) && this.blockList != null) {
            for(int i = 0; i < this.blockList.length(); ++i) {
                try {
                    // Lower-casing both sides makes the match case-insensitive.
                    className = className.toLowerCase();
                    String tmp = this.blockList.getString(i).toLowerCase();
                    if (!TextUtils.isEmpty(tmp)) {
                        // The substring match runs both ways. Example: with entry "splash", the
                        // name "ui.SplashActivity" is blocked; with entry
                        // "com.app.ui.splashactivity", the shorter "ui.SplashActivity" is blocked
                        // too. Empty entries are skipped.
                        if (className.contains(tmp) || tmp.contains(className)) {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public void activityOnCreate(Activity activity) {
        AdManager.getInstance2().activityOnCreate(activity);
    }

    /** An activity started: back from the background, the foreground ad may show. */
    public void activityOnStart(Activity activity) {
        this.handleForeground();
    }

    public void activityOnResume(Activity activity) {
        AdManager.getInstance2().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager.getInstance2().activityOnPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        AdManager.getInstance2().activityOnDestroy(activity);
    }

    public boolean showAdByUrl(String adUrl) {
        // All coordinates and the shake mode are 0.
        return this.showAdAtPoint(adUrl, 0, 0, 0, 0);
    }

    public boolean showAdInPosition(String adUrl, int x, int height, int width) {
        // Shake mode is 0.
        return this.showAdAtPoint(adUrl, x, height, width, 0);
    }

    /**
     * adUrl must be non-null, since contains is called on it. Returns true once an ad is handed
     * over, not once it is visible.
     */
    public boolean showAdAtPoint(String adUrl, int x, int height, int width, int shakeMode) {
        String _TAG = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 179) + adUrl);
        // When az.QsYuwY() returns 0, every ad request stops here with false.
        if (az.QsYuwY() == 0) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 64));
            return false;
        } else if (adUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
            vedeso.BDYYuLerwkMLDxm();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 168));
            return true;
        } else {
            // isShaked stays false when no urlFilter is installed; when it is true, 10 rather than
            // 0 is passed as the last argument to eQlhyC.
            boolean isShaked = false;
            UrlFilter filter = FilterHolder.urlFilter;
            if (filter != null) {
                boolean shaking = filter.matches(adUrl);
                String pushout = vedeso.lppzGiiyTjt(adUrl);
                isShaked = FilterHolder.urlFilter.evaluate(shaking, adUrl, pushout);
            }

            String adId = vedeso.eQlhyC(adUrl, x, height, width, shakeMode, isShaked ? 10 : 0);
            // A null or empty id, or a parse that yields no ads, falls through to the failure log
            // and returns false.
            if (adId != null && adId.length() > 0) {
                List<AdInfo> result = AdManager.getInstance2().parseAds(adId);
                AdInfo targetAd = null;
                // Only the first parsed ad is used, and the raw id is stored on it as an extra.
                if (result != null && result.size() >= 1) {
                    targetAd = (AdInfo)result.get(0);
                    targetAd.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 245), adId);
                }

                if (targetAd != null) {
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 89) + targetAd.getId());
                    // For two ad types, or for one fixed URL, the URL is marked shown and the
                    // position and shake mode are stored as string extras; for example, x = 120 is
                    // stored as "120".
                    if (HexDecryptUtils.decrypt(new byte[]{}, 72).equals(targetAd.getType()) || HexDecryptUtils.decrypt(new byte[]{}, 107).equals(targetAd.getType()) || adUrl.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                        this.markUrlShown(adUrl);
                        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 143));
                        targetAd.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 226), x + "");
                        targetAd.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 179), height + "");
                        targetAd.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 32), width + "");
                        targetAd.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 155), shakeMode + "");
                    }

                    // prepare runs after the first set of extras and before the source-specific
                    // set.
                    targetAd.prepare();
                    // Ads of one source get the same four values again, under their own keys.
                    if (targetAd.getSource().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 21))) {
                        targetAd.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 254), String.valueOf(x));
                        targetAd.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 178), String.valueOf(height));
                        targetAd.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 130), String.valueOf(width));
                        targetAd.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 64), String.valueOf(shakeMode));
                    }

                    AdManager.getInstance2().showAd(targetAd, AdManager.getInstance2().createAdCallback(targetAd));
                    return true;
                }
            }

            String _TAG1 = Base64DecryptUtils.decrypt(new byte[]{}, 176);
            LogUtils.debug(_TAG1, Base64DecryptUtils.decrypt(new byte[]{}, 76) + adUrl + HexDecryptUtils.decrypt(new byte[]{}, 140));
            return false;
        }
    }

    public void addDisplayListener(AdDisplayListener l) {
        this.registerDisplayListener(l);
    }

    public void dispatchDisplayEvent(int type, int progress) {
        // Codes: 0 ready, 1 show, 2 dismissed, 3 progress. progress is only passed on for code 3,
        // and other codes reach no callback.
        if (this.displayListeners != null) {
            Iterator var4 = this.displayListeners.iterator();

            while(var4.hasNext()) {
                AdDisplayListener _listener = (AdDisplayListener)var4.next();
                switch(type) {
                    case 0:
                        _listener.onAdReady();
                        break;
                    case 1:
                        _listener.onAdShow();
                        break;
                    case 2:
                        _listener.onAdDismissed();
                        break;
                    case 3:
                        _listener.onAdProgress(progress);
                }
            }
        }

    }

    public boolean isAdAllowed(String adUrl) {
        // Uses the same az.QsYuwY() gate as showAdAtPoint, after which vedeso decides per URL.
        if (az.QsYuwY() == 0) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 249));
            return false;
        } else {
            return vedeso.lYFWEIvXcwE(adUrl);
        }
    }

    public void hideTip(String animationShow) {
        // animationShow must be non-null; only two values remove the overlay.
        if (animationShow.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246))
                || animationShow.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
            AdViewUtils.removeView(this.tipView);
        }
    }

    public void handleListenerEvent(final AdInfo info, final EventPayload event) {
        Iterator var3 = this.adSlots.iterator();

        while(var3.hasNext()) {
            AdSlot slot = (AdSlot)var3.next();
            // Only the first slot matching the ad's key gets the event, and AdDispatcher gets it
            // whether or not a slot matched.
            if (slot != null && info.matchesKey(slot.getKey())) {
                slot.onEvent(event);
                break;
            }
        }

        AdDispatcher.getInstance().dispatchListenerEvent(info, event);
    }

    public void notifyAdStatus(AdInfo event) {
        Iterator var3 = this.eventListeners.iterator();

        while(var3.hasNext()) {
            AdEventListener listener = (AdEventListener)var3.next();
            // Every listener is told STATUS_CANCELLED, whatever status the passed AdInfo holds.
            listener.onAdStatusChanged(event, AdInfo.STATUS_CANCELLED);
        }

    }

    /** On focus: shows the ad of the return from the background, when it is due. */
    public void showAd() {
        this.handleForeground();
    }

    /** Takes the ad container of a tag off the screen. */
    public void removeAd(String tag) {
        // remove takes the container out of AdManager's map and returns it; an unknown tag yields
        // null, so nothing is detached.
        View container = AdManager.getInstance2().containers.remove(tag);
        if (container != null) {
            AdViewUtils.removeFromParent(container);
        }
    }

    public void hideAd(AdInfo ad) {
        AdManager.getInstance2().hideAd(ad);
    }

    public void removeAdSlot(AdSlot slot) {
        this.adSlots.remove(slot);
    }

    public void handleAdStatus(AdInfo info) {
        AdSlot slot;
        // Listeners hear every status before the closed and clicked branches run; other statuses
        // reach only the listeners.
        if (this.eventListeners.size() > 0) {
            Iterator var4 = this.eventListeners.iterator();

            while(var4.hasNext()) {
                AdEventListener listener = (AdEventListener)var4.next();
                listener.onAdStatusChanged(info, info.getStatus());
            }
        }

        String _TAG = Base64DecryptUtils.decrypt(new byte[]{}, 160);
        LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 89) + info.getStatus());
        if (info.getStatus() == AdInfo.STATUS_CLOSED) {
            // Closing a full-screen ad lowers loadingCount, never below zero, so the next time the
            // last activity stops, backgroundPending can be raised again.
            if (info.isFullScreen() && this.loadingCount > 0) {
                --this.loadingCount;
            }

            AdDispatcher.getInstance().dispatchLoad(info);
            Iterator var3 = this.adSlots.iterator();

            while(var3.hasNext()) {
                slot = (AdSlot)var3.next();
                if (slot != null && info.matchesKey(slot.getKey())) {
                    slot.onFinish();
                    break;
                }
            }
        } else if (info.getStatus() == AdInfo.STATUS_CLICKED) {
            AdDispatcher.getInstance().dispatchClick(info);
            Iterator var5 = this.adSlots.iterator();

            while(var5.hasNext()) {
                slot = (AdSlot)var5.next();
                if (slot != null && info.matchesKey(slot.getKey())) {
                    slot.onClick(info);
                    break;
                }
            }
        }

    }

    public void addEventListener(AdEventListener listener) {
        this.registerEventListener(listener);
    }

    public void handleForeground() {
        String _TAG = HexDecryptUtils.decrypt(new byte[]{}, 255);
        LogUtils.debug(_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 252) + this.backgroundPending);
        // The flag is consumed before any checks, so one background period leads to at most one
        // attempt.
        if (this.backgroundPending) {
            this.backgroundPending = false;
            if (!this.longBackground) {
                // A value of 0 means init was not called; the window then starts now, and no ad
                // can show on this return.
                if (this.backgroundStartTime == 0L) {
                    this.backgroundStartTime = System.currentTimeMillis();
                }

                // 15 seconds since start, or a clock that went backwards
                if (System.currentTimeMillis() - this.backgroundStartTime >= 15000L || this.backgroundStartTime > System.currentTimeMillis()) {
                    // Example: init at 1,000 ms and a return at 10,000 ms gives 9,000, below
                    // 15,000, so no ad; a later return at 17,000 ms gives 16,000 and sets
                    // longBackground.
                    this.longBackground = true;
                }
            }

            _TAG = Base64DecryptUtils.decrypt(new byte[]{}, 4);
            LogUtils.debug(_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 131) + this.longBackground);
            // Even with longBackground set, the ad also needs isAdAllowed for that URL and
            // vedeso.xlymFd() to return true. clearAds runs after showAdByUrl, whatever that
            // returns.
            if (this.longBackground && this.isAdAllowed(Base64DecryptUtils.decrypt(new byte[]{}, 50)) && vedeso.xlymFd()) {
                this.showAdByUrl(HexDecryptUtils.decrypt(new byte[]{}, 114));
                this.clearAds();
            }
        }

    }

    public void releaseSlotAfterDelay(final int id, final String listenerKey, final AdInfo info) {
        // Runs 10 ms later on the main thread. Every slot with the id is released, not only the
        // first, and then the dispatcher drops listenerKey.
        MainThread.runDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                synchronized(AdController.this.adSlots) {
                    Iterator var3 = AdController.this.adSlots.iterator();

                    while(var3.hasNext()) {
                        AdSlot slot = (AdSlot)var3.next();
                        if (slot != null && slot.getId() == id) {
                            slot.onRelease(info);
                        }
                    }
                }

                AdDispatcher.getInstance().releaseListener(listenerKey);
            }
        }, 10L);
    }

    public void markUrlShown(String targetUrl) {
        vedeso.BXXhdvBfFxo(targetUrl);
    }

    public final void processAdUrl(final AdInfo info) {
        // Only ads of one source, and not of one excluded type, lead to a follow-up ad.
        if (TextUtils.equals(info.getSource(), HexDecryptUtils.decrypt(new byte[]{}, 158)) && !TextUtils.equals(info.getType(), HexDecryptUtils.decrypt(new byte[]{}, 154))) {
            String originalUrl = info.getUrl();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 139) + info.getName(), HexDecryptUtils.decrypt(new byte[]{}, 4) + originalUrl);
            StringBuilder urlBuilder = new StringBuilder(originalUrl);
            // The suffix is appended only when the URL is non-empty and lacks the marker.
            if (!TextUtils.isEmpty(originalUrl) && !originalUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
                urlBuilder.append(HexDecryptUtils.decrypt(new byte[]{}, 96));
            }

            final String finalUrl = urlBuilder.toString();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 237) + info.getName(), Base64DecryptUtils.decrypt(new byte[]{}, 98) + finalUrl);
            // If allowed, the original URL is marked shown at once, and after 1,500 ms the
            // possibly extended URL goes through showAdByUrl.
            if (this.isAdAllowed(finalUrl)) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 152) + info.getName(), Base64DecryptUtils.decrypt(new byte[]{}, 206) + originalUrl + HexDecryptUtils.decrypt(new byte[]{}, 62));
                this.markUrlShown(originalUrl);
                MainThread.runDelayedOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49) + info.getName(), HexDecryptUtils.decrypt(new byte[]{}, 132) + finalUrl + Base64DecryptUtils.decrypt(new byte[]{}, 130));
                        AdController.this.showAdByUrl(finalUrl);
                    }
                }, 1500L);
            } else {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 175) + info.getName(), HexDecryptUtils.decrypt(new byte[]{}, 255) + finalUrl + HexDecryptUtils.decrypt(new byte[]{}, 60));
            }
        }

    }

    public void clearAds() {
        vedeso.AgDbuMxyJA();
    }

    public void handleAdEvent(final AdInfo ad, final EventPayload event) {
        // The ERROR ordinal is passed to vedeso with the ad id before any notification; then the
        // dispatcher, the first matching slot and every listener are told, in that order.
        vedeso.CKyzec(ad.getId(), AdEventType.ERROR.ordinal());
        AdDispatcher.getInstance().dispatchHandlerEvent(ad, event);
        Iterator var3 = this.adSlots.iterator();

        while(var3.hasNext()) {
            AdSlot slot = (AdSlot)var3.next();
            if (slot != null && ad.matchesKey(slot.getKey())) {
                slot.onError(event);
                break;
            }
        }

        Iterator var5 = this.eventListeners.iterator();

        while(var5.hasNext()) {
            AdEventListener listener = (AdEventListener)var5.next();
            listener.onAdEvent(ad, AdEventType.ERROR, event);
        }

    }

    public void handleAdClose(final AdInfo info) {
        // A null info is ignored. Otherwise listeners, the first matching slot and the dispatcher
        // see the close in that order.
        if (info != null) {
            vedeso.RuSupSkApodcGUJ(info.getId());
            AdSlot slot;
            if (this.eventListeners.size() > 0) {
                Iterator var3 = this.eventListeners.iterator();

                while(var3.hasNext()) {
                    AdEventListener listener = (AdEventListener)var3.next();
                    listener.onAdClosed(info);
                }
            }

            Iterator var7 = this.adSlots.iterator();

            while(var7.hasNext()) {
                slot = (AdSlot)var7.next();
                if (slot != null && info.matchesKey(slot.getKey())) {
                    slot.onClose();
                    break;
                }
            }

            AdDispatcher.getInstance().dispatchClose(info);
            // processAdUrl runs last, so everyone sees the close before a follow-up ad may be
            // scheduled.
            this.processAdUrl(info);
        }
    }

    public void handleViewClick(final BaseAdView view, String clickUrl) {
        String _TAG = HexDecryptUtils.decrypt(new byte[]{}, 56);
        LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 4));
        // Without a view or its config, the call only logs.
        if (view != null && view.getConfig() != null) {
            AdInfo targetAd = view.getConfig();
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 145) + targetAd);
            // The click URL is stored on the view's AdInfo before AdManager processes the load
            // result.
            targetAd.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184), clickUrl);
            AdManager.getInstance2().handleLoadResult(view, new ResultViewReceiver() {
                @Override
                public void onViewReady(View view, String id) {
                    AdManager.getInstance2().attachView(view, id);
                }

                @Override
                public Activity getActivity() {
                    return AdManager.getInstance2().getCurrentActivity();
                }
            });
        } else {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 34));
        }

    }

    public void handleAdReady(AdInfo ad) {
        // The dispatcher and the first matching slot are told before loadingCount and the overlay
        // are handled.
        AdDispatcher.getInstance().dispatchReady(ad);

        Iterator var3 = this.adSlots.iterator();

        while(var3.hasNext()) {
            AdSlot slot = (AdSlot)var3.next();
            if (slot != null && ad.matchesKey(slot.getKey())) {
                slot.onReady();
                break;
            }
        }

        // Paired with the decrement in handleAdStatus when a full-screen ad closes.
        if (ad != null && ad.isFullScreen()) {
            ++this.loadingCount;
        }

        // An ad with a non-empty extra under this key, and of one of two types, gets a text
        // overlay.
        if (ad != null && !TextUtils.isEmpty(ad.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 97)))) {
            String type = ad.getType();
            if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 18))
                    || type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 99))) {
                // The reflective lookup is tried first, then AdBridge's last activity; with
                // neither, no overlay is added.
                Activity activity = this.findCurrentActivity();
                if (activity == null) {
                    activity = AdBridge.shared().getLastActivity();
                }

                String _TAG = Base64DecryptUtils.decrypt(new byte[]{}, 141);
                LogUtils.debug(_TAG, HexDecryptUtils.decrypt(new byte[]{}, 65) + activity);
                if (activity == null) {
                    return;
                }

                // -1 is MATCH_PARENT, so the overlay covers the whole content area.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
                this.tipView = activity.getLayoutInflater().inflate(R.layout.w2_, null);
                TextView textView = (TextView)this.tipView.findViewById(R.id.tv_tip);
                activity.addContentView(this.tipView, lp);
                textView.setText(ad.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 191)));
            }
        }

    }

    // Reads the activity records by reflection and returns the first one whose flag field is false.
    public Activity findCurrentActivity() {
        // Any of the caught reflective failures prints its trace and returns null; other
        // exceptions propagate to the caller.
        try {
            Class activityThreadClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 227));
            // invoke(null) calls a static method that takes no arguments.
            Object activityThread = activityThreadClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 98)).invoke(null);
            Field mActivitiesField = activityThreadClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 111));
            mActivitiesField.setAccessible(true);
            Map activities = (Map)mActivitiesField.get(activityThread);
            // Which record is found first depends on the map's iteration order, and with no record
            // whose flag is false, null is returned.
            Iterator var6 = activities.values().iterator();

            while(var6.hasNext()) {
                Object activityRecord = var6.next();
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 1));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 245));
                    activityField.setAccessible(true);
                    Activity activity = (Activity)activityField.get(activityRecord);
                    return activity;
                }
            }

            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void onAdShown(final AdInfo ad) {
        // The SHOW ordinal is passed to vedeso, then the dispatcher, the first matching slot and
        // every listener are told; listeners get a null payload.
        vedeso.CKyzec(ad.getId(), AdEventType.SHOW.ordinal());
        AdDispatcher.getInstance().dispatchShow(ad);

        Iterator var3 = this.adSlots.iterator();

        while(var3.hasNext()) {
            AdSlot slot = (AdSlot)var3.next();
            if (slot != null && ad.matchesKey(slot.getKey())) {
                slot.onShow();
                break;
            }
        }

        Iterator var5 = this.eventListeners.iterator();

        while(var5.hasNext()) {
            AdEventListener listener = (AdEventListener)var5.next();
            listener.onAdEvent(ad, AdEventType.SHOW, (EventPayload)null);
        }

        // Two ad types also call ReportBuilder.init, after all notifications.
        String type = ad.getType();
        if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 215))
                || type.equals(HexDecryptUtils.decrypt(new byte[]{}, 32))) {
            ReportBuilder.init();
        }
    }

    public void notifyAdLoaded(AdInfo adInfo) {
        // With no listeners, nothing runs, including the image load.
        if (this.eventListeners.size() > 0) {
            Iterator var3 = this.eventListeners.iterator();

            while(var3.hasNext()) {
                AdEventListener listener = (AdEventListener)var3.next();
                listener.onAdLoaded(adInfo);
                // The image load sits inside the loop, so it runs once per listener.
                if (adInfo != null && adInfo != null) {
                    AdImageLoader.loadAdImage(adInfo);
                }
            }
        }

    }
}
