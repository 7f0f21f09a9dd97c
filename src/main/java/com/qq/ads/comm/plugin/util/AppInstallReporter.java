package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdListener;
import com.qq.e.comm.plugin.identity.DeviceIdType;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.util.GDTLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取并上报应用首次安装时间
 *
 */
public class AppInstallReporter {

    public static final Map<String, Long> installTimes = new ConcurrentHashMap<String, Long>();
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 3);

    /**
     * 获取应用安装时间
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用安装时间
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        long installTime = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            installTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installTime;
    }

    /**
     * 获取应用安装时间
     *
     * @return 应用安装时间
     */
    public static JSONObject getInstallTimesJson() {
        JSONObject json = null;
        json = new JSONObject(installTimes);
        return json;
    }

    /**
     * 上报 Server 配置的应用集合中各应用的首次安装时间
     */

    public static void reportInstalledApps(Context context) {
        String jsonString = AdServiceHolder.getInstance().getConfigManager().getString(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 26));
        try {
            JSONObject json = new JSONObject(jsonString);
            Iterator<String> keys = json.keys();
            Stack<Pair<String, Long>> urls = new Stack<>();
            while (keys.hasNext()) {
                String key = keys.next();
                String url = json.optString(key);
                long installTime = getFirstInstallTime(context, url);
                GDTLogger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 105), key, url, installTime);
                installTimes.put(key, installTime);
                urls.push(Pair.create(url, installTime));
            }
            scheduleReports(context, urls);
        } catch (JSONException e) {
            GDTLogger.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 157), e);
        }
    }

    /**
     * 上报应该详情
     */
    public static void reportAppInstallDetail(Context context, String url, long installDuration, AdListener adListener, String appName) {
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject performance = new JSONObject();
        try {
            performance.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 49));
            performance.put(HexDecryptUtils.decrypt(new byte[]{}, 184), DeviceIdType.IMEI.getValue(context));
            performance.put(HexDecryptUtils.decrypt(new byte[]{}, 241), url);
            performance.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), System.currentTimeMillis() + "");
            performance.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), installDuration + "");
            String tag = installDuration > 0 ? HexDecryptUtils.decrypt(new byte[]{}, 162) : HexDecryptUtils.decrypt(new byte[]{}, 203);
            performance.put(Base64DecryptUtils.decrypt(new byte[]{}, 240), tag);
            ReportManager.report(1006, performance, adListener, appName);
        } catch (JSONException e) {
            GDTLogger.d(TAG, HexDecryptUtils.decrypt(new byte[]{}, 91), e);
        }
    }

    /**
     * 上报应该详情
     */
    public static void reportAppInstall(Context context, String url, AdListener adListener, String appName) {
        long installTime = getFirstInstallTime(context, url);
        reportAppInstallDetail(context, url, installTime, adListener, appName);
    }

    /**
     * 定时上报
     */
    public static void scheduleReports(final Context context, final Stack<Pair<String, Long>> installTime) {
        if (null == installTime || installTime.empty()) {
            return;
        }
        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (installTime.empty()) {
                    scheduler.shutdown();
                } else {
                    Pair<String, Long> p = installTime.pop();
                    String url = p.first;
                    long time = p.second;
                    reportAppInstallDetail(context, url, time, null, null);
                }
            }
        }, 0, 1, TimeUnit.SECONDS); // 每隔1s上报一个App
    }

}
