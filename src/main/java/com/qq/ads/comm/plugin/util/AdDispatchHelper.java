/*
 * Static helpers that unpack an ad server response into its ad list, remove ads whose target app's
 * install state already matches their action type, and work out elapsed-realtime deadlines for
 * cached ads. filterAds is the main path: each ad is classified by the type predicates and
 * AdInfoParser, its target is checked with ApkInstallChecker, and it is either kept in the
 * returned list or removed and reported through ReportBatch and ReportManager. getTimeout adds a
 * lifetime in minutes to the base from getTimeBase, and isTimeExpired tests such an
 * elapsed-realtime deadline against the current clock. The only shared mutable state is the
 * permissionChecked cache, which is filled once under the class lock.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdListener;
import com.qq.e.comm.plugin.ad.PosType;
import com.qq.e.comm.plugin.ad.ReportBatch;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.state.ApkStateManager;
import com.qq.e.comm.plugin.config.ConfigCenter;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.AdReportInfo;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.plugin.track.ReportParamBuilder;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDispatchHelper {

    /**
     * Returns the elapsed-realtime instant from which an ad's lifetime is counted, or now for a
     * null item. A base other than now is used only when the ad has an expire time that is not
     * ahead of the wall clock.
     */
    public static long getTimeBase(AdItem adItem) {
        long timeBase;
        long expireTime;
        if (adItem == null) {
            timeBase = SystemClock.elapsedRealtime();
        } else {
            expireTime = adItem.getExpireTime();
            if (adItem.hasExpireTime() && expireTime <= System.currentTimeMillis()) {
                // Large values are wall-clock timestamps; convert them to the elapsed-realtime base
                if (expireTime >= 157680000000L) {
                    // Moves the wall-clock offset onto the elapsed clock, e.g. expireTime five
                    // seconds behind currentTimeMillis with elapsedRealtime 1,000,000 gives
                    // 995,000.
                    timeBase = expireTime - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                } else if (expireTime <= SystemClock.elapsedRealtime()) {
                    // A small expire time that is not ahead of elapsedRealtime is taken as already
                    // being an elapsed-realtime value and is used unchanged.
                    timeBase = expireTime;
                } else {
                    timeBase = SystemClock.elapsedRealtime();
                }
            } else {
                timeBase = SystemClock.elapsedRealtime();
            }
        }

        return timeBase;
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * Returns the ad array together with two codes. The first code is for the caller, and the
     * second (2001 to 2005) names the check that failed. Success returns (2000, 2000). Each
     * failure reports to ErrorReporter with reportFlag and returns a null array. optInt yields 0
     * for an absent field, so a missing result code counts as success.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> parseAdList(JSONObject response, String posId, AdReportInfo reportInfo, boolean reportFlag) {
        int ret = response.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 239));
        Pair<JSONArray, Pair<Integer, Integer>> result;
        if (ret != 0) {
            ErrorReporter.report(reportInfo, ret, reportFlag);
            // A non-zero top-level code is reported as it is, but the caller always receives 5004.
            result = new Pair<>(null, new Pair<>(5004, 2001));
        } else {
            JSONObject data = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 186));
            if (data == null) {
                ErrorReporter.report(reportInfo, 5004, reportFlag);
                result = new Pair<>(null, new Pair<>(5004, 2002));
            } else {
                JSONObject posData = data.optJSONObject(posId);
                if (posData == null) {
                    ErrorReporter.report(reportInfo, 5004, reportFlag);
                    result = new Pair<>(null, new Pair<>(5004, 2003));
                } else {
                    int posRet = posData.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 162));
                    if (posRet != 0) {
                        ErrorReporter.report(reportInfo, posRet, reportFlag);
                        // The per-position code, unlike the top-level one, is passed back to the
                        // caller unchanged.
                        result = new Pair<>(null, new Pair<>(posRet, 2004));
                    } else {
                        JSONArray list = posData.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 242));
                        if (list != null && list.length() > 0) {
                            result = new Pair<>(list, new Pair<>(2000, 2000));
                        } else {
                            // An absent or empty array is reported as 5025 and returned as 5004.
                            ErrorReporter.report(reportInfo, 5025, reportFlag);
                            result = new Pair<>(null, new Pair<>(5004, 2005));
                        }
                    }
                }
            }
        }
        return result;
    }

    public static List<JSONObject> filterAds(JSONArray ads, AdListener adListener, String adKey) {
        // Passing null flags means no per-index record of removals is kept.
        return filterAds(ads, adListener, adKey, (boolean[]) null);
    }

    /**
     * Returns the ads that stay. An ad is removed when its target is installed and its action type
     * is 1, or when it is not installed and its action type is 2. When flags is given it needs one
     * slot per input ad, and flags[i] becomes true only for removed ads. A length mismatch logs
     * and returns an empty list before any reporting. adListener is dereferenced outside the try
     * block, so it must be non-null whenever ipad is non-null.
     */
    public static List<JSONObject> filterAds(JSONArray ipad, AdListener adListener, String adKey, boolean[] flags) {
        List<JSONObject> ads = new ArrayList<>();
        JSONArray adsJson = new JSONArray();
        if (ipad != null) {
            if (flags != null && ipad.length() != flags.length) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 156));
                return ads;
            }

            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 0) + ipad.length(), new Object[0]);
            ReportBatch reportBatch = new ReportBatch();
            Context context = AdServiceHolder.getInstance().getContext();
            // A setting greater than zero makes type-30 ads candidates. It affects no other type.
            boolean isClickEnable = AdServiceHolder.getInstance().getSettings().getIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 59), 0) > 0;
            for (int i = 0; i < ipad.length(); ++i) {
                JSONObject ad = ipad.optJSONObject(i);
                boolean isSpecialAd = AdInfoParser.isAppAd(ad);
                boolean isApkType = isApkType(ad);
                boolean isType1000 = isType1000(ad);
                boolean isType30 = isType30(ad);
                // Only app ads, type-25 ads, type-1000 ads and, with the setting on, type-30 ads
                // are checked against install state. Every other ad is kept as it is.
                if (isSpecialAd || isApkType || isType1000 || isClickEnable && isType30) {
                    String urlOrPkgName = null;
                    // Chooses what to check for installation: the parsed package name for app ads,
                    // a fixed string for type 25, or a landing-page field for the remaining types.
                    if (isSpecialAd) {
                        urlOrPkgName = AdInfoParser.parseAdInfo(ad).getPackageName();
                    } else if (isApkType) {
                        urlOrPkgName = HexDecryptUtils.decrypt(new byte[]{}, 29);
                    } else {
                        JSONObject landingPage = ad.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 221));
                        if (landingPage != null) {
                            urlOrPkgName = landingPage.optString(HexDecryptUtils.decrypt(new byte[]{}, 92));
                        }

                        // Without a landing-page value there is nothing to check, so the ad is
                        // kept and not removed.
                        if (TextUtils.isEmpty(urlOrPkgName)) {
                            ads.add(ad);
                            if (flags != null) {
                                flags[i] = false;
                            }
                            continue;
                        }
                    }
                    boolean isInstalled = ApkInstallChecker.isInstalled(context, urlOrPkgName);
                    int actionType = ad.optInt(HexDecryptUtils.decrypt(new byte[]{}, 166));

                    // Exceptions here are only logged. If one arises before the ad is added or
                    // flags[i] is written, the ad is missing from the result and its flag keeps
                    // its earlier value.
                    try {
                        boolean isDispatch;
                        String adInfo;
                        // Batch kind 2 marks installed ads with action type 1, and kind 1 marks
                        // uninstalled ads with action type 2. Any other pairing, such as installed
                        // with action type 2, is kept.
                        if (isInstalled && actionType == 1) {
                            adInfo = ad.optString(HexDecryptUtils.decrypt(new byte[]{}, 187));
                            reportBatch.add(adInfo, 2);
                            isDispatch = true;
                        } else if (!isInstalled && actionType == 2) {
                            adInfo = ad.optString(HexDecryptUtils.decrypt(new byte[]{34, 78}, 68));
                            reportBatch.add(adInfo, 1);
                            isDispatch = true;
                        } else {
                            ads.add(ad);
                            isDispatch = false;
                        }

                        if (flags != null) {
                            flags[i] = isDispatch;
                        }

                        // For each removed ad: notify AppInstallReporter, build report params,
                        // append them to adsJson, send event 100202 with the action type, and send
                        // 100212 with the position code when a position type exists.
                        if (isDispatch) {
                            AppInstallReporter.reportAppInstall(context, urlOrPkgName, adListener, adKey);
                            ReportParams reportParams = new ReportParams();
                            reportParams.put(HexDecryptUtils.decrypt(new byte[]{119, 22, 117, 30, 127, 24, 125, 34, 76, 45, 64, 37}, 7), urlOrPkgName);
                            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 162), System.currentTimeMillis() + "");
                            // The scene value depends only on whether the target was found
                            // installed.
                            String scene = isInstalled ? HexDecryptUtils.decrypt(new byte[]{}, 29) : HexDecryptUtils.decrypt(new byte[]{}, 57);
                            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 130), scene);
                            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), adKey);
                            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), ReportParamBuilder.buildReportParam(adListener));
                            // adsJson gathers the params of every removed ad. It is sent only by
                            // the all-removed event below.
                            adsJson.put(reportParams);
                            AdReportInfo adReportInfo = new AdReportInfo();
                            adReportInfo.setPosId(adListener.getPosId());
                            adReportInfo.setPosType(adListener.getPosType());
                            adReportInfo.setTraceId(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
                            adReportInfo.setAdJson(ad);
                            ReportManager.reportEvent(100202, adReportInfo, actionType, reportParams);
                            if (adListener.getPosType() != null) {
                                ReportManager.reportEvent(100212, adReportInfo, adListener.getPosType().getCode(), reportParams);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 129) + e.getMessage(), new Object[0]);
                    }
                } else {
                    ads.add(ad);
                    if (flags != null) {
                        flags[i] = false;
                    }
                }
            }

            int size = ads.size();
            // For splash positions, kept ads after the first that lack a certain field are batched
            // as kind 3. Index 0 is never examined.
            if (adListener.getPosType() == PosType.SPLASH && size > 1) {
                for (int i = 1; i < size; i++) {
                    JSONObject ad = ads.get(i);
                    if (TextUtils.isEmpty(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 155)))) {
                        reportBatch.add(ad.optString(Base64DecryptUtils.decrypt(new byte[]{}, 64)), 3);
                    }
                }
            }

            // Flushing once after the loop sends kinds 1, 2 and 3 for this call together.
            reportBatch.flush();
        }

        // When the input had ads but every one was removed, a single 100222 event carries all
        // their params. This needs a non-null position type.
        if (ipad != null && ipad.length() > 0 && ads.size() == 0) {
            ReportParams reportParams1 = new ReportParams();
            reportParams1.put(Base64DecryptUtils.decrypt(new byte[]{}, 236), adsJson);
            ReportManager.reportEventWithParams(100222, (new AdReportInfo()).setPosId(adListener.getPosId()), adListener.getPosType().getCode(), reportParams1);
        }

        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 162) + ads.size(), new Object[0]);
        return ads;
    }

    public static boolean isType1000(JSONObject jso) {
        // optInt returns 0 for a missing field, so a missing field never matches in this predicate
        // or the ones below.
        return jso != null && jso.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 153)) == 1000;
    }

    @Deprecated
    public static boolean isType3(JSONObject jso) {
        return jso != null && jso.optInt(HexDecryptUtils.decrypt(new byte[]{}, 170)) == 3;
    }

    @Deprecated
    public static boolean isType46(JSONObject jso) {
        return jso != null && jso.optInt(HexDecryptUtils.decrypt(new byte[]{}, 80)) == 46;
    }

    public static boolean isType30(JSONObject jso) {
        // Type 30 matches here regardless of the setting; filterAds applies that setting itself.
        return jso != null && jso.optInt(HexDecryptUtils.decrypt(new byte[]{}, 111)) == 30;
    }

    public static boolean isApkType(JSONObject jso) {
        // Matches the value 25, which the local names in filterAds and getApkActionState call type
        // 25.
        return jso != null && jso.optInt(HexDecryptUtils.decrypt(new byte[]{}, 42)) == 25;
    }

    /**
     * Acts only when the device and the app's target SDK are both at API 30 or above and the
     * permission is missing. It then logs and reports event 1130005. A null context does nothing.
     */
    public static void checkTargetSdk(Context context) {
        if (context != null) {
            int appTargetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (Build.VERSION.SDK_INT >= 30 && appTargetSdkVersion >= 30 && !hasRequiredPermission(context)) {
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 229), new Object[0]);
                ReportManager.reportEvent(1130005, null);
            }
        }

    }

    // Cached result of the manifest permission lookup
    public static volatile Boolean permissionChecked = null;

    /**
     * Double-checked locking on the volatile cache means the package lookup runs at most once per
     * process. The cache is set to false before the lookup, so a missing list or a
     * NameNotFoundException is remembered as false. 4096 is PackageManager.GET_PERMISSIONS, which
     * fills requestedPermissions.
     */
    public static boolean hasRequiredPermission(Context context) {
        if (context != null) {
            if (permissionChecked == null) {
                synchronized (AdDispatchHelper.class) {
                    if (permissionChecked == null) {
                        permissionChecked = false;
                        String packageName = context.getPackageName();

                        try {
                            String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                            if (requestedPermissions == null) {
                                // Returning here leaves the cache at false, so later calls skip
                                // the lookup.
                                return false;
                            }

                            for (String permission : requestedPermissions) {
                                if (Base64DecryptUtils.decrypt(new byte[]{}, 89).equals(permission)) {
                                    permissionChecked = true;
                                    break;
                                }
                            }
                        } catch (PackageManager.NameNotFoundException ignored) {
                        }
                    }
                }
            }

            // Auto-unboxes the cached value, which is always set once the synchronized block has
            // run.
            return permissionChecked;
        } else {
            return false;
        }
    }

    /**
     * Returns 2 for an installed target with action type 1, 1 for an uninstalled target with
     * action type 2, and 0 otherwise. This mirrors the removal rule in filterAds, except that type
     * 1000 needs a non-empty landing URL here and type 30 is never considered. jsonObject must be
     * non-null because optJSONObject is called on it directly.
     */
    public static int getApkActionState(Context context, JSONObject jsonObject) {
        int state = 0;
        boolean isSpecial = AdInfoParser.isAppAd(jsonObject);
        boolean isType25 = isApkType(jsonObject);
        boolean isType1000 = isType1000(jsonObject);
        String landingUrl = null;
        JSONObject landingPage = jsonObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 83));
        if (landingPage != null) {
            landingUrl = landingPage.optString(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        }

        // A type-1000 ad without a landing URL falls through to state 0.
        boolean ext = isType1000 && !TextUtils.isEmpty(landingUrl);
        if (isSpecial || isType25 || ext) {
            String urlOrPkg = null;
            if (isSpecial) {
                urlOrPkg = AdInfoParser.parseAdInfo(jsonObject).getPackageName();
            } else if (isType25) {
                urlOrPkg = HexDecryptUtils.decrypt(new byte[]{}, 123);
            } else if (ext) {
                urlOrPkg = landingUrl;
            }

            boolean isInstalled = ApkInstallChecker.isInstalled(context, urlOrPkg);
            int actionType = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 165));
            if (isInstalled && actionType == 1) {
                state = 2;
            } else if (!isInstalled && actionType == 2) {
                state = 1;
            }
        }

        return state;
    }

    /**
     * Only when the config has a non-empty value for the first field, the context is non-null and
     * the setting equals 1, a second config string is saved to shared preferences. In every other
     * case nothing is stored.
     */
    public static void reportAdAction(JSONObject jConfig, Context context) throws JSONException {
        if (jConfig != null && !TextUtils.isEmpty(jConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 221)))) {
            if (context != null) {
                boolean isEnable = AdServiceHolder.getInstance().getSettings().getIntValue(HexDecryptUtils.decrypt(new byte[]{}, 75), 0) == 1;
                if (isEnable) {
                    String adInfo = jConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 161));
                    SharedPrefsHelper.putStringPref(HexDecryptUtils.decrypt(new byte[]{}, 188), adInfo);
                }
            }
        } else {
            return;
        }


    }

    public static boolean isType46Ad(AdItem ad) {
        // A null item is false. Otherwise the item's ad type is tested against 46.
        return ad == null ? false : isType46(ad.getAdType());
    }

    public static boolean isType3Ad(AdItem ad) {
        // A null item is false. Otherwise the item's product type, not its ad type, is tested
        // against 3.
        return ad == null ? false : isType3(ad.getProductType());
    }

    @Deprecated
    public static boolean isAnyType(JSONObject jso) {
        return isType46(jso) || isType3(jso);
    }

    public static boolean isType46(int dataModel) {
        return dataModel == 46;
    }

    public static boolean isType3(int dataModel) {
        return dataModel == 3;
    }

    /**
     * True only when the deadline is positive and already passed, so a deadline of zero or less
     * never expires. The overrun is logged split into hours, minutes and seconds. For example, now
     * 7,265,000 with deadline 3,600,000 gives an overrun of 3,665,000 ms, logged as 1 h, 1 min, 5
     * s.
     */
    public static boolean isTimeExpired(long timeoutElapsedRealTime) {
        long startElapsedRealtime = SystemClock.elapsedRealtime();
        boolean useNetData = false;
        if (startElapsedRealtime > timeoutElapsedRealTime && timeoutElapsedRealTime > 0L) {
            long expiredTime = startElapsedRealtime - timeoutElapsedRealTime;
            String t = String.format(HexDecryptUtils.decrypt(new byte[]{}, 44), startElapsedRealtime, timeoutElapsedRealTime, expiredTime / 3600000L, expiredTime / 60000L % 60L, expiredTime / 1000L % 60L);
            GDTLogger.e(t);
            useNetData = true;
        }

        return useNetData;
    }

    public static boolean isSpecialAdType(AdItem ad) {
        return ad != null && (isType46Ad(ad) || isType3Ad(ad));
    }

    /**
     * Returns base plus lifetime in milliseconds, with the lifetime in minutes defaulting to 1560.
     * adItem must be non-null here even though getTimeBase accepts null. The ad's own positive
     * minutes come first. Otherwise the remote per-position setting is used.
     */
    public static long getTimeout(AdItem adItem) {
        long tb = getTimeBase(adItem);
        int processTime = 1560;
        if (adItem.getTimeoutMinutes() > 0) {
            processTime = adItem.getTimeoutMinutes();
        } else {
            String key = "";
            // Groups related position types under one setting key. A position type not listed
            // chooses no key here.
            switch (adItem.getPosType()) {
                case UNIFIED_BANNER:
                case Banner2:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 177);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 4);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 179);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 227);
                    break;
                case SPLASH:
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                    break;
                case NATIVEUNIFIEDAD:
                case NATIVEEXPRESSAD:
                case EXPRESS2:
                    key = HexDecryptUtils.decrypt(new byte[]{}, 35);
            }

            int remoteTimeout = AdServiceHolder.getInstance().getSettings().getIntValue(adItem.getConfigKey(), key, 1560);
            // A remote value from 1 to 10000 is taken as minutes. Zero or a negative value keeps
            // 1560.
            if (remoteTimeout > 0 && remoteTimeout <= 10000) {
                processTime = remoteTimeout;
            } else if (remoteTimeout > 10000) {
                // A value above 10000 is not used as minutes. It becomes a key, as a string, for a
                // ConfigCenter lookup under the placement id, with 1560 as the default.
                processTime = ConfigCenter.getInstance().getIntValue(adItem.getPlacementId(), String.valueOf(remoteTimeout), 1560);
            }
        }

        // For example, remote 30 gives 30 * 60 * 1000 = 1,800,000 ms, and the default 1560 gives
        // 93,600,000 ms, each added to the base.
        return processTime * 60 * 1000L + tb;
    }

    public static String getSettingValue(Context context) {
        boolean enable = false;
        if (context != null) {
            enable = AdServiceHolder.getInstance().getSettings().getIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 182), 0) == 1;
        }

        // Null means the switch is off or the context is null. An empty string means the switch is
        // on but nothing is stored.
        return enable ? SharedPrefsHelper.getStringPref(Base64DecryptUtils.decrypt(new byte[]{}, 161), "") : null;
    }

    /**
     * True only for APK-download items whose ApkStateManager install state is 1. adItem must be
     * non-null.
     */
    public static boolean isInstalled(Context context, AdItem adItem) {
        if (adItem.isApkDownload()) {
            String packageName = adItem.getAppInfo().getPackageName();
            if (ApkStateManager.getInstance().getInstallState(context, packageName) == 1) {
                return true;
            }
        }

        return false;
    }
}
