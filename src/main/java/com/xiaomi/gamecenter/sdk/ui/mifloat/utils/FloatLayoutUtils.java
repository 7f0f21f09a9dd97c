package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

/** Screen size, orientation and status bar, as the float ball's layout needs them. */
public class FloatLayoutUtils {
    private static int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    private static boolean lastStatusBarShown;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Notes the current orientation; true when it differs from the one noted before. */
    public static synchronized boolean updateOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        boolean changed = orientation != lastOrientation;
        lastOrientation = orientation;
        return changed;
    }

    /** Notes whether the status bar shows; true when that changed since the last look. */
    public static synchronized boolean checkStatusBar(Context context) {
        boolean shown = isStatusBarShown(context);
        boolean changed = shown != lastStatusBarShown;
        lastStatusBarShown = shown;
        return changed;
    }

    private static boolean isStatusBarShown(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /** The status bar's height, or 0 while it is hidden. */
    public static int getStatusBarHeight(Context context) {
        if (!isStatusBarShown(context)) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Keeps the float ball inside the newly measured layout. */
    public static void adjustLayout(Context context) {
        if (MiFloatManager.mFloatView != null) {
            MiFloatManager.mFloatView.updateLayout();
        }
    }

    /** Forgets the noted orientation and status bar, so the next look counts as a change. */
    public static synchronized void resetLayout(Context context) {
        lastOrientation = Configuration.ORIENTATION_UNDEFINED;
        lastStatusBarShown = !isStatusBarShown(context);
    }
}
