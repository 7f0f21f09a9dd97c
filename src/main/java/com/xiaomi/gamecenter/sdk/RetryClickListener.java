package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** "Retry" on the time-out dialog: closes it and binds the service again. */
public class RetryClickListener implements View.OnClickListener {
    public final TimeoutDialogManager owner;
    public final AlertDialog dialog;

    public RetryClickListener(TimeoutDialogManager owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SDKConnection.getInstance().disconnect();
        SDKConnection.getInstance().connect();
    }
}
