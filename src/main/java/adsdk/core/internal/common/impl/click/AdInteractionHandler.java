/*
 * Routes an ad click to one outcome: opening an installed app by deeplink or package name, handing
 * a float-card link to one fixed package, starting a download, or opening a landing page.
 * onAdClick classifies the clicked area and drops disabled clicks. Otherwise it stores the type on
 * the ad and calls dispatchClick, which allows one click per second and runs handleClickJump on a
 * cached thread pool. handleClickJump saves the ad in adInfo, and the two receivers and
 * DownloadCallback later report events against it through eventReporter. Both receivers are
 * registered lazily, and unregisterReceivers releases them.
 */
package adsdk.core.internal.common.impl.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.util.Logger2;
import app.util.FileDirs;
import app.util.Md5Utils;
import app.util.ThreadPools;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.deviceids.DeviceInfo;
import app.io.FileUtils;
import app.launch.LauncherFactory;
import app.tracking.AdMonitorTracker;
import app.download.helper.AdClickInfo;
import app.download.helper.InstallCallback;
import app.download.helper.InstallClientManager;
import ad.sdk.internal.core.impl.verify.ValidatedLauncher;
import ad.cache.PopupReminderManager;
import adsdk.core.internal.common.impl.cache.AdClickRecorder;

/**
 * 处理广告的点击跳转逻辑：下载、深度链接、落地页
 */
public class AdInteractionHandler<T extends BaseAdInfo> {

    /**
     * 上次点击时间戳
     */
    public long lastClickTime;
    /**
     * Null until registerInstallReceiver runs, and reset to null after unregistering so a later
     * click can register it again.
     */
    public InstallReceiver installReceiver;
    /**
     * Built for the ad's package name with callback as its listener; registerPackageReceiver keeps
     * at most one at a time by returning while this is non-null.
     */
    public app.download.helper.InstallReceiver packageReceiver;
    public Context appContext;
    /**
     * The ad from the latest handleClickJump; each click overwrites it, so receivers and callbacks
     * report against the most recent ad.
     */
    public T adInfo;
    public AdMonitorTracker<T> eventReporter;
    public ValidatedLauncher validatedLauncher;
    /**
     * The client from InstallClientManager; startDownload checks it before obtaining another and
     * replaces it when it does.
     */
    public AdClickInfo downloadTask;
    /**
     * Created with no delegate, so only the event reporting and install steps of DownloadCallback
     * run for it; it also serves as the package receiver's listener.
     */
    public InstallCallback callback = new DownloadCallback(null);

    public AdInteractionHandler(Context ctx, AdMonitorTracker<T> tracker) {
        // Keeps the application context, because the receivers registered later live beyond any
        // single screen.
        appContext = ctx.getApplicationContext();
        eventReporter = tracker;
        validatedLauncher = new ValidatedLauncher(SdkGlobals.getAppContext());
    }

