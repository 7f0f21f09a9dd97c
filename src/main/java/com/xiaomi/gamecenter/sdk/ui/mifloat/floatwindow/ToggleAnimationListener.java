/*
 * An animation listener for the float view's toggle animation. At the start it marks the view as
 * animating, sets the status to DISABLE and turns off enabled and clickable. At the end it
 * re-enables the view, clears the animating flag, sets the status back to NORMAL, tells the toggle
 * callback the toggle has finished and clears the background to transparent. Both callbacks can be
 * replaced by a patch, which then skips all of these steps.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.Color;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ToggleAnimationListener implements Animation.AnimationListener {

    public final MiFloatView floatView;

    public ToggleAnimationListener(MiFloatView view) {
        this.floatView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

          if (PatchProxy.proxy(new Object[]{animation}, this,
                                          changeQuickRedirect, false, 1311,
                new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                  }

                Logger.i(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 8));
        // The view is disabled and made non-clickable for the whole animation, so touches cannot
        // start a second toggle before this one ends.
        MiFloatView.setAnimating(floatView, true);
        floatView.status = MiFloatView.STATUS.DISABLE;
        floatView.setEnabled(false);
        floatView.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

          if (PatchProxy.proxy(new Object[]{animation}, this,
                                          changeQuickRedirect, false, 1312,
                new Class[]{Animation.class}, Void.TYPE).isSupported) {
                        return;
                  }

                Logger.i(MiFloatView.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 122));
        // Enabled and animating are restored before the callback runs, so code in onToggleFinished
        // sees a usable view with status NORMAL.
        floatView.setEnabled(true);
        MiFloatView.setAnimating(floatView, false);
        floatView.status = MiFloatView.STATUS.NORMAL;
        // The toggle callback is used without a null check, so it must be set before the animation
        // ends.
        MiFloatView.getToggleCallback(floatView).onToggleFinished();
        floatView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
