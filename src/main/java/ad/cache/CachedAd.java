/*
 * Holds one ad in the form kept in AdCache's JSON list. fromAdInfo copies identity, display and
 * link fields from a BaseAdInfo and its Parameters, and stamps the ad with a timestamp supplied by
 * the caller. The Parameters values are stored as raw strings. The millis getters and getPopScene
 * parse them on each call and fall back to fixed defaults when a value is empty, unparsable or not
 * positive, or out of range for the scene.
 */
package ad.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger2;
import app.util.TimeUtils;

public class CachedAd {

    /**
     * Returns null if either the ad info or its parameters are missing, so callers must check
     * before saving. The timestamp comes from the caller, not from adInfo.
     */
    public static CachedAd fromAdInfo(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null) {
            return null;
        }
        BaseAdInfo.Parameters parameters = adInfo.getParameters();
        if (parameters == null) {
            return null;
        }
        CachedAd ad = new CachedAd();
        ad.setId(adInfo.getId());
        ad.setPackageName(adInfo.getPackageName());
        ad.setTimestamp(timestamp);
        ad.setBrand(adInfo.getBrand());
        ad.setIconUrl(adInfo.getIconUrl());
        ad.setDeeplink(adInfo.getDeeplink());
        ad.setValidationInfo(adInfo.getValidationInfo());

        ad.setUpId(adInfo.getUpId());
        ad.setDownloadActivityClassName(adInfo.getDownloadStartActivityClassName());

        // These five values are copied unchanged as strings; parsing is deferred to the getters
        // below.
        ad.setPopStyle(parameters.popStyle);
        ad.setPopExposedTime(parameters.popExposedTime);
        ad.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        ad.setInstallCacheTime(parameters.installCacheTime);
        ad.setPopScene(parameters.popScene);
        return ad;

    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public String getDownloadActivityClassName() {
        return downloadActivityClassName;
    }

    public void setDownloadActivityClassName(String downloadActivityClassName) {
        this.downloadActivityClassName = downloadActivityClassName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    /**
     * Treats installCacheTime as seconds, so "30" gives 30 * SECOND_MILLIS. Empty, unparsable,
     * zero or negative values give DAY_MILLIS.
     */
    public long getInstallCacheTimeMillis() {
        if (!TextUtils.isEmpty(installCacheTime)) {
            // Starts at -1 so that a parse failure fails the positive check and falls through to
            // the default.
            long aLong = -1;
            try {
                aLong = TimeUtils.SECOND_MILLIS * Long.parseLong(installCacheTime);
            } catch (Exception e) {
                Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{},251),e.getMessage());
            }
            if (aLong > 0) {
                return aLong;
            }
        }

        return TimeUtils.DAY_MILLIS;

    }

    /**
     * Scales seconds by SECOND_MILLIS; "0", "-3" and "abc" all give the default of 5 *
     * SECOND_MILLIS.
     */
    public long getPopExposedTimeMillis() {
        if (!TextUtils.isEmpty(popExposedTime)) {
            long aLong = -1;
            try {
                aLong = TimeUtils.SECOND_MILLIS * Long.parseLong(popExposedTime);
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{},47), e.getMessage());
            }
            if (aLong > 0) {
                return aLong;
            }
        }

        return TimeUtils.SECOND_MILLIS * 5;

    }

    /**
     * Parses the same way as the two getters above: "20" gives 20 * SECOND_MILLIS, and any
     * unusable value gives 15 * SECOND_MILLIS.
     */
    public long getPopExposedIntervalTimeMillis() {
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            long aLong = -1;
            try {
                aLong = TimeUtils.SECOND_MILLIS * Long.parseLong(popExposedIntervalTime);
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{},86), e.getMessage());
            }
            if (aLong > 0) {
                return aLong;
            }
        }

        return TimeUtils.SECOND_MILLIS * 15;

    }

    /**
     * Returns the pop scene as 0 or 1; anything missing, unparsable or out of range gives 0.
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        // Starting at -1 sends a parse failure into the out-of-range branch, so "x" gives 0, as do
        // "2" and "-1".
        int scene = -1;
        try {
            scene = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{},208), e.getMessage());
        }
        if (scene < 0 || scene > 1) {
            return 0;
        } else {
            return scene;
        }
    }


    /**
     * These public fields are what toJson writes in AdCache; changing their names or types could
     * affect how previously saved lists load.
     */
    public String validationInfo;
    public long id;
    public String packageName;
    public String brand;
    public String deeplink;
    /**
     * Set by fromAdInfo from the caller's value; AdCache uses it to sort the list and to pick the
     * first entry.
     */
    public long timestamp;
    public String iconUrl;
    public String downloadActivityClassName;
    public String upId;
    public String popStyle;
    public String popExposedTime;
    public String popExposedIntervalTime;
    /**
     * Raw strings copied from Parameters; only the getters above parse them.
     */
    public String installCacheTime;
    public String popScene;
}
