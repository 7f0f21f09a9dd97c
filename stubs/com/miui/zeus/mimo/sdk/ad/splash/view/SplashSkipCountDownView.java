// Stand-in for the mimo ad SDK's splash skip/countdown label (the ad SDK can't be had here): a plain
// TextView that shows the countdown it is given.
package com.miui.zeus.mimo.sdk.ad.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SplashSkipCountDownView extends TextView {
    public SplashSkipCountDownView(Context context) {
        super(context);
    }

    public SplashSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(String countDown) {
        setText(countDown);
    }
}
