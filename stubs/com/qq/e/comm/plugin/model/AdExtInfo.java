// Stand-in for the ad SDK plugin's extra app info of an ad (developer, version, privacy links).
package com.qq.e.comm.plugin.model;

public class AdExtInfo {
    private String appName;
    private String developer;
    private long updateTime;
    private String version;
    private String privacyUrl;
    private String permissionsUrl;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    @Override
    public String toString() {
        return "AdExtInfo{app=" + appName + ", developer=" + developer + ", updated=" + updateTime
                + ", version=" + version + ", privacy=" + privacyUrl + ", permissions=" + permissionsUrl + "}";
    }
}
