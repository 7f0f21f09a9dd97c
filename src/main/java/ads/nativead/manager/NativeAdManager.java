/*
 * Turns ad records into on-screen ad views and tracks them by ad id until they close.
 * dispatchNativeAd looks up the ad's handler in AdManager and picks a controller from the ad type,
 * using getMsgViewByOpentype to choose from the open type and sub type. It then calls show on the
 * main thread after a short delay. show attaches a close listener and registers the controller in
 * nativeViewArray. On close, the listener removes both the controller and the ad data stored for
 * that id. A single splash interstitial is kept apart in nativeSplashView, and id -1 marks it.
 */
package ads.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import ads.activity.AdActivity;

import ads.view.base.AdViewController;
import ads.view.base.OnCloseListener;
import app.ad.sdk.view.popup.NativeAdView;
import ad.popup.view.NativeTemplateView;
import ad.popup.view.AdPopupView;
import ad.popup.view.NativeTemplateGifView;
import ad.popup.view.NativeFeedAdView;
import ad.popup.view.InterstitialAdView;
import ad.popup.view.BannerAdView;
import ad.popup.view.BannerAdView2;
import ad.popup.view.NativeCarouselAdView;
import ad.popup.view.NativeBannerView;
import ad.popup.view.DualAdLayout;
import app.ad.view.BaseAdView;
import app.ad.view.AdView;
import ad.banner.manager.AdManager;
import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import ad.bridge.core.AdBridge;
import app.asset.cache.MainThread;
import app.asset.cache.LogUtils;

import java.util.List;

public class NativeAdManager {
    /**
     * Ad data keyed by ad id; putNativeData never overwrites an existing entry, and closeNativeAD
     * scans it to find ads by code.
     */
    private SparseArray<BaseAdView> nativeDataArray = new SparseArray<>();
    /**
     * Controllers currently shown, keyed by ad id; show adds them and the close listener removes
     * them.
     */
    private SparseArray<AdViewController> nativeViewArray = new SparseArray<>();
    /**
     * The one splash interstitial shown at a time; it is replaced by showNatSplash and cleared by
     * its close listener.
     */
    private InterstitialAdView nativeSplashView;

