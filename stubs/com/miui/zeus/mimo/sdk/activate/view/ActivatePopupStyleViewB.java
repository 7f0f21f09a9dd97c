// Stand-in for the mimo ad SDK's "open the app you installed" popup, style B (the ad SDK can't be
// had here): a plain vertical LinearLayout with an app icon, a title and open/cancel buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(24, 24, 24, 24);
        imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.LTGRAY);
        addView(imageView, new LayoutParams(96, 96));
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

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the app icon at {@code url} (a file or web address). */
    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(imageView);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
