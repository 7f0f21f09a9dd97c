package app.sdk.bridge;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.config.ConfigReader;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.zf.myds.mi.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.banner.manager.AdController;
import ad.banner.manager.AdEventType;
import ad.banner.manager.AdInfo;
import ad.banner.manager.AdManager;
import app.asset.cache.LogUtils;
import app.deviceids.DeviceInfo;
import app.idcard.validation.IdCardValidator;
import app.launch.LauncherFactory;
import app.launcher.IntentLauncher;
import app.net.NetworkUtils;
import app.remoteconfig.RemoteConfig;
import app.remoteconfig.SplashManager;

/**
 * The game's bridge: UnityGameActivity hands the game's calls here; results go back to the game over
 * EventBus as EventPayload(code, args) (read in UnityGameActivity.event) or PromptConfig (ad events).
 */
public class SdkBridge implements DefaultLifecycleObserver {
    private static final SdkBridge INSTANCE = new SdkBridge();

    public interface ExitCallback {
        void onExit();
    }

    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    // ---- [R] context, lifecycle, device, config, permissions, ads, analytics, login, pay, real-name, exit ----

    private static final String TAG = "SdkBridge";
    /** The request code of the game's permission requests, as UnityGameActivity.onRequestPermissionsResult reads it. */
    public static final int PERMISSION_REQUEST_CODE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private Context context;
    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private boolean updateWinHidden;
    private boolean keyEnable = true;
    private boolean keyBeforeLock = true;
    private final Runnable keyRestore = new Runnable() {
        @Override
        public void run() {
            keyEnable = keyBeforeLock;
        }
    };
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;
    private boolean adEventsWatched;
    private boolean authForceClose;

    /** Takes the game activity: the context of every call after it, and the ad events it hands on to the game. */
    public void initContext(Activity activity) {
        this.activity = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        watchAdEvents();
    }

    public Activity getActivity() {
        return activity.get();
    }

    private Context context() {
        return context != null ? context : AdManager.getInstance2().getAppContext();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (owner == activity.get()) {
            mainHandler.removeCallbacks(keyRestore);
        }
    }

    public void setExitCallBack(ExitCallback callback) {
        this.exitCallback = callback;
    }

