/*
 * Starts each ad animator on a plain view and checks what playOn leaves behind right after start.
 * The view's alpha, scale, translation or rotation is back at rest, and an AnimatorSet has been
 * built with a fixed duration and child count. For the bounce animator, the set's interpolator is
 * sampled at fixed fractions, and the boolean constructor argument is shown to change the curve's
 * value near the start.
 */
package app.ad.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The animated property names are hidden strings, so the animators change no property here; this shows the rest. */
@RunWith(RobolectricTestRunner.class)
public class AdAnimatorsTest {

    @Test
    public void bounceFadeResetsTheViewAndLoopsItsBounceCurve() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        view.setAlpha(0.2f);
        view.setScaleX(3f);
        view.setTranslationY(40f);
        BounceFadeAnimator bounce = new BounceFadeAnimator(false);
        bounce.playOn(view).start();
        assertEquals(1f, view.getAlpha(), 0f);
        assertEquals(1f, view.getScaleX(), 0f);
        assertEquals(0f, view.getTranslationY(), 0f);
        assertTrue(bounce.isRunning());
        // The bounce set runs 1250 ms with two child animations.
        assertEquals(1250, bounce.getAnimatorSet().getDuration());
        assertEquals(2, bounce.getAnimatorSet().getChildAnimations().size());
        TimeInterpolator curve = bounce.getAnimatorSet().getInterpolator();
        // Curve samples: 1 at 0.1, about 1.0815 at 0.5 and 1 at 1.0; with true, the value at 0.1
        // is 0 instead.
        assertEquals(1f, curve.getInterpolation(0.1f), 0f);
        assertEquals(1.0815f, curve.getInterpolation(0.5f), 0.001f);
        assertEquals(1f, curve.getInterpolation(1f), 0f);
        assertEquals(0f, new BounceFadeAnimator(true).playOn(view).getAnimatorSet().getInterpolator().getInterpolation(0.1f), 0f);
        // After cancel, isRunning reports false.
        bounce.cancel();
        assertFalse(bounce.isRunning());
    }

    @Test
    public void shakeResetsTheViewAndRunsForASecond() {
        View view = new View(Robolectric.buildActivity(Activity.class).setup().get());
        view.setRotation(30f);
        ShakeAnimator shake = new ShakeAnimator();
        shake.playOn(view).start();
        assertEquals(0f, view.getRotation(), 0f);
        assertTrue(shake.isRunning());
        assertEquals(1, shake.getAnimatorSet().getChildAnimations().size());
        assertEquals(1000, shake.getAnimatorSet().getDuration());
    }
}
