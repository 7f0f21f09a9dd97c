/*
 * Classifies the active connection and answers network questions from that result. getNetworkType2
 * reduces the connection to one int: -1 for Wi-Fi or unmetered, a TelephonyManager network-type
 * code for metered links, and 0 for none or failure. toNetState maps that int to a NetState, and
 * getNetState, isNetAllowed, isWifi and getNetStateName build on that pair. Other methods read the
 * first local IPv4 address, optionally as Base64, and the operator code from the subscriber ID.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**********************************************************************************************
 *
 * NetworkUtils
 * 获取网络信息的工具
 *
 **********************************************************************************************/
public final class NetworkUtils {

    /**********************************************************************************************
     *
     * Method
     *
     **********************************************************************************************/
    // 获取网络连接类型
    public static int getNetworkType2(Context context) {

        try {

            // 判断网络是否连接
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 169));
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // Only an active network that is connected or connecting gets classified; anything
            // else yields 0, which toNetState turns into NONE.
            if ((info != null) && (info.isConnectedOrConnecting())) {

                // 未获取网络信息
                int linkStatus = 0;

                // On API 16 and later, meteredness decides: an unmetered mobile link also counts
                // as Wi-Fi (-1), while a metered Wi-Fi link falls through to the telephony network
                // type.
                if (Build.VERSION.SDK_INT >= 16) {

                    // 非计费网络视为WIFI
                    if (!connectivityManager.isActiveNetworkMetered()) {

                        linkStatus = -1;

                    } else {

                        TelephonyManager telephonyManager = (TelephonyManager)
                                context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 116));
                        linkStatus = telephonyManager.getNetworkType();
                    }

                } else {

                    // WIFI类型
                    if (info.getType() == 1) {

                        // Before API 16 the connection type decides, and only type 1
                        // (ConnectivityManager.TYPE_WIFI) counts as Wi-Fi.
                        linkStatus = -1;

                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager)
                                context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 116));
                        linkStatus = telephonyManager.getNetworkType();
                    }
                }

                // 返回网络信息
                return linkStatus;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any failure, such as a null system service, is reported as 0, the same as no
            // connection.
            return 0;
        }
    }

    // 激活网络状态
    public static boolean touchNetState(Context context) {


        if (getNetState(context) != null) {
            return true;
        }

        return true;
    }

    // 是否允许联网
    public static boolean isNetAllowed(Context context, int netAllow) {


        NetState netState = getNetState(context);

        // Wi-Fi and each mobile generation are checked against netAllow by their own AdNetType
        // test; any other state gives false.
        if (netState == NetState.NONE) {
            return false;
        } else if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(netAllow);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(netAllow);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(netAllow);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(netAllow);
        }

        return false;
    }

    // 获取当前联网状态实例
    public static NetState getNetState(Context context) {

        int networkType = getNetworkType2(context);
        return toNetState(networkType);
    }

    // 获取当前联网的状态
    public static NetState toNetState(int networkType) {


        // Cases are TelephonyManager network-type codes plus the -1 Wi-Fi marker. For example, 2
        // (EDGE) gives MN2G, 8 (HSDPA) gives MN3G and 13 (LTE) gives MN4G. Unlisted codes,
        // including 0, give NONE, so the result is never null.
        switch (networkType) {
            case -1:
                return NetState.WIFI;

            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;

            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;

            case 13:
            case 18:
            case 19:
            case 20:
                return NetState.MN4G;

            case 0:
            default:
                return NetState.NONE;
        }
    }

    // 是否为WIFI
    public static boolean isWifi(Context context) {

        NetState netState = getNetState(context);

        if (NetState.WIFI.equals(netState)) {
            return true;
        }

        return false;
    }



    /**********************************************************************************************
     *
     * 获取各种网络信息
     *
     **********************************************************************************************/

    // 获取本地内网IP地址
    public static String getLocalIpAddress() {

        String ipAddress = null;

        try {
            // Interfaces and their addresses are scanned in enumeration order, and IPv6 and
            // loopback addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {


                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {

                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        ipAddress = inetAddress.getHostAddress();
                        break;
                    }
                }

                // The inner break only ends the address loop, so this check stops the interface
                // scan once an address is found.
                if (ipAddress != null) {
                    break;
                }
            }
        } catch (Exception e) {
            // Storing an address ends both loops, so an exception can only occur before one is
            // stored, and this returns null.
            return ipAddress;
        }

        return ipAddress;
    }

    // 获取名称信息
    public static String getNetStateName(Context context) {
        // toNetState never returns null, so this always yields a name such as "WIFI" or "NONE".
        return getNetState(context).name();
    }

    // 获取运营商编码
    public static String getOperatorCode(Context context) {


        String operatorCode;
        try {

            // 获取电话管理员
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 205));
            String imsi = telephonyManager.getSubscriberId();

            // The first five digits of an IMSI are the country code (3 digits) and usually a
            // 2-digit network code; for example, "310260123456789" yields "31026". Empty or
            // shorter IDs, and failures such as a SecurityException, give null.
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                operatorCode = imsi.substring(0, 5);
            } else {
                operatorCode = null;
            }
        } catch (Exception e) {
            operatorCode = null;
        }

        return operatorCode;
    }

    // 获取本地IP地址的Base64
    public static String getLocalIpBase64() {


        String localIpAddress = getLocalIpAddress();

        if (TextUtils.isEmpty(localIpAddress)) {
            return null;
        }

        String result;

        try {
            byte[] bytes = localIpAddress.getBytes();
            // Flag 2 is Base64.NO_WRAP, so the result has no line break; getBytes uses the
            // platform default charset. A missing address gives null, and an encoding failure
            // gives an empty string.
            result = Base64.encodeToString(bytes, 2);
        } catch (Exception e) {
            result = "";
        }

        return result;
    }
}
