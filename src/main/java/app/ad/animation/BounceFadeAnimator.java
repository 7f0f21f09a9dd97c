/*
 * Looping bounce-in effect: animate plays two view properties together from 0 to 1, and a
 * piecewise interpolator bends the timing so the values rise, overshoot past 1, dip below it and
 * settle back at 1. The constructor sets 1250 ms, endless repeats and restart mode, which
 * BaseAnimator.start applies. The reverse flag changes only the first two segments of the curve.
 */
package app.ad.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BounceFadeAnimator extends BaseAnimator {
    /**
     * Read by the interpolator through isReverse; when true the curve opens at 0 and climbs,
     * otherwise it opens at 1.
     */
    public boolean reverse;

    public static boolean isReverse(BounceFadeAnimator bounceFadeAnimator) {
        return bounceFadeAnimator.reverse;
    }

    public BounceFadeAnimator(boolean z) {
        this.reverse = z;
        setDuration(1250);
        // -1 is ValueAnimator.INFINITE, so the effect runs until cancel is called.
        setRepeatCount(-1);
        setRepeatMode(1);
    }

    @Override
    public void animate(View view) {
        // Both property animators sit in the shared set, so the duration and repeat settings
        // applied in start reach each of them.
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 81), new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(view, HexDecryptUtils.decrypt(new byte[]{}, 209), new float[]{0.0f, 1.0f}));
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float f) {
                // Segments by fraction f: below 0.24 flat, 0.24-0.48 climbs to about 1.1 in
                // reverse mode or holds near 1.01, 0.48-0.664 falls to 0.93, 0.664-0.8 rises to
                // about 1.04, 0.8-0.88 falls to about 0.955, then eases up to exactly 1.0 at f
                // 1.0.
                double d = (double) f;
                if (d >= 0.24d) {
                    if (0.24d <= d && d < 0.48d) {
                        return BounceFadeAnimator.isReverse(BounceFadeAnimator.this)
                                ? (f - 0.24f) * 4.583f
                                : (f - 0.24f) * 0.042f + 1.0f;
                    } else if (d < 0.48d || (f >= 0.664f)) {
                        if (f >= 0.664f && f < 0.8f) {
                            return ((f - 0.664f) * 0.81f) + 0.93f;
                        } else if (f < 0.8f || f >= 0.88f) {
                            return (f < 0.85f || f > 1.0f) ? f : ((f - 0.85f) * 0.3f) + 0.955f;
                        } else {
                            return ((0.8f - f) * 1.06f) + 1.04f;
                        }
                    } else {
                        return ((0.48f - f) * 0.924f) + 1.1f;
                    }
                } else if (BounceFadeAnimator.isReverse(BounceFadeAnimator.this)) {
                    return 0.0f;
                } else {
                    return 1.0f;
                }
            }
        });
    }
}
