/*
 * Builds device and ad request report payloads as JSON objects and turns them into encrypted,
 * URL-safe Base64 strings through compressToBase64; decompressFromBase64 reverses that encoding.
 * buildDeviceReport combines an install check, device info, user flags, the target app version and
 * the supported ad types from buildSupportedAdTypes. buildAdRequestReport logs event 1408000, then
 * adds identifiers (some only when a config switch reads 1), the device state and a combined
 * count. Both builders catch exceptions and return an empty string on failure.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdType;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.constants.PluginConstants;
import com.qq.e.comm.plugin.device.DeviceInfoProvider;
import com.qq.e.comm.plugin.feature.FeatureChecker;
import com.qq.e.comm.plugin.gdtnativead.NativeExpressSupport;
import com.qq.e.comm.plugin.identity.DeviceIdType;
import com.qq.e.comm.plugin.intersitial2.InterstitialSupport;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {
  public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 185);

  public static String buildDeviceReport(String posId) {
    // Stays "" if any step throws, so callers get an empty payload instead of an exception.
    String result = "";
    try {
      JSONObject jsonObject = new JSONObject();

      String key = Base64DecryptUtils.decrypt(new byte[]{}, 31);
      Object value = ApkInstallChecker.isInstalled(AdServiceHolder.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 191));
      jsonObject.put(key, value);

      key = Base64DecryptUtils.decrypt(new byte[]{}, 197);
      value = DeviceInfoProvider.getDeviceInfo();
      jsonObject.put(key, value);

      key = Base64DecryptUtils.decrypt(new byte[]{}, 102);
      value = AdTypeUtil.buildFlagsForUser(posId);
      jsonObject.put(key, value);

      key = Base64DecryptUtils.decrypt(new byte[]{}, 187);
      value = AppVersionUtils.getTargetAppVersion();
      jsonObject.put(key, value);

      JSONObject typeJsonObject = buildSupportedAdTypes(posId);
      key = HexDecryptUtils.decrypt(new byte[]{}, 53);

      // The ad type map is nested as a JSON object under its own key, not merged into the outer
      // object.
      jsonObject.put(key, typeJsonObject);


      result = compressToBase64(jsonObject.toString());

      Logger2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 241), jsonObject.toString(), result);
    } catch (Exception e) {
      Logger2.error(logTag, e.getMessage());
    }

    return result;
  }

  /**
   * 获取广告请求相关的数据
   *
   * @param extraParams 额外的参数
   * @return 加密并Base64编码过的json字符串
   */
  public static String buildAdRequestReport(Map<String, Object> extraParams) {
    ReportManager.report(1408000, null);
    String result = "";
    try {
      // Stays 0 when extraParams is null or the looked-up value is not a String.
      int clickCount = 0;
      if (extraParams != null) {
        Object object = extraParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        if (object instanceof String) {
          clickCount = ErrorReporter.getInstance().getCount((String) object);
        }
      }
      int errorCount = ErrorReporter.getInstance().size();


      JSONObject jsonObject = new JSONObject();

      String key;
      Object value;

      // Only when this config value equals 1 are the second pair element and the Android ID added;
      // a missing config value defaults to 0.
      boolean show = AdServiceHolder.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 183), 0) == 1;

      Pair imeiPair = TuringManager.loadPairValue();
      // When loadPairValue returns null, neither pair element is written, whatever the switch
      // says.
      if (imeiPair != null) {
        key = Base64DecryptUtils.decrypt(new byte[]{}, 116);
        value = imeiPair.first;
        jsonObject.put(key, value);
        if (show) {
          key = Base64DecryptUtils.decrypt(new byte[]{}, 52);
          value = imeiPair.second;
          jsonObject.put(key, value);
        }
      }

      if (show) {
        key = Base64DecryptUtils.decrypt(new byte[]{}, 128);
        value = DeviceIdType.ANDROIDID.getValue(AdServiceHolder.getInstance().getContext());
        jsonObject.put(key, value);
      }

      key = HexDecryptUtils.decrypt(new byte[]{}, 186);
      value = DeviceStateUtil.getDeviceState();
      jsonObject.put(key, value);

      // One field holds the sum, e.g. 3 recorded errors plus 2 clicks gives 5.
      jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 6), errorCount + clickCount);

      result = compressToBase64(jsonObject.toString());

      Logger2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 99), jsonObject.toString(), result);

    } catch (Exception e) {
      Logger2.error(logTag, e.getMessage());
    }
    return result;
  }

  public static JSONObject buildSupportedAdTypes(String posId) throws JSONException {
    String key;
    JSONObject jsonObject = new JSONObject();

    // Maps the numeric value of each supported ad type, as a string key, to 2; splash is always
    // present.
    key = String.valueOf(AdType.SPLASH.value);
    jsonObject.put(key, 2);

    if (InterstitialSupport.isSupported(posId)) {
      key = String.valueOf(AdType.UNIFIED_INTERSTITIAL.value);
      jsonObject.put(key, 2);
    }

    if (NativeExpressSupport.isSupported(posId)) {
      key = String.valueOf(AdType.NATIVEEXPRESSAD.value);
      jsonObject.put(key, 2);
    }

    Context context = AdServiceHolder.getInstance().getContext();

    // Fullscreen interstitial and reward video are listed only when both the feature check and the
    // slot's ad flag pass.
    if (FeatureChecker.isEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 57), context, posId)
        && AdStatusHelper.hasAdFlag(HexDecryptUtils.decrypt(new byte[]{}, 78), posId)) {
      key = String.valueOf(AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.value);
      jsonObject.put(key, 2);
    }

    if (FeatureChecker.isEnabled(HexDecryptUtils.decrypt(new byte[]{}, 117), context, posId)
        && AdStatusHelper.hasAdFlag(Base64DecryptUtils.decrypt(new byte[]{}, 242), posId)) {
      key = String.valueOf(AdType.REWARDVIDEOAD.value);
      jsonObject.put(key, 2);
    }

    return jsonObject;
  }

  /**
   * 处理步骤如下：
   * 1、调用CryptoUtils.encryptWithKey方法进行加密
   * 2、Base64编码
   * 3、去掉结果中的指定字符
   */
  public static String compressToBase64(String value) throws CryptoUtils.CryptoException {
    String result = "";
    // Null or empty input is logged and returns "" without encryption.
    if (TextUtils.isEmpty(value)) {
      Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 58));
    } else {
      // URL_SAFE uses - and _ in place of + and /, and NO_WRAP omits line breaks, so the text fits
      // in a URL; a CryptoException from encryption reaches the caller.
      String weixinInitial2 = Base64.encodeToString(CryptoUtils.encryptWithKey(value.getBytes(PluginConstants.DEFAULT_CHARSET)), Base64.NO_WRAP | Base64.URL_SAFE);
      // replaceAll treats the decoded pattern as a regular expression and removes every match.
      result = weixinInitial2.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 238), "");
      Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193)
          + value + Base64DecryptUtils.decrypt(new byte[]{}, 124) + result);
    }
    return result;
  }

  public static String decompressFromBase64(String value) throws CryptoUtils.CryptoException {
    if (TextUtils.isEmpty(value)) {
      return "";
    }

    // Decoding uses the same flags as encoding, and a null decryption result becomes "" rather
    // than null.
    byte[] result = CryptoUtils.decryptWithKey(Base64.decode(value, Base64.NO_WRAP | Base64.URL_SAFE));
    return result == null ? "" : new String(result, PluginConstants.DEFAULT_CHARSET);
  }
}
