/*
 * Holds one ad's values as a string map, with getters that read a missing key as "" and a missing
 * or non-numeric number as -1. Loaders and views call its on*, report* and notify* entry points,
 * many of them aliases. These set the status or the loaded flag where needed, send an
 * "ad_"-prefixed report through EventReporter with the ad's id, type, source and placement, and
 * hand the ad to the AdController singleton. A close is guarded by STATUS_CLOSED, so listeners and
 * controller hear of it once until prepare or resetState. Retries go through the AdManager
 * singleton on the main thread.
 */
package ad.banner.manager;

import android.text.TextUtils;

import org.json.JSONObject;

import ad.banner.manager.api.BaseAdAdapter;
import ad.bridge.core.EventReporter;
import app.ad.view.AdView;
import app.asset.cache.MainThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 一条广告：广告列表给出的键值（及之后放入的附加值）、展示状态，以及加载器和视图回报事件的入口；
 * 事件交给 AdController 分发，并通过上报器上报。
 */
public class AdInfo {
    public static final String TAG = "AdInfo";

    /**
     * Status starts as PENDING, becomes CLICKED on a click, CLOSED on close and CANCELLED through
     * markCancelled; prepare and resetState put it back to PENDING.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_CLICKED = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_CANCELLED = 3;

    /** Retries of a failed load before the failure is final. */
    public static final int MAX_RETRIES = 3;
    /**
     * Delay in milliseconds before the load that scheduleRetry posts.
     */
    public static final long RETRY_DELAY_MILLIS = 3000L;

    /**
     * Kinds for the static tracker reports; only their names are sent.
     */
    public enum EventType {
        PRIMARY, SECONDARY, TERTIARY, LOAD_FAILED, IMAGE_FAILED
    }

    /** Told when the ad closes: a destroy listener gets onDestroy, a close callback closeAd. */
    public interface AdItemListener {
        /**
         * Both methods default to no-ops, so an implementation overrides only the one its role
         * uses.
         */
        default void onDestroy() {
        }

        default void closeAd() {
        }
    }

    /**
     * Copied from the constructor's map; AdManager.parseAds merges later list entries for the same
     * id into it, so the getters read the latest values.
     */
    public final HashMap<String, String> params;
    /**
     * Filled by track() until commit() reports and clears it.
     */
    public final HashMap<String, String> tracking = new HashMap<>();
    public int status = STATUS_PENDING;
    /**
     * Only resetState sets it back to 0.
     */
    public int failCount = 0;
    /**
     * Set by onLoaded through markLoaded; cleared by every reportError through markFailed.
     */
    public boolean loaded = false;
    /**
     * Set by putView or onViewReady, or made on first use by AdManager.getAdHandler; cleared by
     * release.
     */
    public AdView view;
    public AdItemListener destroyListener;
    public AdItemListener closeCallback;

    /**
     * A null map throws NullPointerException here.
     */
    public AdInfo(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }

