// Stand-in for a ripple-button UI library (not to be had here): a plain FrameLayout holding a
// TextView button, its background in the button colour and a ripple in the ripples colour on touch.
package com.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RippleButton extends FrameLayout {
    private final TextView buttonView;
    private int buttonColor = Color.rgb(0x1E, 0x88, 0xE5);
    private int ripplesColor = Color.argb(0x60, 0xFF, 0xFF, 0xFF);

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setText("Open");
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        paint();
    }

    private void paint() {
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(ripplesColor),
                new ColorDrawable(buttonColor), null));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        paint();
    }

    public void setRipplesColor(int color) {
        ripplesColor = color;
        paint();
    }
}
