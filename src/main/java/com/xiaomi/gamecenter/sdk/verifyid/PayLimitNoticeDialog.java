package com.xiaomi.gamecenter.sdk.verifyid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zf.myds.mi.R;

/**
 * The notice that an order is over the player's pay limit. It can't be dismissed by back or a touch outside: the
 * pay waits until the player confirms or cancels.
 */
public class PayLimitNoticeDialog {

    /** The player's answer to the notice. */
    public interface NoticeActionListener {
        void onCancel();

        void onConfirm();
    }

    private final AlertDialog dialog;

    public PayLimitNoticeDialog(Context context, String notice, final NoticeActionListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.gc_pay_limit_title)
                .setMessage(notice)
                .setCancelable(false)
                .setPositiveButton(R.string.gc_pay_limit_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.gc_pay_limit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        dialog.show();
    }
}
