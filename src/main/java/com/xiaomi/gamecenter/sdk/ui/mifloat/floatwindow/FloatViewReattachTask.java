/*
 * A Runnable that puts the float view back in its container. It removes the view, then adds it
 * again sized to the manager's bounds width and height. It reapplies the manager's float config
 * and restarts a 500 ms delayed-hide message on the manager's handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatViewReattachTask implements Runnable {
    public final MiFloatManager manager;

    public FloatViewReattachTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

          if (PatchProxy.proxy(new Object[]{}, this,
                                          changeQuickRedirect, false, 1241,
                new Class[]{}, Void.TYPE).isSupported) {
                        return;
                  }

                // re-add the float view to its container
        MiFloatManager.getContainer(manager).removeView(MiFloatManager.getFloatView(manager));
        // The size comes from manager.bounds at run time, so a change to bounds takes effect on
        // the next reattach.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(manager.bounds.width, manager.bounds.height);
        // A parent that remains after removeView is only logged, and execution continues to
        // addView.
        if (MiFloatManager.getFloatView(manager).getParent() != null) {
            Logger.e(MiFloatManager.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 119));
        }
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getFloatView(manager), lp);
        MiFloatManager.getFloatView(manager).applyConfig(MiFloatManager.getFloatConfig(manager));
        // The pending delayed-hide is removed before a new one is sent, so repeated reattaches
        // leave only one hide, due 500 ms after the last call.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_DELAY_HIDE);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_DELAY_HIDE,
                500);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
