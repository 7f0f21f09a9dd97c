package ad.banner.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.banner.manager.api.BaseAdAdapter;
import ad.banner.manager.api.DeviceUtils;
import ad.bridge.core.AdBridge;
import app.ad.view.AdView;
import app.ad.view.BaseAdView;
import app.asset.cache.LogUtils;
import com.cyribex.ad.SplashAdapter;
import registry.SingletonRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 广告管理：解析并保存广告列表，给每条广告一个展示宿主（ViewActivityHost），把广告视图放进当前 Activity 的容器，
 * 跟随 AdController 转来的应用与 Activity 生命周期。
 */
public class AdManager extends SingletonRegistry {
    public static final String TAG = "AdManager";

    public final HashMap<Integer, AdInfo> ads = new HashMap<>();
    public final HashMap<String, FrameLayout> containers = new HashMap<>();
    public Application application;
    public WeakReference<Activity> currentActivity;
    /** The ad networks' adapters by name: an ad whose source is an adapter's name is loaded, shown and closed through it. */
    public final HashMap<String, BaseAdAdapter> adapters = new HashMap<>();
    public final HashSet<BaseAdAdapter> startedAdapters = new HashSet<>();
    /** The views the ads' hosts put on screen, with the ad each shows (held weakly: a view that goes away goes). */
    public final WeakHashMap<View, AdInfo> shownViews = new WeakHashMap<>();

    public static AdManager getInstance() {
        return (AdManager) SingletonRegistry.getInstance(AdManager.class);
    }

    public static AdManager getInstance2() {
        return getInstance();
    }

    // ---- application and activity lifecycle ----

    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        registerAdapter(new SplashAdapter());
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (BaseAdAdapter adapter : adapters.values()) {
            adapter.init(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter adapter : adapters.values()) {
            adapter.onPause();
        }
    }

    /** Drops the containers that lived in the destroyed activity. */
    public void activityOnDestroy(Activity activity) {
        Iterator<FrameLayout> it = containers.values().iterator();
        while (it.hasNext()) {
            if (it.next().getContext() == activity) {
                it.remove();
            }
        }
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
        for (BaseAdAdapter adapter : adapters.values()) {
            adapter.onDestroy();
        }
    }

    // ---- ad network adapters ----

    public void registerAdapter(BaseAdAdapter adapter) {
        adapters.put(adapter.getName(), adapter);
    }

    /** The adapter of the ad's source, or null (an ad with no source, or one no adapter is named after). */
    public BaseAdAdapter getAdapter(AdInfo ad) {
        String source = ad.getSource();
        return TextUtils.isEmpty(source) ? null : adapters.get(source);
    }

    /** Hands a newly listed ad to its adapter to load; the adapter is first started with the ad's SDK app id. */
    public void loadThroughAdapter(AdInfo ad) {
        BaseAdAdapter adapter = getAdapter(ad);
        if (adapter == null) {
            return;
        }
        if (startedAdapters.add(adapter)) {
            adapter.loadAdSource(new DeviceUtils(ad.getPackageName()));
        }
        adapter.loadAD(ad);
    }

    public Activity getCurrentActivity() {
        Activity activity = currentActivity != null ? currentActivity.get() : null;
        if (activity == null) {
            activity = AdBridge.shared().getActivity();
        }
        return activity != null ? activity : AdBridge.shared().getLastActivity();
    }

    public Application getApplication() {
        return application != null ? application : AdBridge.shared().getApplication();
    }

    public Context getAppContext() {
        return getApplication();
    }

    // ---- the ad list ----

