/*
 * Reads an ad JSON object into AdData, and its nested extension object into AdExtInfo. Integer
 * fields on the top-level object choose the path: isAppAd (value 38) takes fields straight from a
 * nested info object, while isSpecialAd takes them from a further nested object under it. Both
 * parseAdInfo and getTargetUrl test the app case first, so the special path runs only for non-app
 * ads. In both parsing paths, the install status is looked up in ApkManager by the package name
 * that was just parsed.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AdExtInfo;
import com.qq.e.comm.plugin.apkmanager.ApkManager;

import org.json.JSONObject;

public class AdInfoParser
{
    public static boolean isSupportedType(int i)
    {
        // True for exactly 19, 12, 5 and 38.
        return i == 19 || i == 12
            || i == 5 || i == 38;
    }

    public static boolean isSpecialType(int i)
    {
        // A subset of the supported types that the flag checked in isSpecialAd can exclude.
        return i == 19 || i == 12;
    }

    /**
     * Traced: flag 1 with type 19 gives false; flag 1 with type 5 gives true; flag 0 with type 12
     * gives true. A missing field reads as 0 through optInt, so a missing type gives false, and so
     * does a null object.
     */
    public static boolean isSpecialAd(JSONObject jSONObject) {
        boolean z = false;
        if (jSONObject != null) {
            boolean z2 = jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 96)) == 1;
            int optInt = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 66));
            // 标记为1且属于特殊类型时不算
            if (!z2 || !isSpecialType(optInt)) {
                z = isSupportedType(optInt);
            }
        }
        return z;
    }

    public static boolean isAppAd(JSONObject jSONObject) {
        // Null-safe. A missing field reads as 0, which does not count as an app ad.
        return jSONObject != null && jSONObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 2)) == 38;
    }

    /**
     * Always returns a new AdData, and fields that are not found are left unset. The argument must
     * not be null, because optJSONObject is called on it directly. Extension info is parsed
     * whatever the ad type is.
     */
    public static AdData parseAdInfo(JSONObject jSONObject)
    {
        AdData adata;
        JSONObject adInfo;

        adata = new AdData();
        if((adInfo = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 171))) != null) {
            JSONObject ext_info;

            if((ext_info = adInfo.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 67))) != null) {
                adata.setExtInfo(parseAdExtInfo(ext_info));
            }
        }
        // Only this path has defaults when a key is missing: level 5 and download count 100000.
        // optDouble gives NaN for a missing score.
        if(isAppAd(jSONObject) && adInfo != null) {
            adata.setTargetUrl(adInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 34)));
            adata.setLevel(adInfo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 19), 5));
            adata.setDownloadCount(adInfo.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 231), 100000L));
            adata.setScore(adInfo.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
            adata.setAppName(adInfo.optString(HexDecryptUtils.decrypt(new byte[]{}, 218)));
            adata.setIconUrl(adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
            adata.setPackageName(adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 114)));
            adata.setPackageSize(adInfo.optLong(HexDecryptUtils.decrypt(new byte[]{}, 12)));
            // Reads the package name back from adata, so it must come after setPackageName.
            adata.setApkStatus(ApkManager.getInstance().getStatus(adata.getPackageName()));
        } else {
            if(isSpecialAd(jSONObject) && adInfo != null) {
                JSONObject ad_info_ex;
                // If this nested object is absent, the result carries only the extension info, if
                // any.
                if((ad_info_ex = adInfo.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 252))) != null) {
                    JSONObject click_url_ex = ad_info_ex.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 231));
                    // Prefers the URL inside the nested click object. If that object is missing,
                    // it falls back to a string on the outer nested object, and optString gives ""
                    // when the key is missing.
                    adata.setTargetUrl(click_url_ex != null ? click_url_ex
                        .optString(Base64DecryptUtils.decrypt(new byte[]{}, 84)) : ad_info_ex.optString(Base64DecryptUtils.decrypt(new byte[]{}, 211)));
                    // This path has no defaults: a missing level reads as 0 and a missing score as
                    // NaN.
                    adata.setLevel(adInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 3)));
                    adata.setScore(adInfo.optDouble(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
                    adata.setAppName(adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 23)));
                    adata.setPackageName(adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 165)));
                    adata.setPackageSize(adInfo.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 91)));
                    adata.setApkStatus(ApkManager.getInstance().getStatus(adata.getPackageName()));
                    JSONObject video_info;
                    if((video_info = ad_info_ex.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 5))) != null) {
                        JSONObject vas_info;
                        // Without the innermost object, the download count comes from adInfo, the
                        // icon URL is left unset, and the method returns early.
                        if((vas_info = video_info.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 228))) == null) {
                            adata.setDownloadCount(adInfo.optLong(HexDecryptUtils.decrypt(new byte[]{}, 213)));
                            return adata;
                        }
                        // The download count and icon come from the innermost object when it
                        // exists.
                        adata.setDownloadCount(vas_info.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 117)));
                        adata.setIconUrl(vas_info.optString(HexDecryptUtils.decrypt(new byte[]{}, 99)));
                    } else {
                        // Without video info, both values come from adInfo.
                        adata.setDownloadCount(adInfo.optLong(HexDecryptUtils.decrypt(new byte[]{}, 28)));
                        adata.setIconUrl(adInfo.optString(Base64DecryptUtils.decrypt(new byte[]{}, 152)));
                    }
                }
            }
        }
        return adata;
    }

    public static AdExtInfo parseAdExtInfo(JSONObject jSONObject)
    {
        // The argument must be non-null. Missing strings become "" and a missing time becomes 0,
        // following the JSONObject opt* defaults.
        AdExtInfo adExtInfo = new AdExtInfo();
        adExtInfo.setAppName(jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 218)));
        adExtInfo.setDeveloper(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 159)));
        adExtInfo.setUpdateTime(jSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 173)));
        adExtInfo.setVersion(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 121)));
        adExtInfo.setPrivacyUrl(jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 20)));
        adExtInfo.setPermissionsUrl(jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 46)));
        return adExtInfo;
    }

    /**
     * Uses the same branch order as parseAdInfo: app ads return a string from the info object,
     * special ads prefer the nested click object. It returns null for a null input, for neither
     * type, or for missing nested objects.
     */
    public static String getTargetUrl(JSONObject jSONObject)
    {
        if(jSONObject != null) {
            JSONObject click_url_ex;
            JSONObject ad_info_ex;
            JSONObject value = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 102));
            if(isAppAd(jSONObject) && value != null) {
                return value.optString(Base64DecryptUtils.decrypt(new byte[]{}, 2));
            }
            if(isSpecialAd(jSONObject) && value != null) {
                if((ad_info_ex = value.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 182))) == null) {
                    return null;
                }
                if((click_url_ex = ad_info_ex.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 3))) != null) {
                    return click_url_ex.optString(HexDecryptUtils.decrypt(new byte[]{}, 189));
                }
                return ad_info_ex.optString(Base64DecryptUtils.decrypt(new byte[]{}, 222));
            }
        }
        return null;
    }

}
