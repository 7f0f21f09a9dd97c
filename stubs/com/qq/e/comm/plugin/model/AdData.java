// Stand-in for the ad SDK plugin's ad data: app/download details and display config of one ad.
package com.qq.e.comm.plugin.model;

import java.util.Arrays;

public class AdData {
    public String name;
    public String id;
    public String[] values;
    public String desc;
    public String extra;
    public String style;
    private String imageUrl;
    private String placementId;
    private String targetUrl;
    private String appName;
    private String iconUrl;
    private String packageName;
    private long packageSize;
    private long downloadCount;
    private double score;
    private int level;
    private int apkStatus;
    private AdExtInfo extInfo;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setApkStatus(int apkStatus) {
        this.apkStatus = apkStatus;
    }

    public void setExtInfo(AdExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        return "AdData{name=" + name + ", id=" + id + ", values=" + Arrays.toString(values) + ", desc=" + desc
                + ", extra=" + extra + ", style=" + style + ", package=" + packageName + ", app=" + appName
                + ", target=" + targetUrl + ", icon=" + iconUrl + ", size=" + packageSize
                + ", downloads=" + downloadCount + ", score=" + score + ", level=" + level
                + ", apkStatus=" + apkStatus + ", ext=" + extInfo + "}";
    }
}
