/*
 * Reports whether the device is online and classifies the active network for the tracking SDK.
 * isNetworkConnected gets its Context from AppContext and only answers whether an active network
 * exists and is connected or connecting. getNetworkType takes a Context from the caller and maps
 * the active network's type and mobile subtype onto OneTrack.NetType. Both methods catch and log
 * every exception and then fall back to a negative answer, false or UNKNOWN, so callers never see
 * a failure from the system services.
 */
package com.xiaomi.onetrack.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 网络连接管理类
 */
public class NetworkUtils {
    private static final String TAG = null;
    /**
     * Raw subtype integers used as case labels in the switch below for radio technologies not
     * referenced through TelephonyManager constants; each must equal the value
     * NetworkInfo.getSubtype reports for that technology.
     */
    private static final int NET_CODE_16 = 16;
    private static final int NET_CODE_17 = 17;
    private static final int NET_CODE_18 = 18;
    private static final int NET_CODE_19 = 19;
    private static final int NET_CODE_20 = 20;

    //检测网络是否可用
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        // With no application context available yet, the lookup is skipped and the method reports
        // false.
        if (context != null) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 250));
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting already counts as available here, so a
                    // link that is coming up yields true.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // Any failure in the lookup, including a null ConnectivityManager that throws on
                // the next call, is logged at debug level and ends in false.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 192));
            }
        }
        return false;
    }

    /**
     * 获取网络类型(4G/5G/Wifi等)
     *
     * @param context 上下文
     * @return NetType枚举
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 201));
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Stricter than isNetworkConnected: a network that is only connecting is reported as
            // NOT_CONNECTED.
            if (activeNetwork == null || !activeNetwork.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return OneTrack.NetType.WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Subtypes are grouped by generation. For example, subtype 13 (NETWORK_TYPE_LTE)
                // lands in the 4G group, 20 lands in 5G, and any code not listed falls through to
                // UNKNOWN.
                switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case NET_CODE_16: // NETWORK_TYPE_GSM
                        return OneTrack.NetType.MOBILE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case NET_CODE_17: // NETWORK_TYPE_TD_SCDMA
                        return OneTrack.NetType.MOBILE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case NET_CODE_18: // NETWORK_TYPE_IWLAN
                    case NET_CODE_19: // NETWORK_TYPE_LTE_CA
                        return OneTrack.NetType.MOBILE_4G;
                    case NET_CODE_20: // NETWORK_TYPE_NR
                        return OneTrack.NetType.MOBILE_5G;
                    default:
                        return OneTrack.NetType.UNKNOWN;
                }
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            // A null context or manager throws inside the try, so the error is logged together
            // with the exception and the method returns UNKNOWN.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 134), e);
        }
        // Reached for connected networks that are not Wi-Fi, mobile or Ethernet, such as
        // TYPE_BLUETOOTH or TYPE_VPN, and after any caught exception.
        return OneTrack.NetType.UNKNOWN;
    }
}
