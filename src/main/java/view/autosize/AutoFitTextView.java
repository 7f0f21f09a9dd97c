/*
 * A TextView that shrinks its text to fit the measured width before each draw. onMeasure records
 * the width minus a margin. onDraw compares the summed glyph widths from measureText with that
 * width, scales the size in proportion and clamps it between the min and max sizes, which come
 * from dp defaults or three styled attributes. Before the first measure, availableWidth is 0, so
 * any text is drawn at the minimum size.
 */
package view.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.asset.cache.LogUtils;
import app.deviceids.DeviceInfo;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    public int availableWidth;
    /**
     * These defaults are replaced in every constructor by initAttributes, which converts dp to
     * pixels.
     */
    public float minTextSize = 4f;
    public float maxTextSize = 10f;
    public float margin = 6f;

    /**
     * Rounds each glyph width up before summing, so widths 3.2 and 4.1 give 4 + 5 = 9. The result
     * is never below the true width, and null or empty text gives 0.
     */
    public int measureText(Paint paint, String text) {
        boolean hasText = text != null && text.length() > 0;
        int width = 0;
        if (hasText) {
            int length = text.length();
            float[] widths = new float[length];
            paint.getTextWidths(text, widths);
            int total = 0;

            for (int i = 0; i < length; ++i) {
                total += (int) Math.ceil((double) widths[i]);
            }

            width = total;
        }

        return width;
    }

    public AutoFitTextView(Context context) {
        // Constructors chain, so initAttributes runs more than once. Each run starts again from
        // the dp defaults, so the result is the same.
        this(context, (AttributeSet) null);
        this.initAttributes(context, (AttributeSet) null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initAttributes(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    public float getmMargin() {
        return this.margin;
    }

    public float getmMaxTextSize() {
        return this.maxTextSize;
    }

    public float getmMinTextSize() {
        return this.minTextSize;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        this.minTextSize = DeviceInfo.dp2px(context, 8.0F);
        this.maxTextSize = DeviceInfo.dp2px(context, 14.0F);
        this.margin = DeviceInfo.dp2px(context, 6.0F);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.wb8,
                    R.attr.qim,
                    R.attr.iyv});
            // Indices follow the order of the int[] above: 2 sets the minimum, 1 the maximum and 0
            // the margin, each in pixels, with the dp value used when an attribute is absent.
            this.minTextSize = array.getDimension(2, this.minTextSize);
            this.maxTextSize = array.getDimension(1, this.maxTextSize);
            this.margin = array.getDimension(0, this.margin);
            array.recycle();
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Scale the text down to the available width, then clamp it to the min/max sizes
        float textSize = this.getTextSize();
        float textWidth = (float) this.measureText(this.getPaint(), this.getText().toString());
        if (textWidth > (float) this.availableWidth) {
            // Divides the available width by pixels per unit of text size. For example, size 40
            // measuring 200 px in 100 px gives 100 / (200 / 40) = 20.
            textSize = (float) this.availableWidth / (textWidth / textSize);
        }

        // The minimum wins over fitting, so very long text can still overflow the width.
        if (textSize < this.minTextSize) {
            textSize = this.minTextSize;
        }

        if (textSize > this.maxTextSize) {
            textSize = this.maxTextSize;
        }
        // Logs the chosen size and the maximum size through LogUtils.debug.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 195) + textSize;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13), message);
        message = HexDecryptUtils.decrypt(new byte[]{}, 41) + this.maxTextSize;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169), message);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value is applied as pixels.
        this.setTextSize(0, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec size whatever the mode. For example, 300 px with an 18 px margin gives
        // 282.
        this.availableWidth = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) - this.margin);
    }

    public void setmMargin(float margin) {
        // Takes effect at the next onMeasure, where availableWidth is recomputed.
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        // The setters only assign the field; the new bound is used at the next onDraw.
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
