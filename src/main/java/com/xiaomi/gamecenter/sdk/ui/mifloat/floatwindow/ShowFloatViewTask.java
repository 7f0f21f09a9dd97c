/*
 * A Runnable that opens the float menu beside the float view. It stops pending auto-hide, guide
 * and edge-hide messages and sends a fresh stop-auto-hide. It refreshes the float view and places
 * the menu inside manager.bounds, on the side where the view sits. It then adds the menu
 * background and the menu to the container, marks the menu as showing and reports the show. Any
 * Exception is printed and ends the run early, so a failure part way through can leave some of
 * these steps undone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class ShowFloatViewTask implements Runnable {
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View menuView;

    public ShowFloatViewTask(MiFloatManager manager, MiFloatView floatView, View menuView) {
        this.manager = manager;
        this.floatView = floatView;
        this.menuView = menuView;
    }

    @Override
    public void run() {

          if (PatchProxy.proxy(new Object[]{}, this,
                                          changeQuickRedirect, false, 1247,
                new Class[]{}, Void.TYPE).isSupported) {
                        return;
                  }

        try {
            // The three pending messages are removed before the stop-auto-hide is sent, so exactly
            // one new stop-auto-hide is queued and no earlier edge-hide can fire while the menu
            // opens.
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_STOP_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_SHOW_GUIDE);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_STOP_AUTO_HIDE);

            int menuWidth = MenuConfig.getInstance()
                    .getMenuWidth();
            int menuHeight = MenuConfig.getInstance()
                    .getMenuHeight();

            // The state and layout are refreshed before the position and width are read, so the
            // numbers below describe the view as it is now drawn.
            floatView.refreshState();
            floatView.updateLayout();

            int floatViewX = floatView.getFloatX();
            int floatViewY = floatView.getFloatY();
            int floatViewWidth = floatView.getFloatWidth();
            floatView.getFloatHeight();

            int freeWidth = manager.bounds.width;
            int freeHeight = manager.bounds.height;

            // the menu sits beside the float view, against the right edge when the view is on the right half
            int menuX = floatViewWidth;
            int menuY = floatViewY;

            // The view counts as on the right when its centre is at or past the middle of the
            // bounds, or when it reports being on the right side. For example, with freeWidth
            // 1080, width 120, menuWidth 600 and x 900, the centre is 900 + 60 = 960 ≥ 540, so
            // menuX = 1080 - 120 - 600 = 360. On the left side, menuX stays 120.
            if (floatViewX + floatViewWidth / 2 >= freeWidth / 2 || floatView.isOnRightSide()) {
                menuX = freeWidth - floatViewWidth - menuWidth;
            }

            // The menu is pulled up to fit the bounds. For example, with freeHeight 1920, menuY
            // 1500 and menuHeight 500, 1920 ≤ 2000, so menuY becomes 1420 and the menu's bottom
            // edge lands on the bounds. At exact equality the value is unchanged.
            if (freeHeight <= menuY + menuHeight) {
                menuY = freeHeight - menuHeight;
            }
            // The menu view may still sit in a parent from an earlier show, so it is detached
            // before it is added again.
            FloatViewUtils.removeFromParent(menuView);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(menuWidth, menuHeight);
            lp.leftMargin = menuX;
            lp.topMargin = menuY;

            Logger.d(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 4) + menuX + Base64DecryptUtils.decrypt(new byte[]{}, 175) + menuY);
            // The background is added before the menu, so the menu is drawn above it by default.
            MiFloatManager.getContainer(manager).addView(MiFloatManager.getMenuBackgroundView(manager));
            MiFloatManager.getContainer(manager).addView(menuView, lp);

            // The showing flag is set before the state refresh, so the refresh sees the menu as
            // open.
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.refreshState();

            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
