package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** "Stay" on the time-out dialog: closes it; the connect goes on. */
public class DismissClickListener implements View.OnClickListener {
    public final TimeoutDialogManager owner;
    public final AlertDialog dialog;

    public DismissClickListener(TimeoutDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
