// Stand-in for the mimo ad SDK's ad container that records where it was touched (the ad SDK can't
// be had here): a plain RelativeLayout that keeps its size and the last touch-down and touch-up points of any
// touch inside it, for the click report.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.tracking.TrackingParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final TrackingParams eventInfo = new TrackingParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            eventInfo.touchDownX = x;
            eventInfo.touchDownY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            eventInfo.touchUpX = x;
            eventInfo.touchUpY = y;
            eventInfo.clickX = x;
            eventInfo.clickY = y;
        }
        return super.onInterceptTouchEvent(event);
    }

    public TrackingParams getViewEventInfo() {
        eventInfo.width = getWidth();
        eventInfo.height = getHeight();
        return eventInfo;
    }
}
