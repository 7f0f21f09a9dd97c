/*
 * An animation listener for the float view's hide-to-left animation. It marks the view's status as
 * LEFT_HIDE as the animation starts and only logs when it ends.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class LeftHideAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;

    public LeftHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The status changes at the start, not at the end, so during the slide the view already
        // reports LEFT_HIDE. This callback does not go through the patch proxy.
        floatView.status = MiFloatView.STATUS.LEFT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

          // A supported patch replaces only this end callback, which here does nothing but log.
          if (PatchProxy.proxy(new Object[]{animation}, this,
                                          changeQuickRedirect, false, 1314,
                new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                  }

                Logger.d(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 49));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
