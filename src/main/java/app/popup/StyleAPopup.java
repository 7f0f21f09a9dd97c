/*
 * Shows a cached ad as a non-cancelable dialog on the top activity, sized to the screen's narrow
 * side, with a title built around the ad's brand. The constructor registers with the background
 * watcher, so a change to the background dismisses the dialog. A delayed post on the content view
 * also dismisses it once the ad's exposure time has passed. Button taps and the dialog's show and
 * dismiss events go to the listener passed to show. dismiss clears the dialog field, so later
 * calls do nothing.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.cache.CachedAd;
import app.deviceids.DeviceInfo;
import app.lifecycle.BackgroundWatcher;
import app.lifecycle.BackgroundListener;
import app.lifecycle.LaunchActivityHolder;
import app.util.ActivityUtils;
import app.util.ResourceLookup;
import app.util.SdkGlobals;

public class StyleAPopup implements PopupController, BackgroundListener {

    /**
     * Holds the dialog last created by show, or null. show overwrites it without dismissing an
     * earlier dialog, and dismiss clears it only when that dialog is still showing.
     */
    public Dialog dialog;

    public StyleAPopup() {
        BackgroundWatcher.getInstance().register(this);
    }

    @Override
    public void onBackgroundChanged(boolean inBackground) {
        if (inBackground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // If the dialog was already closed some other way it is not showing, so the reference
        // stays set here until show replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 设置弹窗大小
     */
    public final void setDialogSize(Dialog dlg) {
        Window window = dlg.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (layoutParams == null) {
            return;
        }
        // Width is the narrow screen side minus a 12 dp margin on each side; for example, with a
        // 1080 px narrow side at density 3, the result is 1080 - 36 * 2 = 1008 px.
        layoutParams.width = DeviceInfo.getMinScreenSize(SdkGlobals.getApplication()) -
                DeviceInfo.dp2px(SdkGlobals.getApplication(), 12.0F) * 2;
        // Height wraps the content view, so the dialog grows or shrinks with the title text.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show(CachedAd ad, ActionListener listener) {
        // With no ad, or when the top activity is missing or gone, nothing is shown and the
        // listener receives no callbacks.
        if (ad == null) {
            return;
        }
        Activity topActivity = LaunchActivityHolder.getInstance().getTopActivity();
        if (topActivity == null || ActivityUtils.isActivityGone(topActivity)) {
            return;
        }

        ActivatePopupStyleViewA contentView = ActivatePopupStyleViewA.a(topActivity);
        contentView.setTitle(buildTitle(ad));
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });

        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        // Auto-dismiss after the ad's exposure time; dismiss acts on whatever dialog the field
        // holds when the post runs, not necessarily the one created below.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, ad.getPopExposedTimeMillis());

        // The dialog theme id is looked up by resource name through ResourceLookup.
        dialog = new Dialog(topActivity, ResourceLookup.getXmlId(Base64DecryptUtils.decrypt(new byte[]{}, 15)));
        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        setDialogSize(dialog);
        // Neither outside touches nor the back key close the dialog, so it closes only when
        // dismiss runs, as from the timer or a background change.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Joins fixed decoded text pieces around the ad's brand; a null or empty brand adds nothing,
     * leaving only the fixed pieces.
     */
    public final String buildTitle(CachedAd ad) {
        StringBuilder title = new StringBuilder();
        title.append(Base64DecryptUtils.decrypt(new byte[]{}, 81)).append(HexDecryptUtils.decrypt(new byte[]{}, 157))
                .append(TextUtils.isEmpty(ad.getBrand()) ? "" : ad.getBrand()).append(Base64DecryptUtils.decrypt(new byte[]{}, 183))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 90));
        return title.toString();
    }
}
