package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

/** Float ball helpers: open an action from it, and whether it may show. */
public class FloatUtils {

    /** Opens the page an action names (with its data, if any); nothing when no app takes it. */
    public static void handleAction(Activity activity, String action, String data) {
        if (activity == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    /** The ball shows for a signed-in player on a live screen, unless the SDK's init turned it off. */
    public static boolean canShowFloat(Context context) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        return MiCommplatform.IS_LOGGED_IN && FloatInfoManager.getInstance().isFloatOn();
    }

    /** Shows or hides the ball again as {@link #canShowFloat} now says. */
    public static void refresh(Context context) {
        MiFloatManager manager = MiFloatManager.getInstance();
        if (canShowFloat(context)) {
            manager.restoreFloat();
        } else {
            manager.hideFloat();
        }
    }
}
