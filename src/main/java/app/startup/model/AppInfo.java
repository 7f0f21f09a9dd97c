/*
 * Holds seven string fields describing the app and device, each with a plain getter and setter and
 * no validation, so any of them may be null. toString joins a decoded label with each value in the
 * order region, locale, token, channel, deviceId, appVersion, buildId.
 */
package app.startup.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AppInfo {
    public String deviceId;
    public String region;
    public String channel;
    public String appVersion;
    public String locale;
    public String buildId;
    public String token;

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getToken() {
        return token;
    }

    public String getChannel() {
        return channel;
    }

    public String getLocale() {
        return locale;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public String toString() {
        // Each value is closed by a single quote, and the whole string ends with "'}". A null
        // field prints as the text null through string concatenation, and the token appears in the
        // output like every other field.
        return Base64DecryptUtils.decrypt(new byte[]{}, 206) + region + "'"
                + Base64DecryptUtils.decrypt(new byte[]{}, 179) + locale + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 90) + token + "'"
                + Base64DecryptUtils.decrypt(new byte[]{}, 186) + channel + "'"
                + Base64DecryptUtils.decrypt(new byte[]{}, 110)
                + deviceId + "'"
                + HexDecryptUtils.decrypt(new byte[]{}, 202)
                + appVersion + "'" + Base64DecryptUtils.decrypt(new byte[]{}, 113) + buildId + "'}";
    }
}
