/*
 * Runs a singleton that turns installed ads into activation popups shown one at a time. Ad info is
 * cached by package until the package receiver takes it back and schedules a task. A debounced
 * main-thread message moves pending tasks into AdCache and starts a worker loop. That loop waits
 * out the exposure interval and window focus, then posts the popup to the UI thread. The running,
 * showing and pendingFocus flags are shared between that loop, the flush step and the popup
 * callbacks.
 */
package ad.cache;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.popup.PopupController;
import app.launch.LauncherFactory;
import ad.sdk.internal.core.impl.lifecycle.AppContextHolder;
import app.util.Logger2;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.util.ThreadPools;
import ads.analytics.AdAnalytics;
import app.deviceids.DeviceInfo;
import ad.sdk.internal.core.impl.verify.ValidatedLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Schedules and throttles activation popups.
 */
public class PopupReminderManager {

    /**
     * onStart runs on the worker thread before the running check. onDone runs after the queue
     * drains, or at once when a loop is already active.
     */
    public interface TaskCallback {

        void onStart();

        void onDone();
    }

    /**
     * Only one such message is pending at a time, because scheduleReminder removes it before
     * sending again.
     */
    private static final int MSG_SHOW = 0x3E9;

    /**
     * Keyed by package name, so a later ad for the same package replaces the earlier one.
     */
    private final Map<String, BaseAdInfo> adInfoByPackage = new HashMap<>();
    /**
     * Keyed by task id and emptied each time flushAll moves its tasks into AdCache.
     */
    private final Map<Long, CachedAd> pendingTasks = new HashMap<>();

    private final ReminderHandler handler = new ReminderHandler(Looper.getMainLooper(), this);
    private PopupController popupWindow;

    /**
     * Set while a worker loop is active, so a second runQueue returns early instead of starting
     * another loop.
     */
    private boolean running;
    /**
     * True from the moment a popup is posted until its onDismiss; the loop polls while it is set.
     */
    private boolean showing;
    /**
     * Set when a flush adds tasks, telling the waiting loop to restart from the head of the cache.
     */
    private boolean pendingFocus;
    /**
     * Checks the task's validation info before notifyIfNotInstalled falls back to the launcher.
     */
    private ValidatedLauncher packageChecker = new ValidatedLauncher(SdkGlobals.getAppContext());

    private static class ReminderHandler extends Handler {

        /**
         * Held weakly, so messages arriving after the manager is collected are dropped.
         */
        private WeakReference<PopupReminderManager> outerRef;

