/*
 * A thin wrapper over Toast.makeText and show; duration takes Toast.LENGTH_SHORT or
 * Toast.LENGTH_LONG.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.widget.Toast;

/** Small UI helpers. */
public class UiUtils {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
