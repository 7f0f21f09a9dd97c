package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The dim overlay behind the guide popup keeps touches from the game. */
public class OverlayTouchListener implements View.OnTouchListener {
    public final FloatViewInitTask task;

    public OverlayTouchListener(FloatViewInitTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
