/*
 * Collects device identifiers and device, ROM, screen and storage facts, and caches most results
 * in static fields so a successful platform query is not repeated. The static initializer resolves
 * the methods used later: a system-property getter, an id-provider singleton with its list and
 * per-slot methods, and a per-slot device-id getter. Each reader falls back to the next source
 * when one is missing or returns values that fail the length checks. loadDeviceIds fills the first
 * and second IMEI fields that getImei, getSecondaryDeviceId and the MD5, SHA-1 and SHA-256 hash
 * getters read. SignatureRomChecker supplies the signature match and ROM name, GAIDClient reads an
 * advertising id over a raw Binder protocol, and the storage helpers turn StatFs totals into
 * rounded sizes.
 */
package com.xiaomi.onetrack.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.HashUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static, and every cache is tested with TextUtils.isEmpty. An empty result is
 * therefore never cached and is queried again on the next call, while a non-empty value stays for
 * the life of the process.
 */
public class DeviceUtil {
    /**
     * Lower bound for isValidSerial, whose upper bound is IMEI_LENGTH, so accepted lengths run
     * from 6 to 15 inclusive.
     */
    public static final int MIN_SERIAL_LENGTH = 6;
    /**
     * 空值
     */
    private static final String emptyValueD = null;
    private static final String emptyValueE = null;

    private static final int MAX_ID_LENGTH = 15;
    /**
     * Exact length that isValidImei requires. A 14-character value fails it, but can still pass
     * isValidImei14.
     */
    public static final int IMEI_LENGTH = 15;

    /**
     * Exact length that isValidImei14 requires; the MEID paths in readMeidList accept only values
     * of this length.
     */
    private static final int MEID_LENGTH = 14;
    /**
     * Smallest device id after the sort in loadDeviceIds. It is volatile, so a value written by
     * one thread is seen by readers on other threads.
     */
    private static volatile String imei;
    /**
     * Holds the second-smallest device id exactly as read, not a hash. It is set only when
     * loadDeviceIds finds at least two ids, so it stays null on single-id devices.
     */
    private static volatile String secondImeiEncrypt;
    /**
     * 第一个imei加密
     */
    private static String imeiHashC;
    /**
     * 第二个imei加密
     */
    private static String secondImeiHashC;
    /**
     * SHA-256 caches for the first and second IMEI, filled by getImeiHashE and getSecondImeiHashE.
     */
    private static String imeiHashE;
    private static String secondImeiHashE;
    /**
     * SHA-1 caches for the first and second IMEI, filled by getImeiHashD and getSecondImeiHashD.
     */
    private static String imeiHashD;
    private static String secondImeiHashD;
    private static String meidHashC;
    private static String meidHashE;
    /**
     * Written only by readMeidList, as a side effect of either of its two lookup paths succeeding.
     */
    private static String meid;
    private static String serialHashC;
    private static String serialHashE;
    /**
     * Written both by readSerialNumber directly and by getSerialNumber, so calling
     * readSerialNumber alone also fills the cache used by the serial hash getters.
     */
    private static String serialNumber;
    /**
     * Caches the first non-empty id found by getContentProviderId.
     */
    private static String contentProviderId;
    /**
     * Caches getSystemSerial's ROM name. An empty name is not stored, so the lookup repeats on
     * every call until one is found.
     */
    private static String romVersionId;
    /**
     * Reset only by clearGaidCache; getGaid does not cache an empty result.
     */
    private static String gaidCache;
    /**
     * Static getter taking a String key, resolved once in the static initializer. If that lookup
     * fails it stays null, and invokeSystemProperty then returns null for every key.
     */
    private static Method getPropMethod;

    /**
     * Result of the provider class's static factory. It is the receiver for idListGetter,
     * idListMethod and slotIdGetter.
     */
    private static Object idProviderInstance;
    private static Method idListGetter;
    private static Method idListMethod;
    private static Method slotIdGetter;

    //used for Android L or higher
    private static Method slotDeviceIdGetter;

    /**
     * Becomes true after the first permitted load, even when that load found nothing. Later calls
     * return readDeviceIds unchanged, so a failed first read is not retried.
     */
    private static volatile boolean isRead = false;
    /**
     * Holds the exact list object that loadDeviceIds sorts in place, so the cached copy is already
     * ordered.
     */
    private static volatile List<String> readDeviceIds;

    /**
     * Tri-state value: null means the check has not run yet, and after the first call it holds the
     * outcome for the rest of the process.
     */
    private static Boolean signatureVerified;
    /**
     * Assigned only in the first two branches of getDeviceType. The fallback type is recomputed on
     * every call.
     */
    private static String cachedDeviceKind;
    private static final String keyTag = Base64DecryptUtils.decrypt(new byte[]{}, 11);