        public ReminderHandler(Looper looper, PopupReminderManager outer) {
            super(looper);
            outerRef = new WeakReference<>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerRef == null) {
                return;
            }
            PopupReminderManager outer = outerRef.get();
            if (outer == null) {
                return;
            }
            if (msg.what == MSG_SHOW) {
                outer.flushAll();
            }
        }
    }

    /**
     * Caches AdInfo by package name for later reminder scheduling.
     */
    public void cacheAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        // Entries stay until removeAdInfo takes them out.
        adInfoByPackage.put(packageName, adInfo);
    }

    /**
     * Adds the task to the pending delayed popup queue.
     */
    public void scheduleReminder(BaseAdInfo adInfo, long timestamp) {
        if (adInfo == null) {
            return;
        }
        if (!adInfo.isPopupActivate()) {
            return;
        }
        // The given time becomes the task's start point, from which isExpired measures the cache
        // time.
        CachedAd task = CachedAd.fromAdInfo(adInfo, timestamp);
        pendingTasks.put(task.getId(), task);

        // Debounces bursts: two installs 100 ms apart cause a single flush, 300 ms after the
        // second.
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessageDelayed(MSG_SHOW, 300L);
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Runs on the UI thread, posted from runQueue.
     */
    private void showPopup(CachedAd task, ActivatePopupStyleType popStyleType, long timestamp) {
        AdAnalytics.trackEvent(task.getUpId(), Base64DecryptUtils.decrypt(new byte[]{}, 160),
                isCurrentActivity(task) ? Base64DecryptUtils.decrypt(new byte[]{}, 14)
                        : Base64DecryptUtils.decrypt(new byte[]{}, 221), timestamp, "");

        // Any previous popup is closed before the new one replaces it.
        dismissPopup();

        popupWindow = popStyleType.create();
        popupWindow.show(task, new PopupController.ActionListener() {

            @Override
            public void onShow() {
                AdAnalytics.trackEvent(task.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 213),
                        popStyleType == ActivatePopupStyleType.POPUP_A ?
                                Base64DecryptUtils.decrypt(new byte[]{}, 206) : HexDecryptUtils.decrypt(new byte[]{}, 245), timestamp, "");

                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Once shown, the task leaves the cache and the stored time becomes now
                        // plus the exposure time, which pushes the next popup later.
                        AdCache.remove(task);
                        AdCache.saveTimestamp(System.currentTimeMillis() + task.getPopExposedTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View view) {
                AdAnalytics.trackEvent(task.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 219),
                        Base64DecryptUtils.decrypt(new byte[]{}, 48), timestamp, "");

                PopupReminderManager.this.dismissPopup();
                // After the open click the popup is already closed, so the launch fallback runs
                // without it.
                PopupReminderManager.this.notifyIfNotInstalled(task);
            }

            @Override
            public void onCancelClick(View view) {
                PopupReminderManager.this.dismissPopup();
            }

            @Override
            public void onDismiss() {
                // Clearing this lets the worker loop, which sleeps while it is set, move on to the
                // next task.
                PopupReminderManager.this.showing = false;
                PopupReminderManager.this.popupWindow = null;

                AdAnalytics.trackEvent(task.getUpId(), HexDecryptUtils.decrypt(new byte[]{}, 236),
                        Base64DecryptUtils.decrypt(new byte[]{}, 16), timestamp, "");

                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The dismissal time is the base that the loop's exposure-interval check
                        // compares against.
                        AdCache.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    /**
     * A task qualifies only while unexpired and while its package is installed.
     */
    private boolean shouldShow(CachedAd task, long timestamp) {
        if (isExpired(task, timestamp)) {
            return false;
        }
        boolean installed = DeviceInfo.isAppInstalled(SdkGlobals.getApplication(),
                task.getPackageName());
        if (!installed) {
            return false;
        }

        return true;
    }

    private boolean isBlocked(CachedAd task) {
        // True when the task has a nonzero pop scene or the top activity is the task's download
        // activity.
        return task.getPopScene() != 0
                || isCurrentActivity(task);
    }

    private boolean isExpired(CachedAd task, long timestamp) {
        long cacheTimeMillis = task.getInstallCacheTimeMillis();
        // Example: cache time 600000, task time 1000, now 601000 gives a difference of 600000,
        // which counts as expired.
        return timestamp - task.getTimestamp() >= cacheTimeMillis;
    }

    private void notifyIfNotInstalled(CachedAd task) {
        try {
            String downloadUrl = task.getDeeplink();
            String packageName = task.getPackageName();
            String info = task.getValidationInfo();
            // Nothing is launched when the checker accepts the info; otherwise the deeplink is
            // opened through the launcher. Any throwable is only logged.
            if (packageChecker.isValid(info, packageName, downloadUrl)) {
                return;
            }

            LauncherFactory.create().launch(SdkGlobals.getApplication(), downloadUrl, packageName);
        } catch (Throwable e) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 20),
                    Base64DecryptUtils.decrypt(new byte[]{}, 147), e);
        }
    }

    public static PopupReminderManager getInstance() {
        // Holder idiom: the instance is created when the holder class is first initialised.
        return PopupReminderManager.InstanceHolder.getInstance();
    }

    public void runQueue(final TaskCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
                // A loop is already active. onStart has still run, so flushAll's tasks reach the
                // cache and that loop picks them up.
                if (PopupReminderManager.this.running) {
                    if (callback != null) {
                        callback.onDone();
                    }
                    return;
                }
                PopupReminderManager.this.running = true;

                // Each pass waits, shows the head task, or removes it, until the cache is empty.
                while (!AdCache.isEmpty()) {
                    if (PopupReminderManager.this.showing) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            String error = e.getMessage();
                            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 236), error);
                        }
                        continue;
                    }
                    CachedAd task = AdCache.getFirst();
                    if (task == null) {
                        // A null head in a non-empty cache is cleared so the loop cannot spin on
                        // it.
                        AdCache.clear();
                        continue;
                    }

                    long timestamp = System.currentTimeMillis();
                    boolean shouldShow = PopupReminderManager.this.shouldShow(task, timestamp);
                    if (shouldShow) {
                        boolean success = true;
                        long exposedTimeMillis = task.getPopExposedIntervalTimeMillis();
                        long lastExposedTimeMillis = AdCache.getTimestamp();
                        long diffTimeMillis = timestamp - lastExposedTimeMillis;
                        // Example: interval 60000 and last exposure 20000 ms ago. If the task is
                        // still valid at now+60000, the loop sleeps 40000. Otherwise the task is
                        // dropped. A stored time in the future makes the difference negative and
                        // the sleep longer.
                        if (diffTimeMillis < exposedTimeMillis) {
                            if (PopupReminderManager.this.shouldShow(task, timestamp + exposedTimeMillis)) {
                                try {
                                    Thread.sleep(exposedTimeMillis - diffTimeMillis);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                success = false;
                            }
                        }

                        if (success) {
                            // Wait until a focused activity allows the popup
                            while (!PopupReminderManager.this.pendingFocus) {
                                Activity activity = AppContextHolder.getInstance().getTopActivity();
                                if (activity != null
                                        && activity.hasWindowFocus()
                                        && PopupReminderManager.this.isBlocked(task)) {
                                    break;
                                }
                                try {
                                    Thread.sleep(300L);
                                } catch (InterruptedException e) {
                                    String error = e.getMessage();
                                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 95), error);
                                }
                            }

                            if (PopupReminderManager.this.pendingFocus) {
                                // New tasks were flushed during the wait, so the loop restarts
                                // from the head without removing this task.
                                PopupReminderManager.this.pendingFocus = false;
                                continue;
                            } else {
                                // Rechecks with a fresh time, since the waits may have been long.
                                timestamp = System.currentTimeMillis();
                                if (PopupReminderManager.this.shouldShow(task, timestamp)) {
                                    // Set before posting so the next pass waits instead of taking
                                    // the same task again; onShow removes it from the cache.
                                    PopupReminderManager.this.showing = true;

                                    TaskRunner.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ActivatePopupStyleType popStyleType = ActivatePopupStyleType.typeOf(task.getPopStyle());
                                            PopupReminderManager.this.showPopup(task, popStyleType, System.currentTimeMillis());
                                        }
                                    });
                                    continue;
                                }
                            }
                        }
                    }

                    // Reached when the task is not shown (expired, not installed, or past its
                    // interval window), so it is dropped.
                    AdCache.remove(task);
                }

                // Cleared only after the cache is empty, so a later runQueue can start a new loop.
                PopupReminderManager.this.running = false;

                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Called on the main thread from the handler. The move into AdCache happens in onStart on the
     * worker thread.
     */
    private void flushAll() {
        runQueue(new TaskCallback() {
            @Override
            public void onStart() {
                List<CachedAd> list = new ArrayList<>();
                Set<Map.Entry<Long, CachedAd>> entrySet = PopupReminderManager.this.pendingTasks.entrySet();
                for (Map.Entry<Long, CachedAd> entry : entrySet) {
                    CachedAd value = entry.getValue();
                    if (value == null) {
                        continue;
                    }
                    list.add(value);
                }
                PopupReminderManager.this.pendingTasks.clear();

                // True only when tasks were actually added, so an empty flush does not interrupt a
                // waiting loop.
                PopupReminderManager.this.pendingFocus = !list.isEmpty();
                AdCache.saveAll(list, true);
            }

            @Override
            public void onDone() {

            }
        });
    }

    public void stop() {
        // Runs the queue with no callback and starts a loop only if none is running.
        runQueue(null);
    }

    private boolean isCurrentActivity(CachedAd task) {
        Activity activity = AppContextHolder.getInstance().getTopActivity();
        if (activity == null) {
            return false;
        }
        // Compares the task's download activity class name with the top activity's class name;
        // false when there is no top activity.
        return TextUtils.equals(task.getDownloadActivityClassName(), activity.getClass().getName());
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        // Returns null when nothing is cached for the package.
        return adInfoByPackage.remove(packageName);
    }

    private static class InstanceHolder {
        public static PopupReminderManager getInstance() {
            return instance;
        }

        private static final PopupReminderManager instance = new PopupReminderManager();
    }
}
