/*
 * Static helpers that read device and app state: resolving resource ids in the app's own package,
 * labelling the active network connection, switching an activity to sticky immersive full screen,
 * testing the screen size class, reading manifest meta-data as text, and dividing doubles with
 * fixed decimal rounding. The methods share no state and can be called in any order. Several of
 * them return 0 or an empty string instead of throwing when the context is null or a lookup fails.
 */
package app.asset.cache;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

public final class DeviceUtils {
    /**
     * Resolves the name through the Resources of this app's own package, so only that package's
     * resources are found. Returns 0 when context is null or NameNotFoundException is thrown;
     * getIdentifier itself also gives 0 when no such resource exists.
     */
    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                Resources res = packageManager.getResourcesForApplication(context.getPackageName());
                return res.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Delegates to getResourceId with a name and type produced by the decrypt helpers, so the
     * result is 0 for a null context or an unresolved resource.
     */
    public static int getDefaultResId(Context context) {
        if (context == null) {
            return 0;
        }
        return getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 109));
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            return "";
        }
        // The system service name comes from the decrypt helper, and the returned object is cast
        // to ConnectivityManager.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 79));
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, yields the empty
        // string, the same result as a null context.
        if (netinfo == null || !netinfo.isConnectedOrConnecting()) {
            return "";
        }
        // The type name is lower-cased before comparing, so the case the platform reports does not
        // matter. A match returns a fixed label without looking at the subtype.
        if (
                netinfo.getTypeName().toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 133))
        ) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 228);
        } else {
            int subtype = netinfo.getSubtype();
            // Default label that is kept when the subtype matches none of the cases below; for
            // example, subtype 0 falls through the switch and returns this value.
            String subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 160);

            switch (subtype) {
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 20);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    subTypeStr = HexDecryptUtils.decrypt(new byte[]{}, 56);
                    break;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    subTypeStr = HexDecryptUtils.decrypt(new byte[]{}, 157);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 216);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    subTypeStr = HexDecryptUtils.decrypt(new byte[]{}, 101);
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    subTypeStr = HexDecryptUtils.decrypt(new byte[]{}, 12);
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    subTypeStr = HexDecryptUtils.decrypt(new byte[]{}, 78);
                    break;
                // Cases 13, 14 and 15 compare raw numbers against getSubtype(), and each maps to
                // its own label from the decrypt helper.
                case 13:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 87);
                    break;
                case 14:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 229);
                    break;
                case 15:
                    subTypeStr = Base64DecryptUtils.decrypt(new byte[]{}, 106);
                    break;
            }
            return subTypeStr;
        }
    }



    /**
     * Acts only on API 19 and above; older versions leave the window unchanged. The flags hide the
     * status and navigation bars and lay content out behind them. The sticky immersive flag lets a
     * swipe show the bars briefly before they hide again.
     */
    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            //设置沉浸式模式
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
    public static boolean isLargeScreen(Context context) {
        // Masks screenLayout down to its size bits and compares them with SIZE_LARGE. Because
        // xlarge has a higher size value, both large and xlarge screens return true.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Concatenates onto "", so any non-null meta-data value, such as a number, boolean or string,
     * comes back in string form. A missing key leaves the empty string, and so does any exception,
     * including the one thrown for a null metaData bundle.
     */
    public static String getMetaData(Context context, String metaData) {
        String metaDataStr = "";
        try {
            ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appi.metaData.get(metaData) != null) {
                metaDataStr += appi.metaData.get(metaData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaDataStr;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由num参数指定精度，以后的数字四舍五入。
     *
     * @param v1  被除数
     * @param v2  除数
     * @param num 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2, int num) {
        // Going through Double.toString uses each double's short decimal form, so 0.1 stays
        // exactly 0.1. Under half-up rounding, divide2(10, 3, 2) gives 3.33 and divide2(2, 3, 2)
        // gives 0.67. A zero divisor throws ArithmeticException, and a negative num rounds to
        // tens, hundreds and so on.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, num, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
