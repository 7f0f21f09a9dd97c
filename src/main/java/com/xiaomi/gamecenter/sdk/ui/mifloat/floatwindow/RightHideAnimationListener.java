/*
 * An animation listener for the float view's hide-to-right animation. At the start it marks the
 * status as RIGHT_HIDE. At the end it swaps the icon to a drawable looked up by name, but only
 * while the icon is visible, and then logs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class RightHideAnimationListener implements Animation.AnimationListener {
    public final MiFloatView floatView;

    public RightHideAnimationListener(MiFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // As with the other hide listener, the status is set at the start and the patch proxy is
        // not consulted here.
        floatView.status = MiFloatView.STATUS.RIGHT_HIDE;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

          if (PatchProxy.proxy(new Object[] { animation }, this,
                                          changeQuickRedirect, false, 1305,
                new Class[] { Animation.class }, Void.TYPE).isSupported) {
                        return;
                  }

                // A hidden or gone icon keeps its current image, so the swap happens only for an
                // icon the user can see.
                if (MiFloatView.getIconView(floatView).getVisibility() == View.VISIBLE){
            // The drawable is found by name through the view's context, and the id returned is
            // passed straight to setImageResource.
            int id = ResourceUtils.getDrawableId(floatView.getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 57));
            MiFloatView.getIconView(floatView).setImageResource(id);
        }
        Logger.d(MiFloatView.getLogTag(), HexDecryptUtils.decrypt(new byte[]{}, 9));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