    /**
     * A key that is missing, or mapped to null, reads as "", so the string getters below never
     * return null.
     */
    public String getExtra(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * e.g. a JSON 5 stored as "5" gives 5, but "5.0", "" or "2147483648" give -1, the same as a
     * stored -1.
     */
    public int getIntConfig(String key) {
        try {
            return Integer.parseInt(getExtra(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * AdManager keys its ads map by this, so every ad without a usable id shares key -1.
     */
    public int getId() {
        return getIntConfig("id");
    }

    /** The mediation managers key their ads by this id: the ad's id. */
    public int getAdId() {
        return getId();
    }

    public int getHandlerId() {
        return getIntConfig("handlerId");
    }

    public int getSubType() {
        return getIntConfig("subType");
    }

    public int getTrackingMode() {
        return getIntConfig("trackingMode");
    }

    public int getCallbackId() {
        return getIntConfig("callbackId");
    }

    public int getTemplateType() {
        return getIntConfig("templateType");
    }

    public int getTemplateId() {
        return getIntConfig("templateId");
    }

    public int getLayoutType() {
        return getIntConfig("layoutType");
    }

    public String getLayoutName() {
        return getExtra("layoutName");
    }

    public String getClosePosition() {
        return getExtra("closePosition");
    }

    public String getDescription() {
        return getExtra("description");
    }

    public String getDeviceType() {
        return getExtra("deviceType");
    }

    public String getMode() {
        return getExtra("mode");
    }

    public String getAdKey() {
        return getExtra("adKey");
    }

    /**
     * A null or empty key never matches, even for an ad with no adKey.
     */
    public boolean matchesKey(String key) {
        return !TextUtils.isEmpty(key) && key.equals(getAdKey());
    }

    public String getAdType() {
        return getExtra("adType");
    }

    public String getType() {
        return getExtra("type");
    }

    public String getSource() {
        return getExtra("source");
    }

    public String getUrl() {
        return getExtra("url");
    }

    public String getName() {
        return getExtra("name");
    }

    public String getSlotId() {
        return getExtra("slotId");
    }

    public String getPlacement() {
        return getExtra("placement");
    }

    public String getPlacementId() {
        return getExtra("placementId");
    }

    public String getPosition() {
        return getExtra("position");
    }

    public String getUnitId() {
        return getExtra("unitId");
    }

    public String getAdCode() {
        return getExtra("adCode");
    }

    public String getAdTag() {
        return getExtra("adTag");
    }

    public String getTag() {
        return getExtra("tag");
    }

    public String getPackageName() {
        return getExtra("packageName");
    }

    public String getOpenType() {
        return getExtra("openType");
    }

    public String getExtra() {
        return getExtra("extra");
    }

    /**
     * True only for the text "true" in any letter case; a missing or other value gives false.
     */
    public boolean isPrimary() {
        return Boolean.parseBoolean(getExtra("primary"));
    }

    public boolean isFullScreen() {
        return Boolean.parseBoolean(getExtra("fullScreen"));
    }

    /** The tracking URL the ad list gives for an event ("trackers": {event: url}), or "". */
    public String getTrackers(String event) {
        try {
            return new JSONObject(getExtra("trackers")).optString(event);
        } catch (Exception e) {
            return "";
        }
    }

    /** The ad's values as one JSON text, for reports. */
    public String getExtras() {
        // Built on each call, so it includes values added later by putExtra.
        return new JSONObject(params).toString();
    }

    public int getStatus() {
        return status;
    }

    /** The fail count, or -1 once the retries are used up. */
    public int getFailCount() {
        // With MAX_RETRIES 3, counts 0 to 3 come back as they are, and 4 or more come back as -1.
        return failCount > MAX_RETRIES ? -1 : failCount;
    }

    public void incrementFailCount() {
        failCount++;
    }

    /**
     * Leaves failCount alone; it also lets onClosed run again after an earlier close.
     */
    public void prepare() {
        status = STATUS_PENDING;
    }

    public void resetState() {
        status = STATUS_PENDING;
        failCount = 0;
    }

    public void markLoaded() {
        loaded = true;
    }

    public void markFailed() {
        loaded = false;
    }

    public void markCancelled() {
        status = STATUS_CANCELLED;
    }

    /**
     * Status is set before the listeners run, so a listener that calls onClosed back returns at
     * its guard.
     */
    public void markClosed() {
        status = STATUS_CLOSED;
        fireCloseListeners();
    }

    public void putView(AdView view) {
        this.view = view;
    }

    public void setDestroyListener(AdItemListener listener) {
        this.destroyListener = listener;
    }

    public void setCloseCallback(AdItemListener callback) {
        this.closeCallback = callback;
    }

    /**
     * After this, markClosed changes only the status, because fireCloseListeners finds both
     * listeners null.
     */
    public void detachListeners() {
        destroyListener = null;
        closeCallback = null;
    }

    /**
     * Only the view reference goes; params, status and listeners stay.
     */
    public void release() {
        view = null;
    }

    public void track(String key, String value) {
        tracking.put(key, value);
    }

    /** Reports the values gathered by track() as one event. */
    public void commit() {
        if (!tracking.isEmpty()) {
            report("track", new HashMap<>(tracking));
            tracking.clear();
        }
    }

    // ---- loading ----

    public void onLoaded() {
        // reportLoaded is an alias; notifyLoaded runs this and then onReady.
        markLoaded();
        report("loaded", null);
        AdController.getInstance().notifyAdLoaded(this);
    }

    public void reportLoaded() {
        onLoaded();
    }

    public void notifyLoaded() {
        onLoaded();
        onReady();
    }

    public void onReady() {
        AdController.getInstance().handleAdReady(this);
    }

    public void onViewReady(AdView view) {
        // The view is stored first, so it is already on this ad when the controller is told the ad
        // is ready.
        putView(view);
        onReady();
    }

    /** Loads the ad again after a delay (a failed load that has retries left): through its adapter when it has one. */
    public void scheduleRetry() {
        // The adapter is looked up when the retry runs, not now. Without one, AdManager.loadAd
        // stores the ad and calls onLoaded on it. This method neither counts the failure nor
        // checks MAX_RETRIES.
        MainThread.runDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                BaseAdAdapter adapter = AdManager.getInstance2().getAdapter(AdInfo.this);
                if (adapter != null) {
                    adapter.loadAD(AdInfo.this);
                } else {
                    AdManager.getInstance2().loadAd(AdInfo.this);
                }
            }
        }, RETRY_DELAY_MILLIS);
    }

    /**
     * Goes straight to AdManager.loadAd, without the adapter lookup scheduleRetry does.
     */
    public void refresh() {
        AdManager.getInstance2().loadAd(this);
    }

    // ---- showing, clicks, close ----

    public void onShown() {
        // Status is unchanged, so a shown ad stays PENDING until it is clicked or closed.
        report("shown", null);
        AdController.getInstance().onAdShown(this);
    }

    public void reportShown() {
        onShown();
    }

    public void onShowCompleted() {
        // Sends no report of its own, unlike onShown, and passes no ad to the controller.
        AdController.getInstance().dispatchDisplayEvent(1, 0);
    }

    public void onClicked() {
        // CLICKED does not block a later onClosed; only CLOSED does.
        status = STATUS_CLICKED;
        report("click", null);
        AdController.getInstance().handleAdStatus(this);
    }

    public void reportClick() {
        onClicked();
    }

    /** The ad closed: reported, its listeners told and the controller told, once. */
    public void onClosed() {
        // Repeated closes do nothing, e.g. close() then notifyDismissed() reports ad_close once,
        // though notifyDismissed still dispatches its display event.
        if (status == STATUS_CLOSED) {
            return;
        }
        // Listeners run before the report and the controller calls.
        markClosed();
        report("close", null);
        AdController.getInstance().handleAdClose(this);
        AdController.getInstance().handleAdStatus(this);
    }

    public void reportClosed() {
        onClosed();
    }

    public void reportClose() {
        onClosed();
    }

    public void close() {
        onClosed();
    }

    public void notifyDismissed() {
        onClosed();
        AdController.getInstance().dispatchDisplayEvent(2, 0);
    }

    /** Closes this ad, asked through another record of the same ad. */
    public void closeEmbedded(AdInfo other) {
        // The other record only gets markClosed, so its listeners fire but it sends no report and
        // the controller is not told of it; passing null or this ad closes just this one.
        onClosed();
        if (other != null && other != this) {
            other.markClosed();
        }
    }

    /**
     * The destroy listener runs first, so an exception it throws skips the close callback.
     */
    public final void fireCloseListeners() {
        if (destroyListener != null) {
            destroyListener.onDestroy();
        }
        if (closeCallback != null) {
            closeCallback.closeAd();
        }
    }

    /** The reward of a rewarded ad was earned. */
    public void reportSuccess() {
        report("reward", null);
        // The controller's payload is built from the app id, the name "reward", an empty string
        // and all of the ad's values as JSON.
        AdController.getInstance().handleListenerEvent(this, new EventPayload(getAppId(), "reward", "", getExtras()));
    }

    // ---- failures ----

    public void reportError(String code, String msg) {
        // With blank extra codes, the payload's last field becomes a single space.
        reportError(code, msg, "", "");
    }

    /** A failure: reported, and handed to the controller as an error event. */
    public void reportError(String code, String msg, String errorCode, String errorMsg) {
        // Only the loaded flag changes; status and failCount stay as they are.
        markFailed();
        HashMap<String, String> values = new HashMap<>();
        values.put("code", code);
        values.put("msg", msg);
        values.put("errorCode", errorCode);
        values.put("errorMsg", errorMsg);
        report("error", values);
        // errorCode and errorMsg are joined with a space in the controller's payload.
        AdController.getInstance().handleAdEvent(this, new EventPayload(getAppId(), code, msg, errorCode + " " + errorMsg));
    }

    public void onError(String code, String msg, String errorCode, String errorMsg) {
        // This method and the report*Failure, report*Error and notify* methods below are aliases
        // of reportError; the two-argument ones pass empty extra codes.
        reportError(code, msg, errorCode, errorMsg);
    }

    public void reportFailure(String code, String msg, String errorCode, String errorMsg) {
        reportError(code, msg, errorCode, errorMsg);
    }

    public void reportLoadFailure(String code, String msg, String errorCode, String errorMsg) {
        reportError(code, msg, errorCode, errorMsg);
    }

    public void reportLoadError(String code, String msg, String errorCode, String errorMsg) {
        reportError(code, msg, errorCode, errorMsg);
    }

    public void onLoadFailed(String code, String msg) {
        reportError(code, msg);
    }

    public void notifyFailure(String code, String msg) {
        reportError(code, msg);
    }

    public String getAppId() {
        return getExtra("appId");
    }

    // ---- reports ----

    /** Reports an event of this ad without changing its state. */
    public void reportEvent(String event, String msg, String errorCode, String errorMsg) {
        // Unlike reportError, this leaves the loaded flag alone and tells the controller nothing.
        HashMap<String, String> values = new HashMap<>();
        values.put("msg", msg);
        values.put("errorCode", errorCode);
        values.put("errorMsg", errorMsg);
        report(event, values);
    }

    /** Reports an event of one tracking URL. */
    public static void reportEvent(String trackerUrl, EventType type, String extras) {
        // An empty URL sends nothing, e.g. when getTrackers found no URL for the event.
        if (TextUtils.isEmpty(trackerUrl)) {
            return;
        }
        HashMap<String, String> values = new HashMap<>();
        values.put("url", trackerUrl);
        values.put("extras", extras);
        // e.g. IMAGE_FAILED is sent as ad_image_failed.
        send(type.name().toLowerCase(), values);
    }

    public static void report(String trackerUrl, EventType type, String extras) {
        reportEvent(trackerUrl, type, extras);
    }

    public final void report(String event, Map<String, String> values) {
        // The common fields go in first, so a values map with id, type, source or placement
        // overrides them; null values add nothing.
        HashMap<String, String> all = new HashMap<>();
        all.put("id", String.valueOf(getId()));
        all.put("type", getType());
        all.put("source", getSource());
        all.put("placement", getPlacement());
        if (values != null) {
            all.putAll(values);
        }
        send(event, all);
    }

    public static void send(String event, Map<String, String> values) {
        // Every report from this class passes through here and gets the ad_ prefix.
        EventReporter.reportEvent("ad_" + event, values);
    }

    @Override
    public String toString() {
        return "AdInfo" + params;
    }
}
