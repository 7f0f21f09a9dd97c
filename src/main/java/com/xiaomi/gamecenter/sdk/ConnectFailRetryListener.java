/*
 * Handles the connect-failed dialog's retry button: it closes the dialog and calls connect again.
 * handleConnectFailure has already let the old binding go, so connect starts a fresh bind with a
 * new latch.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** "Retry" on the connect-failed dialog: closes it and binds the service again. */
public class ConnectFailRetryListener implements View.OnClickListener {
    public final TimeoutDialogManager owner;
    public final Activity activity;
    public final AlertDialog dialog;

    public ConnectFailRetryListener(TimeoutDialogManager owner, Activity activity, AlertDialog dialog) {
        this.owner = owner;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SDKConnection.getInstance().connect();
    }
}
