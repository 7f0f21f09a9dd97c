/*
 * Builds one JSON object of device, app, network and identifier values for a report. buildPayload
 * reads each value from DeviceInfo.getInstance(), two of them from az, and stores each under a key
 * produced by one of two decrypt helpers. The class keeps no state of its own, so each call builds
 * a fresh object from whatever DeviceInfo holds at that moment. An exception stops the filling at
 * the failing put and is logged, and the partly filled object is still returned.
 */
package app.sdk.report.device.payload;

import app.asset.cache.LogUtils;
import app.device.DeviceInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevicePayload {
    public static DevicePayload instance;

    /**
     * Creates the instance on the first call and returns that same one on later calls.
     */
    public static DevicePayload getInstance() {
        if (instance == null) {
            instance = new DevicePayload();
        }
        return instance;
    }

    /**
     * The puts run in a fixed order, and JSONObject keeps only the last value for a key, so if two
     * decrypted keys were equal the later put would replace the earlier one.
     */
    public JSONObject buildPayload() {
        JSONObject obj = new JSONObject();
        try {
            // Each line pairs a key from Base64DecryptUtils or HexDecryptUtils, each call with its
            // own number, with one DeviceInfo value; a null value makes put remove the key rather
            // than store null.
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 146), DeviceInfo.getInstance().getRegionCode());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), DeviceInfo.getInstance().getWifiState());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), DeviceInfo.getInstance().getCarrierName());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 191), DeviceInfo.getInstance().getOsName());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 230), DeviceInfo.getInstance().getPackageName());
            // Some values are read as fields, such as networkType, appKey and deviceId, and others
            // through getters; all come from DeviceInfo.getInstance().
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), DeviceInfo.getInstance().networkType);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), DeviceInfo.getInstance().getTimeZone());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 158), DeviceInfo.getInstance().appKey);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 72), DeviceInfo.getInstance().getUuid());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 48), DeviceInfo.getInstance().deviceId);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 66), DeviceInfo.getInstance().getAppKey());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), DeviceInfo.getInstance().getCachedValue());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 8), DeviceInfo.getInstance().getSessionId());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), DeviceInfo.getInstance().getSerialNo());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), DeviceInfo.getInstance().getAdvertisingToken());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 190), DeviceInfo.getInstance().appVersion);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), DeviceInfo.getInstance().channelName);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 51), DeviceInfo.getInstance().sdkVersion);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), DeviceInfo.getInstance().osName);
            // carrier is put again further down under a key from the hex helper, so it appears
            // under two keys unless the two keys are equal.
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), DeviceInfo.getInstance().carrier);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), DeviceInfo.getInstance().serialNumber);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 237), DeviceInfo.getInstance().extraInfo);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), DeviceInfo.getInstance().getNetworkKind());
            // These two values come from az rather than from DeviceInfo.
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 239), az.DtXUJRfpkVnXkFfCfIE());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), az.vLXcBDQEqHFDCqBKS());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 189), DeviceInfo.getInstance().osVersion);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), DeviceInfo.getInstance().brand);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 127), DeviceInfo.getInstance().model);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 112), DeviceInfo.getInstance().getAppConfigKey());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), DeviceInfo.getInstance().country);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), DeviceInfo.getInstance().getPlatform());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 18), DeviceInfo.getInstance().getBuildTime());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 25), DeviceInfo.getInstance().getDeviceName());
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 116), DeviceInfo.getInstance().getLocaleTag());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), DeviceInfo.getInstance().advertisingId);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), DeviceInfo.getInstance().getLaunchCount());
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), DeviceInfo.getInstance().screenDensity);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 106), DeviceInfo.getInstance().carrier);
            // When it is reached, the last entry is a new empty JSONArray, created on each call.
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 6), new JSONArray());
        } catch (Exception ex) {
            // A failing put, for example one with a null key, lands here: entries added before it
            // stay in obj, and the entries after it are skipped.
            ex.printStackTrace();
            // The log tag and the message prefix both come from the decrypt helpers, and the
            // exception message is appended to the prefix.
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 56) + ex.getMessage());
        }
        // Returned even after an exception, so callers get a possibly partial object and never
        // null.
        return obj;
    }
}
