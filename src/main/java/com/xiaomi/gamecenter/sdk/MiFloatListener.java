/*
 * Reacts to float-message events. onMessage applies a message to the marquee, the float red point
 * and MenuConfig. onShow hides the float window and its menu, onHide restores and refreshes it,
 * and onShowTip posts a toast task to the main handler. The private paused flag links them: onShow
 * sets it and onHide clears it. While it is set, onMessage skips the marquee but still updates the
 * red point and the menu.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatMsgCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

public class MiFloatListener implements MiFloatMsgCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;
    public final Context context;
    /**
     * True from onShow until the next onHide; read only by onMessage.
     */
    private boolean paused;

    public MiFloatListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.paused = false;
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatMsgCallback
    public void onShowTip() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[0], 43));
        // The toast is posted to MiCommplatform.MainHandler rather than shown here, so it runs on
        // that handler's thread whatever thread delivered this callback.
        MiCommplatform.MainHandler.post(new MiFloatToastTask(this));
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatMsgCallback
    public void onMessage(MiMsgEntity msgEntity) {
        PatchProxyResult pr = PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[0], 47) + msgEntity);
        // A null entity is only logged; nothing else changes.
        if (msgEntity != null) {
            try {
                if (msgEntity.getMarqueeMsg() != null) {
                    if (!this.paused) {
                        // Clearing first removes the previous marquee before the new text is
                        // shown.
                        MiMsgManager.getInstance().clearMarquee();
                        MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
                    }
                }
                // The red point follows the flag of each message, so a message without the flag
                // hides a point shown by an earlier one.
                if (msgEntity.isMifloatPoint()) {
                    MiFloatManager.getInstance().showRedPoint();
                } else {
                    MiFloatManager.getInstance().hideRedPoint();
                }
                MenuConfig.getInstance().update(msgEntity);
            } catch (Exception e) {
                // An exception stops the remaining steps for this message and is only logged; for
                // example, a failure in showRedPoint means MenuConfig is not updated.
                Logger.e(MiCommplatform.TAG, HexDecryptUtils.decrypt(new byte[0], 137) + Logger.getStackTraceString(e));
            }
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatMsgCallback
    public void onHide() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[0], 244));
        try {
            // paused is cleared before the restore, so it is false even if restoreFloat or refresh
            // throws.
            this.paused = false;
            MiFloatManager.getInstance().restoreFloat();
            FloatUtils.refresh(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override // com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiFloatMsgCallback
    public void onShow() {
        PatchProxyResult pr = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE);
        if (pr.isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, Base64DecryptUtils.decrypt(new byte[0], 122));
        try {
            // Set before hiding for the same reason: even when hiding fails, later marquee
            // messages are held back until onHide.
            this.paused = true;
            MiFloatManager.getInstance().dismissMenu();
            MiFloatManager.getInstance().hideFloat();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
