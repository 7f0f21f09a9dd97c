package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

/** The guide's confirm button: closes the popup, and keeps "don't remind me" when its box is ticked. */
public class ConfirmClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;
    public final View overlay;
    public final CheckBox checkBox;

    public ConfirmClickListener(FloatViewInitTask task, View overlay, CheckBox checkBox) {
        this.task = task;
        this.overlay = overlay;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager.setGuideDone(MiFloatManager.getContext(task.manager), checkBox.isChecked());
        MiFloatManager.closeGuide(task.manager, overlay);
    }
}
