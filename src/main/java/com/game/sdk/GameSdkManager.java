/*
 * Connects the Xiaomi game-center SDK to an ad-loader lifecycle. canLoad sets up the SDK with
 * stored app credentials, registers the exit callback and a foreground listener, starts a 200 ms
 * polling task and schedules a banner. When that task stops, its stop callback checks a startup
 * flag and the current activity, then either hides the banner or starts login. A successful login
 * stores the uid and session, hides the banner, reports the session to a server on a background
 * thread and notifies the caller on the UI thread. Payments through show need a started loader and
 * a login (logging in first if needed), and their results are handled by PayCallbackListener.
 */
package com.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.reyun.tracking.utils.az;
import com.wxg.fmx.BaseAdLoader;
import com.x.cr.AnalyticsDispatcher;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import ad.banner.manager.AdManager;
import app.monitor.ForegroundWatcher;
import app.monitor.RequestSigner;
import app.monitor.StopCallback;
import app.monitor.TimedTask;
import app.core.sdk.dialog.AppContextHolder;
import app.dialog.PayResult;
import app.dialog.PaymentFacade;
import app.sdk.model.ConfigHolder;
import app.sdk.model.TrackingInfo;
import ad.bridge.core.AdBridge;
import app.remoteconfig.SplashManager;
import app.core.util.thread.MessageDispatcher;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;
import app.activity.util.AppControlUtils;
import app.ui.animation.LoadingDotsDrawable;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 游戏 SDK (MI SDK) 处理类
 */
public class GameSdkManager extends BaseAdLoader {

    /**
     * Both are filled by canLoad from AppContextHolder config, with a decrypted substring removed.
     * The SDK receives them as app id and app key, and reportUserSession uses appSecret to sign
     * the session report.
     */
    public String appId = null;
    public String appSecret = null;

    /**
     * Target URL that reportUserSession passes to sendPost. It is decrypted once, when the class
     * loads.
     */
    public static String appTag =  Base64DecryptUtils.decrypt(new byte[] {}, 189);

    /**
     * Lets only one delayed login-failure callback be queued at a time. It is set when the
     * callback is posted and cleared when it runs.
     */
    public boolean callbackPending = false;
    /**
     * userId and sessionId come from the last successful login and are sent by reportUserSession.
     * loggedIn decides whether show pays directly and whether exit goes through the SDK exit
     * dialog.
     */
    public String userId  = null;
    public String sessionId  = null;
    public boolean loggedIn = false;
    /**
     * When false, showBanner does nothing. The session-check stop callback and verifyActivity
     * switch it.
     */
    public boolean bannerEnabled = true;
    public FrameLayout bannerContainer;
    /**
     * pollScheduler runs sessionChecker and reportScheduler runs reportTask, each on its own
     * single thread. Once stopReportScheduler shuts reportScheduler down, it cannot accept new
     * schedules.
     */
    public ScheduledExecutorService pollScheduler = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService reportScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Polled every 200 ms from canLoad. The StopCallback installed by startSessionCheck decides
     * what happens once it stops.
     */
    public TimedTask sessionChecker = new TimedTask();
    /**
     * True while the SDK exit dialog is open, so a second exit request is ignored. It is cleared
     * by the dialog result and on activity resume or pause, so a dialog that was left some other
     * way does not block later exits.
     */
    public boolean exiting;
    public ForegroundWatcher reportTask;

    // 预先调用解密工具类
    static {
        // Static initializers run in textual order, so these calls happen after appTag is
        // initialised; their results are discarded.
        HexDecryptUtils.decrypt(new byte[] {}, 0);
        Base64DecryptUtils.decrypt(new byte[] {}, 0);
    }

    /**
     * Result contract for loginWithCallback. On success it always receives an empty string; on
     * failure it receives the SDK result code.
     */
    public interface ResultCallback {
        void onSuccess(String result);
        void onFailure(int code, String message);
    }

