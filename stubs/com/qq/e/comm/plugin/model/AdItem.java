// Stand-in for the ad SDK plugin's ad model: the fields of one ad as the plugin parsed them.
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.data.AdItemSettings;

public class AdItem {
    public String posId;
    public AdType posType;
    public int adType;
    public int type;
    public int productType;
    public String typeKey;
    public String placementId;
    public String configKey;
    public String cacheKey;
    public String experimentId;
    public int experimentValue;
    public String extData;
    public String reportUrl;
    public String bidResultUrl;
    public String bidActionUrl;
    public long expireTime;
    public int timeoutMinutes;
    public int mediaWidth;
    public int mediaHeight;
    public boolean videoAd;
    public boolean apkDownload;
    public boolean blocked;
    public AdData adData;
    public AdData appInfo;
    public AdItemSettings settings;
    public final AdSlot adSlot = new AdSlot();

    /** The ad slot the ad fills. */
    public static class AdSlot {
        public String id;
    }

    public String getPosId() {
        return posId;
    }

    public AdType getPosType() {
        return posType;
    }

    public int getAdType() {
        return adType;
    }

    public int getType() {
        return type;
    }

    public int getProductType() {
        return productType;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public void setExperimentValue(int experimentValue) {
        this.experimentValue = experimentValue;
    }

    public String getExtData() {
        return extData;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean needReport() {
        return reportUrl != null && !reportUrl.isEmpty();
    }

    public String getBidResultUrl() {
        return bidResultUrl;
    }

    public String getBidActionUrl() {
        return bidActionUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean hasExpireTime() {
        return expireTime > 0;
    }

    public int getTimeoutMinutes() {
        return timeoutMinutes;
    }

    public int getMediaWidth() {
        return mediaWidth;
    }

    public int getMediaHeight() {
        return mediaHeight;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public boolean isApkDownload() {
        return apkDownload;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public AdData getAdData() {
        return adData;
    }

    public AdData getAppInfo() {
        return appInfo;
    }

    public AdItemSettings getSettings() {
        return settings;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }
}
