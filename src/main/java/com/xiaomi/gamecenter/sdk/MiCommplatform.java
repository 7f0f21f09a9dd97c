package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.ActivityWatcherRegistry;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.ReportData;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.lang.ref.WeakReference;

/**
 * The game-centre SDK's facade: the game signs in, pays, reports orders and exits through it. Each call runs the
 * SDK's task for it on a worker thread (or the main thread for dialogs); one call at a time ({@link #setTouch}).
 */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    /** The SDK's version, sent to the service with each call. */
    public static final String VERSION = "1.0.0";
    /** The answer to a call made while another is still running. */
    public static final int BUSY = -18006;
    /** Exit dialog answers: the player confirmed the exit, or stayed. */
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10002;
    /** The extra that carries the crash notice to the screen that shows it. */
    public static final String EXTRA_CRASH_NOTICE = "crashNotice";

    public static boolean IS_LOGGED_IN = false;
    public static final Handler MainHandler = new Handler(Looper.getMainLooper());
    public static final Object serviceLock = new Object();
    public static Application sApplication;
    public static MiAppInfo appInfo = new MiAppInfo();
    public static SdkInitResult.CrashNotice crashNotice;
    public static WeakReference<Activity> foregroundActivity;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;

    private static final MiCommplatform sInstance = new MiCommplatform();

    private boolean touch;
    private OnExitListner exitListener;
    private MilinkAccountProps milinkAccountProps;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** Whether the game-centre app (which holds the service) is on the device. */
    public static boolean isSdkServiceExist(Context context) {
        return DeviceInfo.getTargetVersionCode(context) > 0;
    }

    /**
     * The user agreed to the game's terms: the SDK starts (once for the application). Nothing gives the SDK an app
     * id before this, so the app info stays as the game set it.
     */
    public void onUserAgreed(Activity activity) {
        rememberActivity(activity);
        Application app = activity.getApplication();
        synchronized (MiCommplatform.class) {
            if (sApplication == app) {
                return;
            }
            sApplication = app;
        }
        try {
            DeviceInfo.init(app);
        } catch (RuntimeException e) {
            // the network type is read from a system service named by a hidden string, which is not found
            Logger.e(TAG, Logger.getStackTraceString(e));
        }
        ReportData.init(app, appInfo.getAppId(), VERSION, String.valueOf(MiAppInfo.sServiceVerCode),
                DeviceInfo.getVersionName(app, app.getPackageName()));
        OneTrack.init(app, new Configuration.Builder().setAppId(appInfo.getAppId()).build());
        TimeoutDialogManager.getInstance().attachContext(app);
        SDKConnection.getInstance().init(app, appInfo, TimeoutDialogManager.getInstance());
        AppAntiStateChangeListener.setAntiStateCallback(new AntiStateCheckListener(this));
        HyUtils.getExecutor().execute(new FaultNoticeTask(this, appInfo));
        ActivityWatcherRegistry.register(app, new AppLifecycleListener(this));
        SDKMessageManager.getInstance().setCallback(new MiFloatListener(this, app));
        HyUtils.getExecutor().execute(new SdkInitTask(this, appInfo, app));
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo.getAccount();
    }

    public String getVersion() {
        return VERSION;
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return milinkAccountProps;
    }

    /** The user's statistics id: the signed-in account's id (the service has no other to give). */
    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    /** Marks a call as running (true) or done (false). */
    public synchronized void setTouch(boolean touch) {
        this.touch = touch;
    }

    /** Starts a call unless one is running. */
    private synchronized boolean begin() {
        if (touch) {
            return false;
        }
        touch = true;
        return true;
    }

    private static void rememberActivity(Activity activity) {
        if (activity != null) {
            foregroundActivity = new WeakReference<Activity>(activity);
            MiAntiSDK.setActivity(activity);
        }
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    /** Signs in through the game-centre service; extraData goes to the service with the sign-in. */
    public void miLogin(Activity activity, OnLoginProcessListener listener, String extraData) {
        rememberActivity(activity);
        if (!begin()) {
            listener.finishLoginProcess(BUSY, null);
            return;
        }
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        login(activity, listener, LoginType.AUTO, extraData);
    }

    void login(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extraData) {
        HyUtils.getExecutor().execute(new LoginTask2(activity, listener, loginType, extraData));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        rememberActivity(activity);
        if (!begin()) {
            listener.finishPayProcess(BUSY);
            return;
        }
        SDKPaymentUtil.markPaying();
        HyUtils.getExecutor().execute(new MiUniPayTask(activity, buyInfo, listener));
    }

    public void miReportOrder(MiReportOrder order) {
        HyUtils.getExecutor().execute(new ReportOrderTask(this, order));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        rememberActivity(activity);
        if (!begin()) {
            listener.onExit(BUSY);
            return;
        }
        synchronized (this) {
            exitListener = listener;
        }
        MainHandler.post(new ExitDialogTask2(this, activity));
    }

    /** The exit dialog's answer to the game (once). */
    void answerExit(int code) {
        OnExitListner listener;
        synchronized (this) {
            listener = exitListener;
            exitListener = null;
        }
        setTouch(false);
        if (listener != null) {
            listener.onExit(code);
        }
    }

    /** Asks the server whether the game has a reward for the player. */
    public void requestReward(RewardListener listener) {
        PackageInfo info = DeviceInfo.getPackageInfo(sApplication, sApplication.getPackageName(), 0);
        HyUtils.getExecutor().execute(new RewardRequestTask(this, appInfo.getAppKey(), info, listener));
    }

    /**
     * After a pay: whether the game-centre account is no longer the one the game signed in with. Then the game is
     * signed out and must sign in again; the pay's answer is not given for the other account.
     */
    public boolean checkUserChanged(Activity activity, int payResult) {
        MiAccountInfo account = getMiAccountInfo();
        String current = SDKAccountUtil.currentAccount;
        if (account == null || current == null || current.equals(account.getUid())) {
            return false;
        }
        Logger.e(TAG, "account changed during pay (" + payResult + ")");
        IS_LOGGED_IN = false;
        appInfo.setAccount(null);
        return true;
    }

    public void sendLogToSDKSerivce(String log) {
        Logger.i(TAG, log);
    }

    /** Tells the player the service can't serve the call now. */
    public void sendToastMsg() {
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null) {
            MainHandler.post(new ShowToastRunnable(activity));
        }
    }

    /** Binds the game-centre service in the background. */
    public void connectService() {
        HyUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDKConnection.getInstance().connect();
            }
        });
    }

    /** Shows the crash notice the server sent on the game's screen. */
    public static void showCrashNotice(final Activity activity, final SdkInitResult.CrashNotice notice) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                startInterceptActivity(activity, ForceInterceptActivity.class, notice);
            }
        });
    }

    /** Opens the screen that shows a crash notice (and blocks the game while it is in force). */
    public static void startInterceptActivity(Activity activity, Class<?> screen, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(EXTRA_CRASH_NOTICE, notice);
        activity.startActivity(intent);
    }
}
