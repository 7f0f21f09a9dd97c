package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

/** "Sure" on the exit dialog: closes it and tells the game to exit. */
public class DialogConfirmClickListener implements View.OnClickListener {
    public final ExitDialogTask2 task;
    public final AlertDialog dialog;

    public DialogConfirmClickListener(ExitDialogTask2 task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        task.commplatform.answerExit(MiCommplatform.EXIT_CONFIRMED);
    }
}
