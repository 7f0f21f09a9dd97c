/*
 * Forwards native ad calls to one NativeAdManager created in the constructor and catches any
 * Throwable each call raises. If construction fails, proxy stays null and every method returns its
 * default of false, null or nothing without reaching the manager. getInstance creates the shared
 * bridge lazily on first use. Failures in dispatch, lookup and close calls are printed or logged,
 * while those in open, put, event, remove and slot-close calls are dropped silently.
 */
package ad.banner.manager;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.LogUtils;
import app.ad.view.BaseAdView;
import ads.nativead.manager.NativeAdManager;

public class NativeAdBridge {
    public static NativeAdBridge instance;
    public static String TAG = "NativeDispachProxy";
    public NativeAdManager proxy = null;

    public NativeAdBridge() {
        // Only Exception is caught here, so an Error thrown while building the manager escapes the
        // constructor and getInstance.
        try {
            proxy = new NativeAdManager();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }

    public boolean openEmbeddedAd(final BaseAdView adView, final ViewActivityHost stub) {
        boolean res = false;
        // Reading proxy once into a local keeps the null check and the call on the same reference.
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                // res stays false if the manager throws.
                res = nativeAdManager.openEmbeddedAd(adView, stub);
            } catch (Throwable t) {
            }
        }
        return res;
    }

    public void putNativeData(int id, Object value) {
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                nativeAdManager.putNativeData(id, value);
            } catch (Throwable t) {
            }
        }
    }

    public boolean dispatchNativeAd(final AdInfo adInfo, final ViewActivityHost stub) {
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                // Any failure is logged under TAG with the throwable's message, and the method
                // then returns false, just as it does when proxy is null.
                return nativeAdManager.dispatchNativeAd(adInfo, stub);
            } catch (Throwable t) {
                final String str = NativeAdBridge.TAG;
                final StringBuilder sb = new StringBuilder();
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 29));
                sb.append(t.getMessage());
                LogUtils.debugTagged(str, sb.toString());
                t.printStackTrace();
            }
        }
        return false;
    }

    public Object getNativeDataById(int id) {
        if (this.proxy != null) {
            try {
                return this.proxy.getNativeDataById(id);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public void eventCallBack(int id) {
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                // The event is forwarded with a fixed second argument of 1 and a null third
                // argument.
                nativeAdManager.eventCallBack(id, 1, null);
            } catch (Throwable t) {
            }
        }
    }

    public void closeNativeAdById(int id) {
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                nativeAdManager.closeNativeAdById(id);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public boolean closeEmbeddedAd(final AdInfo adInfo) {
        boolean res = false;
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                // Returns false both when the manager reports false and when it throws.
                res = nativeAdManager.closeEmbeddedAd(adInfo);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return res;
    }

    public void removeNativeData(int id) {
        // This debug line is written even when proxy is null.
        LogUtils.debugTagged(TAG, HexDecryptUtils.decrypt(new byte[]{}, 185));
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                nativeAdManager.removeNativeData(id);
            } catch (Throwable t) {
            }
        }
    }

    public void closeNativeAd(String slot) {
        final NativeAdManager nativeAdManager = this.proxy;
        if (nativeAdManager != null) {
            try {
                // Unlike closeNativeAdById, this closes by a slot string instead of a numeric id.
                nativeAdManager.closeNativeAD(slot);
            } catch (Throwable t) {
            }
        }
    }
}
