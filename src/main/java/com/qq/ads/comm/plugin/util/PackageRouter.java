/*
 * Builds a view intent from a parameter and aims it at a package listed for this device's
 * manufacturer, returning it only when the package manager can resolve it. loadConfig parses a
 * remote SDK config string, or a built-in Base64 default when that is empty, into the shared
 * static config. isFlagEnabled and matchesFlag trigger that load lazily while config is null.
 * findAppIntent first checks the caller's flag against the config, then formats the URI and tries
 * each listed package in order through resolveIntent.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.constants.PluginConstants;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageRouter {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 65);
    /**
     * Null until loadConfig finds an entry for this device's manufacturer, and stays null if none
     * matches, so every later check with a positive flag parses the config again. It is volatile
     * so a value set on one thread is seen by the others.
     */
    public static volatile RouteConfig config;

    public static class RouteConfig {

        /**
         * Bit mask compared with a caller's flag: isFlagEnabled needs any shared bit, while
         * matchesFlag needs exact equality.
         */
        public long flags;
        public String[] packages;
        public String manufacturers, uriFormat;

    }

    public static Intent findAppIntent(Context context, String param, long flag) {
        if (TextUtils.isEmpty(param) || !isFlagEnabled(flag)) {
            return null;
        }
        // Config is non-null here, because isFlagEnabled returns true only after it has seen a
        // loaded config.
        String[] packages = config.packages;
        String uriFormat = config.uriFormat;
        Logger2.logWithArgs(Base64DecryptUtils.decrypt(new byte[]{}, 100),
                HexDecryptUtils.decrypt(new byte[]{}, 97), new Object[]{packages, uriFormat});
        if (packages != null) {
            for (String packageName : packages) {
                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(uriFormat)) {
                    // The parameter fills the format's placeholder. For example, a format ending
                    // in "id=%s" with param "abc" ends in "id=abc". The URI is the same for every
                    // package; only the target package changes between tries.
                    Uri uri = Uri.parse(String.format(uriFormat, param));
                    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 34), uri);
                    intent.setPackage(packageName);
                    // NEW_TASK lets the intent be started from a Context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent result = resolveIntent(context, intent);
                    if (result != null) {
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 0b1111 is 15, with the four low bits set.
     */
    public static long getSdkFlags() {
        return 0b1111;
    }

    /**
     * For example, flag 0b0100 against config flags 0b0110 gives 0b0100 > 0, so the result is
     * true. A zero or negative flag, or a config that fails to load, gives false.
     */
    public static boolean isFlagEnabled(long flag) {
        if (flag > 0) {
            if (config == null) {
                loadConfig();
            }
            if (config != null && (flag & config.flags) > 0) {
                return true;
            }
        }
        return false;
    }

    // Picks the first entry whose manufacturer list contains this device's manufacturer.
    public static void loadConfig() {
        String str = AdServiceHolder.getInstance().getSdkConfig()
                .getString(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        // An empty remote value falls back to the embedded Base64 default, decoded with the plugin
        // charset.
        if (TextUtils.isEmpty(str)) {
            byte[] bytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64.DEFAULT);
            if (bytes != null) {
                str = new String(bytes, PluginConstants.CHARSET);
            }
        }
        try {
            JSONArray array = new JSONArray(str);
            for (int i = 0, length = array.length(); i < length; i++) {
                JSONObject object = array.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                RouteConfig current = new RouteConfig();
                current.manufacturers = object.optString(Base64DecryptUtils.decrypt(new byte[]{}, 114));
                String str1 = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 138));
                if (str1 != null) {
                    current.packages = str1.split(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                }
                current.uriFormat = object.optString(HexDecryptUtils.decrypt(new byte[]{}, 1),
                        HexDecryptUtils.decrypt(new byte[]{}, 146));
                current.flags = object.optLong(HexDecryptUtils.decrypt(new byte[]{}, 32));
                // An entry with an empty manufacturer list is never chosen, whatever its other
                // fields hold.
                if (!TextUtils.isEmpty(current.manufacturers)) {
                    String[] products = current.manufacturers.split(HexDecryptUtils.decrypt(new byte[]{}, 105));
                    if (products.length <= 0) {
                        continue;
                    }
                    for (String product : products) {
                        if (!TextUtils.isEmpty(product)
                                && product.equalsIgnoreCase(Build.MANUFACTURER)) {
                            config = current;
                            return;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged, and config keeps its previous value.
            Logger2.log(TAG, e.getMessage());
        }
    }

    /**
     * Unlike isFlagEnabled, the config's flags must equal the argument exactly. So flags 0b1100
     * satisfy neither isFlagEight nor isFlagFour.
     */
    public static boolean matchesFlag(long flag) {
        if (flag > 0) {
            if (config == null) {
                loadConfig();
            }
            if (config != null && config.flags == flag) {
                return true;
            }
        }
        return false;
    }

    public static Intent resolveIntent(Context context, Intent intent) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns the same intent object, unchanged, when some activity with CATEGORY_DEFAULT can
        // handle it.
        return resolveInfo == null ? null : intent;
    }

    public static boolean isFlagEight() {
        return matchesFlag(0b1000);
    }

    public static boolean isFlagFour() {
        return matchesFlag(0b0100);
    }
}