    /**
     * 处理广告点击
     */
    public void onAdClick(T ads, ClickAreaType type) {
        // A null ad is logged and dropped, so no dispatch happens.
        if (ads == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 219));
            return;
        }
        // With no click area there is nothing to classify, so the ad's click event type is left
        // unchanged and the click is dispatched directly.
        if (type == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 123));
            dispatchClick(ads);
            return;
        }
        // The event type depends on both the clicked area and the ad, so the same area can give
        // different results for download and non-download ads.
        ClickEventType clickEventType = ClickEventType.typeOf(type, ads);
        switch (clickEventType) {
            // A disabled area is only logged: it returns before the type is stored and before
            // dispatch.
            case CLICK_DISABLE:
                String clickDesc = type.getDescribe();
                String msg = ads.isAppDownloadAd() ? Base64DecryptUtils.decrypt(new byte[]{}, 198) + clickDesc + HexDecryptUtils.decrypt(new byte[]{}, 159) : HexDecryptUtils.decrypt(new byte[]{}, 87) + clickDesc + Base64DecryptUtils.decrypt(new byte[]{}, 9);
                Logger2.logDebug(ads.isAppDownloadAd() ? Base64DecryptUtils.decrypt(new byte[]{}, 13) : HexDecryptUtils.decrypt(new byte[]{}, 228), msg);
                return;
            // This case and the two below differ only in what they log; all of them go on to store
            // the type and dispatch.
            case CLICK_AUTO_DOWNLOAD:
                String des = type.getDescribe();
                String msg2 = HexDecryptUtils.decrypt(new byte[]{}, 96) + des + HexDecryptUtils.decrypt(new byte[]{}, 65);
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 226), msg2);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                String des2 = type.getDescribe();
                String msg3 = Base64DecryptUtils.decrypt(new byte[]{}, 152) + des2 + Base64DecryptUtils.decrypt(new byte[]{}, 77);
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 219), msg3);
                break;
            case DEFAULT:
                String des3 = type.getDescribe();
                String msg4 = ads.isAppDownloadAd() ? Base64DecryptUtils.decrypt(new byte[]{}, 171) + des3 + Base64DecryptUtils.decrypt(new byte[]{}, 212) : HexDecryptUtils.decrypt(new byte[]{}, 81) + des3 + HexDecryptUtils.decrypt(new byte[]{}, 214);
                Logger2.logDebug(ads.isAppDownloadAd() ? Base64DecryptUtils.decrypt(new byte[]{}, 85) : HexDecryptUtils.decrypt(new byte[]{}, 203), msg4);
                break;
        }
        // The type is set on the ad before dispatch, so it travels with the ad into
        // handleClickJump.
        ads.setClickEventType(clickEventType);
        dispatchClick(ads);
    }

    /**
     * 判断目标应用的版本是否满足要求
     */
    public boolean isSupportedVersion(Context ctx) {
        // launchDeeplink only proceeds when the installed version code of a fixed package is at
        // least this threshold.
        final int VERSION = 1914670;
        String pkgName = HexDecryptUtils.decrypt(new byte[]{}, 246);
        long versionCode = DeviceInfo.getVersionCodeOf(ctx, pkgName);
        return versionCode >= VERSION;
    }

    /**
     * 判断当前点击区域是否允许点击跳转，true，允许点击
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType type) {
        // Uses the same classification as onAdClick but only answers the question. A null ad gives
        // false, a null area gives true, and only CLICK_DISABLE gives false.
        if (adInfo == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 255));
            return false;
        }
        if (type == null) {
            return true;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(type, adInfo);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String tag;
            String msg;
            String tag2 = type.getDescribe();
            if (adInfo.isAppDownloadAd()) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 1) + tag2 + Base64DecryptUtils.decrypt(new byte[]{}, 168);
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 71);
            } else {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 72) + tag2 + Base64DecryptUtils.decrypt(new byte[]{}, 29);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 65);
            }
            Logger2.logDebug(msg, tag);
            return false;
        }
        return true;
    }

    /**
     * 开始下载；已下载完成且文件存在时直接打开文件
     */
    public final void startDownload(T ads) {
        // A finished task means this handler does nothing more, and no new client is obtained.
        if (downloadTask != null && downloadTask.finished) {
            return;
        }
        // Status code 8 with an APK file path opens the file already on disk instead of
        // downloading again.
        if (downloadTask != null && downloadTask.status == 8 && FileUtils.isApkFile(downloadTask.filePath)) {
            downloadTask.openDownloadedFile();
            return;
        }
        // Any other case obtains a client that reports through callback, replacing the previous
        // reference.
        downloadTask = InstallClientManager.getInstance().obtainClient(appContext, ads, callback);
    }

    /**
     * 在后台线程按 actionUrl 处理对应的下载文件
     */
    public final void logActionUrl() {
        // Deletes, on a background executor, the file in the download directory named by the MD5
        // of adInfo's action URL between fixed text. adInfo is read when the task runs.
        ThreadPools.executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFile(FileDirs.getDownloadDir(appContext)
                        + HexDecryptUtils.decrypt(new byte[]{}, 78)
                        + Md5Utils.md5(adInfo.getActionUrl())
                        + HexDecryptUtils.decrypt(new byte[]{}, 139));
            }
        });
    }

    /**
     * Detaches the package receiver's listener, then unregisters both receivers and nulls the
     * fields. One exception is logged; if the first unregister throws, the second is not
     * attempted.
     */
    public void unregisterReceivers() {
        try {
            if (packageReceiver != null) {
                packageReceiver.clearListener();
                appContext.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
            if (installReceiver != null) {
                appContext.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 94));
        }
    }

    /**
     * 拉起落地页
     */
    public final void openInWebView(Context ctx, T adInfo) {
        // A null ad or an empty landing URL returns silently without recording or launching.
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            // The click is recorded under the ad's id before launch, and the activity receives the
            // same id as an extra.
            AdClickRecorder.record(adInfo.getId(), adInfo);
            Intent intent = new Intent(ctx, WebViewActivity.class);
            // NEW_TASK is required because callers pass the application context, which cannot
            // start an activity in an existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 191), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 75));
            ctx.startActivity(intent);
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 168));
        } catch (Exception e) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 12), e);
        }
    }

    /**
     * 判断链接是否以受支持的前缀开头
     */
    public final boolean hasSupportedPrefix(String url) {
        // Expects a non-null url; launchDeeplink checks for an empty link before calling this.
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 126)) || url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 62));
    }

    /**
     * 通过启动器打开链接
     */
    public final boolean openIntentUrl(String url, String pkg) {
        Object[] objArr = new Object[0];
        Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[]{}, 231), objArr);
        // Hands the URL and optional package to a fresh launcher; openLandingPage passes a null
        // package.
        return LauncherFactory.create().launch(appContext, url, pkg);
    }

    /**
     * 按包名拉起应用，并上报埋点
     */
    public final void checkPackageLaunch(T ads) {
        // The start event is always sent. A null package name counts as a failure without any
        // launch attempt.
        eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, ads);
        // 如果包名为空或者包拉起失败
        if (ads.getPackageName() == null || !DeviceInfo.launchApp(appContext, ads.getPackageName())) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, ads);
        } else {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, ads);
        }
    }


    /**
     * 使用Intent来打开浮标卡片
     */
    public final boolean launchDeeplink(String deepLink) {
        // Needs a non-empty link, a supported prefix and a new enough target app. Failing any
        // check returns false, so handleClickJump falls back to the landing page.
        if (!TextUtils.isEmpty(deepLink) && hasSupportedPrefix(deepLink) && isSupportedVersion(appContext)) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse(deepLink));
                String pkgName = Base64DecryptUtils.decrypt(new byte[]{}, 166);
                // Setting an explicit package means only that app can resolve the intent.
                intent.setPackage(pkgName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                appContext.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                // A start failure, such as no activity handling the URI, is logged and reported as
                // false.
                Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 141), e);
                return false;
            }
        }
        return false;
    }

    /**
     * 注册安装广播
     */
    public final void registerInstallReceiver() {
        // Registering is idempotent while the field is non-null.
        if (installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            // 1000 is the upper end of the priority range apps normally use, so this receiver is
            // ordered ahead of lower-priority ones for ordered broadcasts.
            filter.setPriority(1000);
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 79));
            filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 41));
            installReceiver = new InstallReceiver();
            appContext.registerReceiver(installReceiver, filter);
        }
    }

    public void dispatchClick(T ads) {
        // Throttling is checked on the caller's thread before any work is posted.
        if (!isClickAllowed()) {
            return;
        }
        // The jump logic can launch activities and do lookups, so it runs on the pool rather than
        // the caller's thread.
        TaskRunner.cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                handleClickJump(ads);
            }
        });
    }

    public final boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // The gap must be strictly over 1000 ms. Example: lastClickTime 10000 and now 10800 gives
        // false and leaves lastClickTime at 10000, so rejected clicks do not extend the window;
        // now 11001 passes. The first click always passes because the field starts at 0.
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Null-safe wrapper around cloneByJson; onFinished stamps the returned object rather than
     * adInfo.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo srcInfo) {
        if (srcInfo == null) {
            return null;
        }
        return srcInfo.cloneByJson();
    }

    public final void handleClickJump(T ads) {
        if (ads == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 17));
            return;
        }
        // Stored so receivers and download callbacks registered during this click can read the ad
        // later.
        adInfo = ads;
        String JumpTargetType = ads.getJumpTargetType();
        // When the jump target type equals a fixed value, openLandingPage sends even network URLs
        // through the launcher instead of the WebView activity.
        boolean openInWebView = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 192), JumpTargetType);

        if (ads.isAppDownloadAd()) {
            // An installed app is opened and never downloaded. The success event depends on
            // whether a deeplink exists: empty means the package-name event.
            if (DeviceInfo.isAppInstalled(appContext, ads.getPackageName())) {
                if (tryOpenDeeplink(ads)) {
                    eventReporter.trackEvent(TextUtils.isEmpty(ads.getDeeplink()) ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, ads);
                } else {
                    checkPackageLaunch(ads);
                }
                return;
            }
            String floatCardData;
            // Float card data wins; otherwise the landing page URL serves as the link to hand
            // over.
            if (!TextUtils.isEmpty(ads.getFloatCardData())) {
                floatCardData = ads.getFloatCardData();
            } else {
                floatCardData = ads.getLandingPageUrl();
            }
            String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 8) + floatCardData + Base64DecryptUtils.decrypt(new byte[]{}, 61);
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 188), str2);
            // Registered before either the download or the card launch, so an install broadcast is
            // caught on both paths.
            registerInstallReceiver();
            // 浮标卡片和落地页都为空时，仅执行下载
            if (TextUtils.isEmpty(floatCardData)) {
                startDownload(ads);
                return;
            }
            // The package receiver is only needed when a card or landing link will be launched.
            registerPackageReceiver(ads.getPackageName());
            // If the card launch fails, control falls through to openLandingPage below.
            if (launchDeeplink(floatCardData)) {
                return;
            }
        } else if (!TextUtils.isEmpty(ads.getDeeplink()) && tryOpenDeeplink(ads)) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, ads);
            return;
        }
        openLandingPage(ads, openInWebView);
    }

    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deepLink = adInfo.getDeeplink();
            ValidatedLauncher validator = validatedLauncher;
            // A true result from isValid is taken as success with no further launch here;
            // otherwise the launcher is tried with the deeplink and package.
            boolean valid = validator.isValid(adInfo.getValidationInfo(), adInfo.getPackageName(), deepLink);
            if (!valid) {
                return openIntentUrl(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            // Any Throwable, including one from a null ad, becomes false so callers fall back to
            // another path.
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 243), e);
            return false;
        }
    }

    public final void openLandingPage(T adInfo, boolean openInWebView) {
        String landingPageUrl = adInfo.getLandingPageUrl();
        // An empty landing URL does nothing and sends no start event.
        if (!TextUtils.isEmpty(landingPageUrl)) {
            eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            // Non-network URLs such as custom schemes, or the flag from handleClickJump, go
            // through the launcher with no package; http and https URLs open the WebView activity.
            if (!URLUtil.isNetworkUrl(landingPageUrl) || openInWebView) {
                openIntentUrl(adInfo.getLandingPageUrl(), null);
            } else {
                openInWebView(appContext, adInfo);
            }
        }
    }

    public final void registerPackageReceiver(String packageName) {
        // Skips when there is no listener to attach or a receiver is already registered.
        if (callback == null || packageReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        packageReceiver = new app.download.helper.InstallReceiver(packageName);
        packageReceiver.setListener(callback);
        appContext.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * Called by InstallReceiver once the ad's package installs, so the package receiver stops
     * listening.
     */
    public void unregisterPackageReceiver() {
        try {
            if (packageReceiver != null) {
                packageReceiver.clearListener();
                appContext.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 251), e);
        }
    }

    /**
     * Listens for package broadcasts and reacts only to the package of the current adInfo.
     */
    public class InstallReceiver extends BroadcastReceiver {

        public InstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent data) {
            if (data == null || data.getAction() == null) {
                return;
            }
            String action = data.getAction();
            // Either of the two matched actions is handled the same way.
            if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 149)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 196))) {
                if (data.getData() != null) {
                    // For package broadcasts the data URI's scheme-specific part is the package
                    // name.
                    String packageName = data.getData().getSchemeSpecificPart();
                    // Broadcasts for other packages are ignored, and this receiver stays
                    // registered for later ones.
                    if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 166));
                        eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                        unregisterPackageReceiver();
                        // 安装完成，注销安装广播
                        try {
                            // Unregisters itself. If it was already removed elsewhere,
                            // IllegalArgumentException is logged instead of thrown.
                            appContext.unregisterReceiver(installReceiver);
                            installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 238), e);
                        }
                        // AA 广告安装完成后尝试拉起应用
                        if (adInfo.isAA()) {
                            // The post-install launch runs on the pool and rechecks the fields,
                            // since they may have been cleared by then.
                            TaskRunner.cachedThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (eventReporter != null && adInfo != null) {
                                        // A successful launch sends the package-name event when
                                        // the deeplink is empty and the deeplink event otherwise;
                                        // failure sends the deeplink failure event.
                                        boolean deeplinkSuccess = tryOpenDeeplink(adInfo);
                                        if (deeplinkSuccess) {
                                            boolean isShowDeeplink = TextUtils.isEmpty(adInfo.getDeeplink());
                                            eventReporter.trackEvent(isShowDeeplink ? AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME : AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                        } else {
                                            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                                        }
                                    }
                                }
                            });
                        }
                        // After a matching install, the file named from the action URL is deleted.
                        logActionUrl();
                    }
                }
            }
        }
    }

    /**
     * Reports events for the current adInfo and forwards some calls to an optional delegate. The
     * instance in callback has no delegate, so those forwards are skipped.
     */
    public class DownloadCallback implements InstallCallback {

        public InstallCallback delegate;
        public DownloadCallback(InstallCallback callback) {
            delegate = callback;
        }

        @Override
        public void onInstallPrepared() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 234));
            // Reports the download cancel event; nothing is forwarded.
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onStatusChanged(int status) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 189) + status;
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 16), msg);
            // Logs the status and reports the install failure event; nothing is forwarded.
            eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onStateChanged(AdClickInfo task, int state) {
            Object[] args = new Object[0];
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 226), args);
            // Only logs and forwards; no event is reported.
            if (delegate != null) {
                delegate.onStateChanged(task, state);
            }
        }

        @Override
        public void onError(AdClickInfo task, String filePath) {
            Object[] args = new Object[0];
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 202), args);
            // Reports the download success event and forwards before installing.
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onError(task, filePath);
            }
            // Only a path recognised as an APK triggers the install start event and the install
            // request.
            if (FileUtils.isApkFile(filePath)) {
                eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
                // 安装已下载的文件
                DeviceInfo.installApk(appContext, filePath);
            }
        }

        @Override
        public void onCancel(AdClickInfo task) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 249));
            if (delegate != null) {
                delegate.onCancel(task);
            }
        }

        @Override
        public void onFinished(AdClickInfo task) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 223));
            // The returned copy is stamped with the current time and cached for reminders; a null
            // copy is passed on as-is.
            BaseAdInfo clone = cloneAdInfo(adInfo);
            if (clone != null) {
                clone.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupReminderManager.getInstance().cacheAdInfo(clone);
            eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (delegate != null) {
                delegate.onFinished(task);
            }
        }

        @Override
        public void onProgress(AdClickInfo task, int progress) {
            Object[] args = new Object[0];
            Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[]{}, 218), args);
            // Reports the download failure event on each call before forwarding the progress
            // value.
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onProgress(task, progress);
            }
        }

        @Override
        public void onInstallStart() {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 10));
            // Reports the install start event without forwarding.
            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            // Only logs; the install success event comes from InstallReceiver instead.
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 39));
        }
    }

}
