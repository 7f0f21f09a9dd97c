/*
 * Keeps MiFloatManager's size and float state in step with the screen layout, reading every layout
 * value through the context given at construction. onHeightMeasured sets manager.size.height from
 * the FloatLayoutUtils screen height, minus the status bar height in portrait. onLayoutMeasured
 * sets manager.size.width from the parent layout's measured width, falling back to the screen
 * width. onConfigurationChanged pushes the context into the manager and resets a visible ball's
 * menu, timers and edge-hide state. It then repositions the ball when the manager reports that a
 * reposition is needed.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatLayoutUtils;

/**
 * DESC: 处理配置改变相关事件
 */
public class FloatLayoutHandler implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatLayoutHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * 更新悬浮窗可用高度
     */
    @Override
    public void onHeightMeasured(int height) {
        // When the proxy reports the call as supported, manager.size is left unchanged.
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1261,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 1));
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 187) + height);
        int portraitWidth = FloatLayoutUtils.getScreenWidth(this.context);
        int portraitHeight = FloatLayoutUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 255) + portraitWidth
                + Base64DecryptUtils.decrypt(new byte[] {}, 209) + portraitHeight);

        // Orientation and status bar state are updated before the landscape check and status bar
        // height below; their boolean results are ignored here, unlike in onLayoutMeasured.
        FloatLayoutUtils.updateOrientation(this.context);
        FloatLayoutUtils.checkStatusBar(this.context);
        int statusBarHeight = FloatLayoutUtils.getStatusBarHeight(this.context);
        // Portrait subtracts the status bar: a screen height of 2340 with a 90 px bar gives 2250,
        // while landscape keeps the full 2340.
        if (!FloatLayoutUtils.isLandscape(this.context)) {
            manager.size.height = portraitHeight - statusBarHeight;
        } else {
            manager.size.height = portraitHeight;
        }

        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 204) + manager.size);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[] {}, 101));
    }

    /**
     * 配置改变
     *
     * @param newConfig 新的配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260,
                new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        // The stored context is pushed into the manager before any float state is read.
        MiFloatManager.updateContext(manager, this.context);
        // Only a visible float window has its state reset; otherwise the method goes straight to
        // the reposition check.
        if (MiFloatManager.isFloatWindowVisible(manager)) {
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_STOP_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_SHOW_GUIDE);
            // The menu dismissal is posted rather than called, so it runs after this method
            // returns, while the auto-hide, edge-hide, stop-auto-hide and guide messages are
            // dropped.
            MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_DISMISS_MENU);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_HIDE_EDGE);
            MiFloatManager.mFloatView.clearState();
            // MSG_HIDE_LEFT or MSG_HIDE_RIGHT is posted for whichever side the view reports as
            // hidden; a ball hidden at neither edge gets no hide message.
            if (MiFloatManager.mFloatView.isLeftHidden()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_LEFT);
            } else if (MiFloatManager.mFloatView.isRightHidden()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(MiFloatManager.MSG_HIDE_RIGHT);
            }
            MiFloatManager.refreshPosition(manager);
        }
        // The reposition check runs even when the float window is not visible.
        if (MiFloatManager.isNeedReposition(manager)) {
            MiFloatManager.repositionFloat(manager);
        }
    }

    /**
     * 布局大小测量变化
     *
     * @param titleHeight 头部高度
     */
    @Override
    public void onLayoutMeasured(int titleHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleHeight)}, this, changeQuickRedirect, false, 1262,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 66));
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[] {}, 90) + titleHeight);
        int portraitWidth = FloatLayoutUtils.getScreenWidth(this.context);
        int portraitHeight = FloatLayoutUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[] {}, 69) + portraitWidth
                + Base64DecryptUtils.decrypt(new byte[] {}, 249) + portraitHeight);

        // The two change flags only decide whether the extra getStatusBarHeight call below is
        // made.
        boolean orientationChanged = FloatLayoutUtils.updateOrientation(this.context);
        boolean statusBarChanged = FloatLayoutUtils.checkStatusBar(this.context);

        FloatLayoutUtils.adjustLayout(this.context);
        if (orientationChanged || statusBarChanged) {
            FloatLayoutUtils.getStatusBarHeight(this.context);
        }
        FloatLayoutUtils.resetLayout(this.context);

        if (MiFloatManager.getParentLayout(manager) != null) {
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 246)
                    + MiFloatManager.getParentLayout(manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[] {}, 27)
                    + MiFloatManager.getParentLayout(manager).getMeasuredWidth());
        }
        // A null parent, or a parent not yet measured, gives 0 and falls back to the screen width.
        // For example, a parent measured at 1080 gives 1080, but a parent measured at 0 on a
        // screen 2400 wide gives 2400.
        int inScreenWidth = MiFloatManager.getParentLayout(manager) != null ? MiFloatManager.getParentLayout(manager)
                .getMeasuredWidth() : 0;
        manager.size.width = inScreenWidth > 0 ? inScreenWidth : portraitWidth;

        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[] {}, 140) + manager.size);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[] {}, 57));
    }
}
