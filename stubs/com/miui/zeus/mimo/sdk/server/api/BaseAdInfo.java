// Stand-in for the mimo ad SDK's ad record (the ad SDK can't be had here): a data holder over the
// ad's JSON as the ad server sends it. Getters read the JSON; setters write it (local paths and
// times, so a clone by JSON keeps them) or plain fields (the launch activity, the click kind).
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseAdInfo {

    /** Install-reminder popup settings the ad carries under "parameters". */
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private final JSONObject json;
    private Activity launchActivity;
    private ClickEventType clickEventType;

    public BaseAdInfo() {
        this(new JSONObject());
    }

    public BaseAdInfo(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** The ad in {@code json}, or null when it is not a JSON object. */
    public static BaseAdInfo fromJson(String json) {
        try {
            return new BaseAdInfo(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public JSONObject toJson() {
        return json;
    }

    public BaseAdInfo cloneByJson() {
        BaseAdInfo copy = fromJson(json.toString());
        if (copy != null) {
            copy.launchActivity = launchActivity;
            copy.clickEventType = clickEventType;
        }
        return copy;
    }

    public BaseAdInfo put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return this;
    }

    private String str(String key) {
        return json.optString(key, "");
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    public long getId() {
        return json.optLong("id");
    }

    public String getUpId() {
        return str("upId");
    }

    public String getTitle() {
        return str("title");
    }

    public String getSummary() {
        return str("summary");
    }

    public String getBrand() {
        return str("brand");
    }

    public String getAdMark() {
        return str("adMark");
    }

    public CharSequence getAdMarkSpannable() {
        return new SpannableString(getAdMark());
    }

    public int getAdStyle() {
        return json.optInt("adStyle");
    }

    public int getTargetType() {
        return json.optInt("targetType");
    }

    public String getAppName() {
        return str("appName");
    }

    public String getAppDeveloper() {
        return str("appDeveloper");
    }

    public String getAppVersion() {
        return str("appVersion");
    }

    public String getAppPrivacy() {
        return str("appPrivacy");
    }

    public String getAppPermission() {
        return str("appPermission");
    }

    public List<String> getAppScreenshotUrls() {
        return strings(json.optJSONArray("appScreenshots"));
    }

    public void setAppScreenshotsLocalPath(Map<String, String> paths) {
        put("appScreenshotsLocalPath", new JSONObject(paths));
    }

    public List<String> getImageList() {
        return strings(json.optJSONArray("imgUrls"));
    }

    /** The first image of the ad, or "" when it has none. */
    public String getAssetImageUrl() {
        List<String> images = getImageList();
        return images.isEmpty() ? "" : images.get(0);
    }

    /** The first asset of the ad: its video for a video ad, else its first image. */
    public String getFirstAssetUrl() {
        return isVideoAd() ? getVideoUrl() : getAssetImageUrl();
    }

    public String getIconUrl() {
        return str("iconUrl");
    }

    public String getVideoUrl() {
        return str("videoUrl");
    }

    public boolean isVideoAd() {
        return !TextUtils.isEmpty(getVideoUrl());
    }

    public String getImgLocalPath() {
        return str("imgLocalPath");
    }

    public void setImgLocalPath(String path) {
        put("imgLocalPath", path);
    }

    public String getIconLocalPath() {
        return str("iconLocalPath");
    }

    public void setIconLocalPath(String path) {
        put("iconLocalPath", path);
    }

    public String getVideoLocalPath() {
        return str("videoLocalPath");
    }

    public void setVideoLocalPath(String path) {
        put("videoLocalPath", path);
    }

    public String getBannerText() {
        return str("bannerText");
    }

    public String getButtonName() {
        return str("buttonName");
    }

    public String getDeeplink() {
        return str("deeplink");
    }

    public String getPackageName() {
        return str("packageName");
    }

    public String getLandingPageUrl() {
        return str("landingPageUrl");
    }

    public String getActionUrl() {
        return str("actionUrl");
    }

    public String getJumpTargetType() {
        return str("jumpTargetType");
    }

    /** An ad that installs an app: it names the app's package. */
    public boolean isAppDownloadAd() {
        return !TextUtils.isEmpty(getPackageName());
    }

    public boolean isAA() {
        return json.optBoolean("isAA");
    }

    public String getTemplateType() {
        return str("templateType");
    }

    public String getTemplateAppName() {
        return str("templateAppName");
    }

    public String getH5Template() {
        return str("h5Template");
    }

    public JSONArray getDspWeight() {
        return json.optJSONArray("dspWeight");
    }

    public List<String> getViewMonitorUrls() {
        return strings(json.optJSONArray("viewMonitorUrls"));
    }

    public List<String> getClickMonitorUrls() {
        return strings(json.optJSONArray("clickMonitorUrls"));
    }

    public List<String> getPlayMonitorUrls() {
        return strings(json.optJSONArray("playMonitorUrls"));
    }

    public List<String> getStopMonitorUrls() {
        return strings(json.optJSONArray("stopMonitorUrls"));
    }

    public List<String> getFinishMonitorUrls() {
        return strings(json.optJSONArray("finishMonitorUrls"));
    }

    public String getAdPassBack() {
        return str("adPassBack");
    }

    public String getValidationInfo() {
        return str("validationInfo");
    }

    public String getFloatCardData() {
        return str("floatCardData");
    }

    public String getDownloadStartActivityClassName() {
        return launchActivity != null ? launchActivity.getClass().getName() : "";
    }

    public void setLaunchActivity(Activity activity) {
        this.launchActivity = activity;
    }

    public long getDownloadStartTime() {
        return json.optLong("downloadStartTime");
    }

    public void setDownloadStartTime(long time) {
        put("downloadStartTime", time);
    }

    public long getRefreshInterval() {
        return json.optLong("refreshInterval");
    }

    public void setRefreshInterval(long interval) {
        put("refreshInterval", interval);
    }

    public int getCirculationMaxTime() {
        return json.optInt("circulationMaxTime");
    }

    public void setCirculationMaxTime(int times) {
        put("circulationMaxTime", times);
    }

    public boolean isUseAppElements() {
        return json.optBoolean("useAppElements");
    }

    public boolean isUseMsaDiskLruCache() {
        return json.optBoolean("useMsaDiskLruCache");
    }

    public boolean isPopupActivate() {
        return json.optJSONObject("parameters") != null;
    }

    public Parameters getParameters() {
        JSONObject p = json.optJSONObject("parameters");
        if (p == null) {
            return null;
        }
        Parameters parameters = new Parameters();
        parameters.popStyle = p.optString("popStyle", "");
        parameters.popExposedTime = p.optString("popExposedTime", "");
        parameters.popExposedIntervalTime = p.optString("popExposedIntervalTime", "");
        parameters.installCacheTime = p.optString("installCacheTime", "");
        parameters.popScene = p.optString("popScene", "");
        return parameters;
    }

    public void setClickEventType(ClickEventType type) {
        this.clickEventType = type;
    }

    /** Seconds of video after which the skip button shows; 0 when the ad sets none. */
    private long skipSeconds() {
        return json.optLong("skipSeconds");
    }

    /** The ad's skip mode ("skipMode"), or {@code fallback} when the ad sets none. */
    public static int getSkipMode(BaseAdInfo adInfo, int fallback) {
        return adInfo == null ? fallback : adInfo.json.optInt("skipMode", fallback);
    }

    /** A reward video that closes itself when it has played out. */
    public boolean rewardAutoSkip() {
        return json.optBoolean("rewardAutoSkip");
    }

    /**
     * The skip button shows once {@code force} holds, or once the video played past the ad's skip
     * time (else {@code defaultSeconds}) or to its end.
     */
    public boolean isShowSkipButton(long positionMs, long durationMs, long defaultSeconds, boolean force) {
        long seconds = skipSeconds() > 0 ? skipSeconds() : defaultSeconds;
        return force || positionMs >= seconds * 1000L || (durationMs > 0 && positionMs >= durationMs);
    }

    /** As above, with the skip time capped at {@code maxSeconds}. */
    public boolean isShowSkipButton(long positionMs, long durationMs, long defaultSeconds, long maxSeconds,
            boolean force) {
        long seconds = Math.min(skipSeconds() > 0 ? skipSeconds() : defaultSeconds, maxSeconds);
        return force || positionMs >= seconds * 1000L || (durationMs > 0 && positionMs >= durationMs);
    }
}
