// Stand-in for the ripple-button UI library's other name for its button (not to be had here): the
// same plain RippleButton.
package com.ripple;

import android.content.Context;
import android.util.AttributeSet;

public class RippleButtonView extends RippleButton {
    public RippleButtonView(Context context) {
        super(context);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