    public boolean dispatchNativeAd(final AdInfo adInfo, final ViewActivityHost viewActivityHost) {
        LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 37) + adInfo.getId());
        String adType = adInfo.getAdType();
        // A missing handler ends dispatch with false at the next check, before any view is built.
        BaseAdView adHandler = AdManager.getInstance2().getAdHandler(adInfo);
        Application application = AdBridge.shared().getApplication();
        AdView adView = (AdView) adHandler;
        String slotId = adInfo.getSlotId();
        if (adHandler == null) {
            LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 45));
            return false;
        }
        AdViewController adViewController = null;
        // Resolve the ad type to a dispatch branch
        char c = 65535;
        int hashCode = adType.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224))) {
                    c = 0;
                }
            } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 34))) {
                c = 2;
            }
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 68))) {
            c = 1;
        }
        if (c != 0) {
            // Case 1 always builds an interstitial. Case 2 defers to the open-type mapping. For
            // example, a type whose hash is 115328330 and that equals the string checked there
            // gets c = 0 and takes the banner path further down.
            if (c == 1) {
                adViewController = new InterstitialAdView(application, adView);
            } else if (c == 2) {
                adViewController = getMsgViewByOpentype(application, adInfo, adView);
                // getMsgViewByOpentype can return null after starting an activity itself. Dispatch
                // counts a null as success only for this one open type; any other null falls
                // through to the failure report below.
                if (adViewController == null && HexDecryptUtils.decrypt(new byte[]{}, 35).equals(adInfo.getOpenType())) {
                    return true;
                }
            } else {
                // An unmatched ad type is reported, its stored data is dropped, and dispatch
                // fails.
                adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 206) + slotId);
                LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 132) + slotId);
                removeNativeData(adInfo.getId());
                return false;
            }
        } else if (!adInfo.getOpenType().equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
            adViewController = new BannerAdView(application, adView);
            // Before the banner is built, one extra is copied under a second key and another extra
            // is set to a fixed value.
            adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 254), adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 168)));
            adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 159));
        } else {
            adViewController = getMsgViewByOpentype(application, adInfo, adView);
        }
        // A null controller here covers both the banner-type open-type path and case 2 for any
        // other open type. The ad data is removed so a failed ad does not stay registered.
        if (adViewController == null) {
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 141));
            LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 63));
            removeNativeData(adInfo.getId());
            return false;
        }
        final AdViewController adViewController2 = adViewController;
        // The 200 ms delay means dispatch returns true before show runs, so callers cannot tell
        // from the result whether showing succeeded.
        MainThread.runDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(adInfo, viewActivityHost, adViewController2);
            }
        }, 200L);
        return true;
    }

    public void putNativeData(int i, Object obj) {
        // Negative ids are ignored, and the first value stored for an id wins. The cast throws if
        // obj is not a BaseAdView.
        if (i >= 0 && this.nativeDataArray.get(i) == null) {
            this.nativeDataArray.put(i, (BaseAdView) obj);
        }
    }

    public Object getNativeDataById(int i) {
        if (i >= 0) {
            return this.nativeDataArray.get(i);
        }
        return null;
    }

    /**
     * Logs the array size before and after removal when the id is present; an absent id is only
     * logged.
     */
    public void removeNativeData(int i) {
        LogUtils.debugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 118));
        if (this.nativeDataArray.get(i) != null) {
            LogUtils.debugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 125) + i + Base64DecryptUtils.decrypt(new byte[]{}, 135) + this.nativeDataArray.size());
            this.nativeDataArray.remove(i);
            LogUtils.debugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 19) + this.nativeDataArray.size());
            return;
        }
        LogUtils.debugTagged(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 82) + i);
    }

    public void putBaseNativeView(int i, AdViewController adViewController) {
        // Unlike putNativeData this overwrites, and the negative check means the splash (id -1) is
        // never registered here.
        if (i >= 0) {
            this.nativeViewArray.put(i, adViewController);
        }
    }

    public AdViewController getBaseNativeViewById(int i) {
        if (i >= 0) {
            return this.nativeViewArray.get(i);
        }
        return null;
    }

    public void removeBaseNativeView(int i) {
        if (i >= 0) {
            this.nativeViewArray.remove(i);
        }
    }

    public void eventCallBack(int i, int i2, Object obj) {
        // Only event code 1 (click) is handled, by forwarding to the controller registered under
        // that id; other codes do nothing.
        if (i2 == 1) {
            this.nativeViewArray.get(i).onClick();
        }
    }

    public void closeNativeAdById(int i) {
        AdViewController baseNativeViewById = getBaseNativeViewById(i);
        if (baseNativeViewById != null) {
            // destroy is expected to fire the close listener set in show, which is what
            // unregisters the id.
            baseNativeViewById.destroy();
        }
    }

    public void closeNativeAD(String str) {
        try {
            // TextUtils.equals treats two nulls as equal. Only the first ad whose code matches and
            // that has a shown controller is closed, and then the loop returns.
            for (int i = 0; i < this.nativeDataArray.size(); i++) {
                AdInfo config = this.nativeDataArray.valueAt(i).getConfig();
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 198) + config.getAdCode());
                if (TextUtils.equals(config.getAdCode(), str) && this.nativeViewArray.get(config.getId()) != null) {
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 171) + config.getId());
                    closeNativeAdById(config.getId());
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception during the scan, such as a null config, is logged and swallowed.
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 221), e);
        }
    }

    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // The embedded close is applied only when AdManager still knows this id. The method
        // returns false on every path.
        AdInfo adById = AdManager.getInstance2().getAdById(adInfo.getId());
        if (adById != null) {
            adById.closeEmbedded(adInfo);
            AdViewController adViewController = this.nativeViewArray.get(adInfo.getId());
            if (adViewController != null) {
                adViewController.destroy();
                return false;
            }
            return false;
        }
        return false;
    }

    public void showNatSplash(BaseAdView baseAdView) {
        // Any previous splash is destroyed before its field is replaced, so at most one splash
        // view exists.
        InterstitialAdView interstitialAdView = this.nativeSplashView;
        if (interstitialAdView != null) {
            interstitialAdView.destroy();
        }
        AdInfo config = baseAdView.getConfig();
        this.nativeSplashView = new InterstitialAdView(AdBridge.shared().getApplication(), (AdView) baseAdView);
        // The host passed here comes from AdManager's callback for the ad rather than from a
        // caller.
        show(config, AdManager.getInstance2().createAdCallback(config), this.nativeSplashView);
    }

    private void show(final AdInfo adInfo, final ViewActivityHost viewActivityHost, AdViewController adViewController) {
        // The listener captures adInfo, so the cleanup it does uses the id of the ad that was
        // shown.
        adViewController.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // An id of -1 marks the splash view
                if (adInfo.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(adInfo.getId());
                    NativeAdManager.this.removeNativeData(adInfo.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        });
        // Registration happens before showAd, so a close fired while showing still finds the entry
        // to remove.
        putBaseNativeView(adInfo.getId(), adViewController);
        if (viewActivityHost != null) {
            adViewController.showAd(viewActivityHost);
        } else {
            // Without a host, AdManager builds a callback for this ad to act as the host.
            adViewController.showAd(AdManager.getInstance2().createAdCallback(adInfo));
        }
    }

    public boolean openEmbeddedAd(BaseAdView baseAdView, ViewActivityHost viewActivityHost) {
        try {
            // Embedded ads always use BannerAdView2 and go through show, so they are registered by
            // id and can be closed by closeEmbeddedAd.
            show(baseAdView.getConfig(), viewActivityHost, new BannerAdView2(AdBridge.shared().getApplication(), (AdView) baseAdView));
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    private AdViewController getMsgViewByOpentype(Context context, List<AdInfo> list, List<AdView> list2) {
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Log tag used by most log calls in this class.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 114);

    private AdViewController getMsgViewByOpentype(Context context, AdInfo adInfo, AdView adView) {
        String openType = adInfo.getOpenType();
        AdViewController adViewController = null;
        // subType refines the view choice within some open types, as shown below.
        int subType = adInfo.getSubType();
        // Resolve the open type to a view kind
        char c = 65535;
        // Same hash-then-equals lookup as in dispatchNativeAd; an unknown open type leaves c at
        // 65535 and returns null.
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 69))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 227))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 12))) {
                    c = 0;
                    break;
                }
                break;
            case 112202875:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
                    c = 5;
                    break;
                }
                break;
            case 3226745:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 113))) {
                    c = 1;
                    break;
                }
                break;
        }
        if (c == 0) {
            adViewController = new NativeTemplateGifView(context, adView);
        } else if (c == 1) {
            adViewController = new NativeAdView(context, adView);
        } else if (c != 2) {
            if (c == 3) {
                // For sub types 16 to 18 the result is a NativeFeedAdView; 27 is handled
                // separately; any other sub type gets an AdPopupView.
                if (subType != 27) {
                    switch (subType) {
                        case 16:
                        case 17:
                        case 18:
                            adViewController = new NativeFeedAdView(context, adView);
                            break;
                        default:
                            adViewController = new AdPopupView(context, adView);
                            break;
                    }
                } else {
                    // The extra holds a list of ads. For example, exactly 2 parsed ads give a
                    // DualAdLayout, 0 or 1 give a popup, and 3 or more leave the result null.
                    String extra = adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 100));
                    List<AdInfo> parseAdList = AdManager.getInstance2().parseAdList(extra);
                    if (!TextUtils.isEmpty(extra) && parseAdList.size() == 2) {
                        adViewController = new DualAdLayout(context, extra);
                    } else if (parseAdList != null && parseAdList.size() < 2) {
                        adViewController = new AdPopupView(context, adView);
                    }
                }
            } else if (c == 4) {
                adViewController = new InterstitialAdView(context, adView);
            } else if (c == 5) {
                // Opens an activity instead of returning a view
                Intent intent = new Intent(context, AdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The activity receives only the ad id and must look the ad up itself. This branch
                // returns null, so dispatch treats it as handled only for the open type checked
                // there.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 115), adInfo.getId());
                context.startActivity(intent);
            }
        } else if (subType == 5) {
            adViewController = new NativeTemplateView(context, adView);
        } else {
            // Sub types 6 to 8 pick the carousel; anything else except 5 gets a banner. For
            // example, subType 7 fails "<= 5" and passes "< 9", giving the carousel, while 9 gives
            // the banner.
            adViewController = (subType <= 5 || subType >= 9) ? new NativeBannerView(context, adView) : new NativeCarouselAdView(context, adView);
        }
        return adViewController;
    }
}
