/*
 * Runnable that puts the float ball on screen at a given position. It resets the shared float
 * view, cancels pending hide and guide messages, makes the view visible and tracks page-view
 * events. It then adds the view to the manager's parent layout, applies the position and marks the
 * float as shown before reporting the show. The position is fixed at construction and read only
 * when run executes.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class ShowFloatTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatPosition position;

    public ShowFloatTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Resetting the view and dropping queued auto-hide, edge-hide and guide messages before
        // addView means the ball starts from a cleared state with no timer pending.
        FloatViewUtils.resetView(MiFloatManager.mFloatView);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_SHOW_GUIDE);
        MiFloatManager.mFloatView.clearState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        // One page-view event is always tracked; a second one is added only when the parent
        // layout's context is a NativeActivity.
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
            .curpageName(
                Base64DecryptUtils.decrypt(new byte[] {}, 177))
            .curpageEventName(HexDecryptUtils.decrypt(new byte[] {}, 76))
            .curpageEventId(HexDecryptUtils.decrypt(new byte[] {}, 59)).build());
        if (MiFloatManager.getParentLayout(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 40))
                    .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 71))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 146)).build());
        }
        // addView comes before setPosition, so the coordinates are applied to a view already
        // attached to the parent layout, and refreshPosition runs last.
        MiFloatManager.getParentLayout(manager).addView(MiFloatManager.mFloatView);
        MiFloatManager.mFloatView.setPosition(position.getX(), position.getY());
        MiFloatManager.refreshPosition(manager);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 243) + position);
        // The shown flag is set only after the view is attached and positioned, and the show
        // report follows it.
        MiFloatManager.setFloatShown(manager, true);
        MiFloatDataReport.reportFloatShow();
    }
}
