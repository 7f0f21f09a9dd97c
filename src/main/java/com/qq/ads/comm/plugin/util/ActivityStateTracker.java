/*
 * Tracks Activity lifecycle changes for the whole process through a lazily created singleton whose
 * callbacks fill per-task maps from each activity's hashCode to the last state code it reached: 1
 * created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed for a configuration change. The
 * maps fill only while these callbacks are registered with the Application. Each map keeps
 * insertion order, so getLastState returns the activity first recorded most recently in that task.
 * onActivityCreated reads that entry before recording its own state, either to clear a leftover
 * recreation entry or to mark the new activity as top.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局单例，用于追踪Activity生命周期的变换
 */
public class ActivityStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by getInstance; volatile makes sure a thread that sees a non-null value also
     * sees a fully constructed object.
     */
    public static volatile ActivityStateTracker instance;

    public static ActivityStateTracker getInstance() {
        // The second null check under the class lock stops two threads that both passed the first
        // check from each creating an instance.
        if (instance == null) {
            synchronized (ActivityStateTracker.class) {
                if (instance == null) {
                    instance = new ActivityStateTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by Activity.getTaskId(). Per-task maps are created on demand and are never taken out
     * of the SparseArray, even after they become empty.
     */
    public SparseArray<LinkedHashMap<Integer, Integer>> activityStates =
            new SparseArray<LinkedHashMap<Integer, Integer>>();

    // 栈顶的activity hash code
    public int topActivityHash;

    /**
     * Creates the task's map on first use, so callers always get a map and never null.
     */
    private LinkedHashMap<Integer, Integer> getStateMap(Activity activity) {
        LinkedHashMap<Integer, Integer> map = activityStates.get(activity.getTaskId());
        if (map == null) {
            map = new LinkedHashMap<Integer, Integer>();
            activityStates.put(activity.getTaskId(), map);
        }
        return map;
    }

    /**
     * 记录Activity的状态
     */
    private void recordState(Activity activity, int state) {
        Map<Integer, Integer> statesMap = getStateMap(activity);
        // Putting a hashCode that is already present replaces its state but keeps its original
        // position in the LinkedHashMap.
        statesMap.put(activity.hashCode(), state);
    }

    private void recordEvent(Activity activity, String event) {

    }

    /**
     * 获取Activity所在任务中最后记录的状态。
     */
    private Map.Entry<Integer, Integer> getLastState(Activity activity) {
        // Walks every entry and keeps the last one in insertion order, which costs O(n). It
        // returns null for an empty task.
        Map.Entry<Integer, Integer> ret = null;
        Map<Integer, Integer> map = getStateMap(activity);
        Iterator<Map.Entry<Integer, Integer>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            ret = it.next();
        }
        return ret;
    }

    /**
     * Holds 0 when no top activity has been set yet, or when the top activity has been destroyed.
     */
    public int getTopActivityHash() {
        return topActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // This read happens before the new activity's own state is recorded, so the entry belongs
        // to an activity that was recorded earlier in the same task.
        Map.Entry<Integer, Integer> entry = getLastState(activity);

        if (entry != null) {
            // Example: rotating the screen destroys A while it is changing configurations, and A
            // is recorded as 6; the new instance finds that entry, removes it, and then records
            // itself as 1. If the last value is 5 instead, the previous activity has stopped and
            // the new one becomes top.
            if (entry.getValue() == 6) {
                // 移除重建前销毁时记录的状态
                Map<Integer, Integer> map = getStateMap(activity);
                map.remove(entry.getKey());
            } else if (entry.getValue() == 5) {
                // 上一个状态为stop时，记录当前Activity为栈顶
                topActivityHash = activity.hashCode();
            }
        }
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 35));
        recordState(activity, 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change keeps the old entry, marked 6, for the recreated instance to
        // remove. A real finish removes it at once so the map does not grow.
        if (activity.isChangingConfigurations()) {
            // Activity发生了重建,标记一个特定的状态
            recordState(activity, 6);
        } else {
            Map<Integer, Integer> map = getStateMap(activity);
            map.remove(activity.hashCode());
        }
        // Clears the top marker only when the destroyed activity is the one currently marked as
        // top.
        if (activity.hashCode() == topActivityHash) {
            topActivityHash = 0;
        }
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 96));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 248));
        // State 4 replaces whatever this activity had before, without moving its entry.
        recordState(activity, 4);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 42));
        recordState(activity, 3);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        recordEvent(activity, Base64DecryptUtils.decrypt(new byte[]{}, 60));
        recordState(activity, 2);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        recordEvent(activity, HexDecryptUtils.decrypt(new byte[]{}, 141));
        recordState(activity, 5);
    }
}
