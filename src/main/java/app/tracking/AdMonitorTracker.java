/*
 * Reports ad events to analytics and attaches the ad's third-party monitor URLs for each event.
 * trackEventAsync runs on a worker thread: it builds the action with the ad's pass-back value,
 * adds the URL list for the event, and sends it with track2. Only click URLs are rewritten first.
 * resolveUrls passes each one through appendTrackingParams, which fills a JSON query parameter
 * with touch positions converted from pixels to dp.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.deviceids.DeviceInfo;
import app.net.UrlUtils;
import app.util.Logger2;
import app.util.ThreadPools;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 带监测地址的Tracker
 */

public class AdMonitorTracker<T extends BaseAdInfo> extends BaseAdTracker {

    public AdMonitorTracker(Context context, String producerId) {
        super(context, producerId);
    }

    /**
     * Events other than the five handled below leave urlList null and add nothing. Click URLs need
     * tracking: with null tracking, resolveUrls returns null and no click monitor is added.
     */
    public void addMonitorUrls(AdAction adAction, AdEvent eventName, TrackingParams tracking, T adData) {
        if (adData == null) {
            return;
        }

        String nameLower = "";
        List<String> urlList = null;
        if (eventName == AdEvent.CLICK) {
            nameLower = HexDecryptUtils.decrypt(new byte[]{}, 222);
            urlList = resolveUrls(tracking, adData.getClickMonitorUrls());
        } else if (eventName == AdEvent.VIEW) {
            nameLower = Base64DecryptUtils.decrypt(new byte[]{}, 98);
            urlList = adData.getViewMonitorUrls();
        } else if (eventName == AdEvent.VIDEO_START) {
            nameLower = Base64DecryptUtils.decrypt(new byte[]{}, 152);
            urlList = adData.getPlayMonitorUrls();
        } else if (eventName == AdEvent.VIDEO_PAUSE) {
            nameLower = HexDecryptUtils.decrypt(new byte[]{}, 147);
            urlList = adData.getStopMonitorUrls();
        } else if (eventName == AdEvent.VIDEO_FINISH) {
            nameLower = HexDecryptUtils.decrypt(new byte[]{}, 12);
            urlList = adData.getFinishMonitorUrls();
        }

        if (urlList != null && urlList.size() > 0) {
            // Logs the event label and the URL list as JSON before attaching the list to the
            // action.
            String content = Base64DecryptUtils.decrypt(new byte[]{}, 155) + nameLower + Base64DecryptUtils.decrypt(new byte[]{}, 185) + GsonHolder.b().toJson(urlList);
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 148), content);
            adAction.addAdMonitor(urlList);
        }
    }

    /**
     * Any failure to read the query parameter or to parse it as a JSON string map returns the URL
     * unchanged.
     */
    public final String appendTrackingParams(String url, TrackingParams tracking) {
        String _e = null;
        String param = null;
        try {
            param = Uri.parse(url).getQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 20));
        } catch (Exception e) {
            //Nothing
        }
        if (TextUtils.isEmpty(param)) {
            return url;
        }

        Map<String, String> map = null;
        try {
            map = new Gson().fromJson(param, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            //Nothing
        }
        if (map == null) {
            return url;
        }

        // The new map keeps the parsed key order, and entries with an empty key or value are
        // dropped rather than copied.
        Map<String, String> newMap = new LinkedHashMap<>();
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String val = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                continue;
            }

            // The first marker found in the value picks the field, so a value holding two markers
            // takes the earlier branch. A value matching none is sent as "-999"; for example, an
            // entry key:"abc" becomes key:"-999".
            int newVal = -999;
            if (val.contains(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                // Each coordinate goes through DeviceInfo.px2dp with the tracker's context, so the
                // URL carries dp rather than raw pixels.
                newVal = DeviceInfo.px2dp(this.context, tracking.touchUpX);

            } else if (val.contains(HexDecryptUtils.decrypt(new byte[]{}, 255))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.touchUpY);

            } else if (val.contains(HexDecryptUtils.decrypt(new byte[]{}, 197))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.width);

            } else if (val.contains(Base64DecryptUtils.decrypt(new byte[]{}, 76))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.touchDownX);

            } else if (val.contains(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.clickX);

            } else if (val.contains(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.clickY);

            } else if (val.contains(HexDecryptUtils.decrypt(new byte[]{}, 87))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.height);

            } else if (val.contains(HexDecryptUtils.decrypt(new byte[]{}, 151))) {
                newVal = DeviceInfo.px2dp(this.context, tracking.touchDownY);
            }

            newMap.put(key, String.valueOf(newVal));
        }

        try {
            // If encoding fails, the parameter is replaced by an empty string rather than kept.
            _e = URLEncoder.encode(GsonHolder.b().toJson(newMap), Base64DecryptUtils.decrypt(new byte[]{}, 179));
        } catch (Exception e) {
            _e = "";
        }

        return UrlUtils.replaceValue(url, Base64DecryptUtils.decrypt(new byte[]{}, 66), _e);
    }

    /**
     * Empty URLs are skipped, so the result can be shorter than the input; a null tracking or list
     * gives null.
     */
    public final List<String> resolveUrls(TrackingParams tracking, List<String> urlList) {
        if (tracking == null || urlList == null) {
            return null;
        }

        List<String> resList = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            //1.For monitor,fill in the Variable of event position
            url = appendTrackingParams(url, tracking);
            resList.add(url);
        }
        return resList;
    }

    /**
     * Sends with no tracking params, so a click sent this way carries no coordinates and no click
     * monitor URLs.
     */
    public void trackEvent(AdEvent eventName, T adData) {
        this.trackEventAsync(eventName, adData, null);
    }

    public void trackEventAsync(final AdEvent eventName, final T adData, final TrackingParams tracking) {
        ThreadPools.workerPool.execute(new Runnable() {

            @Override
            public void run() {
                // A null adData still sends the event, only without a pass-back value or monitor
                // URLs.
                String pass_back = adData != null ? adData.getAdPassBack() : null;
                AdAction adAction = AdMonitorTracker.this.buildAction(AdMonitorTracker.this.category, eventName, tracking, pass_back);
                AdMonitorTracker.this.addMonitorUrls(adAction, eventName, tracking, adData);
                AdMonitorTracker.this.track2(adAction);
            }
        });
    }
}
