package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;
import com.qq.e.comm.plugin.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于监控应用是否处于前台活跃状态
 *
 */
public class ForegroundMonitor {
    public Context appContext;
    // 当前 Activity 的 hashCode，0 表示没有可见的 Activity
    public int activityCount;
    public final List<StateListener> callbacks = new ArrayList<StateListener>();
    public volatile int state = ForegroundState.UNKNOWN;
    public static class SingletonHolder {
        public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

        public static ForegroundMonitor getInstance() {
            return INSTANCE;
        }
    }
    public ForegroundMonitor() {}

    public static ForegroundMonitor getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class ForegroundState {
        public static int UNKNOWN = -1;
        public static int BACKGROUND = 0;
        public static int FOREGROUND = 1;
    }

    public interface StateListener {
        boolean isForegroundTask();

        boolean isBackgroundTask();
    }

    public interface DelayedTask extends StateListener {
        void execute();
    }

    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            int count = activityCount;
            activityCount = activity != null ? activity.hashCode() : count;
            if (count == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity != null && activity.hashCode() == activityCount) {
                activityCount = 0;
                notifyBackground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int count = activityCount;
            if (activity != null) {
                activityCount = activity.hashCode();
            }
            if (count == 0) {
                notifyForeground();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityCount == 0 && activity != null) {
                activityCount = activity.hashCode();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Context context) {
        appContext = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void addListener(final StateListener listener) {
        if (listener != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (!callbacks.contains(listener)) {
                        callbacks.add(listener);
                    }
                }
            });
        }
    }

    public boolean runDelayed(final DelayedTask task) {
        if (!isForeground()) {
            return false;
        } else {
            addListener(task);

            long delayTime = AdServiceHolder.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 216), 2000);

            ThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeListener(task);
                    if (task != null) {
                        task.execute();
                    }
                }
            }, delayTime);

            return true;
        }
    }

    public void removeListener(final StateListener listener) {
        if (listener != null) {
            ThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.remove(listener);
                }
            });
        }
    }

    public boolean isForeground() {
        if (state == ForegroundState.UNKNOWN) {
            state = NetworkUtil.isAppInForeground(appContext) ? ForegroundState.FOREGROUND : ForegroundState.BACKGROUND;
        }
        return state == ForegroundState.FOREGROUND;
    }

    private void notifyForeground() {
        this.state = ForegroundState.FOREGROUND;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Iterator<StateListener> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    StateListener l = iterator.next();
                    if (l.isForegroundTask()) {
                        iterator.remove();
                    }
                }
            }
        });
    }


    private void notifyBackground() {
        this.state = ForegroundState.BACKGROUND;
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Iterator<StateListener> iterator = callbacks.iterator();
                while (iterator.hasNext()) {
                    StateListener l = iterator.next();
                    if (l.isBackgroundTask()) {
                        iterator.remove();
                    }
                }
            }
        });
    }
}
