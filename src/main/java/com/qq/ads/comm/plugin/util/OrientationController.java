/*
 * Rotates an activity between portrait, landscape and reverse landscape by following the
 * orientation sensor, and lets a caller flip between portrait and landscape by hand. An
 * OrientationEventListener, created in the constructor and turned on or off by setEnabled, maps
 * sensor angles to a target. It then notifies the OrientationCallback and requests that
 * orientation on the weakly held activity. orientationState tracks the current target.
 * toggleOrientation sets manualOverride so sensor readings do not undo a manual switch straight
 * away, and release disables the listener and drops the activity.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

public class OrientationController {
    public interface OrientationCallback {
        void onLandscape();

        void onReverseLandscape();

        void onPortrait();
    }

    // 0: 竖屏； 1: 横屏
    public int orientationState;
    /**
     * Set to 1 when the sensor turns the screen to portrait, and to 0 when it turns it to either
     * landscape.
     */
    public int pendingState;
    public boolean manualOverride;
    /**
     * Held weakly so the controller does not keep a finished activity alive; every use checks both
     * the reference and its target for null.
     */
    public WeakReference<Activity> activityRef;
    public OrientationEventListener orientationListener;
    public OrientationCallback callback;
    public boolean enabled;
    public boolean landscapeSwitched;
    public boolean portraitSwitched;

    public OrientationController(Activity activity) {
        activityRef = new WeakReference(activity);
        createOrientationListener(activity.getApplicationContext());
    }

    // 根据方向传感器创建横竖屏监听器
    private void createOrientationListener(final Context context) {
        if (orientationListener != null) {
            return;
        }
        orientationListener = new OrientationEventListener(context) {
            public void onOrientationChanged(int i) {
                // The handler does nothing unless a Settings.System value equals 1; a missing
                // value counts as 0.
                boolean settingOn = Settings.System
                        .getInt(context.getContentResolver(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 41), 0) == 1;
                if (!settingOn) {
                    return;
                }
                // Within 30 degrees of upright (0 to 30, or 330 and above) means portrait, 240 to
                // 300 landscape, and 61 to 119 reverse landscape. Angles in the gaps, and -1 for a
                // device lying flat, change nothing, so small wobbles near a boundary do not flip
                // the screen.
                if ((i >= 0 && i <= 30) || i >= 330) {
                    // In manual mode the sensor never requests an orientation. It returns early,
                    // keeping the override, while a manual landscape choice is unconfirmed
                    // (landscapeSwitched false); otherwise it just records portrait.
                    if (manualOverride) {
                        if (orientationState > 0 && !landscapeSwitched) {
                            return;
                        } else {
                            portraitSwitched = true;
                            orientationState = 0;
                        }
                    } else {
                        // The callback runs before the request, and orientationState changes only
                        // if the activity still exists.
                        if (orientationState <= 0) {
                            return;
                        }
                        pendingState = 1;
                        if (callback != null) {
                            callback.onPortrait();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get()
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientationState = 0;
                        }
                    }
                    // Reached only past the early returns, so any accepted portrait reading ends
                    // manual mode.
                    manualOverride = false;
                } else if (i >= 240 && i <= 300) {
                    // While a manual portrait choice is unconfirmed (portraitSwitched false),
                    // landscape readings are ignored. Otherwise the state is recorded as 1 without
                    // requesting a new orientation.
                    if (manualOverride) {
                        if (orientationState != 1 && !portraitSwitched) {
                            return;
                        } else {
                            landscapeSwitched = true;
                            orientationState = 1;
                        }
                    } else {
                        if (orientationState == 1) {
                            return;
                        }
                        pendingState = 0;
                        if (callback != null) {
                            callback.onLandscape();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef .get()
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            orientationState = 1;
                        }
                    }
                    manualOverride = false;
                } else if (i <= 60 || i >= 120) {
                    return;
                } else {
                    // Same gate as the landscape branch, but it records state 2; it also sets
                    // landscapeSwitched, so a later manual-mode portrait reading is no longer
                    // blocked.
                    if (manualOverride) {
                        if (orientationState != 2 && !portraitSwitched) {
                            return;
                        } else {
                            landscapeSwitched = true;
                            orientationState = 2;
                        }
                    } else {
                        if (orientationState == 2) {
                            return;
                        }
                        pendingState = 0;
                        if (callback != null) {
                            callback.onReverseLandscape();
                        }
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            orientationState = 2;
                        }
                    }
                    manualOverride = false;
                }
            }
        };
    }

    /**
     * After this, toggleOrientation only logs and returns, and the listener no longer delivers
     * readings.
     */
    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            activityRef = null;
        }
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    /**
     * The listener always exists once the constructor has run, so this may be called at any time
     * after construction; enabling starts the sensor handler.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (this.enabled) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    /**
     * Flips only between portrait and landscape: any non-zero state, reverse landscape included,
     * goes to portrait. Here the callback runs after the request, the reverse of the sensor path.
     * Resetting the matching switched flag makes readings for the opposite side be ignored while
     * manualOverride holds.
     */
    public void toggleOrientation() {
        if (activityRef == null) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 232));
            return;
        } else {
            manualOverride = true;
            if (orientationState == 0) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get()
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    if (callback != null) {
                        callback.onLandscape();
                    }
                    orientationState = 1;
                    landscapeSwitched = false;
                }
            } else {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get()
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (callback != null) {
                        callback.onPortrait();
                    }
                    orientationState = 0;
                    portraitSwitched = false;
                }
            }
        }
    }
}
