/*
 * Shake effect: one view property swings through 10, -10, 6, -6, 3, -3 and back to 0, using
 * BaseAnimator's duration and repeat settings.
 */
package app.ad.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ShakeAnimator extends BaseAnimator {
    @Override
    public void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 230), new float[]{0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f}));
    }
}
