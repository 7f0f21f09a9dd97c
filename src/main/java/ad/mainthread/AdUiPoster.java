/*
 * Runs ad load and show calls on the main thread, each posted to the front of the main looper's
 * queue so it runs ahead of messages already waiting there. Every method wraps a single call on
 * the given ad object in a Runnable and returns at once; the ad work happens later. A front-posted
 * message goes ahead of earlier front-posted ones too, so two calls made before the main thread
 * gets to them run in reverse order.
 */
package ad.mainthread;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * Posts UI-related ad operations to the front of the main thread's queue.
 */
public class AdUiPoster {

    /**
     * Created when the class loads, bound to the main looper and shared by every method below.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The ad and container are only captured here, so a null ad fails with a NullPointerException
     * on the main thread, not in the caller.
     */
    public static void showSplashAd(final BaseSplashAd ad, final ViewGroup container) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showAd(container);
            }
        });
    }

    public static void loadInterstitialAd(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAd();
            }
        });
    }

    /**
     * The count is passed through unchanged, with no range check at this level.
     */
    public static void loadNativeData(final BaseNativeUnifiedAd ad, final int count) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadData(count);
            }
        });
    }

    public static void loadRewardAd(final BaseRewardAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    /**
     * A null activity selects the no-argument popup overload instead of the activity overload.
     */
    public static void showInterstitialPopup(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity a = activity;
                if (a != null) {
                    ad.showAsPopupWindow(a);
                } else {
                    ad.showAsPopupWindow();
                }
            }
        });
    }

    public static void showRewardAd(final BaseRewardAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity a = activity;
                if (a != null) {
                    ad.showAD(a);
                } else {
                    ad.showAD();
                }
            }
        });
    }

    public static void fetchSplashOnly(final BaseSplashAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.fetchAdOnly();
            }
        });
    }

    /**
     * Unlike the other show methods, this passes the activity through even when it is null, with
     * no fallback overload.
     */
    public static void showFullScreenAd(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.showFullScreenAD(activity);
            }
        });
    }

    public static void loadBannerAd(final BaseBannerAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadAD();
            }
        });
    }

    /**
     * Same null rule as the popup variant: a null activity selects the no-argument show.
     */
    public static void showInterstitial(final BaseInterstitialAd ad, final Activity activity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final Activity a = activity;
                if (a != null) {
                    ad.show(a);
                } else {
                    ad.show();
                }
            }
        });
    }

    public static void loadFullScreenAd(final BaseInterstitialAd ad) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                ad.loadFullScreenAD();
            }
        });
    }
}
