/*
 * Static helpers that gather device, screen, locale, ROM and package facts for callers, and launch
 * or install apps through intents. The device identifier, the MAC hash, the user agent and the
 * screen extremes are each cached in a static field after the first successful lookup. The device
 * identifier and the MAC hash are also written to a shared PrefsStore that is created lazily by
 * getStorage. Hashed identifiers come from getDeviceId and getMacAddressCompat passed through
 * Md5Utils, so callers never have to touch the raw values.
 */
package app.deviceids;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.SystemPropertyUtils;

import app.util.Logger2;
import app.util.Md5Utils;
import app.util.PrefsStore;
import app.util.SdkGlobals;
import app.util.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {

    // Hash of the MAC address; empty or null means it has not been computed yet, so
    // getCachedMacHash tries again on its next call.
    public static volatile String cachedMacHash;
    // Starts empty so that getUserAgent's isNotEmpty check treats it as not yet loaded; it stays
    // empty after a failed lookup.
    public static String userAgent = "";
    // Created once by getStorage under a class lock; volatile so the double-checked read there
    // sees a fully built store.
    public static volatile PrefsStore cacheStore;
    // Raw telephony identifier, filled from storage or from TelephonyManager by getDeviceId.
    public static volatile String cachedDeviceId;
    // Zero means not yet measured; getMaxScreenSize and getMinScreenSize compute these once and
    // reuse them.
    public static volatile int maxScreenSize;
    public static volatile int minScreenSize;

    public static boolean isMainProcess(Application application) {
        // A missing service or a null or empty process list makes the result false.
        ActivityManager activityManager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 182));
        if (activityManager == null) {
            return false;
        } else {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null && processes.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                    if (processInfo == null) {
                        continue;
                    }

                    // Only an entry whose name equals the package name and whose importance is
                    // exactly 400 gives true; every other entry is skipped.
                    String processName = processInfo.processName;
                    // importance 400 marks a background process
                    if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) && processInfo.importance == 400) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getDeviceId(Context context) {
        // The cached value is reused only when non-empty, so an empty result from an earlier call
        // triggers a fresh lookup.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            PrefsStore store = getStorage();
            cachedDeviceId = store.getString(HexDecryptUtils.decrypt(new byte[]{}, 159), (String) null);
            if (TextUtils.isEmpty(cachedDeviceId)) {
                // The two labeled blocks pick the exit: leaving noPermission returns null, leaving
                // noDeviceId falls through to return the empty cached value.
                noDeviceId: {
                    noPermission: {
                        try {
                            // A null context or a failed permission check returns null without
                            // querying telephony.
                            if (context == null) {
                                break noPermission;
                            }

                            if (!hasPhoneStatePermission(context)) {
                                break noPermission;
                            }

                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 219));
                            if (telephonyManager != null) {
                                cachedDeviceId = telephonyManager.getDeviceId();
                            }

                            // An empty identifier is not written to storage, so the next call
                            // tries again.
                            if (TextUtils.isEmpty(cachedDeviceId)) {
                                break noDeviceId;
                            }

                            String storeKey = HexDecryptUtils.decrypt(new byte[]{}, 22);
                            store.putString(storeKey, cachedDeviceId);
                            return cachedDeviceId;
                        } catch (Exception e) {
                            // An exception returns whatever was already read, which can be the
                            // telephony value before it was stored, or null.
                            return cachedDeviceId;
                        }
                    }

                    return null;
                }
            }
        }

        return cachedDeviceId;
    }

    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 197), e);
            // -1 marks failure; callers dividing by the density must check for it.
            return -1.0F;
        }
    }

    public static boolean launchApp(Context context, String packageName) {
        try {
            // Returns true only when the package has a launch intent and startActivity did not
            // throw; otherwise it logs and returns false.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 27), e);
        }

        return false;
    }

    public static String getLanguage() {
        // The system property wins; the default locale's language is used only when the property
        // is empty.
        String language = SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 188), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }

        return language;
    }

    public static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 197));
            // The raw setting is hashed before it is returned; any exception gives an empty string
            // rather than null.
            return Md5Utils.md5(androidId);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getRegionProperty() {
        return SystemPropertyUtils.get(HexDecryptUtils.decrypt(new byte[]{}, 201), "");
    }

    public static String getHashedDeviceId(Context context) {
        String deviceId = getDeviceId(context);
        // Null, not an empty string, when no identifier is available.
        return TextUtils.isEmpty(deviceId) ? null : Md5Utils.md5(deviceId);
    }

    public static String getInterfaceMacAddress() {
        String macAddress = null;

        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return null;
            }

            // Only the interface with this exact name is considered, and the first one with a
            // non-empty hardware address wins.
            String interfaceName = HexDecryptUtils.decrypt(new byte[]{}, 150);

            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface != null && TextUtils.equals(interfaceName, networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte addressByte : hardwareAddress) {
                            // Each byte is formatted with the same pattern and appended, so the
                            // text holds one piece per address byte.
                            String byteFormat = HexDecryptUtils.decrypt(new byte[]{}, 35);
                            builder.append(String.format(byteFormat, addressByte));
                        }

                        // drop the trailing separator
                        int length = builder.length();
                        if (length > 0) {
                            builder.deleteCharAt(length - 1);
                        }

                        macAddress = builder.toString();
                        return macAddress;
                    }
                }
            }

            // Null when no interface matches, when none has an address, or when enumeration
            // throws.
            return macAddress;
        } catch (Exception e) {
            return macAddress;
        }
    }

    public static String getLocaleString() {
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        } else {
            // Masking with 48 keeps the UI_MODE_NIGHT bits, and 32 is UI_MODE_NIGHT_YES; the
            // application context's configuration is used instead of the caller's.
            int nightMode = context.getApplicationContext().getResources().getConfiguration().uiMode & 48;
            return nightMode == 32;
        }
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        } else {
            // WebView setup needs a Looper on the calling thread, so one is prepared on a
            // background thread that has none.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            try {
                // From API 17 the default agent is read without building a WebView; older releases
                // create a throwaway WebView to read its settings.
                if (Build.VERSION.SDK_INT >= 17) {
                    userAgent = WebSettings.getDefaultUserAgent(SdkGlobals.getAppContext());
                } else {
                    WebView webView = new WebView(SdkGlobals.getAppContext());
                    userAgent = webView.getSettings().getUserAgentString();
                }
            } catch (Exception e) {
            }

            // Any failure is swallowed, leaving the agent empty so a later call retries.
            return userAgent;
        }
    }

    public static boolean hasPhoneStatePermission(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Above API 28 the check always fails, which makes getDeviceId return null there.
        if (sdkInt > 28) {
            return false;
        } else if (sdkInt == 28) {
            // On API 28 a system property chooses which permission name is checked; a result of 0
            // is PackageManager.PERMISSION_GRANTED.
            String propertyValue = SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 197), null);
            if (Base64DecryptUtils.decrypt(new byte[]{}, 93).equals(propertyValue)) {
                return context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 174), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
            } else {
                return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 106), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
            }
        } else {
            return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 106), android.os.Process.myPid(), android.os.Process.myUid()) == 0;
        }
    }

    public static int getMaxScreenSize(Context context) {
        // getRealMetrics on API 19 and later measures the full display including system bars;
        // older releases use the app's display metrics, which can be smaller. For 1080 by 2340 the
        // max is 2340.
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 73))).getDefaultDisplay().getRealMetrics(metrics);
                maxScreenSize = Math.max(metrics.heightPixels, metrics.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }

        return maxScreenSize;
    }

    public static int getMinScreenSize(Context context) {
        // Same measurement as getMaxScreenSize but keeps the smaller side, for example 1080 for a
        // 1080 by 2340 display; since the value is orientation-independent, caching it survives
        // rotation.
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics metrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 235))).getDefaultDisplay().getRealMetrics(metrics);
                minScreenSize = Math.min(metrics.heightPixels, metrics.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }

        return minScreenSize;
    }

    public static int getScreenWidth(Context context) {
        // Unlike the cached size helpers, these read the current metrics each time, so they follow
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static PackageInfo getPackageInfoSafe(Context context, String packageName, int flags) {
        try {
            // Any failure, including a package that is not installed, is returned as null so the
            // callers below only need a null check.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionNameOf(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoSafe(context, packageName, 0);
        // Null when the package is not found.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    public static int getCurrentVersionCode(Context context) {
        return getVersionCodeOf(context, context.getPackageName());
    }

    public static String getCurrentVersionName(Context context) {
        return getVersionNameOf(context, context.getPackageName());
    }

    /**
     * Returns -1 when the package is missing and -2 when it is disabled.
     */
    public static int getVersionCodeOf(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoSafe(context, packageName, 0);
        if (packageInfo == null) {
            return -1;
        } else {
            return !packageInfo.applicationInfo.enabled ? -2 : packageInfo.versionCode;
        }
    }

    public static Context getAppContext(Context context) {
        // Prefers the application context so a long-lived reference does not hold an activity; a
        // null input comes back as null.
        return context != null && context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static String getPackageNameSafe(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfoSafe(context, packageName, 0);
        // True only when package info and its application info both exist.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static String getCachedMacHash(Context context) {
        // Cached in memory first, then in storage, then computed from the MAC address; an empty
        // MAC leaves the hash empty and nothing is stored.
        if (TextUtils.isEmpty(cachedMacHash)) {
            PrefsStore store = getStorage();
            cachedMacHash = store.getString(Base64DecryptUtils.decrypt(new byte[]{}, 159), (String) null);
            if (TextUtils.isEmpty(cachedMacHash)) {
                String macAddress = getMacAddressCompat(context);
                if (!TextUtils.isEmpty(macAddress)) {
                    cachedMacHash = Md5Utils.md5(macAddress);
                    store.putString(Base64DecryptUtils.decrypt(new byte[]{}, 87), cachedMacHash);
                }
            }
        }

        // The current hash is logged on every call, even when it is null.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 26) + cachedMacHash;
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 169), message);
        return cachedMacHash;
    }

    public static String getMacAddressCompat(Context context) {
        try {
            String macAddress = null;
            // Before API 23 the address comes from the Wi-Fi connection info; from API 23 the
            // network interfaces are scanned instead. A null service or any other exception
            // returns null.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 200));
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                macAddress = connectionInfo.getMacAddress();
            } else {
                macAddress = getInterfaceMacAddress();
            }

            return macAddress;
        } catch (Exception e) {
            return null;
        }
    }

    public static PrefsStore getStorage() {
        if (cacheStore == null) {
            // Double-checked locking with the volatile field so concurrent callers share one
            // store.
            synchronized (DeviceInfo.class) {
                if (cacheStore == null) {
                    cacheStore = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 202));
                }
            }
        }

        return cacheStore;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 16 dp at
        // density 2.75 is 44.0 plus 0.5, which truncates to 44.
        return (int) (dp * density + 0.5F);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 2.75 is about 36.36 plus 0.5, which
        // truncates to 36.
        return (int) (px / density + 0.5F);
    }

    public static String getOsVersion(Context context) {
        // The context argument is not used.
        return Build.VERSION.RELEASE;
    }

    // 2 for a tablet-sized screen, 1 for a phone
    public static int getDeviceType(Context context) {
        // SCREENLAYOUT_SIZE_LARGE and SCREENLAYOUT_SIZE_XLARGE both count as 2; small, normal and
        // undefined sizes give 1.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    public static int getPlatformVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsIncrementalVersion() {
        // A fixed fallback string replaces an empty incremental build value.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? HexDecryptUtils.decrypt(new byte[]{}, 151) : Build.VERSION.INCREMENTAL;
    }

    public static String getRomType() {
        return SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 62), "");
    }

    public static String getRomBrand() {
        return SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 116), "");
    }

    public static String getRomVersionName() {
        // Unlike the two readers above, this one supplies a non-empty default when the property is
        // missing.
        return SystemPropertyUtils.get(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 177));
    }

    // The ROM's version, as the analytics SDK reads it
    public static String getRomVersionCode() {
        return DeviceUtil.getRomVersionProperty();
    }

    public static String getRomName() {
        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 88), new Object[]{});
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 23), new Object[]{});
        // the result depends on whether either of the two properties is present
        if (SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 34), null) == null && SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 250), null) == null) {
            // Only when both properties are absent is this name returned; if either one is set,
            // the other constant below is returned.
            return HexDecryptUtils.decrypt(new byte[]{}, 115);
        }

        return Base64DecryptUtils.decrypt(new byte[]{}, 46);
    }

    public static String getCountryCode() {
        // Order of sources: system property, then the reflective list on API 24 and later, then
        // the default locale's country.
        String country = SystemPropertyUtils.get(HexDecryptUtils.decrypt(new byte[]{}, 233), "");

        try {
            if (TextUtils.isEmpty(country)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    // reads the first entry of a list obtained through reflection
                    Class<?> ownerClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 3));
                    Method getterMethod = ownerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 166));
                    // The getter is invoked with a null receiver, so it must be static; a null
                    // container throws and is caught below.
                    Object container = getterMethod.invoke((Object) null);
                    Class<?> containerClass = container.getClass();
                    Method countMethod = containerClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 195));
                    Object count = countMethod.invoke(container);
                    // A count that is not an Integer, or that is zero, skips the item read and
                    // leaves the value empty.
                    if (count instanceof Integer) {
                        int itemCount = ((Integer) count).intValue();
                        if (itemCount > 0) {
                            Class<?> itemOwnerClass = container.getClass();
                            Method itemMethod = itemOwnerClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 56), Integer.TYPE);
                            Object firstItem = itemMethod.invoke(container, 0);
                            Class<?> itemClass = firstItem.getClass();
                            Method valueMethod = itemClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                            Object value = valueMethod.invoke(firstItem);
                            // Only a String value is accepted; any other type falls through to the
                            // locale fallback.
                            if (value instanceof String) {
                                country = (String) value;
                            }
                        }
                    }
                }
            }

            // The fallback sits inside the same try block, so an exception during reflection skips
            // it and returns the property value, which may be empty.
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }

        return country;
    }

    public static void installApk(Context context, String filePath) {
        try {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            // The same intent is used on both branches; only its data URI, MIME type and flags
            // differ by API level.
            String action = Base64DecryptUtils.decrypt(new byte[]{}, 125);
            Intent intent = new Intent(action);
            // From API 24 a file URI cannot be passed to another app, so a content URI is built
            // from the provider authority, the package name plus a suffix.
            if (Build.VERSION.SDK_INT >= 24) {
                // new task plus read permission for the content uri
                intent.setFlags(268435457);

                try {
                    String packageName = context.getPackageName();
                    String authoritySuffix = HexDecryptUtils.decrypt(new byte[]{}, 35);
                    String authority = packageName + authoritySuffix;
                    File apkFile = new File(filePath);
                    Uri apkUri = FileProvider.getUriForFile(context, authority, apkFile);
                    String mimeType = HexDecryptUtils.decrypt(new byte[]{}, 2);
                    intent.setDataAndType(apkUri, mimeType);
                } catch (Exception e) {
                    Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 162), e);
                    return;
                }
            } else {
                String mimeType = HexDecryptUtils.decrypt(new byte[]{}, 16);
                File apkFile = new File(filePath);
                Uri apkUri = Uri.fromFile(apkFile);
                intent.setDataAndType(apkUri, mimeType);
                // Only FLAG_ACTIVITY_NEW_TASK is set here, needed when the context is not an
                // activity; a plain file URI needs no read grant.
                intent.setFlags(268435456);
            }

            // Failures to start the activity are logged and not rethrown, so callers get no signal
            // that the install screen did not open.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.logDebugThrowable(HexDecryptUtils.decrypt(new byte[]{}, 236), HexDecryptUtils.decrypt(new byte[]{}, 244), e);
        }

    }
}
