/*
 * Builds JSONObjects of locale, network, device, ROM and package details. Every field name comes
 * at run time from HexDecryptUtils or Base64DecryptUtils, so the JSON keys are not visible in the
 * source. Each builder wraps its puts in one try block: on any exception it logs through Logger2
 * and returns the object filled so far, so the fields after the failing one are missing rather
 * than the call failing.
 */
package app.runtime.binding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.deviceids.DeviceInfo;
import app.net.NetworkUtils;
import app.util.Logger2;
import app.util.IdGenerator;
import app.util.RomFeatures;
import app.util.SdkGlobals;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoBuilder {
    public static JSONObject collectBaseInfo(Context context) {
        JSONObject jsonObj = new JSONObject();
        // This key is decrypted before the try block, so an exception from this call goes to the
        // caller instead of being logged.
        String localeKey = HexDecryptUtils.decrypt(new byte[]{}, 145);
        try {
            jsonObj.put(localeKey, DeviceInfo.getLocaleString());
            String languageKey = HexDecryptUtils.decrypt(new byte[]{}, 20);
            jsonObj.put(languageKey, DeviceInfo.getLanguage());
            String countryKey = Base64DecryptUtils.decrypt(new byte[]{}, 22);
            jsonObj.put(countryKey, DeviceInfo.getCountryCode());
            String romBrandKey = Base64DecryptUtils.decrypt(new byte[]{}, 158);
            jsonObj.put(romBrandKey, DeviceInfo.getRomBrand());
            String networkTypeKey = Base64DecryptUtils.decrypt(new byte[]{}, 232);
            jsonObj.put(networkTypeKey, NetworkUtils.getNetworkType2(context));
            String netStateKey = HexDecryptUtils.decrypt(new byte[]{}, 169);
            jsonObj.put(netStateKey, NetworkUtils.getNetStateName(context));
            String operatorKey = Base64DecryptUtils.decrypt(new byte[]{}, 149);
            jsonObj.put(operatorKey, NetworkUtils.getOperatorCode(context));
            String idKey = HexDecryptUtils.decrypt(new byte[]{}, 237);
            jsonObj.put(idKey, IdGenerator.generateId());
            String enabledKey = Base64DecryptUtils.decrypt(new byte[]{}, 88);
            jsonObj.put(enabledKey, SdkGlobals.isEnabled());
            // Which identifiers are collected depends on the ROM flag
            if (RomFeatures.isFlagContains()) {
                String advertisingIdKey = HexDecryptUtils.decrypt(new byte[]{}, 65);
                jsonObj.put(advertisingIdKey, AdvertisingIdHelper.d().c());
                String providerFlagKey = Base64DecryptUtils.decrypt(new byte[]{}, 2);
                jsonObj.put(providerFlagKey, RomFeatures.queryBooleanProvider(context));
            } else {
                String hashedDeviceIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 154);
                jsonObj.put(hashedDeviceIdKey, DeviceInfo.getHashedDeviceId(context));
                String macHashKey = HexDecryptUtils.decrypt(new byte[]{}, 38);
                jsonObj.put(macHashKey, DeviceInfo.getCachedMacHash(context));
                String providerStringKey = HexDecryptUtils.decrypt(new byte[]{}, 133);
                jsonObj.put(providerStringKey, RomFeatures.queryStringProvider(context));
                String androidIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 34);
                jsonObj.put(androidIdKey, DeviceInfo.getAndroidId(context));
                String localIpKey = Base64DecryptUtils.decrypt(new byte[]{}, 114);
                jsonObj.put(localIpKey, NetworkUtils.getLocalIpBase64());
                String identifierAKey = HexDecryptUtils.decrypt(new byte[]{}, 140);
                jsonObj.put(identifierAKey, RomFeatures.getIdentifierA(context));
                String identifierCKey = Base64DecryptUtils.decrypt(new byte[]{}, 69);
                jsonObj.put(identifierCKey, RomFeatures.getIdentifierC(context));
                String identifierBKey = HexDecryptUtils.decrypt(new byte[]{}, 78);
                jsonObj.put(identifierBKey, RomFeatures.getIdentifierB(context));
            }
            // The user agent is added in both branches, but only when no earlier put or getter has
            // thrown.
            String userAgentKey = Base64DecryptUtils.decrypt(new byte[]{}, 195);
            jsonObj.put(userAgentKey, DeviceInfo.getUserAgent());
        } catch (Exception e) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 219);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 61);
            Logger2.logErrorThrowable(tag, message, e);
        }
        return jsonObj;
    }

    public static JSONObject collectDetailInfo(Context context) {
        JSONObject jsonObj = new JSONObject();
        // As in collectBaseInfo, the first key is decrypted outside the try block, so its failure
        // is not caught here.
        String screenWidthKey = Base64DecryptUtils.decrypt(new byte[]{}, 58);
        try {
            jsonObj.put(screenWidthKey, DeviceInfo.getScreenWidth(context));
            String screenHeightKey = Base64DecryptUtils.decrypt(new byte[]{}, 91);
            jsonObj.put(screenHeightKey, DeviceInfo.getScreenHeight(context));
            String screenDensityKey = Base64DecryptUtils.decrypt(new byte[]{}, 242);
            // The cast truncates the density: 2.75 becomes 2 and 1.5 becomes 1.
            jsonObj.put(screenDensityKey, (int) DeviceInfo.getDensity(context));
            String modelKey = Base64DecryptUtils.decrypt(new byte[]{}, 183);
            jsonObj.put(modelKey, Build.MODEL);
            String deviceKey = HexDecryptUtils.decrypt(new byte[]{}, 79);
            jsonObj.put(deviceKey, Build.DEVICE);
            String deviceTypeKey = Base64DecryptUtils.decrypt(new byte[]{}, 114);
            jsonObj.put(deviceTypeKey, DeviceInfo.getDeviceType(context));
            String osVersionKey = Base64DecryptUtils.decrypt(new byte[]{}, 242);
            jsonObj.put(osVersionKey, DeviceInfo.getOsVersion(context));
            String osVersionCodeKey = Base64DecryptUtils.decrypt(new byte[]{}, 163);
            jsonObj.put(osVersionCodeKey, DeviceInfo.getOsIncrementalVersion());
            String romTypeKey = HexDecryptUtils.decrypt(new byte[]{}, 101);
            jsonObj.put(romTypeKey, DeviceInfo.getRomType());
            String manufacturerKey = HexDecryptUtils.decrypt(new byte[]{}, 136);
            // Lowercasing with Locale.US keeps the result the same on every device locale, so the
            // output does not change with the user's language setting.
            String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.US);
            jsonObj.put(manufacturerKey, manufacturer);
            String flagKey = HexDecryptUtils.decrypt(new byte[]{}, 25);
            boolean flagContains = RomFeatures.isFlagContains();
            // The flag written here tells the receiver which branch applies: the ROM version name
            // and code below are added only when isFlagContains is true.
            jsonObj.put(flagKey, flagContains);
            String extraKey = HexDecryptUtils.decrypt(new byte[]{}, 6);
            // Both this key and its value are constants decrypted at run time.
            String extraValue = HexDecryptUtils.decrypt(new byte[]{}, 14);
            jsonObj.put(extraKey, extraValue);
            if (RomFeatures.isFlagContains()) {
                String romVersionNameKey = HexDecryptUtils.decrypt(new byte[]{}, 2);
                jsonObj.put(romVersionNameKey, DeviceInfo.getRomVersionName());
                String romVersionCodeKey = HexDecryptUtils.decrypt(new byte[]{}, 229);
                jsonObj.put(romVersionCodeKey, DeviceInfo.getRomVersionCode());
            }
        } catch (Exception e) {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 134);
            String message = HexDecryptUtils.decrypt(new byte[]{}, 68);
            Logger2.logErrorThrowable(tag, message, e);
        }
        return jsonObj;
    }

    public static JSONObject buildDeviceInfo(Context context) {
        // A null context gives null, not an empty object; otherwise this delegates with the app's
        // own package name.
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        return buildPackageInfo(context, packageName);
    }

    public static JSONObject buildPackageInfo(Context context, String packageName) {
        // A null context or a null or empty package name gives null, so callers must check for
        // null.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        String platformVersionKey = Base64DecryptUtils.decrypt(new byte[]{}, 89);
        try {
            jsonObj.put(platformVersionKey, DeviceInfo.getPlatformVersion());
            String packageNameKey = Base64DecryptUtils.decrypt(new byte[]{}, 59);
            jsonObj.put(packageNameKey, packageName);
            String versionCodeKey = HexDecryptUtils.decrypt(new byte[]{}, 90);
            // The version code is read for the named package, which need not be this app.
            jsonObj.put(versionCodeKey, DeviceInfo.getVersionCodeOf(context, packageName));
        } catch (Exception e) {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 196);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 223);
            Logger2.logErrorThrowable(tag, message, e);
        }
        return jsonObj;
    }
}
