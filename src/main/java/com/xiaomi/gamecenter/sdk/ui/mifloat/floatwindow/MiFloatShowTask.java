/*
 * Runnable that shows the shared floating ball in the manager's float window and records page
 * views. When the window's context allows showing, it detaches the static float view from any old
 * parent. It then sends an extra page-view event for a NativeActivity context, sends a second
 * page-view event for every context, and adds the view. When showing is refused, it only sends a
 * different page-view event and adds nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * 悬浮小球显示任务
 * 如果是NativeActivty 就额外进行PV上报
 * 依赖CONTEXT
 */
public class MiFloatShowTask implements Runnable {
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
    public MiFloatShowTask(MiFloatManager manager) {
        this.manager = manager;
    }

    /**
     * 小球显示
     * 可以显示时先把小球从原父视图移除再添加，否则只做PV上报
     * 存在CONTEXT依赖，显示PV页面上报
     */
    @Override
    public void run() {
        // A handled redirect skips the whole body, so neither the view nor any event is touched.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], void.class).isSupported) {
            return;
        }

        if (FloatUtils.canShowFloat(MiFloatManager.getFloatWindow(manager).getContext())) {
            // Android rejects adding a view that already has a parent, so the view is detached
            // before the addView call below. This lets a repeated show go through even when the
            // ball is already attached somewhere.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);

            // The extra event is sent only for NativeActivity contexts. Every other context that
            // may show goes straight to the common event.
            if (MiFloatManager.getFloatWindow(manager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 107))
                    .curpageEventName(Base64DecryptUtils.decrypt(new byte[]{}, 61))
                    .curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 66))
                    .build());
            }

            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 143))
                .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 244))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 242))
                .build());
            // The view is added last, after both events have been handed to the collector.
            MiFloatManager.getFloatWindow(manager).addView(MiFloatManager.mFloatView);
        } else {
            // In the refused case no view is added, and only this separate event is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(HexDecryptUtils.decrypt(new byte[]{}, 31))
                .curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 203))
                .curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 123))
                .build());
        }
    }
}
