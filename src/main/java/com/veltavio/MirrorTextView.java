/*
 * Draws a wrapped TextView underneath its own text and keeps the wrapped view's text, measurement,
 * layout bounds and layout params in step with its own. The wrapped view is driven entirely from
 * the overrides here rather than being attached as a child.
 */
package com.veltavio;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

// 在自身文字下方绘制被包装的视图，并同步其文字、测量与布局
public class MirrorTextView extends TextView {
    /**
     * Must be assigned before the first measure, layout, draw or setLayoutParams call, since every
     * override dereferences it.
     */
    public TextView wrappedView;

    @Override
    public void onDraw(Canvas canvas) {
        // The wrapped view is drawn first, so this view's own text paints on top of it.
        this.wrappedView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.wrappedView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = this.wrappedView.getText();
        // Text is copied only during measuring, and only when it differs, so a text change reaches
        // the wrapped view on the next measure pass.
        if (text == null || !text.equals(getText())) {
            this.wrappedView.setText(getText());
            postInvalidate();
        }
        // Uses the same specs this view received, so both end up measured under identical
        // constraints.
        this.wrappedView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.wrappedView.setLayoutParams(layoutParams);
    }

    protected MirrorTextView(Context context) {
        super(context);
    }
}
