/*
 * Plays an android.graphics.Movie inside a custom view by redrawing it continuously. onMeasure
 * derives scale factors from the measure specs and stores the scaled movie size. onLayout uses
 * that size to center the movie. onDraw picks the frame from elapsed uptime and calls invalidate
 * to request the next frame. The fields are public and set by callers; frames advance only while
 * isPlaying is true and movie is non-null. Offsets depend on the sizes onMeasure writes, so
 * measurement must happen before layout and drawing.
 */
package com.telvonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;

    public boolean isPlaying;
    /**
     * A value of 0 means playback has not started: the first drawn frame stores the current uptime
     * here. Setting it back to 0 restarts from the first frame.
     */
    public long movieStartTime;

    public Paint paint;

    /**
     * Set by onMeasure; each is 1 when its dimension's spec is UNSPECIFIED.
     */
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    /**
     * These hold the scaled size computed in onMeasure, not the movie's own size. onLayout centers
     * the movie with them.
     */
    public int movieWidth;
    public int movieHeight;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPlaying) {

            long now = SystemClock.uptimeMillis();

            if (movieStartTime == 0) { // first time
                movieStartTime = now;
            }
            if (movie != null) {

                paint.setAntiAlias(true);

                int duration = movie.duration();
                // A zero duration would make the modulo below divide by zero, so a one-second
                // period is used instead.
                if (duration == 0) {
                    duration = 1000;
                }

                // Elapsed time wraps into the loop. For example, 2500 ms after start with a 1000
                // ms duration gives frame time 500.
                int relTime = (int) ((now - movieStartTime) % duration);

                movie.setTime(relTime);

                // Platforms from API 21 use the saveLayer overload without save flags; older ones
                // use the overload that takes them.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), paint, 31);
                }

                canvas.scale(scaleX, scaleY);
                // The canvas is already scaled, so the offsets are divided by the scale. An
                // offsetX of 40 at scaleX 2 becomes 20 in movie units and still lands 40 pixels
                // in.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();

                // Requests another onDraw, which keeps the animation looping. Once isPlaying is
                // false, later draws skip the movie and the loop stops.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie. A 300-pixel-wide view holding a 200-pixel movie gives offsetX
        // 50; a movie wider than the view gives a negative offset.
        offsetX = (getWidth() - movieWidth) / 2.0f;
        offsetY = (getHeight() - movieHeight) / 2.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = 0;
        int measureHeight = 0;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            // Despite its name, this variable holds the spec mode, not a size. It is reused for
            // the height mode below.
            int maxWidth = MeasureSpec.getMode(widthMeasureSpec);
            if (maxWidth != MeasureSpec.UNSPECIFIED) {
                int maxWidth2 = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maxWidth2) {
                    // With a non-UNSPECIFIED spec, the movie is scaled to fill the spec size: a
                    // 100-pixel-wide movie under a 300-pixel spec gets scaleX 3.
                    scaleX = (float) maxWidth2 / movieWidth;
                } else {
                    scaleX = (float) maxWidth2 / movieWidth;
                }
            } else {
                scaleX = 1f;
            }
            maxWidth = MeasureSpec.getMode(heightMeasureSpec);
            if (maxWidth != MeasureSpec.UNSPECIFIED) {
                int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maxHeight) {
                    scaleY = (float) maxHeight / movieHeight;
                } else {
                    scaleY = (float) maxHeight / movieHeight;
                }
            } else {
                scaleY = 1f;
            }
            // The (int) casts truncate. The measured size and the stored movieWidth/movieHeight
            // are the scaled sizes.
            measureWidth = (int) (movieWidth * scaleX);
            this.movieWidth = measureWidth;
            measureHeight = (int) (movieHeight * scaleY);
            this.movieHeight = measureHeight;
        } else {
            // With no movie, the view measures to the platform's suggested minimum size.
            measureWidth = getSuggestedMinimumWidth();
            measureHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }
}
