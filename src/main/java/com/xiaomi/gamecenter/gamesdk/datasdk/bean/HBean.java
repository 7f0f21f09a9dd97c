/*
 * Carries the device, app and user facts that head every data report. DataSDK keeps the one
 * instance it got in initDataSDK and attaches it to each EventBean, and Gson writes it out by
 * reflection. So the field names here are the JSON keys, no getters are needed, and renaming a
 * field changes the report. Values come in only through the setters.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/** Header of every data report: the SDK, the app, the device and the user it comes from. */
public class HBean {
    /**
     * Fields never set keep Java defaults: 0 here and in localTime, which Gson writes as numbers,
     * and null in the strings, which Gson's default settings leave out of the JSON.
     */
    private int sdkType;
    private String android;
    private String os;
    private String lang;
    private String region;
    private String timeZone;
    private String imeiMd5;
    private String imeiSha1;
    private String imeiSha2;
    private String ua;
    private String oaid;
    private String devAppId;
    private String sdkJarVersion;
    private String sdkServiceVersion;
    private String clientVersion;
    private long localTime;
    private String network;
    private String fuid;

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setImeiMd5(String imeiMd5) {
        this.imeiMd5 = imeiMd5;
    }

    public void setImeiSha1(String imeiSha1) {
        this.imeiSha1 = imeiSha1;
    }

    public void setImeiSha2(String imeiSha2) {
        this.imeiSha2 = imeiSha2;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setDevAppId(String devAppId) {
        this.devAppId = devAppId;
    }

    public void setSdkJarVersion(String sdkJarVersion) {
        this.sdkJarVersion = sdkJarVersion;
    }

    public void setSdkServiceVersion(String sdkServiceVersion) {
        this.sdkServiceVersion = sdkServiceVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * The same header object goes with every event, so a value set here stays on all later reports
     * until it is set again. The header listener is the hook DataSDK calls before each event to
     * refresh such fields.
     */
    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}
