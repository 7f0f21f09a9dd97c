/*
 * Runnable that takes the shared floating ball view off screen. It detaches the static float view
 * from whatever parent holds it, writes a debug log, then marks the manager as not floating, and
 * it needs no context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 悬浮小球隐藏任务
 * 把小球隐藏掉
 * 无CONTEXT依赖
 */
public class MiFloatHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 持有MiFloatManager
     */
    public final MiFloatManager manager;

    /**
     * Normal Constructor 普通构造函数赋值
     *
     * @param manager 通过构造函数赋值
     */
    public MiFloatHideTask(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * 移除小球并标记为未悬浮
     */
    @Override
    public void run() {
        // If the redirect reports the call as handled, its result replaces this body, so nothing
        // is removed and the flag is left as it was.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], void.class).isSupported) {
            return;
        }

        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 251));

        // Cleared only after the removal step, so the flag changes once the view is already
        // detached.
        MiFloatManager.setFloating(manager, false);
    }
}
