/*
 * Base for view animations built on one shared AnimatorSet: a subclass fills the set in animate,
 * playOn resets the view's transform and alpha and then calls animate, and start pushes the stored
 * repeat settings and duration into the set before running it. The chained setters only store
 * values in fields, so they reach the animators only when start runs and must be called before it.
 */
package app.ad.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {
    /**
     * Milliseconds, handed to the whole set in start, so it overrides any duration a child
     * animator carries.
     */
    public long duration = 1000;
    public AnimatorSet animatorSet = new AnimatorSet();
    /**
     * 0 plays once; copied into each ValueAnimator child by start.
     */
    public int repeatCount = 0;
    /**
     * Passed straight to ValueAnimator.setRepeatMode, where 1 is ValueAnimator.RESTART.
     */
    public int repeatMode = 1;

    public abstract void animate(View view);

    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationY(0.0f);
            view.setRotationX(0.0f);
        }
    }

    /**
     * Resetting first makes each run begin from an opaque, untransformed view, whatever an earlier
     * animation left behind.
     */
    public BaseAnimator playOn(View view) {
        resetView(view);
        animate(view);
        return this;
    }

    public void cancel() {
        this.animatorSet.cancel();
    }

    public void start() {
        // Repeat settings go to each child because AnimatorSet itself has no repeat count; only
        // ValueAnimator children receive them.
        for (Animator next : this.animatorSet.getChildAnimations()) {
            if (next instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) next;
                valueAnimator.setRepeatCount(this.repeatCount);
                valueAnimator.setRepeatMode(this.repeatMode);
            }
        }
        this.animatorSet.setDuration(this.duration);
        this.animatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public BaseAnimator setInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public BaseAnimator setDuration(long j) {
        this.duration = j;
        return this;
    }

    public BaseAnimator setRepeatCount(int i) {
        this.repeatCount = i;
        return this;
    }

    public BaseAnimator setRepeatMode(int i) {
        this.repeatMode = i;
        return this;
    }

    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }
}