    /** The splash config asks for an update the player must take. */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate && !updateWinHidden;
    }

    public void hideUpdateWin() {
        this.updateWinHidden = true;
    }

    /**
     * Turns the activity's key handling on or off, after delayMillis when it is more than 0. What was set before
     * it was turned off is what isKey answers, so a pause (off) and a resume (isKey) give the game's setting back.
     */
    public void setKeyEnable(boolean enable, int delayMillis) {
        mainHandler.removeCallbacks(keyRestore);
        if (!enable) {
            keyBeforeLock = keyEnable;
        }
        if (delayMillis > 0) {
            keyBeforeLock = enable;
            mainHandler.postDelayed(keyRestore, delayMillis);
        } else {
            keyEnable = enable;
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return keyBeforeLock;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        synchronized (deeplinkParams) {
            deeplinkParams.clear();
            if (params != null) {
                deeplinkParams.putAll(params);
            }
        }
    }

    public HashMap<String, String> getDeeplinkParams() {
        synchronized (deeplinkParams) {
            return new HashMap<>(deeplinkParams);
        }
    }

    /** 1: the ad shown on the return to the game is not shown (ActivityLifecycleObserver reads it). */
    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }

    // ---- permissions ----

    /** Asks for one or more permissions (comma separated); the answer comes to the activity's onRequestPermissionsResult. */
    public void requestPermissions(String permissions) {
        Activity current = activity.get();
        if (current == null || TextUtils.isEmpty(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissions.split(",")) {
            if (!TextUtils.isEmpty(permission.trim())) {
                list.add(permission.trim());
            }
        }
        current.requestPermissions(list.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    public boolean grantedPermission(String permission) {
        return context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- device and app ----

    public int getNetState() {
        return NetworkUtils.getNetworkType2(context());
    }

    public String getWifiSSID() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            String ssid = wifi.getConnectionInfo().getSSID();
            return ssid == null ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's subscriber id; "" where the platform does not give it to the app. */
    public String getImsi() {
        try {
            String imsi = telephony().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id; "" where the platform does not give it to the app. */
    public String getImei() {
        try {
            String imei = telephony().getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(context());
    }

    public String getOaid() {
        return OaidManager.getInstance().getOaid(context());
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getVerName() {
        return DeviceInfo.getCurrentVersionName(context());
    }

    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    /** The MD5 of the app's signing certificate, in hex; "" when it can't be read. */
    public String getSignature() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(getPkgName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public int getCurBatteryLev() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? "" : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** 1 on HarmonyOS (its build class names the OS brand), else 0. */
    public int getIsHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** The text of a file in the app's assets; "" when there is none. */
    public String getAssetsFileData(String path) {
        try {
            return readAll(context().getAssets().open(path));
        } catch (Exception e) {
            return "";
        }
    }

    /** The text of a file the game wrote, by absolute path or under the app's files; "" when there is none. */
    public String getNativeData(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(context().getFilesDir(), path);
        }
        try {
            return readAll(new FileInputStream(file));
        } catch (Exception e) {
            return "";
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    // ---- device actions ----

    public void shockPhone() {
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long millis) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(millis);
        }
    }

    public void showToast(String text) {
        Toast.makeText(context(), text, Toast.LENGTH_SHORT).show();
    }

    /** Opens a page in the browser. */
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            IntentLauncher.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens a page in the app's own web view. */
    public void openInnerUrl(String url) {
        IntentLauncher.openUrl(url, false, 0);
    }

    /** Opens a deep link; 1 when something took it, else 0. */
    public int openDeepLink(String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return 0;
        }
        return LauncherFactory.create().launch(context(), deeplink, null) ? 1 : 0;
    }

    public void openMarket(String packageName) {
        openMarketPlus(packageName, null);
    }

    /** Opens the app's page in a market (in the market app named, when it is given). */
    public void openMarketPlus(String packageName, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        try {
            context().startActivity(intent);
        } catch (Exception e) {
            LogUtils.debug(TAG, "no market for " + packageName + ": " + e);
        }
    }

    /** Opens the app's notification settings; false when the platform has no such screen. */
    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPkgName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Shows a local notification with the text, after delayMillis. */
    public void notifyNotification(final int id, final String content, long delayMillis, int type,
                                   HashMap<String, String> params) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager =
                        (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new NotificationChannel(TAG, getAppName(),
                            NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context(), TAG);
                } else {
                    builder = new Notification.Builder(context());
                }
                Intent launch = context().getPackageManager().getLaunchIntentForPackage(getPkgName());
                if (launch != null) {
                    builder.setContentIntent(android.app.PendingIntent.getActivity(context(), id, launch,
                            android.app.PendingIntent.FLAG_IMMUTABLE));
                }
                manager.notify(id, builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(getAppName())
                        .setContentText(content).setAutoCancel(true).build());
            }
        }, Math.max(0, delayMillis));
    }

    /** The age-tips links: user agreement and privacy policy, as the agreement window opens them. */
    public void openPrivacyPolicy() {
        RemoteConfig.loadShared().reportClickEvent(context(), 0);
    }

    public void openUserAgreement() {
        RemoteConfig.loadShared().reportImpression(context(), 0);
    }

    public void openUserAgreementByWeb() {
        openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        openUserAgreement();
    }

    // ---- config ----

    /** A value of the app's configuration (the manifest's meta-data); "" when it has none. */
    public String getConfigValue(String key) {
        return ConfigReader.readValue(key);
    }

    /** A value of the splash/remote config; "" when it has none. */
    public String getConfigVigameValue(String key) {
        String value = SplashManager.getInstance().getConfigMap().get(key);
        return value == null ? "" : value;
    }

    public String getCustomSwitch(String key) {
        return getConfigVigameValue(key);
    }

    /** The splash/remote config as one JSON object. */
    public String nativeGetConfigString() {
        Map<String, String> config = new HashMap<>(SplashManager.getInstance().getConfigMap());
        return new JSONObject(config).toString();
    }

    /** A parameter of the ad loaded for a position; "" when there is none. */
    public String getAdPositionParam(String adName, String param) {
        AdInfo ad = findAd(adName);
        String value = ad == null ? null : ad.getExtra(param);
        return value == null ? "" : value;
    }

    // ---- ads ----

    private AdInfo findAd(String adName) {
        for (AdInfo ad : AdManager.getInstance2().ads.values()) {
            if (ad.matchesKey(adName)) {
                return ad;
            }
        }
        return null;
    }

    /** The ad layer's events go to the game: shown as EventPayload 20, click and end as PromptConfig. */
    private void watchAdEvents() {
        if (adEventsWatched) {
            return;
        }
        adEventsWatched = true;
        AdController.getInstance().registerEventListener(new AdController.AdEventListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
            }

            @Override
            public void onAdStatusChanged(AdInfo ad, int status) {
                if (status == AdInfo.STATUS_CLICKED) {
                    postAdEvent(ad, PromptConfig.EVENT_CLICK, 0);
                } else if (status == AdInfo.STATUS_CANCELLED) {
                    postAdEvent(ad, PromptConfig.EVENT_RESULT, AdInfo.STATUS_CANCELLED);
                }
            }

            @Override
            public void onAdEvent(AdInfo ad, AdEventType eventType, ad.banner.manager.EventPayload event) {
                if (eventType == AdEventType.SHOW) {
                    EventBus.getDefault().post(new EventPayload(20, ad.isFullScreen(), ad.getAdKey()));
                } else if (eventType == AdEventType.ERROR) {
                    postAdEvent(ad, PromptConfig.EVENT_RESULT, 1);
                }
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                postAdEvent(ad, PromptConfig.EVENT_RESULT, 0);
            }
        });
    }

    private void postAdEvent(AdInfo ad, int eventType, int resultCode) {
        View view = ad.view != null ? ad.view.getAdView() : null;
        int visible = view != null && view.isShown() ? 1 : 0;
        EventBus.getDefault().post(new PromptConfig(eventType, resultCode, ad.getAdKey(), ad.getId(),
                ad.getDescription(), ad.getName(), ad.getExtra("title"), ad.getExtras(), visible, ad.getAdType()));
    }

    /** An ad position the ad layer could not show ends at once for the game (result 1). */
    private void postNotShown(String adName) {
        EventBus.getDefault().post(new PromptConfig(PromptConfig.EVENT_RESULT, 1, adName, 0, "", "", "", "", 0, ""));
    }

    public void openAd(String adName) {
        if (!AdController.getInstance().showAdByUrl(adName)) {
            postNotShown(adName);
        }
    }

    /** Opens an ad at a place: position is its x, w and h its size. */
    public void openAd(String adName, int adType, int width, int height, int position) {
        if (!AdController.getInstance().showAdInPosition(adName, position, height, width)) {
            postNotShown(adName);
        }
    }

    public void openYsAd(String adName, int isFull, int revStatus, int n) {
        openAd(adName);
    }

    public void openYsAdLimitSize(String adName, int adType, int chapter, int popCode, int isFull, int ts) {
        openAd(adName);
    }

    /** Takes the ads of a position off the screen. */
    public void closeAd(String adName) {
        AdInfo ad = findAd(adName);
        if (ad != null) {
            AdController.getInstance().hideAd(ad);
        }
        AdController.getInstance().removeAd(adName);
    }

    public boolean isAdReady(String adName) {
        return AdController.getInstance().isAdAllowed(adName);
    }

    public boolean isAdTypeExist(String adName) {
        return findAd(adName) != null;
    }

    /** The height in pixels of the banner of a position on screen; 0 when none is shown. */
    public int getBannerHeight(String adName) {
        AdInfo ad = findAd(adName);
        View view = ad != null && ad.view != null ? ad.view.getAdView() : null;
        return view == null ? 0 : view.getHeight();
    }

    /** A message (native) ad for the game to draw: its record goes to the game as EventPayload 21 ("" when none). */
    public void showMsgAD(String name, String adName) {
        AdInfo ad = findAd(adName);
        if (ad == null) {
            EventBus.getDefault().post(new EventPayload(21, ""));
            return;
        }
        EventBus.getDefault().post(new EventPayload(21, new JSONObject(ad.getParams()).toString()));
        ad.onShown();
    }

    public void closeMSGAD(String adName) {
        closeAd(adName);
    }

    // ---- real-name ----

    /** Whether the ID number passes the ID-card check: it must get past the body check with no message. */
    public boolean identityCardVerification(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return false;
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        return IdCardValidator.matchesBodyPattern(body) && TextUtils.isEmpty(IdCardValidator.validateIdNumber(idCard));
    }

    /** 1 when the player's real name is verified with the game centre, else 0. */
    public int authState() {
        UserInfo user = MiAntiSDK.getUserInfo();
        return user != null && user.isVerified() ? 1 : 0;
    }

    /** Opens the game centre's real-name form; its result goes to the game as EventPayload 24. */
    public void openAuth() {
        if (authState() == 1) {
            postAuthResult(true);
            return;
        }
        Activity current = activity.get();
        VerifyID.verify(current != null ? current : context(), getPkgName(), 0, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                postAuthResult(true);
            }

            @Override
            public void onFailure() {
                postAuthResult(false);
            }

            @Override
            public void closeProgress() {
            }
        });
    }

    /** A name and ID number from the game: a number that fails the ID-card check is refused, else the form opens. */
    public void certification(String name, String idCard) {
        if (TextUtils.isEmpty(name) || !identityCardVerification(idCard)) {
            postAuthResult(false);
            return;
        }
        openAuth();
    }

    private void postAuthResult(boolean verified) {
        try {
            JSONObject result = new JSONObject();
            result.put("code", verified ? 0 : 1);
            EventBus.getDefault().post(new EventPayload(24, result.toString()));
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString());
        }
    }

    public void setAuthForceClose(boolean forceClose) {
        this.authForceClose = forceClose;
    }

    public boolean isAuthForceClose() {
        return authForceClose;
    }

    // ---- end [R] ----

    // ---- [S] features of the game's own server (asked through its stand-in) ----

    // ---- end [S] ----
}
