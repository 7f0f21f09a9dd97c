/*
 * Reflectively loads a class named by a decrypted string once, during class initialisation, and
 * creates an instance with its no-argument constructor. The class is kept in b and the instance in
 * a. Four Context-taking methods are looked up, but only one is stored, in c; the other three
 * lookups only confirm that those methods exist. a(Context) invokes the stored method on the
 * instance. Any initialisation failure is logged and leaves later fields unset, so later calls
 * return null instead of throwing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class d_2 {
    public static Class<?> b;
    public static Object a;

    public static Method c;

    // Loads the service class reflectively; each lookup throws if an expected method is missing.
    static {
        String serviceName = Base64DecryptUtils.decrypt(new byte[]{}, 115);
        try {
            b = Class.forName(serviceName);
            a = b.newInstance();
            String probedMethod = Base64DecryptUtils.decrypt(new byte[]{}, 197);
            b.getMethod(probedMethod, Context.class);
            // If an earlier step throws, c stays null and lookups return null. If a later probe
            // throws, a and c are already set and lookups still work.
            c = b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 149), Context.class);
            String otherProbedMethod = Base64DecryptUtils.decrypt(new byte[]{}, 253);
            b.getMethod(otherProbedMethod, Context.class);
            String lastProbedMethod = HexDecryptUtils.decrypt(new byte[]{}, 81);
            b.getMethod(lastProbedMethod, Context.class);
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 67), e);
        }
    }

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        // A null instance or method, as after a failed static initialisation, returns null without
        // invoking anything.
        if (a != null && method != null) {
            try {
                // A non-String result raises ClassCastException on the cast below, which the catch
                // turns into null like any invoke failure.
                Object object = method.invoke(a, context);
                if (object != null) {
                    return (String) object;
                }
            } catch (Exception e) {
                MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 16), e);
            }
        }

        return null;
    }
}
