/*
 * Reports game analytics events through the Umeng SDK. initSdk runs once, records the session
 * start time, and sets up UMGameAgent, UMConfigure and manual page collection using values from
 * DeviceUtils.getMetaData and an az call. Every event goes through logEvent, which needs AdBridge
 * to give it a Context and otherwise logs the event and sends nothing. Event maps combine common
 * values from az calls with timing fields: milliseconds since initSdk and seconds of game time,
 * capped at 40.
 */
package sdk.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.asset.cache.DeviceUtils;
import app.asset.cache.LogUtils;
import ad.bridge.core.AdBridge;
import ad.bridge.core.EventReporter;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {
    public static final String sdkTag = Base64DecryptUtils.decrypt(new byte[]{}, 69);

    private static long sessionStartTime;
    private static boolean initialized = false;
    private static String appChannel = "";

    public static void initSdk(Context context) {
        // The flag is set before any SDK call, so later calls return at once even if the first
        // call throws partway through.
        if (initialized) return;
        initialized = true;

        // Session clock that buildEventParams reads for its elapsed-milliseconds field.
        sessionStartTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 184);
        String appKey = DeviceUtils.getMetaData(context, keyName);
        String keyName2 = Base64DecryptUtils.decrypt(new byte[]{}, 110);
        String channel = DeviceUtils.getMetaData(context, keyName2);
        String trackingId = az.bDHQcAWZlXLlbF();

        String tag = HexDecryptUtils.decrypt(new byte[]{}, 198);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 192) + trackingId;
        LogUtils.debug(tag, msg);

        UMConfigure.init(context, appKey, trackingId, 1, channel);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // LEGACY_MANUAL means pages are counted only when the app reports them itself, not from
        // the activity lifecycle.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * Passing 0 makes buildEventParams measure game time itself. Caller entries are merged last,
     * so a key equal to a base or timing key replaces that value.
     */
    public static void trackEvent(String eventName, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildEventParams(eventName, 0);
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        logEvent(eventName, params);
    }

    /**
     * Two az values are added only when they are non-empty. Extra entries are copied last and
     * replace common keys with the same name, and a null map yields only the common values.
     */
    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap<String, Object> params = new HashMap();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 218), az.heuPzgyziCFpn());

        if (!TextUtils.isEmpty(az.Jndyjm())) {
            String keyName = HexDecryptUtils.decrypt(new byte[]{}, 119);
            params.put(keyName, az.Jndyjm());
        }
        if (!TextUtils.isEmpty(az.YziuJMYRcArdlLCPzFm())) {
            String keyName = HexDecryptUtils.decrypt(new byte[]{}, 138);
            String val = az.YziuJMYRcArdlLCPzFm();
            params.put(keyName, val);
        }
        String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 133);
        String val = az.THpJhmxxxeEMkkD();
        params.put(keyName, val);
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    private static HashMap<String, Object> buildEventParams(String eventName, int gameTimeOverride) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since initSdk, cast to int, with a negative difference set to 0. Example:
        // initSdk at 1000 ms and an event at 4500 ms give 3500.
        int costTimeMs = (int) (System.currentTimeMillis() - sessionStartTime);
        if (costTimeMs < 0) costTimeMs = 0;
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), costTimeMs);

        // A nonzero override is used as it is, but 0 means measuring instead. Example: a start
        // time of 10000 ms and now at 25500 ms give 15500 / 1000 = 15 seconds.
        int gameTimeSec = gameTimeOverride;
        if (gameTimeOverride == 0) {
            long startTime = EventReporter.getStartTime();
            gameTimeSec = (int) (System.currentTimeMillis() - startTime) / 1000;
        }

        // Game time above 40 seconds is reported as a capped value
        if (gameTimeSec > 40) {
            String keyName = HexDecryptUtils.decrypt(new byte[]{}, 90);
            params.put(keyName, 40);
            String keyName2 = Base64DecryptUtils.decrypt(new byte[]{}, 77);

            params.put(keyName2, "" + 40);
            String keyName3 = Base64DecryptUtils.decrypt(new byte[]{}, 42);
            params.put(keyName3, HexDecryptUtils.decrypt(new byte[]{}, 236));
        } else {
            String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 146);
            params.put(keyName, gameTimeSec);
            String keyName2 = Base64DecryptUtils.decrypt(new byte[]{}, 229);
            params.put(keyName2, "" + gameTimeSec);
        }
        return params;
    }

    /**
     * Logging happens before the Context check, so an event is still logged when nothing is sent.
     * Non-null params go through convertParams, which adds the common values again, with caller
     * entries winning on equal keys. Null params send only the event name.
     */
    public static void logEvent(String eventName, Map<String, Object> params) {
        String keyName = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        String message = HexDecryptUtils.decrypt(new byte[]{}, 236) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 55) + params;
        Log.i(keyName, message);

        Context context = AdBridge.shared().getContext();
        if (context == null) return;

        if (params != null) {
            HashMap<String, Object> objParams = convertParams(params);
            MobclickAgent.onEventObject(context, eventName, objParams);
        } else {
            MobclickAgent.onEvent(context, eventName);
        }
    }

    /**
     * Same steps as buildBaseParams, but its key strings come from separate calls. Entries from
     * params are copied last.
     */
    public static HashMap<String, Object> convertParams(Map<String, Object> params) {
        HashMap<String, Object> objParams = new HashMap();
        objParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), az.heuPzgyziCFpn());
        if (!TextUtils.isEmpty(az.Jndyjm())) {
            objParams.put(HexDecryptUtils.decrypt(new byte[]{}, 83), az.Jndyjm());
        }
        if (!TextUtils.isEmpty(az.YziuJMYRcArdlLCPzFm())) {
            objParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), az.YziuJMYRcArdlLCPzFm());
        }
        objParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), az.THpJhmxxxeEMkkD());
        if (params != null) {
            for (String key : params.keySet()) {
                objParams.put(key, params.get(key));
            }
        }
        return objParams;
    }

    /**
     * Only when key matches the one string from HexDecryptUtils is appChannel refreshed from az,
     * before the event is logged.
     */
    public static void trackEventName(String key) {
        String keyName = HexDecryptUtils.decrypt(new byte[]{}, 79);
        if (keyName.equals(key)) {
            appChannel = az.UOXfEbYMTNNUjt();
        }
        logEvent(key, buildEventParams(key, 0));
    }

    /**
     * gameTime is the override for buildEventParams: 0 falls back to measured time, and anything
     * above 40 is capped.
     */
    public static void trackEventWithLevel(String key, int gameTime) {
        String keyName = HexDecryptUtils.decrypt(new byte[]{}, 106);
        String keyName2 = HexDecryptUtils.decrypt(new byte[]{}, 216);
        String message = keyName2 + key;
        Log.i(keyName, message);
        logEvent(key, buildEventParams(key, gameTime));
    }
}
