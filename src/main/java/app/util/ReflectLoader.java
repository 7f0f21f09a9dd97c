/*
 * Calls a static method that takes a Context and returns a String, found by class and method names
 * from decrypt calls. It logs the result and returns it. A class that cannot be found or a method
 * that fails to resolve or invoke gives null.
 */
package app.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

@SuppressWarnings("all")
public class ReflectLoader {

    public static String invokeContextMethod(Context context) {
        String clzName = HexDecryptUtils.decrypt(new byte[]{}, 100);
        Class<?> clz;
        try {
            clz = Class.forName(clzName);
        } catch (Exception e) {
            return null;
        }
        String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 249);
        String result;
        try {
            // invoke with a null target needs a static method. A return value that is not a String
            // fails the cast inside the try and also gives null.
            result = (String) clz.getMethod(methodName, Context.class).invoke(null, context);
        } catch (Exception e) {
            return null;
        }
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 92);
        try {
            // A failure while logging is swallowed, so it never changes the returned value.
            Logger2.logDebug(tag, HexDecryptUtils.decrypt(new byte[]{}, 74) + result);
        } catch (Exception e) {
        }
        return result;
    }

}