    /**
     * Registered with AdBridge in canLoad. Any event code asks sessionChecker to stop, and what
     * follows is handled by the StopCallback set in startSessionCheck.
     */
    public AdBridge.IntCallback foregroundListener = new AdBridge.IntCallback() {
        @Override
        public void onCode(int event) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 177), Base64DecryptUtils.decrypt(new byte[] {}, 76));
            sessionChecker.setStopRequested(true);
        }
    };

    /**
     * Given to PaymentFacade as the exit-game callback. If not logged in, it exits at once.
     * Otherwise it opens the SDK exit dialog once: a confirm stops reporting and kills all tasks,
     * BUSY falls back to exitApp, and any other code only clears exiting.
     */
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 144), HexDecryptUtils.decrypt(new byte[] {}, 73) + exiting);
            if (exiting) return;

            if (!loggedIn) {
                exitApp();
                return;
            }

            exiting = true;

            MiCommplatform.getInstance().miAppExit(AdBridge.shared().getActivity(), new OnExitListner() {
                @Override
                public void onExit(int code) {
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 7), HexDecryptUtils.decrypt(new byte[] {}, 5) + code + Base64DecryptUtils.decrypt(new byte[] {}, 213) + loggedIn);
                    exiting = false;

                    if (code == MiCommplatform.EXIT_CONFIRMED) {
                        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 51), HexDecryptUtils.decrypt(new byte[] {}, 215));
                        stopReportScheduler();
                        AppControlUtils.killAllTasks(AdBridge.shared().getActivity());
                    } else if (code == MiCommplatform.BUSY) {
                        exitApp();
                    }
                }
            });
        }
    };

    /**
     * Runs on every login attempt. Each call schedules the same ForegroundWatcher again (first run
     * after 8 s, then 1 s between runs), and setFuture keeps only the newest future.
     */
    public final void startReportTask() {
        ScheduledFuture<?> future;

        if (null == reportTask)
            reportTask = new ForegroundWatcher();

        future = reportScheduler.scheduleWithFixedDelay(
                reportTask,
                8,  // 延迟 8 秒后启动
                1, // 固定延迟时间
                TimeUnit.SECONDS);

        reportTask.setFuture(future);
    }

    /**
     * Tells the SDK whether an order was delivered. PayCallbackListener calls it with ok set to
     * true after a successful payment.
     */
    public final void reportOrderToSdk(String orderId, String errMsg, boolean ok) {
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(orderId);
        miReportOrder.setDelivery(ok);
        miReportOrder.setErrMsg(errMsg);
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        // Resuming means any exit dialog has closed, so a stale exiting flag must not block the
        // next exit request.
        if (exiting) {
            exiting = false;
        }
    }

    @Override
    public void onActivityPause(Activity activity) {
        super.onActivityPause(activity);
        exiting = false;
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        super.onActivityDestroy(activity);
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// 获得同一个包名的第一个 Activity ////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    public final String resolveLaunchActivity(Context context, String pkg) {
        // Returns the class name of the first activity in package pkg that matches a decrypted
        // action and category. It returns null when the package is unknown or nothing matches.
        // verifyActivity compares it with the current activity.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    pkg,
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == packageInfo) return null;

        String who = Base64DecryptUtils.decrypt(new byte[] {}, 24);

        Intent intent = new Intent(who, null);
        intent.addCategory(Base64DecryptUtils.decrypt(new byte[] {}, 156));

        intent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        for (ResolveInfo info : resolveInfoList) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 209), HexDecryptUtils.decrypt(new byte[] {}, 60) + info);
        }

        // Only the first match is used; with several matching activities, the order returned by
        // queryIntentActivities decides which one.
        Iterator<ResolveInfo> it = resolveInfoList.iterator();
        ResolveInfo resolveInfo = it.hasNext() ? it.next() : null;

        if (null == resolveInfo) {
            return null;
        }

        return resolveInfo.activityInfo.name;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////// 判断游戏是否有登录 ////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////////
    public final boolean isSessionInvalid() {
        // Returns true when the stored value under a decrypted key is null, empty or equal to a
        // decrypted constant. verifyActivity keeps retrying login only while this holds.
        String userId = ConfigReader.readValue(HexDecryptUtils.decrypt(new byte[] {}, 72));
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[] {}, 182), Base64DecryptUtils.decrypt(new byte[] {}, 251) + userId);
        boolean valid = TextUtils.isEmpty(userId) || userId.equals(Base64DecryptUtils.decrypt(new byte[] {}, 117));
        return valid;
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// 登录 ////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    public final void loginWithCallback(final Activity activity, final ResultCallback callback) {
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 67), HexDecryptUtils.decrypt(new byte[] {}, 121));
        // Scheduled before the SDK login starts, so it runs whether or not the login succeeds.
        startReportTask();
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 100), HexDecryptUtils.decrypt(new byte[] {}, 61));

        AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), Base64DecryptUtils.decrypt(new byte[] {}, 4));

        MiCommplatform.getInstance().miLogin(
                activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
                        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 210), HexDecryptUtils.decrypt(new byte[] {}, 6) + code);
                        // Code 0 is success. BUSY is ignored, so no callback runs. Every other
                        // code is treated as a failure.
                        switch (code) {
                            case 0:
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 183), Base64DecryptUtils.decrypt(new byte[] {}, 0));
                                // Tracking data is applied only when the uid is non-empty. userId
                                // and sessionId below are set whenever accountInfo is non-null,
                                // even if the uid is empty.
                                if (null != accountInfo && !TextUtils.isEmpty(accountInfo.getUid())) {
                                    TrackingInfo trackingInfo = new TrackingInfo();
                                    trackingInfo.setTitle(accountInfo.getUid());
                                    trackingInfo.setContent(accountInfo.getNikename());
                                    LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 5), HexDecryptUtils.decrypt(new byte[] {}, 179) + trackingInfo.toString());
                                    ConfigHolder.getInstance().apply(trackingInfo);
                                }

                                hideBannerView();

                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 198), HexDecryptUtils.decrypt(new byte[] {}, 105));

                                AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), HexDecryptUtils.decrypt(new byte[] {}, 78));

                                if (null != accountInfo) {
                                    userId = accountInfo.getUid();
                                    sessionId = accountInfo.getSessionId();
                                }
                                loggedIn = true;

                                // The caller hears about success on the UI thread, while the
                                // server report runs on its own thread right after and does not
                                // delay the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != callback) {
                                            callback.onSuccess("");
                                        }
                                    }
                                });

                                reportUserSession();
                                break;
                            case MiCommplatform.BUSY:
                                break;
                            default:
                                // If another failure arrives while one is queued, it is dropped.
                                // Example: failures with codes -1 and -2, 200 ms apart, give one
                                // onFailure with -1 about 1000 ms after the first.
                                if (null != callback && !callbackPending) {
                                    callbackPending = true;
                                    MainThread.runDelayedOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            callbackPending = false;
                                            callback.onFailure(code, Base64DecryptUtils.decrypt(new byte[] {}, 155) + code);
                                        }
                                    }, 1000);
                                }
                                break;
                        }
                    }
                });
    }

    /////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 支付 ////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void show(final Activity activity, final PayResult settings) {
        // A loader that has not started reports status -2 at once. If login ends with BUSY,
        // neither callback below runs, so show dispatches no result for that attempt.
        if (!isStarted()) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 98), Base64DecryptUtils.decrypt(new byte[] {}, 207));
            settings.setStatus(-2);
            dispatchResult(settings);
            return;
        }

        if (loggedIn) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 64), Base64DecryptUtils.decrypt(new byte[] {}, 253));
            startPayment(activity, settings, true);
        } else if (!loggedIn) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 91), HexDecryptUtils.decrypt(new byte[] {}, 42));
            loginWithCallback(activity, new ResultCallback() {
                @Override
                public void onSuccess(String data) {
                    startPayment(activity, settings, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    settings.setMessage(HexDecryptUtils.decrypt(new byte[] {}, 66));
                    settings.setStatus(1);
                    dispatchResult(settings);
                }
            });
        }
    }

    /**
     * Reads the product code from getTitle and the order id from getSummary; a null product code
     * reports status -3. The cp user info joins two tracking values and the PayResult tag with
     * decrypted separators. The buy is launched with relogin true, so a -102 result may trigger
     * one re-login.
     */
    public final void startPayment(final Activity activity, PayResult settings, boolean reLogin) {
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 206), HexDecryptUtils.decrypt(new byte[] {}, 128) + settings);
        final String productCode = settings.getTitle();
        if (null == productCode) {
            settings.setStatus(-3);
            dispatchResult(settings);
            return;
        }

        String ext = az.heuPzgyziCFpn() +
                Base64DecryptUtils.decrypt(new byte[] {}, 136) +
                az.LjAJhEKKoqiv() +
                HexDecryptUtils.decrypt(new byte[] {}, 241) +
                settings.getTag();
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(settings.getSummary());
        miBuyInfo.setProductCode(productCode);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(ext);

        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 51), HexDecryptUtils.decrypt(new byte[] {}, 182) + settings.getSummary());

        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 159), HexDecryptUtils.decrypt(new byte[] {}, 35) + ext);

        launchUniPay(activity, settings, miBuyInfo, true);
    }

    /**
     * relogin is passed on to PayCallbackListener. The first attempt uses true, and the retry from
     * PayRetryCallback uses false, so a second -102 does not loop.
     */
    public final void launchUniPay(
            final Activity activity, final PayResult settings, MiBuyInfo miBuyInfo, final boolean relogin) {
        MiCommplatform.getInstance().miUniPay(
                activity, miBuyInfo, new PayCallbackListener(
                        GameSdkManager.this, settings, relogin, activity, miBuyInfo));
    }

    /**
     * Sends appId, userId and sessionId as a query string, plus a signature made with appSecret,
     * as a POST to appTag on a new thread. Response code 200 with type 407, 408 or 409 swaps in a
     * matching label and detail; any other response keeps the defaults. The result is sent as an
     * analytics event.
     */
    public final void reportUserSession() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 197), appId);
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 58), userId);
                params.put(HexDecryptUtils.decrypt(new byte[] {}, 223), sessionId);
                String query = RequestSigner.buildQuery(params);

                try {
                    String signature = RequestSigner.sign(params, appSecret);
                    query += HexDecryptUtils.decrypt(new byte[] {}, 86) + signature;
                    String result = sendPost(appTag, query);
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 145), Base64DecryptUtils.decrypt(new byte[] {}, 108) + result);
                    // sendPost returns an empty string on a non-200 status or an error, so no
                    // event is sent in those cases.
                    if (TextUtils.isEmpty(result)) return;

                    JSONObject repost = new JSONObject(result);
                    String label = HexDecryptUtils.decrypt(new byte[] {}, 211);
                    String detail = HexDecryptUtils.decrypt(new byte[] {}, 232);
                    // A missing result code reads as -1, so only an explicit 200 selects a
                    // type-specific label.
                    int resultCode = repost.optInt(HexDecryptUtils.decrypt(new byte[] {}, 61), -1);
                    int count = repost.optInt(HexDecryptUtils.decrypt(new byte[] {}, 29));
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 243), HexDecryptUtils.decrypt(new byte[] {}, 25) + count);
                    if (200 == resultCode) {
                        int typeCode = repost.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 27), -1);
                        switch (typeCode) {
                            case 407:
                                label = HexDecryptUtils.decrypt(new byte[] {}, 1);
                                detail = HexDecryptUtils.decrypt(new byte[] {}, 212);
                                break;
                            case 408:
                                label = Base64DecryptUtils.decrypt(new byte[] {}, 102);
                                detail = Base64DecryptUtils.decrypt(new byte[] {}, 149);
                                break;
                            case 409:
                                label = Base64DecryptUtils.decrypt(new byte[] {}, 177);
                                detail = HexDecryptUtils.decrypt(new byte[] {}, 62);
                                break;
                            default:
                                break;
                        }
                    }

                    HashMap<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put(HexDecryptUtils.decrypt(new byte[] {}, 235), label);
                    eventMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 170), detail);
                    eventMap.put(HexDecryptUtils.decrypt(new byte[] {}, 47), HexDecryptUtils.decrypt(new byte[] {}, 129));
                    // The count is added only when it is positive; a missing count reads as 0 and
                    // is left out.
                    if (count > 0) {
                        eventMap.put(Base64DecryptUtils.decrypt(new byte[] {}, 218), String.valueOf(count));
                    }
                    LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 35), Base64DecryptUtils.decrypt(new byte[] {}, 65));
                    AnalyticsDispatcher.getInstance().event(AdBridge.shared().getContext(), HexDecryptUtils.decrypt(new byte[] {}, 47), eventMap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stops the watcher, then shuts the scheduler down. The isShutdown check makes repeated calls
     * do nothing.
     */
    public final void stopReportScheduler() {
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 108), Base64DecryptUtils.decrypt(new byte[] {}, 92));
        if (null != reportScheduler && !reportScheduler.isShutdown()) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 39), Base64DecryptUtils.decrypt(new byte[] {}, 94));
            if (reportTask != null) {
                reportTask.stop(true);
            }
            reportScheduler.shutdownNow();
        }
    }

    /**
     * Returns the response body only for HTTP 200, with each line followed by a decrypted
     * separator, and returns an empty string otherwise. Exceptions are printed, and whatever was
     * read so far is returned. The connection is always disconnected in finally.
     */
    public final String sendPost(String url, String param) {
        StringBuilder stringBuilder = new StringBuilder();
        URL mURL;
        HttpURLConnection httpURLConnection = null;
        try {
            mURL = new URL(url);
            httpURLConnection = (HttpURLConnection) mURL.openConnection();
            httpURLConnection.setRequestMethod(HexDecryptUtils.decrypt(new byte[] {}, 73));
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 234), Base64DecryptUtils.decrypt(new byte[] {}, 147));
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 90), HexDecryptUtils.decrypt(new byte[] {}, 19));
            httpURLConnection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[] {}, 89), Base64DecryptUtils.decrypt(new byte[] {}, 127));
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.connect();
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so param must hold single-byte
            // characters to be sent unchanged.
            dos.writeBytes(param);
            dos.flush();
            dos.close();
            if (httpURLConnection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream(),
                        Base64DecryptUtils.decrypt(new byte[] {}, 15)));
                String lines;
                while ((lines = reader.readLine()) != null) {
                    stringBuilder.append(lines).append(Base64DecryptUtils.decrypt(new byte[] {}, 93));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean canLoad(final Context context) {
        // Once started, it returns true without repeating setup. If loadAdWithDefaults fails, the
        // next call repeats all setup: it adds the listener again, schedules sessionChecker again
        // and posts another banner.
        if (isStarted()) return true;

        appId = AppContextHolder.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[] {}, 170));
        appSecret = AppContextHolder.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[] {}, 6));

        // The decrypted substring is removed from the id and the secret before they reach the SDK
        // and the request signature.
        if (appId != null && appId.length() > 0){
            appId = appId.replace(HexDecryptUtils.decrypt(new byte[] {}, 85), "");
        }
        if (appSecret != null && appSecret.length() > 0){
            appSecret = appSecret.replace(HexDecryptUtils.decrypt(new byte[] {}, 114), "");
        }

        // Credentials must be set on the SDK before onUserAgreed initialises it with this
        // activity.
        MiCommplatform.getInstance().getMiAppInfo().setAppId(appId);
        MiCommplatform.getInstance().getMiAppInfo().setAppKey(appSecret);
        MiCommplatform.getInstance().onUserAgreed(AdBridge.shared().getActivity());
        PaymentFacade.getInstance().setOpenExitGameCallback(exitCallback);

        AdBridge.shared().addIntCallback(foregroundListener);
        // The stop callback is installed before sessionChecker is scheduled with no initial delay,
        // so a stop on its first run already finds it.
        startSessionCheck();
        ScheduledFuture<?> future = pollScheduler.scheduleWithFixedDelay(
                sessionChecker,
                0,   // initialDelay
                200, // period
                TimeUnit.MILLISECONDS);
        sessionChecker.setFuture(future);
        // Shows the banner 2 s later, which gives the stop callback and login time to disable it
        // first.
        scheduleShowBanner();

        boolean loaded = loadAdWithDefaults(context);
        if(loaded) {
            markLoaded();
            return true;
        }
        return false;
    }

    public final void scheduleShowBanner() {
        MessageDispatcher.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000);
    }

    /**
     * The null check sits inside the posted runnable, so a container that showBanner found after
     * this call was made is still cleared.
     */
    public final void hideBannerView() {
        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 163), HexDecryptUtils.decrypt(new byte[] {}, 224) + bannerEnabled + Base64DecryptUtils.decrypt(new byte[] {}, 124) + bannerContainer);
        MessageDispatcher.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (null == bannerContainer) {
                    return;
                }

                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 73), HexDecryptUtils.decrypt(new byte[] {}, 83));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up the container by tag once and caches it, then fills it with a full-size image (-1
     * is MATCH_PARENT) showing a loading-dots drawable. Clicks are only logged.
     */
    public final void showBanner() {
        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 227), Base64DecryptUtils.decrypt(new byte[] {}, 219) + bannerEnabled);
        if (!bannerEnabled) return;

        if (null == bannerContainer){
            bannerContainer = AdManager.getInstance2().getContainerByTag(Base64DecryptUtils.decrypt(new byte[] {}, 149));
        }

        if (null == bannerContainer) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 106), Base64DecryptUtils.decrypt(new byte[] {}, 13));
            return;
        }

        bannerContainer.removeAllViews();
        ImageView video = new ImageView(AdBridge.shared().getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        video.setLayoutParams(lp);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 132), HexDecryptUtils.decrypt(new byte[] {}, 90));
            }
        });
        video.setImageDrawable(new LoadingDotsDrawable(
                AdBridge.shared().getActivity(),
                HexDecryptUtils.decrypt(new byte[] {}, 34)));
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 110), HexDecryptUtils.decrypt(new byte[] {}, 20));
        bannerContainer.addView(video);
    }

    /**
     * When sessionChecker stops, a true startup flag enables the banner and checks the current
     * activity. A false flag disables the banner and hides it.
     */
    public final void startSessionCheck() {
        // 初始化任务
        sessionChecker.setStopCallback(new StopCallback() {
            @Override
            public void onStop() {
                boolean valid = AppControlUtils.checkStartupFlag();
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 70), HexDecryptUtils.decrypt(new byte[] {}, 73) + valid);
                if (valid) {
                    bannerEnabled = true;
                    Activity activity = AdBridge.shared().getActivity();
                    verifyActivity(activity);
                } else {
                    bannerEnabled = false;
                    hideBannerView();
                }
            }
        });
    }
    /**
     * Login starts only when the current activity's class matches either the name from
     * SplashManager or the package's launch activity. Otherwise the banner is disabled and hidden.
     * After a failed login, it checks again and logs in again for as long as isSessionInvalid is
     * true.
     */
    public final void verifyActivity(final Activity activity) {
        if (null == activity || activity.isFinishing()) {
            LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 148), Base64DecryptUtils.decrypt(new byte[] {}, 187));
            return;
        }

        String activityName = SplashManager.getInstance().getServerUrl();
        String activityNameNow = activity.getClass().getName();
        String lna = resolveLaunchActivity(activity, activity.getPackageName());
        LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[] {}, 9), Base64DecryptUtils.decrypt(new byte[] {}, 111) + activityName + HexDecryptUtils.decrypt(new byte[] {}, 157) + activityNameNow +
                HexDecryptUtils.decrypt(new byte[] {}, 239) + lna);

        // Example: with the current class equal to the launch activity but not the server name,
        // the first test is true and the second false, so login proceeds.
        if (!activityNameNow.equals(activityName) &&
                !activityNameNow.equals(lna))
        {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 236), Base64DecryptUtils.decrypt(new byte[] {}, 153));
            bannerEnabled = false;
            hideBannerView();
            return;
        }

        loginWithCallback(activity, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 44), HexDecryptUtils.decrypt(new byte[] {}, 30) + result);
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[] {}, 70), HexDecryptUtils.decrypt(new byte[] {}, 27));

                // Each retry waits for the 1000 ms failure delay in loginWithCallback, so retries
                // run at most about once a second.
                if(isSessionInvalid()) {
                    verifyActivity(activity);
                }
            }
        });
    }

    @Override
    public int getAdType(){
        // Fixed values for BaseAdLoader: ad type 3 and SDK type 106.
        return 3;
    }

    @Override
    public int getSdkType(){
        return 0x6a; // 106
    }

    @Override
    public String getPlacementId(){
        // The placement id is a decrypted constant.
        return Base64DecryptUtils.decrypt(new byte[] {}, 31);
    }

    /**
     * Registers killing this process as AppContextHolder's exit action, then calls its exit.
     */
    public void exitApp(){
        AppContextHolder.getInstance().setExitAction(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        AppContextHolder.getInstance().exit();
    }
}
