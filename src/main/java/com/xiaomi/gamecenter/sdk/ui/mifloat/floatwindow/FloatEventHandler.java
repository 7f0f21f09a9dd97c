/*
 * Reacts to float-ball events by driving the static shared MiFloatManager.mFloatView and the
 * manager's handler messages. Several handlers first cancel pending MSG_AUTO_HIDE and
 * MSG_HIDE_EDGE messages, so an earlier timer cannot hide the ball right after the user acts on
 * it. A click toggles the menu when the ball is fully shown and otherwise posts MSG_SHOW_HIDDEN. A
 * move saves the new coordinates through FloatWindowUtils. Enabling checks
 * FloatWindowUtils.hasPermission and either continues setup or disables the ball and shows a
 * permission dialog. onDelayHide schedules a hide 3000 ms out while no menu is shown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatWindowUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * DESC: 处理悬浮球操作相关事件
 */
public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0],
                void.class).isSupported) {
            return;
        }
        // An open menu is dismissed before the ball is refreshed and made visible.
        if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) { // 隐藏菜单
            manager.dismissMenu();
        }
        MiFloatManager.refreshFloatView(manager);
        MiFloatManager.refreshPosition(manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Dropping both hide messages keeps a timer queued earlier from hiding the ball that was
        // just made visible.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);
        MiFloatManager.mFloatView.clearState();
    }

    /**
     * 悬浮球被移动
     */
    @Override
    public void onMove(int oriX, int oriY) {
        if (PatchProxy.proxy(new Object[]{new Integer(oriX), new Integer(oriY)}, this, changeQuickRedirect, false,
                1257, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 26) + oriX
                + Base64DecryptUtils.decrypt(new byte[] {}, 131)
                + oriY);
        // The coordinates are saved unchanged, using the manager's context.
        MiFloatPosition position = new MiFloatPosition();
        position.setX(oriX);
        position.setY(oriY);
        FloatWindowUtils.savePosition(MiFloatManager.getContext(manager), position);
    }

    @Override
    public void onShowHidden() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Only LEFT_HIDE and RIGHT_HIDE lead to a show call; in any other status the method only
        // cancels the edge-hide message.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);

        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.clearState();
            MiFloatManager.mFloatView.showLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.clearState();
            MiFloatManager.mFloatView.showRight();
        }
    }

    @Override
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0],
                void.class).isSupported) {
            return;
        }
        MiFloatManager.stopAutoHide(manager);
        // NORMAL and DISABLE make the click toggle the menu. Any other status, for example
        // RIGHT_HIDE, instead cancels a pending menu dismissal and posts MSG_SHOW_HIDDEN, so the
        // menu is not opened from a hidden ball.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL
                || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);
            if (MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown()) { // 隐藏菜单
                manager.dismissMenu();
            } else {
                MiFloatManager.openMenu(manager);
            }
        } else {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_DISMISS_MENU);
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_SHOW_HIDDEN);
        }
    }

    @Override
    public void onEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0],
                void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 22));
        MiFloatManager.refreshPosition(manager);
        MiFloatManager.stopAutoHide(manager);
        // While the float is disabled, nothing beyond the position refresh and stopping auto-hide
        // happens.
        if (MiFloatManager.isFloatEnabled(manager)) {
            if (FloatWindowUtils.hasPermission(MiFloatManager.getContext(manager))) {
                MiFloatManager.onPermissionGranted(manager);
            } else {
                // Without permission the ball is made unclickable, disabled and set to
                // NOTHING_CAN_DO before the permission dialog is shown.
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showPermissionDialog(manager);
            }
        }
    }

    /**
     * 延迟隐藏悬浮球
     */
    @Override
    public void onDelayHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0],
                void.class).isSupported) {
            return;
        }
        // A visible menu blocks the delayed hide. Removing any queued MSG_AUTO_HIDE first makes
        // repeated calls restart the delay rather than stack: calls at 0 ms and 2000 ms hide the
        // ball at 5000 ms, not at 3000 ms.
        if (!(MiFloatManager.getMenuView(manager) != null && MiFloatManager.getMenuView(manager).isShown())) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(MiFloatManager.MSG_AUTO_HIDE, 3000);
        }
    }

}
