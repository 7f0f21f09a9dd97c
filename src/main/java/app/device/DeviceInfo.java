/*
 * Gathers device and app facts into the public fields of one lazily created instance, which
 * callers then read through getters. collectDeviceInfo fills the network, meta-data, version,
 * carrier, Android ID, device ID, country and density fields, and raises a launch counter kept in
 * MmkvStore. Until it runs, those fields hold their initial values; the Build-based fields are set
 * at construction. Some getters, such as getWifiState, getPackageName and getTimeZone, query the
 * system on each call instead of using collected fields. getUuid creates and stores a random id
 * the first time it is called.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ad.bridge.core.AdBridge;
import app.asset.cache.DeviceUtils;
import app.asset.cache.MmkvStore;
import app.device.identity.DeviceIdManager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备与应用信息：collectDeviceInfo 时采集一次并缓存，作为上报的公共参数
 */
public class DeviceInfo {
    private static final String KEY_UUID = "device_info_uuid";
    private static final String KEY_LAUNCH_COUNT = "device_info_launch_count";
    private static DeviceInfo instance;

    public String networkType = "";
    public String appKey = "";
    public String deviceId = "";
    public String appVersion = "";
    public String channelName = "";
    public String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    public String osName = "Android";
    public String carrier = "";
    public String serialNumber = "";
    public String extraInfo = "";
    public String osVersion = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String country = "";
    public String advertisingId = "";
    public float screenDensity;
    /**
     * A new random UUID per instance; because the instance is a singleton, this gives one value
     * per process.
     */
    private final String sessionId = UUID.randomUUID().toString();
    /**
     * Zero until collectDeviceInfo runs; after that, the stored count including this launch's
     * increment.
     */
    private int launchCount;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /** 采集设备与应用信息，记一次启动 */
    public void collectDeviceInfo() {
        Context context = AdBridge.shared().getContext();
        // Without a context nothing is collected and no launch is counted, and every field keeps
        // its earlier value.
        if (context == null) {
            return;
        }
        networkType = DeviceUtils.getNetworkType(context);
        appKey = DeviceUtils.getMetaData(context, "app_key");
        channelName = DeviceUtils.getMetaData(context, "channel");
        // Any lookup failure, such as the package not being found, leaves appVersion empty instead
        // of stopping the collection.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when the telephony service is missing or it reports no operator name.
        carrier = telephony == null || telephony.getNetworkOperatorName() == null ? "" : telephony.getNetworkOperatorName();
        // The Android ID from secure settings; a null result is turned into an empty string, so
        // getSerialNo gives empty text rather than null.
        serialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (serialNumber == null) {
            serialNumber = "";
        }
        // The device ID comes from DeviceIdManager, not from the Android ID read just above.
        deviceId = getCachedValue();
        country = Locale.getDefault().getCountry();
        screenDensity = context.getResources().getDisplayMetrics().density;
        // Each call adds one to the stored count and writes it back, so a stored 4 becomes 5.
        // Calling collectDeviceInfo twice in one process counts two launches. A value stored under
        // another type reads as 0.
        launchCount = MmkvStore.getInt(KEY_LAUNCH_COUNT, 0) + 1;
        MmkvStore.putInt(KEY_LAUNCH_COUNT, launchCount);
    }

    /** 本地保存的设备 ID */
    public String getCachedValue() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    public String getSerialNo() {
        return serialNumber;
    }

    public String getRegionCode() {
        return country;
    }

    public int getWifiState() {
        Context context = AdBridge.shared().getContext();
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Returns 1 only when the active network is Wi-Fi; a missing connectivity service, no
        // active network or any other network type gives 0.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public String getCarrierName() {
        return carrier;
    }

    public String getOsName() {
        return osName;
    }

    public String getPackageName() {
        Context context = AdBridge.shared().getContext();
        return context == null ? "" : context.getPackageName();
    }

    public String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** 安装后生成一次并保存的 UUID */
    public String getUuid() {
        // The first call stores a fresh UUID, and later calls, including after restarts, return
        // the stored one; an empty stored value counts as absent.
        String uuid = MmkvStore.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            MmkvStore.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Joins the app key and channel with an underscore, so key abc and channel x give abc_x;
     * before collection both are empty and the result is just _.
     */
    public String getAppConfigKey() {
        return appKey + "_" + channelName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAdvertisingToken() {
        return advertisingId;
    }

    public String getNetworkKind() {
        return networkType;
    }

    public String getPlatform() {
        return "android";
    }

    public long getBuildTime() {
        // Build.TIME is the firmware build time in milliseconds, not the build time of this app.
        return Build.TIME;
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getLocaleTag() {
        return Locale.getDefault().toString();
    }

    public int getLaunchCount() {
        return launchCount;
    }
}