    /** Parses an ad list (a JSON array of ads, or one ad) into records, without keeping them. */
    public List<AdInfo> parseAdList(String json) {
        List<AdInfo> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONArray().put(new JSONObject(text));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                HashMap<String, String> values = new HashMap<>();
                Iterator<String> keys = item.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, String.valueOf(item.get(key)));
                }
                result.add(new AdInfo(values));
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "bad ad list: " + e.getMessage());
        }
        return result;
    }

    /** Parses an ad list and keeps its ads by id; an ad kept already is updated and keeps its state and view. */
    public List<AdInfo> parseAds(String json) {
        List<AdInfo> result = parseAdList(json);
        for (int i = 0; i < result.size(); i++) {
            AdInfo ad = result.get(i);
            AdInfo kept = ads.get(ad.getId());
            if (kept != null) {
                kept.params.putAll(ad.params);
                result.set(i, kept);
            } else {
                ads.put(ad.getId(), ad);
                loadThroughAdapter(ad);
            }
        }
        return result;
    }

    public AdInfo getAdById(int id) {
        return ads.get(id);
    }

    /**
     * The ad's content, made from its record the first time, in the fields as the views and the feed loader read
     * them: adUrl the title, adId the description, adDesc the button text, adCode the icon URL, tags the images.
     */
    public BaseAdView getAdHandler(AdInfo ad) {
        if (ad == null) {
            return null;
        }
        if (ad.view == null) {
            AdView view = new AdView(getApplication(), ad);
            view.setAdId(ad.getDescription());
            view.setAdName(ad.getName());
            view.setAdDesc(ad.getExtra("buttonText"));
            view.setAdUrl(ad.getExtra("title"));
            view.setAdCode(ad.getExtra("icon"));
            String image = ad.getExtra("image");
            if (!TextUtils.isEmpty(image)) {
                view.getTags().add(image);
            }
            ad.putView(view);
        }
        return ad.view;
    }

    public BaseAdView fetchAd(String adKey) {
        for (AdInfo ad : ads.values()) {
            if (ad.matchesKey(adKey)) {
                return getAdHandler(ad);
            }
        }
        return null;
    }

    // ---- showing ----

    /**
     * The host an ad shows through: the current activity, and a view it hands over is put on screen. The ad is shown
     * once a view holding it is; an empty container (a banner's, before its ad is in it) is not the ad, whose SDK
     * tells when it shows.
     */
    public ViewActivityHost createAdCallback(final AdInfo ad) {
        return new ViewActivityHost() {
            @Override
            public Activity getActivity() {
                return getCurrentActivity();
            }

            @Override
            public void reportViewClick(View view, String tag) {
                if (attachView(view, tag)) {
                    shownViews.put(view, ad);
                    if (!(view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 0)) {
                        ad.onShown();
                    }
                }
            }
        };
    }

    /** Whether a view of the ad is on screen: its made view, or one its host put there. */
    public boolean isOnScreen(AdInfo ad) {
        View made = ad.view != null ? ad.view.getAdView() : null;
        boolean onScreen = made != null && made.isShown();
        for (Map.Entry<View, AdInfo> shown : shownViews.entrySet()) {
            onScreen |= shown.getValue() == ad && shown.getKey().isShown();
        }
        return onScreen;
    }

    /** The full-screen container of a tag in the current activity, made on first use. */
    public FrameLayout getContainerByTag(String tag) {
        Activity activity = getCurrentActivity();
        FrameLayout container = containers.get(tag);
        if (container != null && container.getContext() == activity && container.getParent() != null) {
            return container;
        }
        if (activity == null) {
            return null;
        }
        container = new FrameLayout(activity);
        container.setTag(tag);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        containers.put(tag, container);
        return container;
    }

    /** Puts a view on screen in the container of its tag; false when there is no activity to show it in. */
    public boolean attachView(View view, String tag) {
        FrameLayout container = getContainerByTag(tag == null ? "" : tag);
        if (view == null || container == null) {
            LogUtils.debug(TAG, "no activity to show the ad view in");
            return false;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return true;
    }

    public void showAd(AdInfo ad) {
        showAd(ad, createAdCallback(ad));
    }

    /** Shows an ad: through its adapter when its source has one, else on this manager's own views. */
    public void showAd(AdInfo ad, ViewActivityHost host) {
        BaseAdAdapter adapter = ad != null ? getAdapter(ad) : null;
        if (adapter != null) {
            adapter.openAD(ad, host);
        } else {
            displayAd(ad, host);
        }
    }

    /**
     * Shows an ad through the host: an ad whose view is made (a template ad's view) is handed to the host,
     * the others go to the native ad views, which pick their view by the ad's type.
     */
    public void displayAd(AdInfo ad, ViewActivityHost host) {
        if (ad == null) {
            return;
        }
        ads.put(ad.getId(), ad);
        View view = ad.view != null ? ad.view.getAdView() : null;
        if (view != null) {
            host.reportViewClick(view, ad.getTag());
        } else {
            NativeAdBridge.getInstance().dispatchNativeAd(ad, host);
        }
    }

    /** Loads an ad: kept, and its loaded state reported. */
    public void loadAd(AdInfo ad) {
        if (ad == null) {
            return;
        }
        ads.put(ad.getId(), ad);
        ad.onLoaded();
    }

    /** An ad view was clicked: the click is reported; the clicked view is the ad on screen, so none other opens. */
    public void handleLoadResult(BaseAdView view, final ResultViewReceiver result) {
        AdInfo ad = view != null ? view.getConfig() : null;
        if (ad == null) {
            return;
        }
        ad.onClicked();
    }

    /** Takes an ad's view off the screen and closes it. */
    public void hideAd(AdInfo ad) {
        if (ad == null) {
            return;
        }
        BaseAdAdapter adapter = getAdapter(ad);
        if (adapter != null) {
            adapter.closeAD(ad);
            return;
        }
        View view = ad.view != null ? ad.view.getAdView() : null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ad.onClosed();
    }

    /** Cancels the ads of a key: they are dropped and marked cancelled. */
    public void cancelAd(String adKey) {
        Iterator<AdInfo> it = ads.values().iterator();
        while (it.hasNext()) {
            AdInfo ad = it.next();
            if (ad.matchesKey(adKey)) {
                it.remove();
                ad.markCancelled();
                AdController.getInstance().notifyAdStatus(ad);
            }
        }
    }

    public void cancelAdByUrl(String url) {
        Iterator<AdInfo> it = ads.values().iterator();
        while (it.hasNext()) {
            AdInfo ad = it.next();
            if (!TextUtils.isEmpty(url) && url.equals(ad.getUrl())) {
                it.remove();
                ad.markCancelled();
            }
        }
    }
}
