// Stand-in for the mimo ad SDK's "open the app you installed" popup, style A (the ad SDK can't be
// had here): a plain vertical LinearLayout with a title and open/cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        addView(titleView);
        openButton = new Button(context);
        openButton.setText("Open");
        addView(openButton);
        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
