/*
 * Singleton that takes the game's calls and forwards them to permissions, device queries, ads,
 * real-name checks, game-centre login and pay, analytics and GameServer requests; asynchronous
 * answers go back as EventPayload or PromptConfig posts on the default EventBus. initContext must
 * run first. It keeps the activity weakly and the application context strongly, registers the ad
 * listener once, creates the pay plugins once and starts them at once if consent is already
 * stored. Most getters return "" or 0 on failure instead of throwing. GameServer calls run
 * synchronously on the caller's thread, and many reply under a fixed EventPayload code.
 */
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
import com.game.sdk.GameSdkManager;
import com.wxg.fmx.BaseAdLoader;
import com.pay.dialog.OrderPayPlugin;
import com.x.cr.AnalyticsDispatcher;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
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
import app.bootstrap.ConsentGate;
import app.core.sdk.dialog.AppContextHolder;
import app.deviceids.DeviceInfo;
import app.dialog.ProductList;
import app.dialog.MonthlyTipManager;
import app.dialog.PayResult;
import app.dialog.PaymentFacade;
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
    /**
     * Created eagerly, so every field below is state shared by the whole process.
     */
    private static final SdkBridge INSTANCE = new SdkBridge();

    /**
     * applicationExit calls this first, before it finishes the activity and runs the app's exit.
     */
    public interface ExitCallback {
        void onExit();
    }

    /**
     * Used by login, getUserInfo, loginAndGetUserInfo and openWxCustomer: a success flag and one
     * string of data, which is "" or an error message on failure.
     */
    public interface ResultCallback {
        void onResult(boolean success, String data);
    }

    public static SdkBridge getInstance() {
        return INSTANCE;
    }

    // ---- context, lifecycle, device, config, permissions, ads, analytics, login, pay, real-name, exit ----

    private static final String TAG = "SdkBridge";
    /** The request code of the game's permission requests, as UnityGameActivity.onRequestPermissionsResult reads it. */
    public static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Bound to the main looper, so delayed key restores and notifications run on the main thread
     * whatever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so this process-wide singleton does not keep a finished activity alive; it
     * starts empty, so getActivity returns null before initContext.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * The application context, which outlives the activity; context() falls back to the ad
     * manager's context while this is null.
     */
    private Context context;
    private ExitCallback exitCallback;
    private boolean forceUpdate;
    private boolean updateWinHidden;
    /**
     * keyEnable is the current state, keyBeforeLock the state at the last disable (what isKey
     * answers), and keyPending the state keyRestore applies after a delay.
     */
    private boolean keyEnable = true;
    private boolean keyBeforeLock = true;
    private boolean keyPending = true;
    /**
     * A single instance, so removeCallbacks can cancel a pending delayed change before another one
     * is scheduled.
     */
    private final Runnable keyRestore = new Runnable() {
        @Override
        public void run() {
            keyEnable = keyPending;
        }
    };
    /**
     * Guarded by its own monitor; setDeeplinkParams replaces the contents and getDeeplinkParams
     * returns a copy under the same lock.
     */
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;
    /**
     * Ensures initContext registers the ad listener only once, so repeated calls do not post every
     * ad event twice.
     */
    private boolean adEventsWatched;
    private boolean authForceClose;

    /** Takes the game activity: the context of every call after it, and the ad events it hands on to the game. */
    public void initContext(Activity activity) {
        // Replaces any earlier activity; the latest initContext wins.
        this.activity = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
        watchAdEvents();
        // The plugins must exist before onConsentGiven, which returns early while gameSdk is null.
        createPayPlugins();
        // With consent already stored the plugins start now; otherwise the agree path calls
        // onConsentGiven later.
        if (ConsentGate.getInstance().isAgreed()) {
            onConsentGiven();
        }
    }

    public Activity getActivity() {
        return activity.get();
    }

    private Context context() {
        // Before initContext this uses the ad manager's application context, which may itself be
        // null.
        return context != null ? context : AdManager.getInstance2().getAppContext();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the tracked game activity's destroy cancels a pending key change, so it cannot fire
        // after that activity is gone; other owners are ignored.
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
        // The forced update counts only until hideUpdateWin; nothing clears updateWinHidden, so
        // after one hide this stays false for the rest of the process.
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
        // Cancelling first makes the newest call win: setKeyEnable(false, 500) followed by
        // setKeyEnable(true, 0) leaves keys on with nothing pending.
        mainHandler.removeCallbacks(keyRestore);
        if (!enable) {
            // Only a disable records the earlier state, so isKey keeps answering the value from
            // before the most recent disable. With keys on, setKeyEnable(false, 0) sets
            // keyBeforeLock to true and keyEnable to false.
            keyBeforeLock = keyEnable;
        }
        if (delayMillis > 0) {
            // With a delay, keyEnable keeps its old value until keyRestore runs: from off,
            // setKeyEnable(true, 300) leaves keys off for 300 ms and then turns them on.
            keyPending = enable;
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
            // Clearing before putAll makes this a replace rather than a merge; a null argument
            // leaves the map empty.
            deeplinkParams.clear();
            if (params != null) {
                deeplinkParams.putAll(params);
            }
        }
    }

    public HashMap<String, String> getDeeplinkParams() {
        synchronized (deeplinkParams) {
            // Returning a copy lets callers read or change it without holding the lock and without
            // touching the shared map.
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
        // Runtime permission requests exist from API 23. Without a live activity, with an empty
        // string or below that level, the method returns and no result callback follows.
        if (current == null || TextUtils.isEmpty(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> list = new ArrayList<>();
        // The string is split on commas and trimmed, and blank entries are dropped: "a, ,b "
        // becomes [a, b].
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
        // Returns NetworkUtils' network-type code; the meaning of each code is defined there.
        return NetworkUtils.getNetworkType2(context());
    }

    public String getWifiSSID() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            // The platform wraps a UTF-8 SSID in quotes, so "\"home\"" becomes home; a null
            // WifiManager, a missing permission or any other exception gives "".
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
            // Exceptions such as a SecurityException when the app lacks access are caught and give
            // "".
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
            // Only the first signer certificate is hashed; its 16-byte MD5 becomes 32 hex
            // characters, using the same & 0xff step as RequestSigner.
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
        // Milliseconds since boot, including deep sleep; not wall-clock time.
        return SystemClock.elapsedRealtime();
    }

    public int getCurBatteryLev() {
        BatteryManager battery = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // -1 when there is no battery service; otherwise whatever the capacity property returns,
        // normally a percentage.
        return battery == null ? -1 : battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // The OpenGL ES version string from the device configuration, or "" when the service is
        // missing.
        return manager == null ? "" : manager.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getMusicVolume() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // The stream's volume index, whose range depends on the device; 0 without an audio
        // service.
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** 1 on HarmonyOS (its build class names the OS brand), else 0. */
    public int getIsHarmonyOs() {
        try {
            // Reflection keeps the code free of a compile-time dependency; on devices without the
            // class, or on any other Throwable, the answer is 0.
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
            // readAll closes the stream; a missing asset or a read error gives "".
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
        // A relative path is resolved under the app's files directory: "save/a.json" becomes
        // filesDir/save/a.json. An absolute path is used as it is.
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
            // The loop stops when read returns -1. All bytes are collected before decoding, so a
            // multi-byte UTF-8 character split across two reads still decodes correctly.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // The finally block closes the stream whether reading succeeds or fails.
            in.close();
        }
    }

    // ---- device actions ----

    public void shockPhone() {
        shockPhoneTime(100);
    }

    public void shockPhoneTime(long millis) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        // Does nothing on devices without a vibrator.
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
            // FLAG_ACTIVITY_NEW_TASK is needed because IntentLauncher may start the intent from a
            // non-activity context; an empty URL does nothing.
            IntentLauncher.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
        // Maps the launcher's boolean to the 1/0 the game expects; an empty link returns 0 without
        // trying.
        return LauncherFactory.create().launch(context(), deeplink, null) ? 1 : 0;
    }

    public void openMarket(String packageName) {
        openMarketPlus(packageName, null);
    }

    /** Opens the app's page in a market (in the market app named, when it is given). */
    public void openMarketPlus(String packageName, String marketPackage) {
        // The package name goes into the URI unencoded. When marketPackage is set, only that app
        // may handle the intent; if it is missing, the resulting exception is logged and nothing
        // opens.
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
        // This settings action exists from API 26; any failure to start it returns false.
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
        // Negative delays are clamped to 0; the Runnable runs on the main thread. The id is both
        // the notification id and the PendingIntent request code, so posting a reused id replaces
        // the earlier notification and its tap intent.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationManager manager =
                        (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
                Notification.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The channel id is TAG and its name is the app's label; creating a channel
                    // that already exists keeps the existing one.
                    manager.createNotificationChannel(new NotificationChannel(TAG, getAppName(),
                            NotificationManager.IMPORTANCE_DEFAULT));
                    builder = new Notification.Builder(context(), TAG);
                } else {
                    builder = new Notification.Builder(context());
                }
                Intent launch = context().getPackageManager().getLaunchIntentForPackage(getPkgName());
                if (launch != null) {
                    // The tap opens the app's launch activity; FLAG_IMMUTABLE is required for
                    // PendingIntents on newer Android targets. Without a launch intent, tapping
                    // does nothing.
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
        // Each of these goes to the shared RemoteConfig with argument 0; openUserAgreementByWeb
        // and openUserAgreementNoCompany do exactly what openUserAgreement does.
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
        // A missing key gives "" rather than null.
        String value = SplashManager.getInstance().getConfigMap().get(key);
        return value == null ? "" : value;
    }

    public String getCustomSwitch(String key) {
        return getConfigVigameValue(key);
    }

    /** The splash/remote config as one JSON object. */
    public String nativeGetConfigString() {
        // The map is copied before JSONObject is built; all values are strings, so {a=1} gives
        // {"a":"1"}.
        Map<String, String> config = new HashMap<>(SplashManager.getInstance().getConfigMap());
        return new JSONObject(config).toString();
    }

    /** A parameter of the ad loaded for a position; "" when there is none. */
    public String getAdPositionParam(String adName, String param) {
        AdInfo ad = findAd(adName);
        // Both an ad that is not loaded and a missing parameter give "".
        String value = ad == null ? null : ad.getExtra(param);
        return value == null ? "" : value;
    }

    // ---- ads ----

    private AdInfo findAd(String adName) {
        // A linear scan of all loaded ads in which the first match wins; when several ads match,
        // the map's iteration order decides which one is returned.
        for (AdInfo ad : AdManager.getInstance2().ads.values()) {
            if (ad.matchesKey(adName)) {
                return ad;
            }
        }
        return null;
    }

    /** The ads shown and not ended by an error or a cancel: only their close is a success for the game. */
    private final java.util.Set<AdInfo> shownAds = new java.util.HashSet<>();

    /**
     * The ad layer's events go to the game: shown as EventPayload 20, click and end as PromptConfig (an error ends
     * the ad with 1; the close of a shown ad is its success, 0).
     */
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
                // A click posts event type 0 with result 0. A cancel removes the ad from shownAds,
                // so a later close posts no success, then posts a result whose code is the
                // STATUS_CANCELLED value.
                if (status == AdInfo.STATUS_CLICKED) {
                    postAdEvent(ad, PromptConfig.EVENT_CLICK, 0);
                } else if (status == AdInfo.STATUS_CANCELLED) {
                    shownAds.remove(ad);
                    postAdEvent(ad, PromptConfig.EVENT_RESULT, AdInfo.STATUS_CANCELLED);
                }
            }

            @Override
            public void onAdEvent(AdInfo ad, AdEventType eventType, ad.banner.manager.EventPayload event) {
                if (eventType == AdEventType.SHOW) {
                    // Only a SHOW puts the ad into shownAds; the game gets EventPayload 20 with
                    // the full-screen flag and the ad key.
                    shownAds.add(ad);
                    EventBus.getDefault().post(new EventPayload(20, ad.isFullScreen(), ad.getAdKey()));
                } else if (eventType == AdEventType.ERROR) {
                    // An error ends the ad with result 1 and removes it, so a close that follows
                    // posts nothing more.
                    shownAds.remove(ad);
                    postAdEvent(ad, PromptConfig.EVENT_RESULT, 1);
                }
            }

            @Override
            public void onAdClosed(AdInfo ad) {
                // remove returns true only for an ad that was shown and not already ended, so each
                // show gives at most one success. A SHOW then a close posts 0; a SHOW, an ERROR
                // and a close post only 1; a close without a SHOW posts nothing.
                if (shownAds.remove(ad)) {
                    postAdEvent(ad, PromptConfig.EVENT_RESULT, 0);
                }
            }
        });
    }

    private void postAdEvent(AdInfo ad, int eventType, int resultCode) {
        // The on-screen state is read when the event is posted, not when the ad was shown.
        int visible = AdManager.getInstance2().isOnScreen(ad) ? 1 : 0;
        // The mapping is title = ad key, code = ad id, content = description, subtitle = name,
        // buttonText = the "buttonText" extra and extra = all extras.
        EventBus.getDefault().post(new PromptConfig(eventType, resultCode, ad.getAdKey(), ad.getId(),
                ad.getDescription(), ad.getName(), ad.getExtra("buttonText"), ad.getExtras(), visible, ad.getAdType()));
    }

    /** An ad position the ad layer could not show ends at once for the game (result 1). */
    private void postNotShown(String adName) {
        // Gives the game the same result event as an ad error, so every refused show still ends
        // with a result; there is no ad, so id and texts are empty.
        EventBus.getDefault().post(new PromptConfig(PromptConfig.EVENT_RESULT, 1, adName, 0, "", "", "", "", 0, ""));
    }

    public void openAd(String adName) {
        // When the controller refuses, the game gets result 1 at once; when it accepts, the
        // listener reports later.
        if (!AdController.getInstance().showAdByUrl(adName)) {
            postNotShown(adName);
        }
    }

    /** Opens an ad at a place: position is its x, w and h its size. */
    public void openAd(String adName, int adType, int width, int height, int position) {
        // The controller takes position, then height, then width; adType is not passed on.
        if (!AdController.getInstance().showAdInPosition(adName, position, height, width)) {
            postNotShown(adName);
        }
    }

    /**
     * Both of these open the position by name alone, exactly like openAd(String).
     */
    public void openYsAd(String adName, int isFull, int revStatus, int n) {
        openAd(adName);
    }

    public void openYsAdLimitSize(String adName, int adType, int chapter, int popCode, int isFull, int ts) {
        openAd(adName);
    }

    /** Takes the ads of a position off the screen. */
    public void closeAd(String adName) {
        // Hides the matching ad's view when there is one, then removes the position from the
        // controller in every case.
        AdInfo ad = findAd(adName);
        if (ad != null) {
            AdController.getInstance().hideAd(ad);
        }
        AdController.getInstance().removeAd(adName);
    }

    public boolean isAdReady(String adName) {
        // Answers with the controller's permission check for the position, not with whether an ad
        // is loaded.
        return AdController.getInstance().isAdAllowed(adName);
    }

    public boolean isAdTypeExist(String adName) {
        return findAd(adName) != null;
    }

    /** The height in pixels of the banner of a position on screen; 0 when none is shown. */
    public int getBannerHeight(String adName) {
        AdInfo ad = findAd(adName);
        // Gives 0 when no ad or view exists, and also before the view has been laid out.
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
        // The ad's parameters go as one JSON string; onShown is called only after the record is
        // posted.
        EventBus.getDefault().post(new EventPayload(21, new JSONObject(ad.getParams()).toString()));
        ad.onShown();
    }

    public void closeMSGAD(String adName) {
        closeAd(adName);
    }

    // ---- real-name ----

    /** Whether the ID number passes the ID-card check: it must get past the body check with no message. */
    public boolean identityCardVerification(String idCard) {
        // Only 15- or 18-character numbers pass. For 18 characters the body check covers the first
        // 17, leaving out the check character; a 15-character number is checked whole.
        // validateIdNumber must also return an empty message, so a 16-character or null input is
        // false.
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return false;
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        return IdCardValidator.matchesBodyPattern(body) && TextUtils.isEmpty(IdCardValidator.validateIdNumber(idCard));
    }

    /** 1 when the player's real name is verified with the game centre, else 0. */
    public int authState() {
        UserInfo user = MiAntiSDK.getUserInfo();
        // A null user info, such as before the anti-addiction SDK knows the player, counts as
        // unverified.
        return user != null && user.isVerified() ? 1 : 0;
    }

    /** Opens the game centre's real-name form; its result goes to the game as EventPayload 24. */
    public void openAuth() {
        // An already verified player gets {"code":0} at once, without the form.
        if (authState() == 1) {
            postAuthResult(true);
            return;
        }
        Activity current = activity.get();
        // Uses the live activity when there is one, otherwise the application context;
        // closeProgress is ignored, so only success and failure reach the game.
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
        // The name and number are not sent on; they only decide whether the form opens. An empty
        // name or a failed check posts {"code":1}.
        if (TextUtils.isEmpty(name) || !identityCardVerification(idCard)) {
            postAuthResult(false);
            return;
        }
        openAuth();
    }

    private void postAuthResult(boolean verified) {
        try {
            JSONObject result = new JSONObject();
            // Code 0 means verified and 1 not verified, sent as JSON text in EventPayload 24.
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

    // ---- login (the game-centre plugin) ----

    /**
     * The game-centre login/pay plugin and the order popup plugin, made once by initContext and started once the
     * privacy consent is given (onConsentGiven).
     */
    GameSdkManager gameSdk;
    /**
     * Package-private like gameSdk; these stay null until createPayPlugins runs from initContext.
     */
    OrderPayPlugin orderPayPlugin;
    private MonthlyTipManager monthlyTip;
    private ProductList products;

    private void createPayPlugins() {
        // gameSdk doubles as the created-once flag, so later initContext calls keep the same
        // plugins and listener.
        if (gameSdk != null) {
            return;
        }
        gameSdk = new GameSdkManager();
        orderPayPlugin = new OrderPayPlugin();
        monthlyTip = new MonthlyTipManager();
        // The monthly limit state is loaded from the "monthly_pay" preferences before any pay can
        // check it.
        monthlyTip.loadPrefs("monthly_pay");
        // Every pay result from the facade takes the same path as a locally refused pay, so
        // recordPayment and the game see each result exactly once.
        PaymentFacade.getInstance().setListener(new BaseAdLoader.Listener() {
            @Override
            public void onResult(PayResult result) {
                onPayResult(result);
            }
        });
    }

    /** Starts the plugins (the game-centre SDK with them): at initContext when consent is stored, else on agree. */
    public void onConsentGiven() {
        Activity current = activity.get();
        // Does nothing before initContext or after the activity is collected, so an agree that
        // comes before initContext starts nothing; initContext then starts the plugins itself when
        // consent is stored.
        if (gameSdk == null || current == null) {
            return;
        }
        // The game-centre plugin is registered only when canLoad accepts the activity; the order
        // plugin's canLoad is called in every case.
        if (gameSdk.canLoad(current)) {
            AppContextHolder.getInstance().register(gameSdk);
        }
        orderPayPlugin.canLoad(current);
    }

    /** Signs in with the game centre; an account already signed in answers at once. */
    public void login(int type, final ResultCallback callback) {
        // An account already marked logged in answers success with empty data, without contacting
        // the game centre.
        if (gameSdk.loggedIn) {
            callback.onResult(true, "");
            return;
        }
        gameSdk.loginWithCallback(activity.get(), new GameSdkManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(true, result);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onResult(false, message);
            }
        });
    }

    /** The signed-in account as JSON (uid, nickname, session); false and "" when no one is signed in. */
    public void getUserInfo(int type, ResultCallback callback) {
        // Both the local loggedIn flag and the platform's account are required; after closeAccount
        // the flag alone makes this fail.
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (!gameSdk.loggedIn || account == null) {
            callback.onResult(false, "");
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("uid", account.getUid());
            info.put("nickname", account.getNikename());
            info.put("session", account.getSessionId());
            callback.onResult(true, info.toString());
        } catch (Exception e) {
            callback.onResult(false, "");
        }
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        // Chains the two calls: a successful login continues to getUserInfo, and a failed one
        // passes login's message on with success false.
        login(type, new ResultCallback() {
            @Override
            public void onResult(boolean success, String data) {
                if (success) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, data);
                }
            }
        });
    }

    /** Signs the account out of the game (its play-time report stops): the next login asks the game centre again. */
    public void closeAccount() {
        // Stops the anti-addiction SDK and clears both this plugin's session fields and the
        // platform's static login state, so the next login goes to the game centre again.
        MiAntiSDK.stop();
        gameSdk.loggedIn = false;
        gameSdk.userId = null;
        gameSdk.sessionId = null;
        MiCommplatform.IS_LOGGED_IN = false;
        MiCommplatform.appInfo.setAccount(null);
    }

    // ---- pay ----

    /** The product list (the app's files or assets). */
    private ProductList products() {
        // Loaded lazily from products.xml on first use and kept for the process; later calls
        // return the same list without reloading.
        if (products == null) {
            products = new ProductList();
            products.load(context(), "products.xml");
        }
        return products;
    }

    /** The game-centre plugin's pay type. */
    public int getDefaultPayType() {
        return gameSdk.getSdkType();
    }

    public boolean isPayReady() {
        // Ready only when a loader is registered for the default pay type and started;
        // registration happens in onConsentGiven.
        BaseAdLoader loader = AppContextHolder.getInstance().getLoader(getDefaultPayType());
        return loader != null && loader.isStarted();
    }

    public String getDefaultFeeInfo() {
        String xml = products().getXmlText();
        return xml == null ? "" : xml;
    }

    public String getFeeInfoByType(int payType) {
        // The pay type does not select a different list: the answer is the same as
        // getDefaultFeeInfo, and likewise getFeeItemByTypeAndId answers by product id alone.
        return getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int productId) {
        ProductList.ConfigItem item = products().findItem(productId);
        return item == null ? "" : item.format();
    }

    public String getFeeItemByTypeAndId(int payType, int productId) {
        return getDefaultFeeItem(productId);
    }

    public boolean isBillingPointExist(String productId) {
        try {
            // The id is trimmed and parsed, so " 12 " finds product 12; a non-number or null gives
            // false.
            return products().findItem(Integer.parseInt(productId.trim())) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void orderPay(int pid) {
        // The orderPay overloads all end in pay; any value they do not take becomes 0 or null, and
        // a payType of 0 selects the default pay type.
        orderPay(pid, 0);
    }

    public void orderPay(int pid, int notifyId) {
        pay(pid, 0, notifyId, null, null, null);
    }

    public void orderPay(int pid, int notifyId, String payId) {
        pay(pid, 0, notifyId, payId, null, null);
    }

    public void orderPay(int pid, int payType, int notifyId, String payId) {
        pay(pid, payType, notifyId, payId, null, null);
    }

    public void orderPay(int pid, String orderId) {
        pay(pid, 0, 0, null, orderId, null);
    }

    public void orderPayWithType(int pid, int notifyId, int payType, String orderId) {
        pay(pid, payType, notifyId, null, orderId, null);
    }

    public void orderPay(int pid, HashMap<String, String> params) {
        pay(pid, 0, 0, null, null, params);
    }

    public void orderPay(int pid, int notifyId, String payId, String orderId, int type, String value, String timestamp,
                         String nonce) {
        orderPay(pid, notifyId, payId, orderId, type, value, timestamp, nonce, null);
    }

    /** A pay the game's server signed: its values go with the pay to the plugin. */
    public void orderPay(int pid, int notifyId, String payId, String orderId, int type, String value, String timestamp,
                         String nonce, String sign) {
        HashMap<String, String> params = new HashMap<>();
        // Missing values are put as null here and pay skips null-valued entries, so a null sign
        // (the eight-argument overload) or timestamp is not sent at all.
        params.put("type", String.valueOf(type));
        params.put("value", value);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("sign", sign);
        pay(pid, 0, notifyId, payId, orderId, params);
    }

    /** A product by its id (a number) or its code. */
    public void orderPay(String product) {
        try {
            // A number is a product id: "12" pays for product 12. Any other text becomes the payId
            // with pid 0, so no product is found and the price is 0.
            orderPay(Integer.parseInt(product.trim()));
        } catch (NumberFormatException e) {
            pay(0, 0, 0, product, null, null);
        }
    }

    /** A pay in the pay facade's own parameters. */
    public void orderPay(HashMap<String, String> params) {
        PaymentFacade.getInstance().orderPay(params);
    }

    /**
     * Pays for a product through the plugin of the pay type (the game centre's by default). The minors' monthly
     * limit is checked first: a pay past it shows the tip and is answered unpaid (1), as is a pay the check can't
     * decide. The answer goes to the game as EventPayload 11 (status, product id, message, order id).
     */
    private void pay(int pid, int payType, int notifyId, String payId, String orderId, HashMap<String, String> params) {
        ProductList.ConfigItem item = products().findItem(pid);
        // Converts the price to fen with rounding: 6.0 gives 600 and 0.99 gives 99. An unknown
        // product gives 0 and an empty label, but the pay still goes ahead.
        int priceFen = item == null ? 0 : Math.round(item.price * 100);
        PayResult pay = new PayResult();
        pay.setMode(payType > 0 ? payType : getDefaultPayType());
        // The price in fen goes in through setOrientation; the monthly check below uses the same
        // amount.
        pay.setOrientation(priceFen);
        pay.setLabel(item == null ? "" : item.getName());
        // The title is payId when one is given, else the pid as text; without an order id the
        // summary becomes the package name plus the current millis, for example
        // com.x-1700000000000.
        pay.setTitle(TextUtils.isEmpty(payId) ? String.valueOf(pid) : payId);
        pay.setSummary(TextUtils.isEmpty(orderId) ? getPkgName() + "-" + System.currentTimeMillis() : orderId);
        pay.setTag(String.valueOf(notifyId));
        // The pid extra is what lets onPayResult map the answer back to a product.
        pay.putExtra("pid", String.valueOf(pid));
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    pay.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        boolean overLimit;
        try {
            // A true result means the pay is over the monthly limit and the tip was shown; an
            // exception is treated the same way, so an undecided check never starts a pay.
            overLimit = monthlyTip.tryShowTip(priceFen);
        } catch (RuntimeException e) {
            LogUtils.debug(TAG, "pay limit unknown: " + e);
            overLimit = true;
        }
        if (overLimit) {
            // Status 1 means unpaid; it goes through onPayResult so the refusal is recorded and
            // reaches the game like any other result.
            pay.setStatus(1);
            onPayResult(pay);
            return;
        }
        PaymentFacade.getInstance().pay(pay);
    }

    private void onPayResult(PayResult result) {
        // Every result is recorded, including local refusals and pays the plugins started
        // themselves.
        monthlyTip.recordPayment(result);
        int pid = 0;
        try {
            // A missing or non-numeric pid extra leaves the product id at 0.
            pid = Integer.parseInt(result.getExtras().get("pid"));
        } catch (Exception e) {
            // a pay the plugins started themselves (the order popups) names no product
        }
        // EventPayload 11 carries the status as text, the product id, the message and the summary,
        // which is the order id.
        EventBus.getDefault().post(new EventPayload(11, String.valueOf(result.getStatus()), pid,
                result.getMessage(), result.getSummary()));
    }

    // ---- exit ----

    /** The game centre's exit dialog where its plugin set one, else the app exits. */
    public void openExitGame() {
        // When the facade shows no exit dialog, the app exits directly.
        if (!PaymentFacade.getInstance().openExitGame()) {
            applicationExit();
        }
    }

    public boolean isSupportExit() {
        // False before initContext, while gameSdk is still null.
        return gameSdk != null && gameSdk.isStarted();
    }

    /** Ends the game: the player is stopped (the exit callback), the activity finished and the app's exit run. */
    public void applicationExit() {
        // The order is the game's exit callback, then finishAffinity closing the task's
        // activities, then the app's exit.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
        Activity current = activity.get();
        if (current != null) {
            current.finishAffinity();
        }
        AppContextHolder.getInstance().exit();
    }

    // ---- analytics ----

    private AnalyticsDispatcher analytics() {
        return AnalyticsDispatcher.getInstance();
    }

    public void TJCustomEvent(String eventId) {
        analytics().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String value) {
        analytics().event(context(), eventId, value);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        analytics().event(context(), eventId, params);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        analytics().eventValue(context(), eventId, params, value);
    }

    public void TJPay(double cash, double coin, int source) {
        analytics().pay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int num, double coin, int source) {
        analytics().pay(cash, item, num, coin, source);
    }

    public void buy(String item, int num, double price) {
        analytics().buy(item, num, price);
    }

    public void use(String item, int num, double price) {
        analytics().use(item, num, price);
    }

    public void bonus(double coin, int source) {
        analytics().bonus(coin, source);
    }

    public void bonus(String item, int num, double price, int source) {
        analytics().bonus(item, num, price, source);
    }

    public void startLevel(String levelId) {
        analytics().startLevel(levelId);
    }

    public void finishLevel(String levelId, String score) {
        analytics().finishLevel(levelId, score);
    }

    public void failLevel(String levelId, String reason) {
        analytics().failLevel(levelId, reason);
    }

    public void onPageStart(String page) {
        analytics().onPageStart(page);
    }

    public void onPageEnd(String page) {
        analytics().onPageEnd(page);
    }

    /** The player's id, with the account's provider when the game names one. */
    public void profileSignIn(String id, String provider) {
        // An empty provider uses the one-argument sign-in; otherwise the provider is passed first,
        // then the id.
        if (TextUtils.isEmpty(provider)) {
            analytics().profileSignIn(id);
        } else {
            analytics().profileSignIn(provider, id);
        }
    }

    public void profileSignOff() {
        analytics().profileSignOff();
    }

    public void setAccountId(String accountId) {
        analytics().setAccountId(accountId);
    }

    /** The game's report of a pay's end (TJPayCharge), as an analytics event with its values. */
    public void reportPayResult(String productId, int payType, int money, int result) {
        // All values are sent as strings, for example a money of 600 becomes "600".
        HashMap<String, String> params = new HashMap<>();
        params.put("id", productId);
        params.put("payType", String.valueOf(payType));
        params.put("money", String.valueOf(money));
        params.put("result", String.valueOf(result));
        analytics().event(context(), "TJPayCharge", params);
    }

    // ---- integral wall ----

    /** The integral (points) wall is the game server's; with none here the game is told there is no data (code 6). */
    public void openNewIntegralActivity(String cid) {
        // Posts code 6 with two empty strings; the cid is not used.
        EventBus.getDefault().post(new EventPayload(6, "", ""));
    }

    public void openNewIntegralActivityV3(String cid) {
        openNewIntegralActivity(cid);
    }

    // ---- end of the app calls ----

    // ---- features of the game's own server (asked through its stand-in) ----

    // The game's own back-end server is not rebuilt: these calls go to its stand-in (com.game.server.GameServer)
    // and each hands the game the server's answer through the EventPayload code UnityGameActivity.event reads.

    private String xyxConfig = "";
    private String nodeInfo = "";
    private boolean consumeOrderSwitch;

    /**
     * A synchronous request on the caller's thread; the Answer carries code, data, message and
     * isOk, which the helpers below turn into events.
     */
    private static com.game.server.GameServer.Answer server(String api, Object... params) {
        return com.game.server.GameServer.getInstance().request(api, params);
    }

    private static void reply(int code, Object... args) {
        // The arguments become the EventPayload's values in the order given; the game switches on
        // the code.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventPayload(code, args));
    }

    private static void replyGameParam(String key, com.game.server.GameServer.Answer a) {
        // Code 4 carries the request key and the answer's code, so the game can tell
        // initGameConfig from gameHolidays.
        reply(4, key, a.code);
    }

    private static void replyNetCash(com.game.server.GameServer.Answer a) {
        // Code 7 carries code, data and message; codes 8 and 15 use code, data and "".
        reply(7, a.code, a.data, a.message);
    }

    private static void replyInvite(com.game.server.GameServer.Answer a) {
        reply(8, a.code, a.data, "");
    }

    private static void replyQuestion(com.game.server.GameServer.Answer a) {
        // Codes 13 and 16 carry the code as text and the message; code 14 adds the data.
        reply(13, String.valueOf(a.code), a.message);
    }

    private static void replyCDKey(com.game.server.GameServer.Answer a) {
        reply(14, String.valueOf(a.code), a.message, a.data);
    }

    private static void replyPvp(com.game.server.GameServer.Answer a) {
        reply(15, a.code, a.data, "");
    }

    private static void replySurvey(com.game.server.GameServer.Answer a) {
        reply(16, String.valueOf(a.code), a.message);
    }

    private static void replyUserData(com.game.server.GameServer.Answer a) {
        // Code 23 carries the code as text, then 0 when isOk and 1 otherwise, then the data.
        reply(23, String.valueOf(a.code), a.isOk() ? 0 : 1, a.data);
    }

    private static void replyOrder(String orderId, com.game.server.GameServer.Answer a) {
        reply(26, orderId, a.data);
    }

    // withdrawals and red packets (code 5: cash, 7: net cash, 12: red-packet group)
    public void getCashConfig() {
        com.game.server.GameServer.Answer a = server("getCashConfig");
        // Code 5 has the amount in its second slot: 0 for the config request, the requested money
        // for cashMoney.
        reply(5, a.code, 0, a.message);
    }

    public void cashMoney(int money, String id, String info, float free, int result) {
        com.game.server.GameServer.Answer a = server("cashMoney", money, id, info, free, result);
        reply(5, a.code, money, a.message);
    }

    public String getRedPacketSwitch() {
        // Returns the data directly; no event is posted.
        return server("getRedPacketSwitch").data;
    }

    public void getHbGroupMsg(int mode, String adName) {
        com.game.server.GameServer.Answer a = server("getHbGroupMsg", mode, adName);
        // Code 12 carries the code, an empty string and the data.
        reply(12, a.code, "", a.data);
    }

    public void netCashAwardCoins(int randomCoinIndex) {
        replyNetCash(server("netCashAwardCoins", randomCoinIndex));
    }

    public void netCashBindAL(String alNumber) {
        replyNetCash(server("netCashBindAL", alNumber));
    }

    public void netCashBindWX(String unionid, String openid, String nickName, String avatar) {
        replyNetCash(server("netCashBindWX", unionid, openid, nickName, avatar));
    }

    public void netCashCustomWithDraw(String orderId, float amount) {
        replyNetCash(server("netCashCustomWithDraw", orderId, amount));
    }

    public void netCashEnterWallet() {
        replyNetCash(server("netCashEnterWallet"));
    }

    public void netCashGetCoins() {
        replyNetCash(server("netCashGetCoins"));
    }

    public void netCashGetNewWithDraw(String wid, String sid, float tid) {
        replyNetCash(server("netCashGetNewWithDraw", wid, sid, tid));
    }

    public void netCashGetPiggly() {
        replyNetCash(server("netCashGetPiggly"));
    }

    public void netCashGetPigglyInfo() {
        replyNetCash(server("netCashGetPigglyInfo"));
    }

    public void netCashGetRecordRequire(String orderId) {
        replyNetCash(server("netCashGetRecordRequire", orderId));
    }

    public void netCashGetRequireWithDraw(String unionid, String openid, float withDrawId) {
        replyNetCash(server("netCashGetRequireWithDraw", unionid, openid, withDrawId));
    }

    /**
     * Both overloads send the withdraw id as received, boxed as a Float or an Integer.
     */
    public void netCashGetRequireWithDraw(String unionid, String openid, int withDrawId) {
        replyNetCash(server("netCashGetRequireWithDraw", unionid, openid, withDrawId));
    }

    public void netCashGetUserInfo(String unionid, String openid) {
        replyNetCash(server("netCashGetUserInfo", unionid, openid));
    }

    public void netCashGetWithDrawConfig() {
        replyNetCash(server("netCashGetWithDrawConfig"));
    }

    public void netCashLimitWithdraw(String orderId, int pid, float amount) {
        replyNetCash(server("netCashLimitWithdraw", orderId, pid, amount));
    }

    public void netCashLogin() {
        replyNetCash(server("netCashLogin"));
    }

    public void netCashQuickAward(int type, String orderId, int count) {
        replyNetCash(server("netCashQuickAward", type, orderId, count));
    }

    public void netCashWXLogin(String unionid, String openid, String nickName, String avatar) {
        replyNetCash(server("netCashWXLogin", unionid, openid, nickName, avatar));
    }

    public void netCashWithDrawCoins(String orderId, int drawid, float amount) {
        replyNetCash(server("netCashWithDrawCoins", orderId, drawid, amount));
    }

    public void netCashWithdraw(String orderId, int pid, float amount) {
        replyNetCash(server("netCashWithdraw", orderId, pid, amount));
    }

    // invites (code 8)
    public void getInviteInfo() {
        replyInvite(server("getInviteInfo"));
    }

    public void getInviteDrawList(int type, int page) {
        replyInvite(server("getInviteDrawList", type, page));
    }

    public void getInviteDevoteList(int type, int page) {
        replyInvite(server("getInviteDevoteList", type, page));
    }

    public void inviteADReport(int num) {
        replyInvite(server("inviteADReport", num));
    }

    public void inviteBindWX(String unionid, String openid, String nickName, String avatar) {
        replyInvite(server("inviteBindWX", unionid, openid, nickName, avatar));
    }

    public void inviteGetRankInfo() {
        replyInvite(server("inviteGetRankInfo"));
    }

    public void inviteLogin() {
        replyInvite(server("inviteLogin"));
    }

    public void invitePassReport(int level) {
        replyInvite(server("invitePassReport", level));
    }

    public void inviteShare() {
        replyInvite(server("inviteShare"));
    }

    public void inviteVisit() {
        replyInvite(server("inviteVisit"));
    }

    public void inviteWithDraw(int type, float num) {
        replyInvite(server("inviteWithDraw", type, num));
    }

    // PvP (code 15)
    public void pvpAdReport(int aid) {
        replyPvp(server("pvpAdReport", aid));
    }

    public void pvpBindWX(String uuid, String openid, String nickname) {
        replyPvp(server("pvpBindWX", uuid, openid, nickname));
    }

    public void pvpGameStart(String nickname) {
        replyPvp(server("pvpGameStart", nickname));
    }

    public void pvpLogin(String uuid, String token, String nickname) {
        replyPvp(server("pvpLogin", uuid, token, nickname));
    }

    public void pvpReceiveAward(String id) {
        replyPvp(server("pvpReceiveAward", id));
    }

    public void pvpTicketReport(int base, int v) {
        replyPvp(server("pvpTicketReport", base, v));
    }

    public void pvpWithDraw(String id) {
        replyPvp(server("pvpWithDraw", id));
    }

    public void pvpWithDrawList(int page, int pagesize) {
        replyPvp(server("pvpWithDrawList", page, pagesize));
    }

    // the game system's accounts and reports
    public void gameSystemLogin(int type, String accountId, String uuid, String userName, String token, int loginType,
                                int channel, int level, int state, java.util.HashMap<String, String> params,
                                String prjid, String appid, String chanl) {
        // The server's answer is not passed back to the game, and the same holds for the other
        // server calls below that post no reply.
        server("gameSystemLogin", type, accountId, uuid, userName, token, loginType, channel, level, state, params,
                prjid, appid, chanl);
    }

    public void gameSystemLogin(int type, String accountId, String uuid, String userName, String token, int loginType,
                                int channel, int level, int state, String params, String prjid, String appid,
                                String chanl) {
        server("gameSystemLogin", type, accountId, uuid, userName, token, loginType, channel, level, state, params,
                prjid, appid, chanl);
    }

    public void gameSystemBind(String uuid, String accountId, String bindId, String nickName, String extra, int type) {
        server("gameSystemBind", uuid, accountId, bindId, nickName, extra, type);
    }

    public void gameSystemReport(int type, String uuid, int reportType, int level, int value,
                                 java.util.HashMap<String, String> params, String appid, String chanl) {
        server("gameSystemReport", type, uuid, reportType, level, value, params, appid, chanl);
    }

    public void gameSystemReport(int type, String uuid, int reportType, int level, int value, String params,
                                 String appid, String chanl) {
        server("gameSystemReport", type, uuid, reportType, level, value, params, appid, chanl);
    }

    public void setGameSystemUrl(String url) {
        server("setGameSystemUrl", url);
    }

    // CD-keys (code 14) and rank
    public void useCDKey(String key) {
        replyCDKey(server("useCDKey", key));
    }

    public void getDhmInfo(String key) {
        replyCDKey(server("getDhmInfo", key));
    }

    public boolean CDKeyIsSupport() {
        // These boolean queries answer with isOk; the int queries that follow map isOk to 1 or 0.
        return server("CDKeyIsSupport").isOk();
    }

    public boolean redeemEnable() {
        return server("redeemEnable").isOk();
    }

    public void sumbitRankData(String nickname, int score, int rankType, int gameType, int level) {
        server("sumbitRankData", nickname, score, rankType, gameType, level);
    }

    public void openRank() {
        server("openRank");
    }

    // questions (code 13), surveys (code 16), questionnaire (code 27)
    public int getQuestionResState() {
        return server("getQuestionResState").isOk() ? 1 : 0;
    }

    public void getQuestionWinConfig() {
        replyQuestion(server("getQuestionWinConfig"));
    }

    public void openQuestionH5(String cusData) {
        replyQuestion(server("openQuestionH5", cusData));
    }

    public void getVerForNet() {
        replyQuestion(server("getVerForNet"));
    }

    public int getSurveyResState() {
        return server("getSurveyResState").isOk() ? 1 : 0;
    }

    public void getSurveyWinConfig() {
        replySurvey(server("getSurveyWinConfig"));
    }

    public void openSurveyH5(String cusData) {
        replySurvey(server("openSurveyH5", cusData));
    }

    public void getSurveyVerForNet() {
        replySurvey(server("getSurveyVerForNet"));
    }

    public void openQuestionnaire(String cusData) {
        // Code 27 carries only the isOk boolean.
        reply(27, server("openQuestionnaire", cusData).isOk());
    }

    // orders (code 26: order id and the server's answer)
    public void getOrderData(String orderId) {
        // Code 26 carries the order id and the data; the list requests pass "" as the id, and
        // updateOrderState passes the state string in that slot.
        replyOrder(orderId, server("getOrderData", orderId));
    }

    public void getOrderDataV3(String orderId) {
        replyOrder(orderId, server("getOrderDataV3", orderId));
    }

    public void getProdouctData() {
        replyOrder("", server("getProdouctData"));
    }

    public void getProdouctDataV3() {
        replyOrder("", server("getProdouctDataV3"));
    }

    public void getLostOrderData() {
        replyOrder("", server("getLostOrderData"));
    }

    public void getLostOrderDataV3() {
        replyOrder("", server("getLostOrderDataV3"));
    }

    public void updateOrderState(String orderState) {
        replyOrder(orderState, server("updateOrderState", orderState));
    }

    public void updateOrderStateV3(String orderState) {
        replyOrder(orderState, server("updateOrderStateV3", orderState));
    }

    public String getUnshippedOrderList() {
        // Returns the data to the caller; getUnshippedOrderListInThread makes the same synchronous
        // call but posts it as code 26 instead.
        return server("getUnshippedOrderList").data;
    }

    public void getUnshippedOrderListInThread() {
        replyOrder("", server("getUnshippedOrderList"));
    }

    public void checkOrderId(String orderId) {
        replyOrder(orderId, server("checkOrderId", orderId));
    }

    public void replenishmentPayOrder() {
        replyOrder("", server("replenishmentPayOrder"));
    }

    public String consumePayOrder(String orderId) {
        return server("consumePayOrder", orderId).data;
    }

    public void setConsumeOrderSwitch(boolean status) {
        // A local flag only; it is not sent to the server.
        consumeOrderSwitch = status;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public int getChargeStatus() {
        return server("getChargeStatus").isOk() ? 1 : 0;
    }

    public void showPayFailDialog() {
        server("showPayFailDialog");
    }

    public void setPayZfbFirst() {
        server("setPayZfbFirst");
    }

    public void setPayWxFirst() {
        server("setPayWxFirst");
    }

    public void TJChargeResult(String result) {
        server("TJChargeResult", result);
    }

    // the game's remote configs
    public void getBlackConfig(String uid) {
        server("getBlackConfig", uid);
    }

    public void getMailConfig(String uid) {
        server("getMailConfig", uid);
    }

    public void getChatList() {
        server("getChatList");
    }

    /** The notices the server answers go to the notice dialog. */
    public void getGameNoticeConfig() {
        // The answer's data goes to NoticeDialog.showNext, which parses it and shows the next
        // notice due.
        app.net.params.NoticeDialog.getInstance().showNext(server("getGameNoticeConfig").data);
    }

    public void getLoginNoticeConfig() {
        app.net.params.NoticeDialog.getInstance().showNext(server("getLoginNoticeConfig").data);
    }

    /** Asks the server for the mini-game config; the game reads it with getXyxConfigString after code 18. */
    public void requestXyxConfig(String params) {
        com.game.server.GameServer.Answer a = server("requestXyxConfig", params);
        // A failed answer keeps the earlier config, or ""; code 18 is posted either way, so the
        // game may read stale data.
        if (a.isOk()) {
            xyxConfig = a.data;
        }
        reply(18);
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    public void setNodeInfo(String data) {
        // Null is stored as "", so getAutoNodeInfo never returns null.
        nodeInfo = data == null ? "" : data;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void openAutoPos(String adId) {
        server("openAutoPos", adId);
    }

    public void closeAutoPos(String adId) {
        server("closeAutoPos", adId);
    }

    public void exposure(String nodeId, String name) {
        server("exposure", nodeId, name);
    }

    public void xyxAdClickExposure(boolean isInside, String adId) {
        server("xyxAdClickExposure", isInside, adId);
    }

    public void initGameConfig(int level) {
        replyGameParam("initGameConfig", server("initGameConfig", level));
    }

    public void gameHolidays() {
        replyGameParam("gameHolidays", server("gameHolidays"));
    }

    public void updateADCfg() {
        server("updateADCfg");
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return server("isAdBeOpenInLevel", adName, level).isOk();
    }

    public int getVideoLimitOpenNum() {
        return server("getVideoLimitOpenNum").isOk() ? 1 : 0;
    }

    public int getGiftCtrlFlagUse(int gid) {
        return server("getGiftCtrlFlagUse", gid).isOk() ? 1 : 0;
    }

    public int getButtonType(int isShow) {
        return server("getButtonType", isShow).isOk() ? 1 : 0;
    }

    public boolean isMoreGameBtn() {
        return server("isMoreGameBtn").isOk();
    }

    public boolean getAuditSwitch() {
        return server("getAuditSwitch").isOk();
    }

    public boolean isExistModule(String sign) {
        return server("isExistModule", sign).isOk();
    }

    public boolean isSupportSocialAgent(int type) {
        return server("isSupportSocialAgent", type).isOk();
    }

    public int getMarketType() {
        return server("getMarketType").isOk() ? 1 : 0;
    }

    public String getTasksActvitys() {
        return server("getTasksActvitys").data;
    }

    public String getUpdateInfo() {
        return server("getUpdateInfo").data;
    }

    // reports: integral (code 6), user data (code 23), account level (code 28)
    public void reportIntegral(String params) {
        server("reportIntegral", params);
    }

    public void reportBalance(int integral, int balance) {
        server("reportBalance", integral, balance);
    }

    public void openIntegralActivity() {
        server("openIntegralActivity");
    }

    public void getIntegralData() {
        com.game.server.GameServer.Answer a = server("getIntegralData");
        // Code 6 carries the data and an empty string.
        reply(6, a.data, "");
    }

    public void reportUserData(String data) {
        replyUserData(server("reportUserData", data));
    }

    public void getReportUserData() {
        replyUserData(server("getReportUserData"));
    }

    public void getUserSysInfo(String params) {
        replyUserData(server("getUserSysInfo", params));
    }

    public void reportUserGameInfo(String roleId, String area, int userLevel, String roleName, String unionName,
                                   String partyName, int num, int accountType, String ext) {
        server("reportUserGameInfo", roleId, area, userLevel, roleName, unionName, partyName, num, accountType, ext);
    }

    public void getAccountLevel() {
        // Code 28 carries only the data.
        reply(28, server("getAccountLevel").data);
    }

    public void reportAbTestAction(String mtd) {
        server("reportAbTestAction", mtd);
    }

    public void kafkaReport(int type, String data) {
        server("kafkaReport", type, data);
    }

    /** The game's custom analytics parameters (JSON) go to the analytics plugins. */
    public void setTjParameter(String params) {
        // Goes to the analytics dispatcher, not to the server.
        analytics().trackCustomParameter(params);
    }

    public void setTrackArtifact(String artifact) {
        server("setTrackArtifact", artifact);
    }

    public void setALiYunUpData(String url) {
        server("setALiYunUpData", url);
    }

    public void setSceneName(String name) {
        server("setSceneName", name);
    }

    public void setGameName(String name) {
        server("setGameName", name);
    }

    public void setDomainType(int domainType) {
        server("setDomainType", domainType);
    }

    public void setLogFlag(boolean isOpen) {
        // Switches logging in AdBridge's shared instance.
        ad.bridge.core.AdBridge.shared().setLogEnabled(isOpen);
    }

    // share, mini-programs, WeChat, web pages of the server
    public void share(java.util.HashMap<String, String> params) {
        server("share", params);
    }

    public void openMiniProgram(String appId, String path) {
        server("openMiniProgram", appId, path);
    }

    /** The callback gets the server's answer; UnityGameActivity posts it to the game as code 22. */
    public void openWxCustomer(String weGame, String path, ResultCallback callback) {
        com.game.server.GameServer.Answer a = server("openWxCustomer", weGame, path);
        if (callback != null) {
            // A null callback still makes the request; only the answer is dropped.
            callback.onResult(a.isOk(), a.data);
        }
    }

    public void getWeChatInfo(int type) {
        server("getWeChatInfo", type);
    }

    public void OpenWebGLGame(String url) {
        server("OpenWebGLGame", url);
    }

    /** The server's download of an app; its answer goes back as code 17. */
    public void downloadApp(String sdkPath) {
        // Code 17 carries only the answer's message.
        reply(17, server("downloadApp", sdkPath).message);
    }

    public void pullLaunchAppList(String packageName) {
        server("pullLaunchAppList", packageName);
    }

    public void openFeedback() {
        server("openFeedback");
    }

    public void openFeedback(String orderId) {
        server("openFeedback", orderId);
    }

    public void openFeedback(String url, String gameType) {
        server("openFeedback", url, gameType);
    }

    public void openAppraise() {
        server("openAppraise");
    }

    public void openActivityPage() {
        server("openActivityPage");
    }

    public void openActivityWeb(String url, String type) {
        server("openActivityWeb", url, type);
    }

    public void openActivityNotice() {
        server("openActivityNotice");
    }

    public void openDialogWeb(String url, String type) {
        server("openDialogWeb", url, type);
    }

    public void openMoreGame() {
        server("openMoreGame");
    }

    public void openClientCenter(String identifier, String offerId, boolean isOpenOtherScheme) {
        server("openClientCenter", identifier, offerId, isOpenOtherScheme);
    }

    public void openDB() {
        server("openDB");
    }

    public void wordFilterUpdate() {
        server("wordFilterUpdate");
    }

    /** Without the server's word list there is nothing to filter: the text passes as it is. */
    public String wordFilter(String text) {
        // Returns the input unchanged, including null.
        return text;
    }

    // values the server gives out
    public String getCity() {
        return server("getCity").data;
    }

    public String getIp() {
        return server("getIp").data;
    }

    public String getLsn() {
        return server("getLsn").data;
    }

    public String getDnid() {
        return server("getDnid").data;
    }

    public String getPrjid() {
        return server("getPrjid").data;
    }

    public String getBuyChannel() {
        return server("getBuyChannel").data;
    }

    public String getBuyUserId() {
        return server("getBuyUserId").data;
    }

    // stored values of the app
    public String getUuid() {
        // Read from app.device.DeviceInfo, which is a different class from the
        // app.deviceids.DeviceInfo imported above.
        return app.device.DeviceInfo.getInstance().getUuid();
    }

    public String getAppid() {
        com.xiaomi.gamecenter.sdk.entry.MiAppInfo info = com.xiaomi.gamecenter.sdk.MiCommplatform.getInstance().getMiAppInfo();
        // A missing app info or a null id gives ""; getAppKey follows the same rule.
        return info == null || info.getAppId() == null ? "" : info.getAppId();
    }

    public String getAppKey() {
        com.xiaomi.gamecenter.sdk.entry.MiAppInfo info = com.xiaomi.gamecenter.sdk.MiCommplatform.getInstance().getMiAppInfo();
        return info == null || info.getAppKey() == null ? "" : info.getAppKey();
    }

    public String getChannel() {
        return app.remoteconfig.SplashManager.getInstance().getChannelName();
    }

    /** The data the game activity was launched with ("" when none). */
    public String getLaunchOption() {
        android.app.Activity activity = this.activity.get();
        // The data URI of the intent that launched the activity; "" once the activity is gone or
        // when it was launched without data.
        String data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getDataString();
        return data == null ? "" : data;
    }

    // ---- end of the server features ----
}
