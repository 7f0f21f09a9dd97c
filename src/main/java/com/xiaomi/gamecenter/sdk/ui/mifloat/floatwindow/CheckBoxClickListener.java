package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

/** The guide's "don't remind me" box: its choice is kept as soon as it is ticked or cleared. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;

    public CheckBoxClickListener(FloatViewInitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        MiFloatManager.setGuideDone(MiFloatManager.getContext(task.manager), ((CheckBox) v).isChecked());
    }
}
