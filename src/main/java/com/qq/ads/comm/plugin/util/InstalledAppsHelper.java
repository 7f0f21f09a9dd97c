/*
 * Reads a config list of id and package name pairs, checks which packages are installed, and
 * returns their ids joined into one string. The result is cached in two volatile fields keyed by
 * the config text, so a repeated call with unchanged config returns the earlier answer without
 * checking the packages again. Any exception yields an empty string.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 获取应用列表的Helper类
 *
 */
public class InstalledAppsHelper {
  public static volatile String cachedResult;
  public static volatile String cachedKey;


  /**
   * 用于从设备中筛选出指定列表的app,并返回匹配的app的id列表.
   *
   * @return 已安装app的id列表，出错时返回空字符串
   */
  public static String getInstalledPackages() {

    try {

      Context context = AdServiceHolder.getInstance().getContext();
      String appListStr = AdServiceHolder.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 119));
      if (TextUtils.isEmpty(appListStr)) {
        return "";
      }
      // A cache hit skips the install checks, so apps installed or removed since the cached call
      // are not reflected until the config text changes.
      if (cachedKey != null && cachedKey.equals(appListStr)) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 98));
        return cachedResult;
      }
      if (context == null || TextUtils.isEmpty(appListStr)) {
        return "";
      }


      String[] apps = appListStr.split(HexDecryptUtils.decrypt(new byte[]{}, 70));
      Map<Integer, String> appMap = parseAppMap(apps);
      // The result is stored before the key below, so with volatile fields a thread that reads the
      // new key also sees the matching result.
      String result = joinInstalledIds(context, appMap);

      // cache
      cachedResult = result;
      cachedKey = appListStr;

      return result;

    } catch (Throwable e) {
      // 出错时返回空字符串
    }

    return "";
  }

  public static String joinInstalledIds(Context context, Map<Integer, String> appMap) {
    StringBuilder sb = new StringBuilder();
    Set<Entry<Integer, String>> entrues = appMap.entrySet();
    for (Entry<Integer, String> item : entrues) {
      if (ApkInstallChecker.isInstalled(context, item.getValue())) {
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 175));
        sb.append(item.getKey());
      }
    }
    // Each installed match appends a separator and then its id, and the first character is dropped
    // afterwards; a string of one character or less gives "".
    return sb.length() > 1 ? sb.substring(1) : "";
  }

  @SuppressLint("UseSparseArrays")
  public static Map<Integer, String> parseAppMap(String[] apps) {
    // A later entry with the same id replaces an earlier one, and HashMap iteration leaves the
    // order of ids in the output unspecified.
    Map<Integer, String> appMap = new HashMap<Integer, String>();
    for (String appInfo : apps) {
      if (TextUtils.isEmpty(appInfo)) {
        continue;
      }
      String[] value = appInfo.split(Base64DecryptUtils.decrypt(new byte[]{}, 159));
      // Entries that do not split into exactly two parts, or whose first part is not an integer,
      // are skipped.
      if (value.length == 2) {
        try {
          appMap.put(Integer.parseInt(value[0]), value[1]);
        } catch (Throwable e) {
          // 忽略无法解析的项
        }
      }
    }
    return appMap;
  }
}
