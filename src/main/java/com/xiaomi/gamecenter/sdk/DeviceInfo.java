/*
 * Gathers device, network, package and identifier data into public static fields, which other code
 * reads after init(Context) has run. init fills these fields in a fixed order. It first queues a
 * DeviceIdFetchTask when cachedKey is empty, then reads device info and network type. It then
 * loads or creates a persistent UUID in SharedPreferences and derives a signature, hashes and an
 * encoded form from it. Except for getPresetValue, every method first asks PatchProxy.proxy with
 * changeQuickRedirect and returns the proxy's result instead of running its own body when
 * isSupported is true.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.log.SocketTouch;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.AndroidUtils;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import com.xiaomi.gamecenter.sdk.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Passed to every PatchProxy.proxy call in this class; together with each call's index, it
     * decides whether a method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by init only when uuid is non-empty; otherwise it stays "".
     */
    public static String encodedUuid = "";
    public static boolean isSystemApp;
    public static String uuidMd5 = "";
    public static String installId = "";
    /**
     * Always holds the same socketHash(uuid) value as uuidHash, because init copies one into the
     * other.
     */
    public static String hashedUuid = "";
    /**
     * init queues a DeviceIdFetchTask only while this is null or empty; no code in this class
     * assigns it.
     */
    public static String cachedKey = null;
    public static String networkType = "";
    /**
     * Stays null until init has run.
     */
    public static String deviceInfo;
    public static String uuidHash = "";
    public static String signature;
    public static String uuid = "";
    /**
     * In-memory cache for getChannelId; null or empty means the value has not been resolved in
     * this process.
     */
    private static String channelId = null;
    public static String presetText = Base64DecryptUtils.decrypt(new byte[]{}, 117);
    /**
     * Decrypted once when the class loads; getTargetVersionCode reports the version code of this
     * package.
     */
    public static String targetPackageName = Base64DecryptUtils.decrypt(new byte[]{}, 96);
    /**
     * Stays 0 until init runs, and is also 0 when the package lookup fails.
     */
    public static int appVersionCode = 0;

    private DeviceInfo() {
    }

    /**
     * Builds the MD5 hex digest of the SocketTouch-encoded source, followed by a separator and a
     * second SocketTouch value when that value is non-empty. Returns null when the charset name is
     * rejected.
     */
    public static String buildSignature(String source) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 18, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // If encoding throws, the exception is swallowed and the raw source is digested instead.
        try {
            if (!TextUtils.isEmpty(source)) {
                source = SocketTouch.encode(source);
            }
        } catch (Exception e) {
        }
        String hash = SocketTouch.encode("");
        StringBuffer buffer = new StringBuffer();
        // A null or empty source adds nothing, so only the second part, if any, reaches the
        // digest.
        if (!TextUtils.isEmpty(source)) {
            buffer.append(source);
        }
        if (!TextUtils.isEmpty(hash)) {
            buffer.append(Base64DecryptUtils.decrypt(new byte[]{}, 193));
            buffer.append(hash);
        }
        String str = null;
        try {
            // The charset name is decrypted at call time; an UnsupportedEncodingException is
            // printed, and null is returned.
            str = MD5.hexDigest(buffer.toString().getBytes(HexDecryptUtils.decrypt(new byte[]{}, 238)));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        return str;
    }

    // Collects the device and app identifiers into the static fields.
    public static void init(Context context) {
        // If PatchProxy handles the call, no field is touched. The order matters because
        // signature, hashes and installId are derived only after uuid is known.
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 17, new Class[]{Context.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(cachedKey)) {
                // Runs on a background executor, so init returns without waiting for the task.
                AppExecutors.getInstance().backgroundExecutor().execute(new DeviceIdFetchTask(context));
            }
            deviceInfo = AndroidUtils.getDeviceInfo();
            networkType = getNetworkType(context);
            // One try block covers the whole UUID chain: a Throwable from any step leaves every
            // later field at its previous value, for example a failure in md5 leaves encodedUuid
            // and installId unchanged.
            try {
                uuid = getUuid(context);
                if (!TextUtils.isEmpty(uuid)) {
                    signature = buildSignature(uuid);
                    uuidHash = socketHash(uuid);
                    hashedUuid = uuidHash;
                    uuidMd5 = md5(uuid);
                    encodedUuid = encodeString(uuid);
                    installId = getInstallId(context);
                }
            } catch (Throwable th) {
            }
            // Placed outside the try block, so these two fields are set even when the UUID steps
            // fail.
            isSystemApp = isSystemApp(context);
            appVersionCode = getVersionCode(context, context.getPackageName());
        }
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 20, new Class[]{Context.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES.
            packageInfo = packageManager.getPackageInfo(str, 64);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return 0;
        }
        // From API 28 the long version code is cast to int, which keeps only its low 32 bits; for
        // example, 0x100000005 becomes 5.
        if (Build.VERSION.SDK_INT >= 28) {
            return (int) packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    public static int getTargetVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 19, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return getVersionCode(context, targetPackageName);
    }

    /**
     * Any exception from the package manager, not only NameNotFoundException, becomes null.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, packageName, new Integer(i)}, null, changeQuickRedirect, true, 28, new Class[]{Context.class, String.class, Integer.TYPE}, PackageInfo.class);
        if (proxy.isSupported) {
            return (PackageInfo) proxy.result;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, i);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 27, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns null when the package is missing.
        PackageInfo packageInfo = getPackageInfo(context, str, 0);
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.versionName;
    }

    public static String getPackageVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 26, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getVersionName(context, context.getPackageName());
    }

    public static String md5(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 22, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return MD5.digest(str);
    }

    public static String encodeString(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 23, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return StringUtils.encode(str);
    }

    private static String socketHash(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 21, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The result is stored by init in both uuidHash and hashedUuid.
        return SocketTouch.encode(str);
    }

    // True when the checked package carries ApplicationInfo.FLAG_SYSTEM.
    public static boolean isSystemApp(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // The package checked comes from a decrypted name, not from the caller's own package;
            // if that package is missing, the method returns false.
            if ((context.getPackageManager().getPackageInfo(HexDecryptUtils.decrypt(new byte[]{}, 173), 0).applicationInfo.flags & 1) == 0) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks up the channel in three places in turn: the in-memory field, then ChannelPreference,
     * then ChannelUtil.readChannelId.
     */
    public static String getChannelId(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 33, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelId = ChannelPreference.getString(context, HexDecryptUtils.decrypt(new byte[]{}, 45)))) {
            String readChannelId = ChannelUtil.readChannelId(context);
            // The raw read result is saved even when it is empty. An empty saved value makes a
            // later process read the channel again.
            ChannelPreference.putString(context, HexDecryptUtils.decrypt(new byte[]{}, 182), readChannelId);
            if (TextUtils.isEmpty(readChannelId)) {
                // The fallback value is only cached in memory and is never written to preferences.
                channelId = HexDecryptUtils.decrypt(new byte[]{}, 20);
            } else {
                channelId = readChannelId;
            }
        }
        return channelId;
    }

    private static String getAppVersionName(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 24, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns "" rather than null when the current package cannot be found.
            return "";
        }
    }

    private static int getAppVersionCode(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // Always reads the legacy int versionCode, whatever the API level, unlike
            // getVersionCode.
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static String getInstallId(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 30, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Shares the lookup-or-create path with getUuid and differs only in the preference key it
        // passes.
        return getOrCreateUuid(context, HexDecryptUtils.decrypt(new byte[]{}, 244));
    }

    private static String getUuid(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 31, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return getOrCreateUuid(context, Base64DecryptUtils.decrypt(new byte[]{}, 184));
    }

    // Returns the UUID stored under the key, creating and saving a new one if none exists.
    private static String getOrCreateUuid(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 32, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 127), 0);
        String string = sharedPreferences.getString(str, null);
        // A stored empty string counts as missing, so it is replaced by a fresh random UUID in its
        // 36-character text form.
        if (TextUtils.isEmpty(string)) {
            string = String.valueOf(UUID.randomUUID());
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(str, string);
            // apply() writes to disk asynchronously, so the new value is returned before the write
            // finishes.
            edit.apply();
        }
        return string;
    }

    private static String getPresetValue(Context context) {
        // Ignores the context and returns the same decrypted constant on every call.
        return Base64DecryptUtils.decrypt(new byte[]{}, 121);
    }

    /**
     * Returns "" when there is no connected network or when the network is neither Wi-Fi nor
     * mobile. For mobile networks it returns a label chosen from the subtype.
     */
    public static String getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 34, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The service name is decrypted at call time, and the result is cast to
        // ConnectivityManager.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 242))).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "";
        }
        int type = activeNetworkInfo.getType();
        // Type 1 is ConnectivityManager.TYPE_WIFI. Only type 0, TYPE_MOBILE, goes on to the
        // subtype checks.
        if (type == 1) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 32);
        }
        if (type != 0) {
            return "";
        }
        String subtypeName = activeNetworkInfo.getSubtypeName();
        Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 240) + subtypeName);
        // Subtype values are TelephonyManager network type codes.
        int subtype = activeNetworkInfo.getSubtype();
        // Groups the mobile subtypes into network class labels.
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return Base64DecryptUtils.decrypt(new byte[]{}, 204);
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return Base64DecryptUtils.decrypt(new byte[]{}, 149);
            case 13:
                return HexDecryptUtils.decrypt(new byte[]{}, 199);
            default:
                // Unknown subtypes whose name matches one of three names, ignoring case, get a
                // shared label. Any other name is returned as the device reports it.
                if (!subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 26))
                        && !subtypeName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 16))
                        && !subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                    return subtypeName;
                }
                return Base64DecryptUtils.decrypt(new byte[]{}, 238);
        }
    }
}
