/*
 * Draws a line of white text on a black background, with three white dots after it that bob up and
 * down. The constructor measures the text, places the dots from that measurement, then builds one
 * ObjectAnimator per dot. Each animator writes its dot's y through a Property and invalidates the
 * drawable so that draw repaints. A bounds change stops the animators and restarts them 100 ms
 * apart, which gives the staggered wave.
 */
package app.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.activity.util.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义动画
 */
public class LoadingDotsDrawable extends Drawable implements Animatable {
    public Paint dotPaint;
    public List<Dot> dots;
    /**
     * Radius and horizontal gap in pixels. initDots reads them once, so changing them after
     * construction does not move the existing dots.
     */
    public int dotRadius = 8;
    public int dotSpacing = 30;
    // 属性动画
    public List<Property<LoadingDotsDrawable, Integer>> properties;
    // 文字
    public String text;
    // 画笔
    public Paint textPaint;
    // 开始绘制写字的x坐标
    public int startX;
    // textY 在屏幕中的坐标
    public int baseY;
    // 文字的高宽
    public int textHeight, textWidth;
    // 动画集合
    public List<ValueAnimator> animators;
    /**
     * The order of these calls is required. initDots uses startX, baseY and textWidth from
     * measureText, and initAnimators uses baseY and textHeight.
     */
    public LoadingDotsDrawable(Activity activity, String msg) {
        this.text = msg;
        initTextPaint(activity);
        initDots();
        initAnimators();
    }
    public final void initTextPaint(Activity activity) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);
        measureText(activity);
    }
    public final void measureText(Activity activity) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();
        // Centres the text horizontally, then shifts it 50 px left to leave room for the dots. For
        // example, a 1080 px wide screen and 300 px of text give 540 - 150 - 50 = 340. baseY is
        // the drawText baseline, set half the text height above the screen's vertical centre.
        startX = ScreenSizeUtils.getScreenWidth(activity) / 2 - textWidth / 2 - 50;
        baseY = ScreenSizeUtils.getScreenHeight(activity) / 2 - textHeight / 2;
    }
    public final int getDotAt(int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).getY();
        }
        return 0;
    }
    /**
     * An index past the end of dots, or a call made before initDots, is ignored.
     */
    public final void setDotYAt(int y, int index) {
        if (dots != null && dots.size() > index) {
            dots.get(index).setY(y);
        }
    }
    /**
     * 初始化画笔
     */
    public final void initDots() {
        dots = new ArrayList<>();
        // The dots sit 30, 60 and 90 px after the text's right edge, on the baseline. With startX
        // 340 and text 300 px wide, that puts them at x = 670, 700 and 730.
        Dot dot1 = new Dot(startX + textWidth + dotSpacing, baseY, dotRadius);
        Dot dot2 = new Dot(startX + textWidth + dotSpacing * 2, baseY, dotRadius);
        Dot dot3 = new Dot(startX + textWidth + dotSpacing * 3, baseY, dotRadius);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        // setAntiAlias(false) overrides the flag passed to the constructor, so the dots are drawn
        // without anti-aliasing.
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }
    /**
     * 创建属性
     */
    public final Property<LoadingDotsDrawable, Integer> createProperty(
            final int argIndex) {
        return new Property<LoadingDotsDrawable, Integer>(Integer.class, Base64DecryptUtils.decrypt(new byte[]{}, 62)) {
            @Override
            public Integer get(LoadingDotsDrawable argObject) {
                return argObject.getDotAt(argIndex);
            }
            @Override
            public void set(LoadingDotsDrawable argObject, Integer argValue) {
                argObject.setDotYAt(argValue, argIndex);
            }
        };
    }

    /**
     * 创建动画
     */
    public final ObjectAnimator createAnimator(PropertyValuesHolder argPVH) {
        ObjectAnimator result = ObjectAnimator.ofPropertyValuesHolder(this,
                argPVH);
        result.setDuration(800);
        result.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Dot positions change only in memory, so the drawable must be invalidated for
                // draw to show them.
                invalidateSelf();
            }
        });

        result.setInterpolator(new CycleInterpolator(1));
        result.setRepeatCount(ValueAnimator.INFINITE);
        start();
        return result;
    }
    public final void initAnimators() {
        properties = new ArrayList<>();
        Property<LoadingDotsDrawable, Integer> p1 = createProperty(0);
        properties.add(p1);
        Property<LoadingDotsDrawable, Integer> p2 = createProperty(1);
        properties.add(p2);
        Property<LoadingDotsDrawable, Integer> p3 = createProperty(2);
        properties.add(p3);

        animators = new ArrayList<>();
        // textHeight/10 is integer division. For textHeight 52 it is 5, so the range is baseY - 25
        // to baseY - 15, which keeps the dots near the middle of the text rather than on the
        // baseline.
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofInt(p1, baseY - textHeight/10 * 5, baseY - textHeight/10 * 3);
        ValueAnimator animator1 = createAnimator(pvh1);
        animators.add(animator1);
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofInt(p2, baseY - textHeight/10 * 5, baseY - textHeight/10 * 3);
        ValueAnimator animator2 = createAnimator(pvh2);
        animators.add(animator2);
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofInt(p3, baseY - textHeight/10 * 5, baseY - textHeight/10 * 3);
        ValueAnimator animator3 = createAnimator(pvh3);
        animators.add(animator3);
    }
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Fills the whole canvas black, not just the bounds, before drawing the text and dots.
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, (float) startX, baseY, textPaint);
        for (Dot dot : dots) {
            canvas.drawCircle(dot.getX(), dot.getY(), dot.getRadius(), dotPaint);
        }
    }
    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(255);
    }
    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }
    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    /**
     * 内部类，记录每个点的数据
     */
    public class Dot {
        public int x, y, radius;

        public Dot(int x, int y, int r) {
            this.x = x;
            this.y = y;
            this.radius = r;
        }
        public void setY(int y) {
            this.y = y;
        }
        public int getY() {
            return y;
        }
        public int getRadius() {
            return radius;
        }
        public int getX() {
            return x;
        }
    }


    @Override
    public void start() {
        // animators is null until initAnimators assigns it during the constructor, so this check
        // covers calls made before that point.
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.start();
            }
        }
    }
    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // end() stops each animator and moves it to its end state, instead of leaving it
                // mid-cycle.
                animator.end();
            }
        }
    }
    @Override
    public boolean isRunning() {
        // Only the first animator is checked, since start and stop act on all three together.
        return animators != null && animators.get(0).isRunning();
    }
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (isRunning()) {
            stop();
        }
        startDelayed();
    }
    /**
     * 延迟依次执行动画
     */
    public final void startDelayed() {
        if (animators != null) {
            // Posting to the main looper runs the starts on the UI thread. The delays are 0, 100
            // and 200 ms, so each dot bobs one tenth of a second behind the one before it.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int index = 0; index < animators.size(); index++) {
                final int animatorIndex = index;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators.get(animatorIndex).start();
                    }
                }, index * 100);
            }
        }
    }
}