    static {
        // Each of the three lookups has its own try block, so a failure in one leaves the fields
        // resolved by the others usable. Failures are only logged.
        try {
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 204), String.class);
            getPropMethod = method;
        } catch (Throwable e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                    HexDecryptUtils.decrypt(new byte[]{}, 254) + e.getMessage());
        }

        try {
            Class<?> mContractImplVersionAClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 189));
            Method mContractImplMethodGetInstance = mContractImplVersionAClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 252));
            // invoke(null) works only because the factory method is static. The instance is stored
            // before the three method lookups, so it can be non-null even when those lookups fail.
            idProviderInstance = mContractImplMethodGetInstance.invoke(null);

            // If one of these getMethod calls throws, it and the fields after it stay null, while
            // the ones already assigned keep their values.
            idListGetter = mContractImplVersionAClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 64));
            idListMethod = mContractImplVersionAClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 147));
            slotIdGetter = mContractImplVersionAClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 16), int.class);

        } catch (Throwable e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 206) + e.getMessage());
        }

        //used for Android L or higher
        try {
            // The per-slot getter is looked up only on API 21 and above; on older releases
            // readDeviceIdsLegacy is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 170));
                slotDeviceIdGetter = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 107), int.class);
            }
        } catch (Throwable e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 224),
                    Base64DecryptUtils.decrypt(new byte[]{}, 46) + e.getMessage());
        }
    }

    /**
     * Returns the ROM name from SignatureRomChecker.getDeviceRomName and caches only non-empty
     * results.
     */
    public static String getSystemSerial(Context context) {
        if (!TextUtils.isEmpty(romVersionId)) {
            return romVersionId;
        }
        String systemSerialId = SignatureRomChecker.getDeviceRomName(context);
        if (!TextUtils.isEmpty(systemSerialId)) {
            romVersionId = systemSerialId;
            return systemSerialId;
        }
        return "";
    }

    /**
     * 获取第一个imei之后，对其进行哈希
     * @param context
     * @return
     */
    public static String getImeiHashC(Context context) {
        // Hashes are derived from getImei, which may itself trigger loadDeviceIds. When no IMEI is
        // available the result is "" and nothing is cached.
        if (!TextUtils.isEmpty(imeiHashC)) {
            return imeiHashC;
        }
        String imeiPlainText = getImei(context);
        if (!TextUtils.isEmpty(imeiPlainText)) {
            // MD5 hex of the plain first IMEI.
            String imeiHashed = HashUtils.md5Hex(imeiPlainText);
            imeiHashC = imeiHashed;
            return imeiHashed;
        }
        return "";
    }

    /**
     * Same flow as getImeiHashC but with SHA-256, stored in its own cache so each digest is
     * computed at most once.
     */
    public static String getImeiHashE(Context context) {
        if (!TextUtils.isEmpty(imeiHashE)) {
            return imeiHashE;
        }
        String imeiPlainText = getImei(context);
        if (!TextUtils.isEmpty(imeiPlainText)) {
            String imeiHashed = HashUtils.sha256Hex(imeiPlainText);
            imeiHashE = imeiHashed;
            return imeiHashed;
        }
        return "";
    }

    /**
     * Same flow with SHA-1.
     */
    public static String getImeiHashD(Context context) {
        if (!TextUtils.isEmpty(imeiHashD)) {
            return imeiHashD;
        }
        String imeiPlainText = getImei(context);
        if (!TextUtils.isEmpty(imeiPlainText)) {
            String imeiHashed = HashUtils.sha1Hex(imeiPlainText);
            imeiHashD = imeiHashed;
            return imeiHashed;
        }
        return "";
    }

    /**
     * Relies on readMeidList setting the meid field as a side effect; the list it returns is
     * ignored here.
     */
    private static String getMeid(Context context) {
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        readMeidList(context);
        if (!TextUtils.isEmpty(meid)) {
            return meid;
        }
        return "";
    }

    /**
     * MD5 of the MEID from getMeid, cached only when the MEID is non-empty.
     */
    public static String getMeidHashC(Context context) {
        if (!TextUtils.isEmpty(meidHashC)) {
            return meidHashC;
        }
        String meidPlainText = getMeid(context);
        if (!TextUtils.isEmpty(meidPlainText)) {
            String meidHashed = HashUtils.md5Hex(meidPlainText);
            meidHashC = meidHashed;
            return meidHashed;
        }
        return "";
    }

    /**
     * SHA-256 of the same MEID, cached separately from the MD5.
     */
    public static String getMeidHashE(Context context) {
        if (!TextUtils.isEmpty(meidHashE)) {
            return meidHashE;
        }
        String meidPlainText = getMeid(context);
        if (!TextUtils.isEmpty(meidPlainText)) {
            String meidHashed = HashUtils.sha256Hex(meidPlainText);
            meidHashE = meidHashed;
            return meidHashed;
        }
        return "";
    }

    /**
     * Digests the value from getSerialNumber, so both serial hashes wait on the permission check
     * in readSerialNumber on API 26 and above.
     */
    public static String getSerialHashC(Context context) {
        if (!TextUtils.isEmpty(serialHashC)) {
            return serialHashC;
        }
        String serialPlainText = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialPlainText)) {
            String serialHashed = HashUtils.md5Hex(serialPlainText);
            serialHashC = serialHashed;
            return serialHashed;
        }
        return "";
    }

    public static String getSerialHashE(Context context) {
        if (!TextUtils.isEmpty(serialHashE)) {
            return serialHashE;
        }
        String serialPlainText = getSerialNumber(context);
        if (!TextUtils.isEmpty(serialPlainText)) {
            String serialHashed = HashUtils.sha256Hex(serialPlainText);
            serialHashE = serialHashed;
            return serialHashed;
        }
        return "";
    }

    /**
     * Public entry to the reflective property getter; it returns null when the getter was not
     * resolved or the call failed.
     */
    public static String getSystemProperty(String propName) {
        return invokeSystemProperty(propName);
    }

    /**
     * Calls the static getter resolved at class load. String.valueOf on the Object result turns a
     * null return into the text "null", not into null.
     */
    private static String invokeSystemProperty(String key) {
        Object get = null;
        try {
            Method getPropMethod = DeviceUtil.getPropMethod;
            if (getPropMethod != null) {
                get = getPropMethod.invoke(null, new Object[]{key});
                return String.valueOf(get);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135),
                    HexDecryptUtils.decrypt(new byte[]{}, 121) + e.getMessage());
        }
        // Reached when getPropMethod is null or the invoke threw.
        return null;
    }

    /**
     * Accepts only non-null values of exactly 15 characters that do not match the rejection
     * pattern. A null or 14-character value returns false.
     */
    private static boolean isValidImei(String imei) {
        if (imei != null && imei.length() == IMEI_LENGTH && !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 20))) {
            return true;
        }
        return false;
    }

   /**
    * The 14-character counterpart of isValidImei, with its own rejection pattern.
    */
   private static boolean isValidImei14(String imei) {
        if (imei != null && imei.length() == MEID_LENGTH && !imei.matches(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
            return true;
        }
        return false;
    }
    /**
     * Applied to subscriber ids and slot values. For example, a 5-character value fails, a
     * 10-character value passes unless it matches the pattern, and a 16-character value fails.
     */
    private static boolean isValidSerial(String s) {
        if (s != null && s.length() >= MIN_SERIAL_LENGTH && s.length() <= IMEI_LENGTH && !s.matches(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
            return true;
        }
        return false;
    }

    /**
     * Returns true at the first failing element and false for an empty list, which is why callers
     * test size() > 0 before trusting a false. A null element counts as invalid.
     */
    private static boolean hasInvalidImei(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same short-circuit scan as hasInvalidImei, using the 14-character rule.
     */
    private static boolean hasInvalidImei14(List<String> imeiList) {
        for (String imei : imeiList) {
            if (!isValidImei14(imei)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always false on API 21 and above. Only older devices matching a device name, a property
     * value or a model constant bypass the id provider in readIdList.
     */
    private static boolean isLegacyMiuiDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String device = Build.DEVICE;
        // Read once and compared against four constants below. A null from invokeSystemProperty
        // simply fails every equals test.
        String miuiRomVersion = invokeSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 246));
        if (HexDecryptUtils.decrypt(new byte[]{}, 239).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 32).equals(device)
                || (Base64DecryptUtils.decrypt(new byte[]{}, 28).equals(device) && Base64DecryptUtils.decrypt(new byte[]{}, 63).equals(invokeSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 37))))
                || HexDecryptUtils.decrypt(new byte[]{}, 230).equals(miuiRomVersion)
                || Base64DecryptUtils.decrypt(new byte[]{}, 13).equals(miuiRomVersion)
                || Base64DecryptUtils.decrypt(new byte[]{}, 78).equals(miuiRomVersion)
                || HexDecryptUtils.decrypt(new byte[]{}, 142).equals(miuiRomVersion)
                || HexDecryptUtils.decrypt(new byte[]{}, 78).equals(Build.MODEL)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Controls whether the second SIM slot is read in readSlotDeviceIds, readDeviceIdsLegacy and
     * readSubscriberIds. It matches on one property value or one of seven Build.DEVICE names.
     */
    private static boolean isSpecialDevice() {
        String miuiDeviceVersion = invokeSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        if (HexDecryptUtils.decrypt(new byte[]{}, 48).equals(miuiDeviceVersion)) {
            return true;
        }

        String device = Build.DEVICE;

        if (Base64DecryptUtils.decrypt(new byte[]{}, 63).equals(device) || HexDecryptUtils.decrypt(new byte[]{}, 234).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 244).equals(device)
                || Base64DecryptUtils.decrypt(new byte[]{}, 169).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 30).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 213).equals(device)
                || HexDecryptUtils.decrypt(new byte[]{}, 100).equals(device)) {
            return true;
        }

        return false;
    }

    /**
     * captured slot id / slot device id
     * used Android L or higher
     *
     * @return device id list
     */
    private static List<String> readSlotDeviceIds(final Context context) {
        // Without the per-slot getter the method returns null, and loadDeviceIds caches that null
        // as its result.
        if (slotDeviceIdGetter == null) {
            return null;
        }
        try {
            List<String> ids = new ArrayList<>();

            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 65));

            // Slot 0 is always queried; slot 1 is queried only on special devices. Values failing
            // isValidImei are dropped, so the list can be empty.
            String deviceId0 = (String) slotDeviceIdGetter.invoke(telephonyManager, 0);
            if (isValidImei(deviceId0)) {
                ids.add(deviceId0);
            }

            if (isSpecialDevice()) {
                String deviceId1 = (String) slotDeviceIdGetter.invoke(telephonyManager, 1);
                if (isValidImei(deviceId1)) {
                    ids.add(deviceId1);
                }
            }

            // An empty list is returned as is, and loadDeviceIds records it as the completed read.
            return ids;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 25),
                    Base64DecryptUtils.decrypt(new byte[]{}, 160) + e.getMessage());
            // Any reflective or telephony failure discards the whole read, including a slot 0 id
            // already collected.
            return null;
        }
    }

    /**
     * 读取两个device。只有在特定机型下才有效
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private static List<String> readDeviceIdsLegacy(final Context context) {
        // Path used below API 21. It resolves a telephony class reflectively and calls static
        // getters that return TelephonyManager objects, then reads getDeviceId from them.
        try {
            List<String> ids = new ArrayList<>();

            Class<?> telephonyMClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 245));
            // Non-special devices use a no-argument static getter and contribute at most one id.
            if (!isSpecialDevice()) {
                Method defaultPhoneIndex = telephonyMClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 31));
                String imei = ((TelephonyManager) defaultPhoneIndex.invoke(null)).getDeviceId();
                if (isValidImei(imei)) {
                    ids.add(imei);
                }
                return ids;
            }

            // Special devices fetch slots 0 and 1 before validating either. An exception while
            // fetching slot 1 reaches the catch, which returns null and loses slot 0 too.
            Method getDefault =
                    telephonyMClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 146), int.class);
            String imei0 = ((TelephonyManager) getDefault.invoke(null, 0)).getDeviceId();
            getDefault = telephonyMClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 245), int.class);
            String imei1 = ((TelephonyManager) getDefault.invoke(null, 1)).getDeviceId();
            if (isValidImei(imei0)) {
                ids.add(imei0);
            }
            if (isValidImei(imei1)) {
                ids.add(imei1);
            }
            return ids;
        } catch (Throwable e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 233),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17) + e.getMessage());
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private static List<String> readMeidList(final Context context) {
        List<String> ids = null;
        if (!PermissionUtils.canReadDeviceId(context)) {
            return null;
        }
        if (idListMethod != null) {
            try {
                // Unchecked cast: the provider's return value is trusted to be a List of String,
                // and a mismatch surfaces as an exception caught below.
                ids = (List<String>) idListMethod.invoke(idProviderInstance);
                // Every entry must be exactly 14 characters; one failing entry sends control to
                // the telephony fallback.
                if (ids != null && ids.size() > 0 && !hasInvalidImei14(ids)) {
                    // Sorts the provider's own list in place and takes element 0 as the MEID.
                    Collections.sort(ids);
                    String tmp_meid = ids.get(0);
                    meid = tmp_meid;
                    return ids;
                }
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104),
                        HexDecryptUtils.decrypt(new byte[]{}, 1) + e.getMessage());
            }
        }
        // The fallback runs when the provider method is missing, throws, or returns an empty or
        // invalid list.
        try {
            String imei = "";
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 143));
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 42));
            if (cls != null) {
                // On API 26 and above a different no-argument method name is looked up than on
                // older releases; both are invoked on the TelephonyManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Method method = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                    if (method != null) {
                        imei = (String) method.invoke(telephonyManager);
                    }
                } else {
                    Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 9));
                    if (method != null) {
                        imei = (String) method.invoke(telephonyManager);
                    }
                }
            }
            // Only a single valid 14-character value becomes a one-element list. Otherwise the
            // method returns null and meid keeps its previous value.
            if (isValidImei14(imei)) {
                ids = new ArrayList<>();
                ids.add(imei);
                meid = imei;
                return ids;
            }
        } catch (Throwable e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 43),
                    Base64DecryptUtils.decrypt(new byte[]{}, 125) + e.getMessage());
        }
        return null;
    }

    /**
     * 反射获取的ids
     *
     * @return
     */
    private static List<String> readIdList() {
        // Skips the provider when its list getter was not resolved or on legacy devices matched by
        // isLegacyMiuiDevice.
        if (idListGetter == null || isLegacyMiuiDevice()) {
            return null;
        }
        List<String> ids = null;
        try {
            ids = (List<String>) idListGetter.invoke(idProviderInstance);
            // The list is accepted only if every entry passes isValidImei. One bad entry discards
            // all of them, and loadDeviceIds then falls back to slot reading.
            if (ids != null && ids.size() > 0 && !hasInvalidImei(ids)) {
                return ids;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                    HexDecryptUtils.decrypt(new byte[]{}, 13) + e.getMessage());
        }
        return null;
    }

    /**
     * 是否是电视
     *
     * @param context
     * @return
     */
    private static boolean isTelevision(Context context) {
        // A matching package signature counts as a television before the uiMode check runs.
        if (SignatureRomChecker.isSignatureMatched(context)) {
            return true;
        }
        // The mask isolates the type bits of uiMode, so night-mode bits do not affect the
        // comparison.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) ==
                Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Compares the size bits of screenLayout, so LARGE and XLARGE both return true and NORMAL
     * returns false.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * First reads a public static boolean field of a class. If that throws, it calls a static
     * (String, boolean) getter with a property key and a default of false. It returns false when
     * both attempts fail.
     */
    private static boolean isMiuiDevice() {
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 216));
            if (cls != null) {
                Field isMiuiField = cls.getField(HexDecryptUtils.decrypt(new byte[]{}, 67));
                if (isMiuiField != null) {
                    // The field value is unboxed; a non-Boolean value would throw and fall through
                    // to the second attempt.
                    return (boolean) isMiuiField.get(null);
                }
            }
        } catch (Throwable e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 135),
                    HexDecryptUtils.decrypt(new byte[]{}, 37) + e.getMessage());
        }
        try {
            Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{104, 1, 116, 29, 51, 70, 50, 91, 55, 25, 95, 58,
                    91, 47, 90, 40, 77, 29, 124, 14, 125, 24, 106}, 5));
            if (cls != null) {
                Method method = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{55, 52, 114, 43, 118, 78, 79, 56, 48, 76,
                        88, 85, 117, 103, 61, 61, 10}, 136), String.class, boolean.class);
                // false is the default returned by the getter when the property is absent.
                return (boolean) method.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 246), false);
            }
        } catch (Throwable e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                    Base64DecryptUtils.decrypt(new byte[]{}, 4) + e.getMessage());
        }
        return false;
    }

    /**
     * Calls loadDeviceIds only when the cache is empty; "" means no permission or no valid id.
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        return "";
    }

    /**
     * MD5 of the second device id. It is empty on devices where loadDeviceIds found fewer than two
     * ids.
     */
    public static String getSecondImeiHashC(final Context context) {
        if (!TextUtils.isEmpty(secondImeiHashC)) {
            return secondImeiHashC;
        }
        String secondImeiPlainText = getSecondaryDeviceId(context);
        if (!TextUtils.isEmpty(secondImeiPlainText)) {
            secondImeiHashC = HashUtils.md5Hex(secondImeiPlainText);
            return secondImeiHashC;
        }
        return "";
    }

    /**
     * SHA-256 variant of the second-id hash, cached separately.
     */
    public static String getSecondImeiHashE(final Context context) {
        if (!TextUtils.isEmpty(secondImeiHashE)) {
            return secondImeiHashE;
        }
        String secondImeiPlainText = getSecondaryDeviceId(context);
        if (!TextUtils.isEmpty(secondImeiPlainText)) {
            secondImeiHashE = HashUtils.sha256Hex(secondImeiPlainText);
            return secondImeiHashE;
        }
        return "";
    }

    /**
     * SHA-1 variant of the second-id hash, cached separately.
     */
    public static String getSecondImeiHashD(final Context context) {
        if (!TextUtils.isEmpty(secondImeiHashD)) {
            return secondImeiHashD;
        }
        String secondImeiPlainText = getSecondaryDeviceId(context);
        if (!TextUtils.isEmpty(secondImeiPlainText)) {
            secondImeiHashD = HashUtils.sha1Hex(secondImeiPlainText);
            return secondImeiHashD;
        }
        return "";
    }

    /**
     * Triggers loadDeviceIds on a cache miss. Once isRead is true, the reload does not query the
     * platform again.
     */
    public static String getSecondaryDeviceId(final Context context) {
        if (!TextUtils.isEmpty(secondImeiEncrypt)) {
            return secondImeiEncrypt;
        }
        loadDeviceIds(context);
        if (!TextUtils.isEmpty(secondImeiEncrypt)) {
            return secondImeiEncrypt;
        }
        return "";
    }

    /**
     * 解析所有得imei得集合
     *
     * @param context Context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static List<String> loadDeviceIds(final Context context) {
        // Without device-id permission nothing is read, isRead stays false and the result is null,
        // so a later call made after permission is granted still performs the read.
        List<String> deviceIds = null;
        if (PermissionUtils.canReadDeviceId(context)) {
            // After the first permitted read, the same list (possibly null or empty) is returned
            // without touching the platform.
            if (isRead) {
                return readDeviceIds;
            }
            // The provider list is preferred; the slot reader (API 21 and above) or the legacy
            // reader runs only when it yields null or an empty list.
            deviceIds = readIdList();
            if (deviceIds == null || deviceIds.isEmpty()) {
                deviceIds = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? readSlotDeviceIds(context) : readDeviceIdsLegacy(context);
            }
            // Set even when deviceIds is null, so a failed read is final for this process.
            isRead = true;
            readDeviceIds = deviceIds;
        }
        if (deviceIds != null && !deviceIds.isEmpty()) {
            // Lexicographic in-place sort. For example, ids 86...9 and 35...1 become [35...1,
            // 86...9], giving imei 35...1 and second id 86...9, so the same hardware always yields
            // the same order.
            Collections.sort(deviceIds);
            imei = deviceIds.get(0);
            if (deviceIds.size() >= 2) {
                secondImeiEncrypt = deviceIds.get(1);
            }
        }
        return deviceIds;
    }

    /**
     * Returns MD5 hex for each non-empty id in loadDeviceIds order, or a new empty list when there
     * are none.
     */
    public static List<String> getHashedDeviceIds(final Context context) {
        List<String> deviceIds = loadDeviceIds(context);
        List<String> hashedDeviceIds = new ArrayList<>();
        if (deviceIds == null || deviceIds.isEmpty()) {
            return hashedDeviceIds;
        }
        for (int i = 0; i < deviceIds.size(); i++) {
            if (!TextUtils.isEmpty(deviceIds.get(i))) {
                hashedDeviceIds.add(i, HashUtils.md5Hex(deviceIds.get(i)));
            }
        }
        return hashedDeviceIds;
    }

    /**
     * @param context
     * @return
     */
    public static String getDeviceIdSummary(Context context) {
        try {
            List<String> ids = readMeidList(context);
            if (ids != null) {
                Collections.sort(ids, new DeviceIdComparator());
                for (int i = 0; i < ids.size(); i++) {
                    ids.set(i, HashUtils.sha256HexOfText(ids.get(i)));
                }
                return ids.toString();
            }
        } catch (Throwable e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 24),
                    HexDecryptUtils.decrypt(new byte[]{}, 12), e);
        }
        return "";
    }

    /**
     * 读取所有得SubscriberId
     *
     * @param context Context
     * @return
     */
    @SuppressLint("MissingPermission")
    public static List<String> readSubscriberIds(final Context context) {
        List<String> subscriberIds = null;
        if (PermissionUtils.canReadPhoneState(context)) {
            subscriberIds = new ArrayList<>();
            try {
                if (isSpecialDevice()) {
                    Class<?> telephonyMClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    String subscriberId0 = "";
                    String subscriberId1 = "";
                    // From API 22 the value is read per subscription; older releases use static
                    // per-slot TelephonyManager getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 145));
                        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 158));
                        Class<?> subscriptionClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 30));
                        // API 29 is Android 10, where readSlotImeis29 reads each slot
                        // independently.
                        if (Build.VERSION.SDK_INT < 29) {
                            subscriberId0 = readSlotImeis(telephonyMClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            subscriberId1 = readSlotImeis(telephonyMClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        } else {
                            subscriberId0 = readSlotImeis29(telephonyMClass, subscriptionClass, telephonyManager, subscriptionManager)[0];
                            subscriberId1 = readSlotImeis29(telephonyMClass, subscriptionClass, telephonyManager, subscriptionManager)[1];
                        }
                    } else {
                        Method mgr = telephonyMClass.getMethod(HexDecryptUtils.decrypt(new byte[]{47, 74, 62, 122, 31, 121, 24, 109, 1, 117}, 72), int.class);
                        subscriberId0 = ((TelephonyManager) mgr.invoke(null, 0)).getSubscriberId();
                        mgr = telephonyMClass.getMethod(HexDecryptUtils.decrypt(new byte[]{102, 3, 119, 51, 86, 48, 81, 36, 72, 60}, 1), int.class);
                        subscriberId1 = ((TelephonyManager) mgr.invoke(null, 1)).getSubscriberId();
                    }
                    // Keeping an empty placeholder fixes positions, so index 0 is always slot 0
                    // and index 1 is always slot 1.
                    subscriberId0 = !isValidSerial(subscriberId0) ? "" : subscriberId0;
                    subscriberId1 = !isValidSerial(subscriberId1) ? "" : subscriberId1;
                    subscriberIds.add(subscriberId0);
                    subscriberIds.add(subscriberId1);
                } else {
                    final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 152));

                    String subscriberId = telephonyManager.getSubscriberId();
                    if (isValidSerial(subscriberId)) {
                        subscriberIds.add(subscriberId);
                    }
                }
            } catch (SecurityException e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 99),
                        Base64DecryptUtils.decrypt(new byte[]{}, 25));
                return null;
            } catch (Throwable e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 161),
                        Base64DecryptUtils.decrypt(new byte[]{}, 198) + e.getMessage());
                return null;
            }
        }
        return subscriberIds;
    }

    /**
     * 读取所有得SubscriberId的hash
     * @param context Context
     * @return 返回所有Subscriber的hash
     */
    public static String getSubscriberIdSummary(Context context) {
        try {
            List<String> values = readSubscriberIds(context);
            if (values != null) {
                for (int i = 0; i < values.size(); i++) {
                    values.set(i, HashUtils.sha256HexOfText(values.get(i)));
                }
                return values.toString();
            }
        } catch (Throwable e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 109)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 237), e);
        }
        return "";
    }

    /**
     * 读取一个serialNumber
     *
     * @param context Context
     * @return 返回device的serialNumber
     */
    @SuppressLint("MissingPermission")
    public static String readSerialNumber(Context context) {
        String serialNumber = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!PermissionUtils.canReadPhoneState(context)) {
                return "";
            } else {
                try {
                    Class<?> cls = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 123));
                    Method method = cls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 170));
                    if (method != null) {
                        serialNumber = (String) method.invoke(null);
                    }
                } catch (Throwable e) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34),
                            Base64DecryptUtils.decrypt(new byte[]{}, 207) + e.getMessage());
                }
            }
        } else {
            serialNumber = Build.SERIAL;
        }
        // A valid value is written straight into the shared serialNumber cache.
        if (!TextUtils.isEmpty(serialNumber) && !Base64DecryptUtils.decrypt(new byte[]{}, 208).equals(serialNumber)) {
            DeviceUtil.serialNumber = serialNumber;
            return DeviceUtil.serialNumber;
        }
        return "";
    }

    /**
     * Delegates to readSerialNumber only when the cache is empty; when permission is missing it
     * keeps returning "" without caching.
     */
    public static String getSerialNumber(final Context context) {
        if (!TextUtils.isEmpty(serialNumber)) {
            return serialNumber;
        }
        String serialPlainText = readSerialNumber(context);
        if (!TextUtils.isEmpty(serialPlainText)) {
            serialNumber = serialPlainText;
            return serialPlainText;
        }
        return "";
    }

    /**
     * First asks a ContentResolver for the MIME type of a fixed Uri and uses that string as the
     * id. If it is empty, it calls a static method taking a ContentResolver reflectively. It
     * returns "" when both fail.
     */
    public static String getContentProviderId(final Context context) {
        if (!TextUtils.isEmpty(contentProviderId)) {
            return contentProviderId;
        }
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 104));
            String instanceId = cr.getType(uri);
            if (!TextUtils.isEmpty(instanceId)) {
                contentProviderId = instanceId;
                return instanceId;
            }
            //上述uri无结果时，尝试反射去取
            Class<?> cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 200));
            Method method = cls.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 76), ContentResolver.class);
            Object object = method.invoke(null, context.getContentResolver());
            // The instanceof check keeps a non-String or null return from being cast.
            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                contentProviderId = (String) object;
                return contentProviderId;
            }
        } catch (Throwable t) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 216),
                    HexDecryptUtils.decrypt(new byte[]{}, 247) + t.getMessage());
        }
        return "";
    }

    /**
     * When ad tracking is limited it returns "" without caching, so each call binds to the service
     * again. When not cached, it binds twice: once for the limit check and once for the id.
     */
    public static String getGaid(Context context) {
        if (!TextUtils.isEmpty(gaidCache)) {
            return gaidCache;
        }
        if (GAIDClient.isLimitAdTrackingEnabled(context)) {
            return "";
        }
        String gaid = GAIDClient.getGaidFromService(context);
        if (!TextUtils.isEmpty(gaid)) {
            gaidCache = gaid;
            return gaid;
        }
        return "";
    }

    /**
     * 获取设备类型
     *
     * @param context Context
     * @return 返回device的Type
     */
    public static String getDeviceType(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceKind)) {
            return cachedDeviceKind;
        }
        if (isMiuiDevice()) {
            cachedDeviceKind = HexDecryptUtils.decrypt(new byte[]{}, 159);
            return cachedDeviceKind;
        } else if (isTelevision(context)) {
            cachedDeviceKind = HexDecryptUtils.decrypt(new byte[]{}, 24);
            return cachedDeviceKind;
        } else {
            // The default type is not cached, so isMiuiDevice and isTelevision are re-evaluated on
            // every call for such devices.
            return Base64DecryptUtils.decrypt(new byte[]{}, 219);
        }
    }

    /**
     * Computes the signature match once; later calls return the stored Boolean even if the package
     * changes.
     */
    public static boolean isSignatureVerified(Context context) {
        if (signatureVerified == null) {
            signatureVerified = SignatureRomChecker.isSignatureMatched(context);
        }
        return signatureVerified;
    }

    /**
     * @param context Context
     * @return OAID
     */
    public static String getOaid(Context context) {
        return OaidManager.getInstance().getOaid(context);
    }

    /**
     * From API 17 getRealSize includes system bars; earlier releases report the size available to
     * apps. The format receives height first, then width.
     */
    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 87));
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }

        return String.format(Base64DecryptUtils.decrypt(new byte[]{}, 219), point.y, point.x);
    }

    /**
     * Falls back to Build.MODEL when the property getter is missing or fails, because
     * invokeSystemProperty then returns null, which isEmpty treats as empty.
     */
    public static String getDeviceModelProp() {
        try {
            String model = invokeSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            return TextUtils.isEmpty(model) ? getDeviceModel() : model;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 246),
                    Base64DecryptUtils.decrypt(new byte[]{}, 134), e);
        }
        return "";
    }

    /**
     * Reads through SystemPropertyUtils with an empty default and falls back to Build.DEVICE when
     * the result is empty.
     */
    public static String getDeviceCodename() {
        try {
            String deviceCodename = SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 191), "");
            return TextUtils.isEmpty(deviceCodename) ? Build.DEVICE : deviceCodename;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 101),
                    Base64DecryptUtils.decrypt(new byte[]{}, 61), e);
        }
        return "";
    }

    public static String getProductProperty() {
        return SystemPropertyUtils.get(Base64DecryptUtils.decrypt(new byte[]{}, 166), "");
    }

    /**
     * Can return null when the property getter is unavailable, unlike the
     * SystemPropertyUtils-based getters, which default to "".
     */
    public static String getProductNameProp() {
        return invokeSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 7));
    }

    public static String getRomVersionProperty() {
        try {
            return SystemPropertyUtils.get(HexDecryptUtils.decrypt(new byte[]{}, 197), "");
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 107)),
                    HexDecryptUtils.decrypt(new byte[]{}, 169), e);
        }
        return "";
    }

    public static String getRomBrandProperty() {
        return invokeSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 125));
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }


    /**
     * Uses the application-wide context from AppContext, so the IMEI cache is shared with callers
     * that pass their own context.
     */
    public static String getDeviceId() {
        return getImei(AppContext.getContext());
    }

    /**
     * Same value and cache as getGaid.
     */
    public static String getRecommendationId(Context context) {
        return getGaid(context);
    }

    public static String getDeviceInfo() {
        return getDeviceModel();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * 清除GAID缓存
     */
    public static void clearGaidCache() {
        gaidCache = null;
    }

    /**
     * Total external storage truncated to whole binary gigabytes. For example, 64,000,000,000
     * bytes / 1,073,741,824 gives 59.
     */
    public static long getTotalStorageGb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The long getters exist from API 18. On older releases both ints are widened before
        // multiplying so the product cannot overflow int.
        long bytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() * stat.getBlockCountLong()
                : (long) stat.getBlockSize() * (long) stat.getBlockCount();
        return (long) (bytes / (1024 * 1024 * 1024));
    }

    /**
     * Reports the total rounded up to a size from roundStorageGb rather than the exact byte count.
     */
    public static String getTotalStorageText() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() * stat.getBlockCountLong()
                : (long) stat.getBlockSize() * (long) stat.getBlockCount();
        return String.format(HexDecryptUtils.decrypt(new byte[]{}, 4), roundStorageGb(bytes));
    }

    /**
     * Uses available blocks instead of total blocks and scales the byte count with
     * toReadableStorageUnit.
     */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                ? stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
                : (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        return toReadableStorageUnit(bytes);
    }

    /**
     * Holds the signature check and the ROM-name lookup, both read through reflection, settings or
     * files; the constructor is private so it is only used statically.
     */
    public static class SignatureRomChecker {
        /**
         * One-element array filled on first use. A null signature is stored too, so a failed
         * package lookup is never retried.
         */
        private static Signature[] cachedSignatures;
        private static final Signature expectedSignature = new Signature(HexDecryptUtils.decrypt(new byte[]{}, 145));
        private static final String romPropertyKeyA = Base64DecryptUtils.decrypt(new byte[]{}, 13);
        private static final String romPropertyKeyB = HexDecryptUtils.decrypt(new byte[]{}, 211);
        private static final String romPropertyKeyC = HexDecryptUtils.decrypt(new byte[]{}, 124);
        private static final String romPropertyKeyD = HexDecryptUtils.decrypt(new byte[]{}, 22);
        private static final String romPropertyKeyE = Base64DecryptUtils.decrypt(new byte[]{}, 169);

        private SignatureRomChecker() {}

        public static boolean isSignatureMatched(Context context) {
            if (cachedSignatures == null) {
                Signature[] sigs = new Signature[1];
                sigs[0] = getAppSignature(context);
                cachedSignatures = sigs;
            }
            // Signature.equals compares the raw signature bytes with the expected constant.
            return cachedSignatures[0] != null && cachedSignatures[0].equals(expectedSignature);
        }

        /**
         * On API 17 and above a non-empty Settings.Global value wins. Otherwise the name comes
         * from a property or from the first line of one of three files, chosen by Build.PRODUCT, a
         * category property and detectRomType. The result is trimmed, or "" on failure.
         */
        public static String getDeviceRomName(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    String mDeviceName = Settings.Global.getString(context
                            .getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 188));
                    if (!TextUtils.isEmpty(mDeviceName)) {
                        return mDeviceName;
                    }
                } catch (Exception ignored) {
                    // no operation
                }
            }
            try {
                String product = Build.PRODUCT;
                String miuiAppCategory = DeviceUtil.getSystemProperty(Base64DecryptUtils.decrypt(new byte[]{}, 206));
                String romType = detectRomType();
                // && binds tighter than ||, so this is (rom type matches and product is neither of
                // two names) or product equals one of two other names.
                boolean isNotifyRom = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56), romType)
                        && !HexDecryptUtils.decrypt(new byte[]{}, 117).equals(product)
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 21).equals(product)
                        || HexDecryptUtils.decrypt(new byte[]{}, 142).equals(product)
                        || Base64DecryptUtils.decrypt(new byte[]{}, 8).equals(product);

                String romName;
                // The first matching product decides the source. The else branches read different
                // files, so the order of these tests matters.
                if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 213), product)) {
                    romName = DeviceUtil.getSystemProperty(HexDecryptUtils.decrypt(new byte[]{}, 20));
                } else if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 115), product)
                        && TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 77), miuiAppCategory)
                        || TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 118), product)) {
                    romName = readFirstLine(HexDecryptUtils.decrypt(new byte[]{}, 17));
                } else if (isNotifyRom) {
                    romName = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                } else {
                    romName = readFirstLine(Base64DecryptUtils.decrypt(new byte[]{}, 23));
                }
                if (!TextUtils.isEmpty(romName)) {
                    return romName.trim();
                }
                return "";
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 50),
                        HexDecryptUtils.decrypt(new byte[]{}, 198), e);
                return "";
            }
        }

        /**
         * Any exception, including a missing package, yields null, which isSignatureMatched treats
         * as no match.
         */
        private static Signature getAppSignature(Context context) {
            try {
                return firstSignature(context.getPackageManager().getPackageInfo(
                        Base64DecryptUtils.decrypt(new byte[]{}, 133), PackageManager.GET_SIGNATURES));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Only the first signature is compared; an absent or empty array gives null.
         */
        private static Signature firstSignature(PackageInfo packageInfo) {
            if (packageInfo != null && packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                return packageInfo.signatures[0];
            }
            return null;
        }

        /**
         * Reads at most the first line through a 512-character buffer. It returns "" when the file
         * is missing or empty, and closeQuietly runs even when opening failed and the reader is
         * still null.
         */
        private static String readFirstLine(String filePath) {
            String firstLine = "";
            BufferedReader bufferedReader = null;
            try {
                String tmp;
                bufferedReader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(filePath)), 512);
                if (((tmp = bufferedReader.readLine()) != null)) {
                    firstLine = firstLine + tmp;
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0), e);
            } finally {
                IoUtils.closeQuietly(bufferedReader);
            }
            return firstLine;
        }

        /**
         * Gets an instance from a static factory, reads an integer version from it, and compares
         * that version against four static fields in order. The first equal field picks the type;
         * no match or any failure gives "".
         */
        private static String detectRomType() {
            String romType = "";
            try {
                Class<?> romTypeCls = Class.forName(HexDecryptUtils.decrypt(new byte[]{108, 5, 113, 7, 41, 74, 37, 72, 37, 74,
                        36, 10, 73, 38, 72, 46, 71, 32, 85, 39, 70, 50, 91, 52, 90, 23, 118, 24, 121, 30, 123, 9}, 1));
                // The class object is passed as the receiver, which a static method ignores.
                Object romTypeInstance = romTypeCls.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 218)).invoke(romTypeCls);
                String romVersionProp = String.valueOf(romTypeCls.getMethod(
                        Base64DecryptUtils.decrypt(new byte[]{}, 31)).invoke(romTypeInstance));
                // A non-numeric value throws NumberFormatException, which the catch turns into an
                // empty type.
                int curVersion = Integer.parseInt(romVersionProp);
                Class<?> dvcVersionCls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                // If getStaticField returns null, String.valueOf gives "null", parseInt throws,
                // and the result is "".
                if (curVersion == Integer.parseInt(String.valueOf((Object) getStaticField(dvcVersionCls,
                        HexDecryptUtils.decrypt(new byte[]{}, 210))))) {
                    romType = Base64DecryptUtils.decrypt(new byte[]{}, 102);
                } else if (curVersion == Integer.parseInt(String.valueOf((Object) getStaticField(dvcVersionCls,
                        HexDecryptUtils.decrypt(new byte[]{}, 190))))) {
                    romType = Base64DecryptUtils.decrypt(new byte[]{}, 246);
                } else if (curVersion == Integer.parseInt(String.valueOf((Object) getStaticField(dvcVersionCls,
                        HexDecryptUtils.decrypt(new byte[]{}, 88))))) {
                    romType = HexDecryptUtils.decrypt(new byte[]{}, 128);
                } else if (curVersion == Integer.parseInt(String.valueOf((Object) getStaticField(dvcVersionCls,
                        Base64DecryptUtils.decrypt(new byte[]{}, 34))))) {
                    romType = Base64DecryptUtils.decrypt(new byte[]{}, 24);
                }
            } catch (Throwable e) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254),
                        Base64DecryptUtils.decrypt(new byte[]{}, 38) + e.getMessage());
            }
            return romType;
        }

        /**
         * setAccessible lets private fields be read. On any lookup failure the error is logged and
         * null is returned; the cast to T is unchecked.
         */
        private static <T> T getStaticField(Class<?> cls, String fieldName) {
            T field = null;
            try {
                Field f = cls.getDeclaredField(fieldName);
                f.setAccessible(true);
                return (T) f.get(null);
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 235),
                        Base64DecryptUtils.decrypt(new byte[]{}, 218), e);
            }
            return field;
        }
    }

    public static class GAIDClient {
        private static final String unusedTag = null;

        private GAIDClient() {
        }

        /**
         * Checks that the service package is installed, binds with an explicit package, waits up
         * to 30 s for the binder, and asks for the id. It unbinds in finally. ServiceConnection
         * callbacks arrive on the main thread, so a call from the main thread waits out the full
         * timeout.
         */
        public static String getGaidFromService(Context context) {
            if (!isAdServicePresent(context)) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 231),
                        Base64DecryptUtils.decrypt(new byte[]{}, 115));
                return "";
            }
            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 106));
                intent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 203));
                // BIND_AUTO_CREATE starts the service if it is not running.
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdProxy getter = new AdvertisingIdProxy(connection.awaitBinder());
                    return getter.getAdvertisingId();
                }
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 53),
                        Base64DecryptUtils.decrypt(new byte[]{}, 197), e);
            } finally {
                // Unbind from the service
                context.unbindService(connection);
            }
            return "";
        }

        /**
         * Returns false when the service package is absent or when binding or the transaction
         * fails, so a failure reads as "not limited".
         */
        public static boolean isLimitAdTrackingEnabled(Context context) {
            boolean mIsAdTrackingLimited = false;
            if (!isAdServicePresent(context)) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 194),
                        HexDecryptUtils.decrypt(new byte[]{}, 216));
                return false;
            }

            AdvertisingConnection connection = new AdvertisingConnection();
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 10));
                intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 136));
                if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    AdvertisingIdProxy getter = new AdvertisingIdProxy(connection.awaitBinder());
                    // The true argument is sent as int 1 in the transaction.
                    mIsAdTrackingLimited = getter.isAdTrackingLimited(true);
                }
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 28),
                        Base64DecryptUtils.decrypt(new byte[]{}, 128), e);
            } finally {
                context.unbindService(connection);
            }
            return mIsAdTrackingLimited;
        }

        /**
         * Presence is decided only by whether PackageManager knows the package; any other
         * exception is not caught here.
         */
        private static boolean isAdServicePresent(Context context) {
            try {
                context.getPackageManager().getPackageInfo(
                        Base64DecryptUtils.decrypt(new byte[]{}, 89),
                        16384);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
            return true;
        }

        /**
         * Hand-written Binder client. Transaction 1 returns a string id, and transaction 2 sends
         * an int flag and returns an int boolean. Both write the interface token first, and
         * readException rethrows any error reported by the remote side.
         */
        public static final class AdvertisingIdProxy implements IInterface {
            private IBinder remote;

            public AdvertisingIdProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getAdvertisingId() throws RemoteException {
                if (remote == null) {
                    return "";
                }
                // Parcels come from a pool and are recycled in finally, reply before data, even
                // when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 90));
                    remote.transact(1, data, reply, 0);
                    // Must run before reading the payload so a remote failure surfaces as an
                    // exception instead of being read as data.
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return id;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public boolean isAdTrackingLimited(boolean paramBoolean) throws RemoteException {
                if (remote == null) {
                    return false;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean isAd;
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 85));
                    // Booleans travel as ints: 1 for true, 0 for false.
                    data.writeInt(paramBoolean ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any non-zero reply counts as limited.
                    isAd = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isAd;
            }
        }

        /**
         * Hands the binder from the connection callback to a thread blocked in awaitBinder, using
         * this object's monitor.
         */
        public static final class AdvertisingConnection implements ServiceConnection {
            private static final int TIMEOUT_MS = 30000;
            private IBinder binder;
            private boolean disconnected = false;

            private AdvertisingConnection() {
            }

            /**
             * Returns at once if already connected. Otherwise it waits once, up to 30000 ms, and
             * throws InterruptedException if the binder is still null, whether from timeout or an
             * early wakeup. After a disconnect it returns null, and the proxy then answers "" or
             * false.
             */
            public IBinder awaitBinder() throws InterruptedException {
                if (binder != null) {
                    return binder;
                }
                if (binder == null && !disconnected) {
                    synchronized (this) {
                        wait(TIMEOUT_MS);
                        if (binder == null) {
                            throw new InterruptedException(HexDecryptUtils.decrypt(new byte[]{}, 195));
                        }
                    }
                }
                return binder;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (this) {
                    // The binder is assigned under the same lock the waiter holds, so the waiter
                    // sees it once notifyAll wakes it.
                    binder = service;
                    notifyAll();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Marks the connection lost so later awaitBinder calls do not wait.
                disconnected = true;
                this.binder = null;
            }
        }
    }

    /**
     * For 8,000,000,000 bytes and up it rounds the decimal gigabyte count up to a power of two:
     * 120e9 gives 120, log2 is about 6.9, ceil is 7, so 128. Smaller sizes take the whole count
     * plus one: 5.3e9 gives 6. The result is in decimal gigabytes.
     */
    private static long roundStorageGb(long bytes) {
        long rounded;
        // Round total capacity to a power of two only from 8 GB
        if (bytes >= 8000000000L) {
            // Make sure it is base 2
            rounded = (long) Math.pow(2, Math.ceil(Math.log(bytes / (1000 * 1000 * 1000)) / Math.log(2)));
        } else {
            // Integer division truncates before adding one, so 5,300,000,000 bytes gives 6, and
            // exactly 5,000,000,000 bytes also gives 6.
            rounded = bytes / (1000 * 1000 * 1000) + 1;
        }
        rounded *= 1000 * 1000 * 1000;
        // Still below the real size: take the next power of two at a 1000 scale
        if (rounded < bytes) {
            rounded = nextPowerOfTwoAtScale(bytes);
        }
        return rounded / (1000 * 1000 * 1000);
    }

    /**
     * 用于返回Can 读到的最接近的大小
     *
     * @param freeSize
     * @return
     */
    public static long toReadableStorageUnit(long freeSize) {
        float truckSize = freeSize;
        if (truckSize > 900) {
            truckSize /= 1000;
        }
        if (truckSize > 900) {
            truckSize /= 1000;
        }
        if (truckSize > 900) {
            truckSize /= 1000;
        }
        return (long) truckSize;
    }

    /**
     * Walks 1, 2, 4, ..., 512, then 1000, 2000, ..., 512000, then the same at 1e6 and 1e9, and
     * returns the first value not below x. For 64.5e9 that is 128e9, and any x of 1 or less gives
     * 1.
     */
    private static long nextPowerOfTwoAtScale(long x) {
        long tens = 1;
        long pow2 = 1;
        while (true) {
            if (tens * pow2 >= x) {
                return tens * pow2;
            }
            pow2 <<= 1;
            if (pow2 > 512) {
                pow2 = 1;
                tens *= 1000;
            }
        }
    }

    /**
     * For each slot it calls a SubscriptionManager method with the slot index, which returns
     * subscription ids (long[] on API 21, int[] later), and passes the first id to a
     * TelephonyManager method. On failure the entries not yet set stay null, and the caller turns
     * them into "".
     */
    private static String[] readSlotImeis(Class<?> mContractImplVersionAClazz, Class<?> mSubscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] imeis = new String[2];
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method getSubId = mSubscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 193), int.class);
                long[] slot0 = (long[]) getSubId.invoke(subscriptionManager, 0);
                getSubId = mContractImplVersionAClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 132), long.class);
                imeis[0] = (String) getSubId.invoke(telephonyManager, slot0[0]);
            } else {
                Method getSubId = mSubscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 41), int.class);
                int[] slot0 = (int[]) getSubId.invoke(subscriptionManager, 0);
                getSubId = mContractImplVersionAClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 210), int.class);
                imeis[0] = (String) getSubId.invoke(telephonyManager, slot0[0]);
            }

            // If slot 0's value fails isValidSerial and the id provider is available, both slots
            // are taken from the provider's per-slot getter instead, and the per-subscription
            // reads are skipped.
            if (!isValidSerial(imeis[0])) {
                if (slotIdGetter != null && idProviderInstance != null) {
                    imeis[0] = (String) slotIdGetter.invoke(idProviderInstance, 0);
                    imeis[1] = (String) slotIdGetter.invoke(idProviderInstance, 1);
                    return imeis;
                }
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                Method getSubId = mSubscriptionClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 36), int.class);
                long[] slot1 = (long[]) getSubId.invoke(subscriptionManager, 1);
                getSubId = mContractImplVersionAClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 154), long.class);
                imeis[1] = (String) getSubId.invoke(telephonyManager, slot1[0]);
            } else {
                Method getSubId = mSubscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 217), int.class);
                int[] slot1 = (int[]) getSubId.invoke(subscriptionManager, 1);
                getSubId = mContractImplVersionAClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 22), int.class);
                imeis[1] = (String) getSubId.invoke(telephonyManager, slot1[0]);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 211),
                    HexDecryptUtils.decrypt(new byte[]{}, 172) + e);
        }
        return imeis;
    }

    /**
     * API 29 and above variant, using int[] subscription ids only. Each slot has its own try
     * block, so a failure on slot 0 does not stop slot 1, and a null id array leaves that entry
     * null.
     */
    private static String[] readSlotImeis29(Class<?> cls, Class<?> mSubscriptionClass, TelephonyManager telephonyManager, SubscriptionManager subscriptionManager) {
        String[] imeis = new String[2];
        try {
            Method getSubId = mSubscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 198), int.class);
            int[] slot0 = (int[]) getSubId.invoke(subscriptionManager, 0);
            if (slot0 != null) {
                getSubId = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 46), int.class);
                imeis[0] = (String) getSubId.invoke(telephonyManager, slot0[0]);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 48),
                    Base64DecryptUtils.decrypt(new byte[]{}, 242) + e);
        }
        try {
            Method getSubId = mSubscriptionClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 47), int.class);
            int[] slot1 = (int[]) getSubId.invoke(subscriptionManager, 1);
            if (slot1 != null) {
                getSubId = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 200), int.class);
                imeis[1] = (String) getSubId.invoke(telephonyManager, slot1[0]);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 11),
                    Base64DecryptUtils.decrypt(new byte[]{}, 66) + e);
        }
        return imeis;
    }

}
