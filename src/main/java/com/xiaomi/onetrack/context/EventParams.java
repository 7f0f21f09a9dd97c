/*
 * Models one tracked event and assembles the JSON header sent with events. An instance holds name,
 * id, category, priority, two timestamps, extras, app id and package name, filled through Builder
 * or through setters, and isValid checks that the minimum is present. The static buildEvent,
 * buildEventWithPlugin and buildRequestEvent methods each create a fresh JSONObject of device,
 * app, network and session fields keyed by the ParamKeys strings. When realTime is false they also
 * add identifiers, session id, plugin id, version data and an international flag. buildEvent
 * delegates to buildEventWithPlugin, which uses the putPluginId and putVersionInfo helpers on that
 * path.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.RequestEvent;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.config.HashUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.NetworkUtil;
import com.xiaomi.onetrack.util.PreferenceUtil;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {
    private static final String TAG = null;
    public static final int TYPE_DEBUG = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    private long createTime;
    private JSONObject extras;
    private String eventName;
    private String category;
    private String eventId;
    private int priority;
    private long timestamp;
    /**
     * appId and packageName are not part of Builder, so they stay null unless setAppId or
     * setPackageName is called.
     */
    private String appId;
    private String packageName;

    /**
     * Holds the JSON key names shared by the build methods, each computed once when ParamKeys is
     * first loaded. The fields are public and not final, so reassigning one changes that key for
     * every later build.
     */
    public static class ParamKeys {
        public static String appId = HexDecryptUtils.decrypt(new byte[]{}, 75);
        public static String appPackage = Base64DecryptUtils.decrypt(new byte[]{}, 44);
        public static String channel = HexDecryptUtils.decrypt(new byte[]{}, 185);
        public static String countryCode = Base64DecryptUtils.decrypt(new byte[]{}, 246);
        public static String debug = Base64DecryptUtils.decrypt(new byte[]{}, 196);
        public static String deviceId = HexDecryptUtils.decrypt(new byte[]{}, 208);
        public static String deviceIdHash = HexDecryptUtils.decrypt(new byte[]{}, 164);
        public static String deviceInfo = Base64DecryptUtils.decrypt(new byte[]{}, 122);
        public static String reservedKey = HexDecryptUtils.decrypt(new byte[]{}, 252);
        public static String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 208);
        public static String eventSource = HexDecryptUtils.decrypt(new byte[]{}, 218);
        public static String eventTime = Base64DecryptUtils.decrypt(new byte[]{}, 79);
        public static String extraData = HexDecryptUtils.decrypt(new byte[]{}, 206);
        public static String imei = Base64DecryptUtils.decrypt(new byte[]{}, 159);
        public static String isAdEvent = HexDecryptUtils.decrypt(new byte[]{}, 85);
        public static String isInternational = HexDecryptUtils.decrypt(new byte[]{}, 68);
        public static String isRealtime = Base64DecryptUtils.decrypt(new byte[]{}, 35);
        public static String language = HexDecryptUtils.decrypt(new byte[]{}, 54);
        public static String mode = HexDecryptUtils.decrypt(new byte[]{}, 89);
        public static String networkInfo = Base64DecryptUtils.decrypt(new byte[]{}, 244);
        public static String networkType = HexDecryptUtils.decrypt(new byte[]{}, 161);
        public static String oaid = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        public static String osName = HexDecryptUtils.decrypt(new byte[]{}, 182);
        public static String osVersion = HexDecryptUtils.decrypt(new byte[]{}, 180);
        public static String pluginId = HexDecryptUtils.decrypt(new byte[]{}, 57);
        public static String recommendation = HexDecryptUtils.decrypt(new byte[]{}, 65);
        public static String regionCode = HexDecryptUtils.decrypt(new byte[]{}, 191);
        public static String spareKey = HexDecryptUtils.decrypt(new byte[]{}, 126);
        public static String auxiliaryKey = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        public static String sdkVersion = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        public static String sessionId = HexDecryptUtils.decrypt(new byte[]{}, 25);
        public static String sessionKey = Base64DecryptUtils.decrypt(new byte[]{}, 136);
        public static String timezone = HexDecryptUtils.decrypt(new byte[]{}, 123);
        public static String versionCode = Base64DecryptUtils.decrypt(new byte[]{}, 208);
        public static String versionName = Base64DecryptUtils.decrypt(new byte[]{}, 224);
    }

    /**
     * Collects the seven core fields; any that are not set keep their Java defaults (null or 0).
     * build creates a new EventParams from the current values, and the extras object is passed by
     * reference, not copied.
     */
    public static class Builder {
        private long createTime;
        private JSONObject extras;
        private String eventName;
        private String category;
        private String eventId;
        private int priority;
        private long timestamp;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }

    /**
     * Copies the seven Builder fields; appId and packageName are left null.
     */
    private EventParams(Builder builder) {
        this.timestamp = builder.timestamp;
        this.eventName = builder.eventName;
        this.eventId = builder.eventId;
        this.category = builder.category;
        this.priority = builder.priority;
        this.extras = builder.extras;
        this.createTime = builder.createTime;
    }

    /**
     * Leaves every field at its default for callers that fill the instance through the setters.
     */
    public EventParams() {
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getEventId() {
        return this.eventId;
    }

    public String getCategory() {
        return this.category;
    }

    public int getPriority() {
        return this.priority;
    }

    public JSONObject getExtras() {
        return this.extras;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns true only when extras exists, contains two required keys, and both eventName and
     * eventId are non-empty. For example, extras with both keys but an eventId of "" gives false.
     */
    public boolean isValid() {
        boolean valid = false;
        try {
            // The negated OR short-circuits, so a null extras ends the check before has is called
            // on it.
            if (!(this.extras == null || !this.extras.has(HexDecryptUtils.decrypt(new byte[]{}, 16)) || !this.extras.has(HexDecryptUtils.decrypt(new byte[]{}, 218)) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.eventId))) {
                valid = true;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 21), e);
        }
        return valid;
    }

    /**
     * Passes an empty pluginId, so putPluginId falls back to the configuration's plugin id.
     */
    public static JSONObject buildEvent(String eventName, Configuration appConfiguration, OneTrack.IEventHook eventHook, NetworkUtil networkUtil, boolean realTime, boolean isAdEvent) throws JSONException {
        return buildEventWithPlugin(eventName, appConfiguration, eventHook, "", networkUtil, realTime, isAdEvent);
    }

    /**
     * Returns a new JSONObject, and a JSONException from any put propagates to the caller. With
     * realTime true, only the fields written after the non-realtime block are present.
     */
    public static JSONObject buildEventWithPlugin(String eventName, Configuration appConfiguration, OneTrack.IEventHook eventHook, String pluginId, NetworkUtil networkUtil, boolean realTime, boolean isAdEvent) throws JSONException {
        String eleId;
        JSONObject event = new JSONObject();
        // The context comes from AppContext, so AppContext must be set up before any build call.
        // It feeds the IMEI, OAID, recommendation id and network type lookups.
        Context context = AppContext.getContext();
        event.put(ParamKeys.eventName, eventName);
        // Identifiers, session id, plugin id, version info and the international flag are added
        // only for non-realtime events.
        if (!realTime) {
            boolean isInternational;
            // Region taken from the device info when it applies, else from the configuration
            if (DeviceInfoUtil.useSystemRegion()) {
                isInternational = DeviceInfoUtil.isInternationalRegion();
            } else {
                isInternational = appConfiguration.isInternational();
            }
            // An international event gets a recommendation id only when a hook is given, the hook
            // marks this event name, and the id is non-empty. Every other event carries IMEI and
            // OAID instead.
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    eleId = DeviceUtil.getRecommendationId(context);
                    if (!TextUtils.isEmpty(eleId)) {
                        event.put(ParamKeys.recommendation, eleId);
                    }
                }
            } else {
                eleId = DeviceUtil.getImei(context);
                // JSONObject.put with a null value removes the key, so a null IMEI or OAID leaves
                // no entry.
                event.put(ParamKeys.imei, eleId);
                event.put(ParamKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            // The session id is read from the shared SessionManager, so events built while it is
            // unchanged carry the same value.
            event.put(ParamKeys.sessionId, SessionManager.getInstance().getSessionId());
            // A non-empty explicit pluginId takes precedence over the configured one.
            putPluginId(event, appConfiguration, pluginId);
            putVersionInfo(event, context);
            // This flag comes from device info on every non-realtime event, whatever source
            // decided isInternational above.
            event.put(ParamKeys.isInternational, DeviceInfoUtil.getInternationalFlag());
        }
        event.put(ParamKeys.deviceInfo, DeviceUtil.getDeviceInfo());
        event.put(ParamKeys.osVersion, DeviceUtil.getOsVersion());
        // The OS name is a fixed string rather than a value read from the device.
        event.put(ParamKeys.osName, HexDecryptUtils.decrypt(new byte[]{}, 126));
        event.put(ParamKeys.regionCode, DeviceInfoUtil.getRegion());
        event.put(ParamKeys.countryCode, DeviceInfoUtil.getCountry());
        event.put(ParamKeys.networkType, DeviceInfoUtil.getNetworkType());
        event.put(ParamKeys.sdkVersion, AppContext.getSdkVersion());
        // The event time is the moment of building; buildRequestEvent uses the request's own
        // timestamp instead.
        event.put(ParamKeys.eventTime, System.currentTimeMillis());
        event.put(ParamKeys.language, DeviceInfoUtil.getLanguage());
        // Network type is stored twice: the device info value under networkType and the
        // NetworkUtils result, converted with toString, under networkInfo.
        event.put(ParamKeys.networkInfo, NetworkUtils.getNetworkType(context).toString());
        event.put(ParamKeys.timezone, DeviceInfoUtil.getTimezone());
        event.put(ParamKeys.eventSource, HexDecryptUtils.decrypt(new byte[]{}, 11));
        // Ad events report the configuration's ad app id and all others its normal app id; the
        // choice is also written under the isAdEvent key.
        if (isAdEvent) {
            event.put(ParamKeys.appId, appConfiguration.getAdEventAppId());
        } else {
            event.put(ParamKeys.appId, appConfiguration.getAppId());
        }
        event.put(ParamKeys.isAdEvent, isAdEvent);
        event.put(ParamKeys.appPackage, AppContext.getPackageName());
        // A null or empty configured channel falls back to a fixed default string.
        eleId = !TextUtils.isEmpty(appConfiguration.getChannel()) ? appConfiguration.getChannel() : Base64DecryptUtils.decrypt(new byte[]{}, 29);
        event.put(ParamKeys.channel, eleId);
        // A null configured mode defaults to APP before its type is written.
        OneTrack.Mode eventMode = appConfiguration.getMode() != null ? appConfiguration.getMode() : OneTrack.Mode.APP;
        event.put(ParamKeys.mode, eventMode.getType());
        // Only a hex digest of the stored device id goes under this key; the device id from
        // DeviceUtil is written separately below.
        event.put(ParamKeys.deviceIdHash, HashUtils.digestHexOfText(PreferenceUtil.getStoredDeviceId()));
        // The debug key is present only while debug logging is on and is never written as false.
        if (Logger2.debugEnabled) {
            event.put(ParamKeys.debug, true);
        }
        // networkUtil must be non-null, because getSessionKey is called on it for every event,
        // realtime or not.
        event.put(ParamKeys.sessionKey, networkUtil.getSessionKey());
        event.put(ParamKeys.deviceId, DeviceUtil.getDeviceId());
        // Records which of the two field sets this object holds.
        event.put(ParamKeys.isRealtime, realTime);
        return event;
    }

    /**
     * Builds the same shape as buildEventWithPlugin, but the name, time, app id, channel and
     * version come from requestEvent. For example, with isAdEvent true the app id is still
     * requestEvent.getAppId(), and isAdEvent only appears as a flag.
     */
    public static JSONObject buildRequestEvent(RequestEvent requestEvent, Configuration appConfiguration, OneTrack.IEventHook eventHook, NetworkUtil networkUtil, boolean realTime, boolean isAdEvent) throws JSONException {
        String eleId;
        JSONObject event = new JSONObject();
        Context context = AppContext.getContext();
        event.put(ParamKeys.eventName, requestEvent.getEventName());
        if (!realTime) {
            boolean isInternational;
            // Region taken from the device info when it applies, else from the configuration
            if (DeviceInfoUtil.useSystemRegion()) {
                isInternational = DeviceInfoUtil.isInternationalRegion();
            } else {
                isInternational = appConfiguration.isInternational();
            }
            if (isInternational) {
                if (eventHook != null && eventHook.isRecommendEvent(requestEvent.getEventName())) {
                    eleId = DeviceUtil.getRecommendationId(context);
                    if (!TextUtils.isEmpty(eleId)) {
                        event.put(ParamKeys.recommendation, eleId);
                    }
                }
            } else {
                eleId = DeviceUtil.getImei(context);
                event.put(ParamKeys.imei, eleId);
                event.put(ParamKeys.oaid, OaidManager.getInstance().getOaid(context));
            }
            event.put(ParamKeys.sessionId, SessionManager.getInstance().getSessionId());
            // The plugin id always comes from the configuration here; this method has no per-call
            // override.
            event.put(ParamKeys.pluginId, appConfiguration.getPluginId());
            // Version fields are written only when the request carries both a name and a code. For
            // example, a name of "2.1" with an empty code writes neither.
            if (!(TextUtils.isEmpty(requestEvent.getVersionName()) || TextUtils.isEmpty(requestEvent.getVersionCode()))) {
                event.put(ParamKeys.versionName, requestEvent.getVersionName());
                event.put(ParamKeys.versionCode, requestEvent.getVersionCode());
            }
            event.put(ParamKeys.isInternational, DeviceInfoUtil.getInternationalFlag());
        }
        event.put(ParamKeys.isAdEvent, isAdEvent);
        event.put(ParamKeys.deviceInfo, DeviceUtil.getDeviceInfo());
        event.put(ParamKeys.osVersion, DeviceUtil.getOsVersion());
        event.put(ParamKeys.osName, HexDecryptUtils.decrypt(new byte[]{}, 138));
        event.put(ParamKeys.regionCode, DeviceInfoUtil.getRegion());
        event.put(ParamKeys.countryCode, DeviceInfoUtil.getCountry());
        event.put(ParamKeys.networkType, DeviceInfoUtil.getNetworkType());
        event.put(ParamKeys.sdkVersion, AppContext.getSdkVersion());
        // Uses the request's timestamp rather than the current time.
        event.put(ParamKeys.eventTime, requestEvent.getTimestamp());
        event.put(ParamKeys.language, DeviceInfoUtil.getLanguage());
        event.put(ParamKeys.networkInfo, NetworkUtils.getNetworkType(context).toString());
        event.put(ParamKeys.timezone, DeviceInfoUtil.getTimezone());
        event.put(ParamKeys.eventSource, Base64DecryptUtils.decrypt(new byte[]{}, 196));
        event.put(ParamKeys.appId, requestEvent.getAppId());
        event.put(ParamKeys.appPackage, AppContext.getPackageName());
        // Falls back to a fixed default when the request's channel is null or empty.
        eleId = !TextUtils.isEmpty(requestEvent.getChannel()) ? requestEvent.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 46);
        event.put(ParamKeys.channel, eleId);
        OneTrack.Mode eventMode = appConfiguration.getMode() != null ? appConfiguration.getMode() : OneTrack.Mode.APP;
        event.put(ParamKeys.mode, eventMode.getType());
        event.put(ParamKeys.deviceIdHash, HashUtils.digestHexOfText(PreferenceUtil.getStoredDeviceId()));
        if (Logger2.debugEnabled) {
            event.put(ParamKeys.debug, true);
        }
        event.put(ParamKeys.sessionKey, networkUtil.getSessionKey());
        event.put(ParamKeys.deviceId, DeviceUtil.getDeviceId());
        event.put(ParamKeys.isRealtime, realTime);
        // Of the three build methods, only this one adds the extraData key, with a fixed string
        // value.
        event.put(ParamKeys.extraData, Base64DecryptUtils.decrypt(new byte[]{}, 178));
        return event;
    }

    /**
     * Reads the stored version name and code and writes both or neither, so the pair never appears
     * half-filled.
     */
    private static void putVersionInfo(JSONObject jsonObject, Context context) throws JSONException {
        String versionName = PreferenceUtil.getVersionName();
        String versionCode = PreferenceUtil.getVersionCode();
        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(versionCode)) {
            jsonObject.put(ParamKeys.versionName, versionName);
            jsonObject.put(ParamKeys.versionCode, versionCode);
        }
    }

    /**
     * A null or empty pluginId falls back to the configuration's plugin id. buildEvent passes "",
     * so it always takes the configured one.
     */
    private static void putPluginId(JSONObject jsonObject, Configuration appConfiguration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(ParamKeys.pluginId, pluginId);
        } else {
            jsonObject.put(ParamKeys.pluginId, appConfiguration.getPluginId());
        }
    }
}
