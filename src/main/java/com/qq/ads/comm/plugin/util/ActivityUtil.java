/*
 * Resolves the hosting Activity from a Context or View, checks whether an Activity is still
 * usable, reads a global system setting, and moves this app's task to the foreground.
 * findActivityFromView first tries the root view's context through findActivity, and only then
 * searches the child views through findActivityFromGroup, which calls findActivity for each child.
 * bringAppToFront and isGlobalSettingOn read the application context and config from the
 * AdServiceHolder singleton, so it must be set up before they run.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.manager.AdServiceHolder;

import java.util.Iterator;
import java.util.List;

public class ActivityUtil {

    /**
     * Unwraps the ContextWrapper chain through getBaseContext until an Activity appears. An
     * application context, a null base or any non-wrapper context ends the walk with null. The
     * Activity test can come after the wrapper test because Activity is itself a ContextWrapper.
     */
    public static Activity findActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return ActivityUtil.findActivity(((ContextWrapper) context).getBaseContext());
    }

    public static Activity findActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return null;
        }
        Activity activity = ActivityUtil.findActivity(rootView.getContext());
        if (activity != null) {
            return activity;
        }
        // The root's own context gave no Activity, so the children's contexts are searched
        // instead.
        if (rootView instanceof ViewGroup) {
            return ActivityUtil.findActivityFromGroup((ViewGroup) rootView);
        }
        return null;
    }

    public static Activity findActivityFromGroup(ViewGroup viewGroup) {
        Activity activity = null;
        if (viewGroup == null) {
            return activity;
        }
        int childCount = viewGroup.getChildCount();
        // Children are checked in index order. The first ViewGroup child whose own context is not
        // an Activity ends the loop: the result of its subtree, null included, is returned without
        // trying later siblings.
        for (int i = 0; i < childCount; ++i) {
            View child = viewGroup.getChildAt(i);
            if (child == null) continue;
            Activity childActivity = ActivityUtil.findActivity(child.getContext());
            if (childActivity != null) return childActivity;
            if (child instanceof ViewGroup) {
                return ActivityUtil.findActivityFromGroup((ViewGroup) child);
            }
        }
        return activity;
    }

    @SuppressLint(value = {"MissingPermission"})
    public static void bringAppToFront() {
        // A config switch read with default 1, so the move happens unless the value is explicitly
        // 0.
        if (AdServiceHolder.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 203), 1) == 0) {
            return;
        }
        try {
            ActivityManager.RunningTaskInfo runningTaskInfo;
            Context appContext = AdServiceHolder.getInstance().getContext();
            // From API 23 the permission is checked at runtime. Any result other than 0
            // (PERMISSION_GRANTED) ends the method quietly.
            if (Build.VERSION.SDK_INT >= 23 && appContext.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 202)) != 0) {
                return;
            }
            ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            // Only the first 20 running tasks are inspected.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
            if (runningTasks == null) {
                return;
            }
            Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
            // Find the first task whose top activity belongs to this app
            do {
                if (!iterator.hasNext()) return;
            } while (!appContext.getPackageName().equals((runningTaskInfo = iterator.next()).topActivity.getPackageName()));
            // Flag 1 is ActivityManager.MOVE_TASK_WITH_HOME. Any exception thrown in the block is
            // caught and logged instead of propagating.
            activityManager.moveTaskToFront(runningTaskInfo.id, 1);
            return;
        }
        catch (Exception e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 15), e);
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        if (Build.VERSION.SDK_INT < 17) {
            return !activity.isFinishing();
        }
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isGlobalSettingOn() {
        Context context = AdServiceHolder.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= 17) {
            // Settings.Global exists only from API 17. Below that, or when the setting is missing
            // (default 0), the result is false, and only the exact value 1 counts as on.
            int settingValue = Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 148), 0);
            if (settingValue == 1) {
                return true;
            }
        }
        return false;
    }
}
