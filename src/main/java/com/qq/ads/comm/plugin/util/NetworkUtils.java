/*
 * Determines the current mobile network type and connectivity state, and follows HTTP redirects by
 * hand. getNetworkTypeName reads the telephony type of an active mobile connection. For LTE on
 * Android 10 or later, when a setting allows it, that type goes through checkServiceState, which
 * may replace it with 10013 if the service-state text contains one of two marker strings.
 * followRedirects reopens connections on 301/302/303 responses, carrying over timeouts and request
 * headers, and reports how many hops it took. isNetworkConnected and getDefaultDataSubId are
 * standalone helpers.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Returns networkType unchanged unless the device config enables the check and a service state
     * matches. Any exception also falls back to the input value.
     */
    public static int checkServiceState(Context context, int networkType) {
        if (AdServiceHolder.getInstance().getDeviceConfig().isServiceStateCheckEnabled()) {
            try {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                // -1 means there is no subscription id to use, either below API 24 or when the
                // system reports none, since INVALID_SUBSCRIPTION_ID is -1.
                int uid = getDefaultDataSubId();
                ServiceState serviceState = null;
                if (uid != -1) {
                    String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 216);
                    // prefer the service state of the default data subscription
                    try {
                        // A TelephonyManager method taking a subscription id, looked up by
                        // reflection. Any failure leaves serviceState null, so the no-argument
                        // getServiceState is used instead.
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(methodName, int.class);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(tm, uid);
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                        serviceState = null;
                    }
                }
                if (serviceState == null) {
                    serviceState = tm.getServiceState();
                }
                if (serviceState != null && matchesServiceState(serviceState.toString())) {
                    // Example: LTE (13) with matching service-state text returns 10013; without a
                    // match it stays 13.
                    networkType = 10013;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return networkType;
    }

    public static String getNetworkTypeName() {
        Context ct = AdServiceHolder.getInstance().getContext();
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ct.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 85));
            // Null is returned when there is no active network, when the active network is not
            // mobile (for example Wi-Fi), or on any exception.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager tm = (TelephonyManager) ct
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                int networkType = tm.getNetworkType();
                if (networkType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    // When telephony reports an unknown type, the subtype from NetworkInfo is used
                    // instead.
                    networkType = networkInfo.getSubtype();
                }

                // The setting defaults to 1, so on API 29 and above the service-state check
                // applies to LTE unless the setting is changed.
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && AdServiceHolder.getInstance().getSettings()
                                .getInteger(HexDecryptUtils.decrypt(new byte[]{}, 41), 1) == 1) {
                    return String.valueOf(checkServiceState(ct, networkType));
                }
                // Returns the numeric type as a decimal string, such as "13" for LTE.
                return networkType + "";
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Returns null for null input. Otherwise it returns a connected connection whose response is
     * not a 301/302/303, or throws once the hop limit is reached.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection conn) throws IOException {

        if (conn == null) {
            return conn;
        }
        // The maximum number of redirects followed; defaults to 3.
        int retry_times = AdServiceHolder.getInstance().getSettings()
                .getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 98), 3);
        int i = 0;
        String url = "";

        int con_time = conn.getConnectTimeout();
        int read_time = conn.getReadTimeout();
        // Timeouts and request headers are read before connect, because HttpURLConnection rejects
        // reading request properties once connected.
        Map<String, List<String>> properties = conn.getRequestProperties();

        HttpURLConnection temp = conn;
        while (i < retry_times) {
            temp.connect();

            int code = 0;
            try {
                code = temp.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                // Rewrapped so that callers only need to handle IOException.
                throw new IOException(e.getMessage());
            }
            if (!isRedirectCode(code)) {
                break;
            }

            url = temp.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 215));
            temp.disconnect();

            // The redirect target is resolved against the current URL, so relative Location values
            // work.
            temp = (HttpURLConnection) new URL(temp.getURL(), url).openConnection();

            temp.setConnectTimeout(con_time);
            temp.setReadTimeout(read_time);

            if (properties != null) {
                // Each value is added separately, so headers with several values keep all of them
                // on the new connection.
                for (Map.Entry<String, List<String>> entry : properties.entrySet()) {
                    String key = entry.getKey();
                    List<String> list = entry.getValue();
                    if (list != null && !list.isEmpty()) {
                        for (String v : list) {
                            temp.addRequestProperty(key, v);
                        }
                    }
                }
            }

            i++;
        }

        // The loop ends with i equal to retry_times only if every connection up to the cap
        // redirected. With a cap of 3, three redirects in a row throw here, and the fourth target
        // is never contacted. With a cap of 0 the loop never runs, so this throws without
        // connecting.
        if (i == retry_times) {
            ReportManager.report(100322, null, retry_times);
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 173) + retry_times + Base64DecryptUtils.decrypt(new byte[]{}, 229)
                    + temp.getURL());
        }
        // Example: one redirect followed by a 200 response leaves i at 1, so event 100342 is
        // reported with count 1 and the original and final URLs.
        if (i > 0) {
            ReportParams params = new ReportParams();
            String srcUrl = conn.getURL().toString();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), srcUrl);
            String lastUrl = temp.getURL().toString();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 165), lastUrl);
            ReportManager.report(100342, null, i, params);
        }
        return temp;
    }

    /**
     * Only 302, 301 and 303 count as redirects; 307 and 308 are returned as final responses.
     */
    public static boolean isRedirectCode(int code) {
        switch (code) {
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_SEE_OTHER:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false for a null context, a missing service, no active network, or any exception
     * raised by the query.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connect = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 126));
            if (connectivityManager != null) {
                try {
                    android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected()
                            && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                        connect = true;
                    }
                } catch (Throwable e) {}

            }
        }
        return connect;
    }

    /**
     * Returns true only for non-empty text containing either decoded marker; null or empty text
     * gives false.
     */
    public static boolean matchesServiceState(String server) {
        if (!TextUtils.isEmpty(server)
                && (server.contains(HexDecryptUtils.decrypt(new byte[]{}, 211))
                        || server.contains(Base64DecryptUtils.decrypt(new byte[]{}, 184)))) {
            return true;
        }
        return false;
    }


    public static int getDefaultDataSubId() {
        int ret = -1;
        // getDefaultDataSubscriptionId requires API 24, so earlier versions get -1.
        if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return ret;
    }
}
