/*
 * Polls a view through the supplied Handler and calls onAdShow once the view has stayed at least
 * half visible, by height, for a set time without a break. The caller must post the tracker to the
 * handler to start it. Each run either starts or continues the timer, or resets it when the view
 * is hidden, then posts itself again. The exposed flag latches after the first report, so every
 * later run returns at once. A null view ends the polling.
 */
package app.ad.overlay;

import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import app.util.TimeUtils;

public class ExposureTracker implements Runnable {
    public Handler handler;
    public View view;
    public OnExposureListener listener;
    public boolean exposed;
    public long exposureStartTime;
    public final int requiredExposureMillis;
    public ExposureTracker(Handler handler,View view, OnExposureListener listener) {
        // The required time is half of TimeUtils.secondMillis and the poll interval is a tenth of
        // it. If that value is 1000, exposure needs 500 ms with checks every 100 ms.
        this.requiredExposureMillis = TimeUtils.secondMillis / 2;
        this.exposureStartTime = 0;
        this.exposed = false;
        this.handler = handler;
        this.listener = listener;
        this.view = view;
    }

    public final boolean isViewVisible(View targetView, double minVisiblePercentage) {
        if (targetView == null) {
            return false;
        }

        // Before KitKat, isAttachedToWindow does not exist, so attachment is judged by the window
        // token instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            if (targetView.getWindowVisibility() != View.VISIBLE || !targetView.isAttachedToWindow()) {
                return false;
            }
        }else{
            if (targetView.getWindowVisibility() != View.VISIBLE || !isViewAttached(targetView)) {
                return false;
            }
        }

        Rect targetViewRect = new Rect();

        if (!targetView.getGlobalVisibleRect(targetViewRect)) {
            return false;
        }
        int viewWidth = targetView.getMeasuredWidth();
        int viewHeight = targetView.getMeasuredHeight();
        // An unmeasured view has a height of zero, which would make any visible height pass, so it
        // is rejected.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return false;
        }
        // Only the vertical extent counts; horizontal clipping is ignored. With a height of 200
        // and 0.5, the view passes at 100 visible pixels and fails at 99.
        int targetViewVisibleHeight = targetViewRect.bottom - targetViewRect.top;
        if (targetViewVisibleHeight < viewHeight * minVisiblePercentage) {
            return false;
        }
        return true;
    }

    /**
     * 通知广告曝光事件
     */
    public final void notifyExposed() {
        listener.onAdShow();
    }

    public final boolean isViewAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    /**
     * 检查方法，由 Handler 定期调用
     */
    @Override
    public void run() {
        if (exposed) {
            return;
        }
        if(view == null){
            // Returns without posting again, so polling stops until someone posts the tracker
            // again.
            exposureStartTime = 0; // 重置曝光开始时间
            return;
        }
        boolean isVisible = isViewVisible(view, 0.5); // 设置最小可见比例
        if (isVisible) {
            long currentTime = System.currentTimeMillis();
            // Zero means no visible streak is in progress, so the first visible check records the
            // start time.
            if (exposureStartTime == 0) {
                exposureStartTime = currentTime; // 开始曝光
            }
            if (TimeUtils.isExpired(exposureStartTime, requiredExposureMillis)) {
                // Removes any pending post of this runnable, and the exposed latch makes the
                // listener fire at most once per tracker.
                handler.removeCallbacks(this); // 达到曝光时间，停止检査
                exposed = true;
                notifyExposed(); // 通知广告曝光
            } else {
                handler.postDelayed(this, TimeUtils.secondMillis / 10); // 继续检查
            }
        } else {
            // Keeps polling while hidden; the reset means the next visible streak must last the
            // full required time again.
            handler.postDelayed(this, TimeUtils.secondMillis / 10);
            exposureStartTime = 0; // 重置曝光开始时间
            exposed = false; // 未曝光，允许后续检查
        }
    }

    public interface OnExposureListener {
        void onAdShow();
    }
}
