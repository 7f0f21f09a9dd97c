/*
 * Holds the guide task and its overlay, and on any click hands the task's manager and the overlay
 * to MiFloatManager.closeGuide, keeping no "don't remind me" choice.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

/** Closes the guide popup and its overlay. */
public class DismissClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;
    public final View overlay;

    public DismissClickListener(FloatViewInitTask task, View overlay) {
        this.task = task;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager.closeGuide(task.manager, overlay);
    }
}
