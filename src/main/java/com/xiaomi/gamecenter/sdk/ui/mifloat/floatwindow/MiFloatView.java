/*
 * A full-screen FrameLayout with two children, the ball image and a small red point kept at its
 * top-right corner, both placed by margins in setPosition, which clamps them inside the layer.
 * onTouchEvent claims only downs that land on the ball. Moves past the touch slop drag it; an up
 * after a drag snaps it to the nearer side and reports the move and a delayed hide, while an up
 * without a drag reports a click. Edge hides shift the ball by half its size and set the status;
 * showLeft, showRight, clearState and a new drag undo the shift.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.zf.myds.mi.R;

/**
 * The float ball: a layer over the whole game screen holding the ball, which the player drags, taps, and which hides
 * half behind the left or right edge when idle. Touches off the ball go on to the game.
 */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    /**
     * Length of the hide, show and tap animations.
     */
    private static final long ANIMATION_MS = 200;

    /**
     * DISABLE and NOTHING_CAN_DO draw the ball at half alpha, and NOTHING_CAN_DO also refuses
     * touches; the two HIDE values record which edge the ball is behind.
     */
    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /** Called when the ball's tap animation ends. */
    public interface ToggleCallback {
        void onToggleFinished();
    }

    /**
     * Public, because the manager writes it directly when permission is granted.
     */
    public STATUS status = STATUS.NORMAL;

    private final ImageView iconView;
    private final View redPoint;
    private final int ballSize;
    /**
     * Platform touch slop in pixels; a move smaller than this on both axes still counts as a tap.
     */
    private final int touchSlop;
    private FloatEventListener eventListener;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    private ToggleCallback toggleCallback;
    /**
     * While true, touches are refused and toggle does nothing; setAnimating changes it from
     * outside.
     */
    private boolean animating;
    /**
     * The raw screen point of the down and the ball's margins at that moment; a drag adds the
     * finger's raw travel to those starting margins.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public MiFloatView(Context context) {
        super(context);
        ballSize = getResources().getDimensionPixelSize(R.dimen.mifloat_ball_size);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        iconView.setId(R.id.mifloat_ball);
        iconView.setImageResource(R.drawable.mifloat_ball);
        iconView.setContentDescription(getResources().getString(R.string.mifloat_ball));
        addView(iconView, new LayoutParams(ballSize, ballSize));
        redPoint = new View(context);
        redPoint.setBackgroundResource(R.drawable.mifloat_red_point);
        redPoint.setVisibility(GONE);
        // The red point is a quarter of the ball, so a 120 px ball gets a 30 px point.
        int pointSize = ballSize / 4;
        addView(redPoint, new LayoutParams(pointSize, pointSize));
    }

    public static String getLogTag() {
        return TAG;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ToggleCallback getToggleCallback(MiFloatView view) {
        return view.toggleCallback;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public void setEventListener(FloatEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setKeyboardListener(AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setToggleCallback(ToggleCallback toggleCallback) {
        this.toggleCallback = toggleCallback;
    }

    public int getFloatX() {
        // The margins are the ball's position; the edge-hide translation is not included.
        return ((LayoutParams) iconView.getLayoutParams()).leftMargin;
    }

    public int getFloatY() {
        return ((LayoutParams) iconView.getLayoutParams()).topMargin;
    }

    public int getFloatWidth() {
        return ballSize;
    }

    public int getFloatHeight() {
        return ballSize;
    }

    private int layerWidth() {
        View parent = (View) getParent();
        // Tries its own size, then the parent's, then the display's, since both sizes are 0 before
        // layout.
        int width = getWidth() > 0 ? getWidth() : parent == null ? 0 : parent.getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    private int layerHeight() {
        View parent = (View) getParent();
        int height = getHeight() > 0 ? getHeight() : parent == null ? 0 : parent.getHeight();
        return height > 0 ? height : getResources().getDisplayMetrics().heightPixels;
    }

    public boolean isOnRightSide() {
        // Compares the ball's centre with the layer's middle. With a width of 1080 and a 120 px
        // ball, x 480 puts the centre at 540, which is ≥ 540, so the ball counts as on the right.
        return getFloatX() + ballSize / 2 >= layerWidth() / 2;
    }

    /** Puts the ball at x, y, kept inside the layer. */
    public void setPosition(int x, int y) {
        // Clamps the ball inside the layer: with width 1080 and ball 120, x -30 becomes 0 and x
        // 1000 becomes 960. If the layer is smaller than the ball, the position becomes 0.
        x = Math.max(0, Math.min(x, layerWidth() - ballSize));
        y = Math.max(0, Math.min(y, layerHeight() - ballSize));
        LayoutParams lp = (LayoutParams) iconView.getLayoutParams();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;
        iconView.setLayoutParams(lp);
        LayoutParams pointLp = (LayoutParams) redPoint.getLayoutParams();
        pointLp.gravity = Gravity.LEFT | Gravity.TOP;
        // The point sits at the ball's top-right corner: for x 960, ball 120 and point 30, its
        // left margin is 1050.
        pointLp.leftMargin = x + ballSize - pointLp.width;
        pointLp.topMargin = y;
        redPoint.setLayoutParams(pointLp);
    }

    public void applyConfig(MiFloatPosition position) {
        // A null position leaves the ball where it is.
        if (position != null) {
            setPosition(position.getX(), position.getY());
        }
    }

    /** Keeps the ball inside the layer after a size change. */
    public void updateLayout() {
        // Applying the current margins again clamps them to the layer's new size.
        setPosition(getFloatX(), getFloatY());
    }

    /** The ball drawn as fully there, with its red point, after an edge hide or animation. */
    public void refreshState() {
        iconView.setImageResource(R.drawable.mifloat_ball);
        // Sets only the image and alpha; any edge translation stays until clearState.
        iconView.setAlpha(status == STATUS.DISABLE || status == STATUS.NOTHING_CAN_DO ? 0.5f : 1f);
    }

    /** Ends any animation and takes the ball out of the edge; the status stays as it was. */
    public void clearState() {
        // The status is left to the caller; showAt and a drag both set NORMAL right after this.
        iconView.clearAnimation();
        iconView.setTranslationX(0);
        iconView.setAlpha(1f);
        redPoint.setTranslationX(0);
    }

    public boolean isLeftHidden() {
        return status == STATUS.LEFT_HIDE;
    }

    public boolean isRightHidden() {
        return status == STATUS.RIGHT_HIDE;
    }

    public void setRedPoint(boolean shown) {
        redPoint.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Half the ball behind the left edge. */
    public void hideLeft() {
        // Moved flush to the left edge, then shifted by -ballSize/2, so a 120 px ball ends with 60
        // px off screen.
        setPosition(0, getFloatY());
        hideBy(-ballSize / 2, new LeftHideAnimationListener(this));
        status = STATUS.LEFT_HIDE;
    }

    /** Half the ball behind the right edge. */
    public void hideRight() {
        setPosition(layerWidth() - ballSize, getFloatY());
        // Same on the right: flush to the right edge, then shifted half the ball outward.
        hideBy(ballSize / 2, new RightHideAnimationListener(this));
        status = STATUS.RIGHT_HIDE;
    }

    private void hideBy(int offset, Animation.AnimationListener listener) {
        // The final shift is set at once, and the slide runs from -offset to 0 relative to it, so
        // the ball starts fully in view and ends half hidden.
        iconView.setTranslationX(offset);
        redPoint.setTranslationX(offset);
        iconView.setAlpha(0.6f);
        Animation slide = new TranslateAnimation(-offset, 0, 0, 0);
        slide.setDuration(ANIMATION_MS);
        slide.setAnimationListener(listener);
        iconView.startAnimation(slide);
    }

    /** The ball fully back at the left edge. */
    public void showLeft() {
        showAt(0);
    }

    /** The ball fully back at the right edge. */
    public void showRight() {
        showAt(layerWidth() - ballSize);
    }

    private void showAt(int x) {
        // clearState removes the edge shift first, so setPosition and the fade start from an
        // unshifted ball.
        clearState();
        setPosition(x, getFloatY());
        status = STATUS.NORMAL;
        Animation fade = new AlphaAnimation(0.6f, 1f);
        fade.setDuration(ANIMATION_MS);
        fade.setAnimationListener(new NormalAnimationListener(this));
        iconView.startAnimation(fade);
    }

    /** The tap answer: a short pulse of the ball, which the ball is not touchable during. */
    public void toggle() {
        // A pulse that is already running is not restarted.
        if (animating) {
            return;
        }
        Animation pulse = new AlphaAnimation(1f, 0.6f);
        pulse.setDuration(ANIMATION_MS);
        pulse.setAnimationListener(new ToggleAnimationListener(this));
        iconView.startAnimation(pulse);
    }

    /** Listens for the keyboard over the layer it is laid on; the listener reports to {@link #getKeyboardListener}. */
    public AndroidBug54971Workaround watchKeyboard(View content) {
        // The returned watcher lets the manager unregister it later.
        return AndroidBug54971Workaround.assist(content, new KeyboardHeightListener(this));
    }

    private boolean onBall(float x, float y) {
        // The hit test adds the current shift to the margin, so a left-hidden 120 px ball spans
        // -60 to 60 and only its visible 0 to 60 can be touched; the vertical test uses the margin
        // alone.
        int left = getFloatX() + (int) iconView.getTranslationX();
        int top = getFloatY();
        return x >= left && x < left + ballSize && y >= top && y < top + ballSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is told each time the layer is attached to a window.
        if (eventListener != null) {
            eventListener.onShow();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go through to the game.
        if (eventListener == null || status == STATUS.NOTHING_CAN_DO || animating) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down off the ball is refused, so the rest of that gesture also goes to the
                // game.
                if (!onBall(event.getX(), event.getY())) {
                    return false;
                }
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getFloatX();
                downY = getFloatY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                // Within the slop on both axes the gesture is still a tap.
                if (!dragging && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                if (!dragging) {
                    dragging = true;
                    // On the first real move the ball leaves any edge hide and becomes normal, so
                    // the drag shows it in full.
                    clearState();
                    status = STATUS.NORMAL;
                }
                setPosition(downX + dx, downY + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // the ball settles against the nearer side
                    setPosition(isOnRightSide() ? layerWidth() - ballSize : 0, getFloatY());
                    // The position is reported after the snap, then the hide count starts again.
                    eventListener.onMove(getFloatX(), getFloatY());
                    eventListener.onDelayHide();
                } else {
                    // An up without a drag is a tap.
                    eventListener.onClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without reporting, and the ball stays where it was
                // dragged.
                dragging = false;
                return true;
            default:
                // All other actions are consumed.
                return true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ViewGroup.LayoutParams lp = iconView.getLayoutParams();
        // Clamps the ball again once the layer has its real size, for example after a rotation;
        // the params check runs before the margins are read.
        if (lp instanceof LayoutParams) {
            updateLayout();
        }
    }
}
