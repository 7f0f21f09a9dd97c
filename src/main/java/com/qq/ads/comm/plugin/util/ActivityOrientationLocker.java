/*
 * Freezes an activity's screen orientation at whatever it currently shows, then later puts back
 * the orientation each activity had requested before. applyOrientationLock reads the activity's
 * requested orientation and skips it unless it is one of the free-rotating values in
 * ALLOWED_ORIENTATIONS. It picks a fixed portrait or landscape variant from the current
 * configuration and display rotation, and saves the old request in lockedActivities.
 * restoreAllOrientations replays the saved values and empties the map. lockOrientation and
 * restoreOrientationsSafely wrap those two calls, logging an IllegalStateException instead of
 * letting it propagate.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityOrientationLocker {
    /**
     * Maps each locked activity to the orientation it requested before locking; weak keys let a
     * destroyed activity drop out with no unlock. A second lock of the same activity returns
     * early, because its request is by then a fixed value outside ALLOWED_ORIENTATIONS, so the
     * first saved value is kept.
     */
    public Map<Activity, Integer> lockedActivities = new WeakHashMap<Activity, Integer>(1);
    //固定使用的几种方向，如果其他方向，则放弃变更
    public static final Set<Integer> ALLOWED_ORIENTATIONS;

    static {
        // SCREEN_ORIENTATION_FULL_USER is only added from API 18, the level that introduced that
        // constant.
        if (Build.VERSION.SDK_INT >= 18) {
            ALLOWED_ORIENTATIONS = Collections.unmodifiableSet(new HashSet<Integer>(Arrays.asList(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                    ActivityInfo.SCREEN_ORIENTATION_FULL_USER)));
        } else {
            ALLOWED_ORIENTATIONS = Collections.unmodifiableSet(new HashSet<Integer>(Arrays.asList(
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
                    ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR)));
        }
    }

    /**
     * The reverse portrait and reverse landscape constants appeared at API 9, so below that only
     * plain portrait or landscape is requested.
     */
    private boolean isSdkAbove8() {
        return Build.VERSION.SDK_INT > 8;
    }

    public void lockOrientation(Activity context) {
        try {
            applyOrientationLock(context);
        } catch (IllegalStateException e) {
            Logger2.logException(Base64DecryptUtils.decrypt(new byte[]{}, 7), e);
        }
    }

    public void restoreOrientationsSafely() {
        try {
            restoreAllOrientations();
        } catch (IllegalStateException e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 38), e);
        }
    }

    public void applyOrientationLock(Activity context) {
        int currentRequestedOrientation = context.getRequestedOrientation();
        // An activity already pinned to any other orientation is left alone and never recorded, so
        // restore will not touch it either.
        if (!ALLOWED_ORIENTATIONS.contains(currentRequestedOrientation)) {
            return;
        }
        // The configuration only says portrait or landscape; the display rotation says which way
        // round, and both are needed to choose a reverse variant.
        int currentDeviceOrientation = context.getResources().getConfiguration().orientation;
        int ro = context.getWindowManager().getDefaultDisplay().getRotation();
        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 243)
                + (currentDeviceOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? Base64DecryptUtils.decrypt(new byte[]{}, 189)
                : HexDecryptUtils.decrypt(new byte[]{}, 175)) + HexDecryptUtils.decrypt(new byte[]{}, 57)
                + ro, new Object[0]);
        if (currentDeviceOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: a landscape configuration with ROTATION_270 or ROTATION_180 becomes
            // REVERSE_LANDSCAPE, while ROTATION_90 or ROTATION_0 becomes plain LANDSCAPE.
            if (isSdkAbove8() && (ro == Surface.ROTATION_180 || ro == Surface.ROTATION_270)) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            // Any non-landscape configuration, including undefined, lands here: ROTATION_180 or
            // ROTATION_90 gives REVERSE_PORTRAIT, and ROTATION_0 or ROTATION_270 gives PORTRAIT.
            if (isSdkAbove8() && (ro == Surface.ROTATION_180 || ro == Surface.ROTATION_90)) {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else {
                context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // Recorded only after setRequestedOrientation returns, so if it throws, nothing is saved
        // for restore.
        lockedActivities.put(context, Integer.valueOf(currentRequestedOrientation));
    }

    public void restoreAllOrientations() {
        if (lockedActivities == null) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 202));
            return;
        }
        // Several locked activities are only logged here; every one of them is still restored
        // below.
        if (lockedActivities.size() > 1) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 64));
        }
        for (Activity activity : lockedActivities.keySet()) {
            if (activity != null) {
                activity.setRequestedOrientation(lockedActivities.get(activity));
            }
        }
        // Clearing after the loop, rather than removing entries inside it, avoids changing the map
        // while its key set is being iterated.
        lockedActivities.clear();
    }
}
