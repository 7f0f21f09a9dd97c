/*
 * Coordinates startup as a shared singleton. init loads each class named in pendingModules and
 * then reports a stage that releases a finish listener. With no pending names, stage 1 is reported
 * at once; otherwise a 5000 ms main-thread timer reports stage 2. reportStage records the stage
 * and, if a listener is set, posts one onFinish call to the main thread. setFinishListener replays
 * a stage reported earlier, so attaching the listener before or after the report both end in a
 * single onFinish.
 */
package app.startup.core;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.bridge.core.AdBridge;
import registry.SingletonRegistry;
import app.asset.cache.LogUtils;
import app.asset.cache.MainThread;

import java.util.ArrayList;
import java.util.List;

public class StartupManager extends SingletonRegistry {

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 113);
    }

    /**
     * Class names that init loads; whether the list is empty also chooses between an immediate
     * stage 1 and the timeout.
     */
    public static final List<String> pendingModules = new ArrayList<>();
    public final List<StartupCondition> modules = new ArrayList<>();
    /**
     * Guards init so modules load and a stage is scheduled at most once per instance.
     */
    public boolean initialized = false;

    public OnFinishListener finishListener = null;
    /**
     * Last stage passed to reportStage; 0 means none yet, which tells setFinishListener whether to
     * replay.
     */
    public int reportedStage = 0;

    public static StartupManager getShared() {
        return (StartupManager) getInstance(StartupManager.class);
    }

    public final void loadPendingModules() {
        for (String name : pendingModules) {
            loadModule(name);
        }
    }

    // Instantiates the named class if it is a StartupCondition; keeps it only when it is supported.
    public final boolean loadModule(String name) {
        if (null == name) {
            return false;
        }

        try {
            Class<StartupCondition> baseFetcherClass = StartupCondition.class;
            Class<?> thisClass = Class.forName(name);
            if (baseFetcherClass.isAssignableFrom(thisClass)) {
                StartupCondition self = (StartupCondition) thisClass.newInstance();
                Context application = AdBridge.shared().getApplication();
                if (self.isSupported(application)) {
                    modules.add(self);
                }
                // True means the class is a StartupCondition even when isSupported rejected it;
                // false covers null, other types and any thrown exception, such as a missing class
                // or a missing no-arg constructor.
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
        if (reportedStage != 0) {
            reportStage(reportedStage);
        }
    }

    public void reportStage(int stage) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 39);
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 64);
        LogUtils.debug(tag, prefix + stage);
        reportedStage = stage;
        OnFinishListener listener = this.finishListener;
        if (listener != null) {
            if (stage == 2) {
                String stageTag = HexDecryptUtils.decrypt(new byte[]{}, 182);
                String stageMessage = HexDecryptUtils.decrypt(new byte[]{}, 96);
                LogUtils.debug(stageTag, stageMessage);
            }

            MainThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field again on the main thread and clears it, so repeated reports
                    // fire onFinish only once per listener.
                    OnFinishListener listener = finishListener;
                    if (listener != null) {
                        listener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }

    public void scheduleTimeout() {
        MainThread.runDelayedOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportStage(2);
            }
        }, 5000);
    }

    public void init() {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        loadPendingModules();
        if (pendingModules.size() > 0) {
            scheduleTimeout();
        } else {
            reportStage(1);
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public interface InitHook {
    }
}
