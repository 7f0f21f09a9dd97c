/*
 * Saves and restores an activity's full-screen state and the playing state of a video found for
 * the same context, packed as bit flags. getFullScreenFlags records the current state, and
 * applyFullScreenFlags later restores it from that value. enterFullScreen pauses the video, hides
 * the action bar and sets the window's full-screen flag. The activity is found by unwrapping
 * ContextWrapper layers, and a context with no activity behind it leaves the activity state
 * untouched.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.video.VideoHolder;
import com.qq.e.comm.plugin.video.VideoPlayer;

public class FullScreenUtil {
    // Bit flags: 1/2 action bar shown/hidden, 4/8 video playing/paused, 16/32 window not fullscreen/fullscreen
    @TargetApi(11)
    public static int getFullScreenFlags(final Context context) {
        int n = 0;
        final VideoHolder video = VideoHolder.from(context);
        if (video != null) {
            // Video bits are set only when a VideoHolder is found; a null player counts as not
            // playing and gives 8.
            n = 0x0 | (isPlaying(video) ? 4 : 8);
        }
        final Activity activity = getActivity(context);
        if (activity != null) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                n |= (actionBar.isShowing() ? 1 : 2);
            }
            final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes != null) {
                // 0x400 is WindowManager.LayoutParams.FLAG_FULLSCREEN. For example, a shown action
                // bar, a paused video and a full-screen window give 1 | 8 | 32 = 41.
                n |= (((attributes.flags & 0x400) > 0) ? 32 : 16);
            }
        }
        return n;
    }

    @TargetApi(11)
    public static void applyFullScreenFlags(final Context context, final int n) {
        final VideoHolder video = VideoHolder.from(context);
        if (video != null) {
            // In each pair the first bit checked wins if both are set: playing over paused, hidden
            // over shown, not-fullscreen over fullscreen; a pair with neither bit leaves that
            // state as it is.
            if ((n & 0x4) > 0) {
                setPlaying(video, true);
            } else if ((n & 0x8) > 0) {
                setPlaying(video, false);
            }
        }
        final Activity activity = getActivity(context);
        if (activity != null) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                if ((n & 0x2) > 0) {
                    actionBar.hide();
                } else if ((n & 0x1) > 0) {
                    actionBar.show();
                }
            }
            if ((n & 0x10) > 0) {
                // 1024 is FLAG_FULLSCREEN, so bit 16 leaves full screen and bit 32 enters it.
                activity.getWindow().clearFlags(1024);
            } else if ((n & 0x20) > 0) {
                activity.getWindow().addFlags(1024);
            }
        }
    }

    public static void setPlaying(final VideoHolder videoHolder, final boolean b) {
        final VideoPlayer player = videoHolder.getPlayer();
        // With no player attached nothing changes, including the auto-play setting.
        if (player != null) {
            player.setAutoPlay(false);
            if (b) {
                player.play();
            } else {
                player.pause();
            }
        }
    }

    public static boolean isSupportedApi() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isPlaying(final VideoHolder videoHolder) {
        final VideoPlayer player = videoHolder.getPlayer();
        return player != null && player.isPlaying();
    }

    /**
     * Recurses through getBaseContext until an Activity is found; an application or service
     * context ends at a base that is neither, giving null.
     */
    public static Activity getActivity(final Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper)context).getBaseContext());
            }
        }
        return null;
    }

    @TargetApi(11)
    public static void enterFullScreen(final Context context) {
        final VideoHolder video = VideoHolder.from(context);
        if (video != null) {
            setPlaying(video, false);
        }
        final Activity activity = getActivity(context);
        if (activity != null) {
            final ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            // setFlags with the same value and mask sets FLAG_FULLSCREEN and leaves the other
            // window flags as they were.
            activity.getWindow().setFlags(1024, 1024);
        }
    }

    /**
     * True only when the named class loads and the API level is at least 14; hasSupportedClassHex
     * differs only in how the class name is obtained.
     */
    public static boolean hasSupportedClassBase64() {
        final String decrypt = Base64DecryptUtils.decrypt(new byte[0], 174);
        try {
            Class.forName(decrypt);
            return Build.VERSION.SDK_INT >= 14;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }

    public static boolean hasSupportedClassHex() {
        final String decrypt = HexDecryptUtils.decrypt(new byte[0], 12);
        try {
            Class.forName(decrypt);
            return Build.VERSION.SDK_INT >= 14;
        }
        catch (ClassNotFoundException ex) {
            return false;
        }
    }
}
