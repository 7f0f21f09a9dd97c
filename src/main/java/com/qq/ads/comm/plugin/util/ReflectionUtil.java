/*
 * Reads a system property and a secure setting only after isReflectionAvailable confirms that a
 * reflective probe returns an expected string; otherwise they fall back to "" and -1. The probe
 * result and the property value are kept in static fields, so a computed value is reused instead
 * of repeating the reflective lookup.
 */
package com.qq.ads.comm.plugin.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static String mSystemProperty;
    public static Boolean isValidateApi;
    
    public static String getSystemProperty() {
        if (mSystemProperty == null) {
            if (!isReflectionAvailable()) {
                // Caching "" rather than leaving null also makes later calls skip the probe.
                mSystemProperty = "";
            } else {
                mSystemProperty = invokeStaticString(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 31));
            }
        }

        return mSystemProperty;
    }

    // 通过反射调用静态方法读取值，失败时返回默认值
    public static String invokeStaticString(String arg, String def) {
        // def comes back unchanged when arg is null or empty, or when the class lookup, method
        // lookup or invoke throws; failures are only logged.
        String ret = def;
        String systemPropertiesName;
        if (!TextUtils.isEmpty(arg)) {
            systemPropertiesName = Base64DecryptUtils.decrypt(new byte[]{}, 77);

            try {
                Class<?> clazz = Class.forName(systemPropertiesName);
                Method get = clazz.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 53), String.class);
                // The looked-up method is called as a static method, so the clazz receiver passed
                // to invoke is ignored.
                ret = (String) get.invoke(clazz, arg);
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 211) + ret, new Object[0]);
            } catch (Throwable e) {
                Logger2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 66) + e.getMessage());
            }
        }

        return ret;
    }

    public static int getSecureIntSetting() {
        // Returns -1 both when the probe fails and when the setting is absent, through getInt's
        // default argument.
        return isReflectionAvailable() ? Settings.Secure.getInt(AdServiceHolder.getInstance().getContext().getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 198), -1) : -1;
    }

    // 反射调用无参方法，结果与期望值相同时视为可用；结果缓存
    public static boolean isReflectionAvailable() {
        if (isValidateApi == null) {
            String reflectClass = HexDecryptUtils.decrypt(new byte[]{}, 230);

            try {
                Class<?> clazz = Class.forName(reflectClass);
                String invokeMethod = Base64DecryptUtils.decrypt(new byte[]{}, 187);
                Method method = clazz.getMethod(invokeMethod);
                method.setAccessible(true);
                String check = HexDecryptUtils.decrypt(new byte[]{}, 207);
                boolean isReflectionOK = false;

                try {
                    // Calling equals on the expected string means a null return from invoke just
                    // yields false.
                    isReflectionOK = check.equals(method.invoke(clazz));
                } catch (Exception ignored) {
                }

                isValidateApi = isReflectionOK;
            } catch (Exception e) {
                isValidateApi = false;
            }
        }

        return isValidateApi;
    }
}
