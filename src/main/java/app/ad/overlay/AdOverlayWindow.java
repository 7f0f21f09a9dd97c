/*
 * Shows a view as its own application-level window on top of the view's host Activity, anchored
 * bottom-centre, and can remove it again after a delay. create stores the view and duration. show
 * finds the Activity that owns the view, gets and caches a WindowManager from it, adds the view
 * once and, for a positive duration, schedules hide on the main looper. hide repeats the same
 * lookups and removes the view only if it was added. Each failed precondition is logged and the
 * method returns without throwing.
 */
package app.ad.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.deviceids.DeviceInfo;
import app.util.ActivityUtils;
import app.util.Logger2;
import app.util.SdkGlobals;

public class AdOverlayWindow {
    public View view;
    public final WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    /**
     * Set only after addView or removeView returns without an exception, so show never adds the
     * view twice and hide only removes a view that is actually attached.
     */
    public boolean isAdded;
    /**
     * Copied into layoutParams.y on each add; with bottom gravity this lifts the window above the
     * bottom edge by the value DeviceInfo.dp2px returns for 30.
     */
    public int yOffset;
    /**
     * Milliseconds before show schedules hide; zero or negative leaves the window up until hide is
     * called.
     */
    public long displayDuration;

    public AdOverlayWindow() {
        this.layoutParams = createLayoutParams();
        this.yOffset = DeviceInfo.dp2px(SdkGlobals.getApplication(),30);
    }

    /**
     * @param durationMillis <=0 永久持续显示
     */
    public static AdOverlayWindow create(View view,long durationMillis){
        AdOverlayWindow adOverlayWindow = new AdOverlayWindow();
        adOverlayWindow.view = view;
        adOverlayWindow.displayDuration = durationMillis;
        return adOverlayWindow;
    }
    /**
     * The not-focusable and not-touch-modal flags let touches outside the overlay and key input
     * reach the Activity underneath, and the translucent format keeps transparent pixels
     * see-through. The wrap_content size is only a default that show replaces with the view's own
     * layout params.
     */
    public WindowManager.LayoutParams createLayoutParams(){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }


    /**
     * 展示位置窗口
     *
     */
    public void show() {
        if (view == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 195), HexDecryptUtils.decrypt(new byte[]{}, 236));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 169));
            return;
        }
        // After the first lookup this is the cached manager, so later calls reuse it even if the
        // view now belongs to another Activity.
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 152));
            return;
        }
        if (!isAdded) {
            try {
                // Copies an explicit size set on the view before show, for example 300 by 100
                // pixels. If the view has no layout params, the window keeps wrap_content.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    layoutParams.width = lp.width;
                    layoutParams.height = lp.height;
                }
                layoutParams.y = yOffset;
                windowManager.addView(view, layoutParams);
                isAdded = true;
            } catch (Exception e) {
                Logger2.logErrorThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 233),
                        HexDecryptUtils.decrypt(new byte[]{}, 243), e);
            }
        }

        // This runs on every show call, including when the view is already added. Calls at 0 ms
        // and 1000 ms with a 3000 ms duration post hides at 3000 ms and 4000 ms, and the second
        // finds isAdded false and does nothing.
        if (displayDuration >0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            }, displayDuration);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (view == null) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 209));
            return;
        }
        Activity activity = ActivityUtils.findActivity(view);
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 232));
            return;
        }
        WindowManager windowManager = getWindowManager(activity);
        if (windowManager == null) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 186));
            return;
        }
        // If removeView throws, isAdded stays true, so a later hide tries again.
        if (isAdded) {
            try {
                windowManager.removeView(view);
                isAdded = false;
            } catch (Exception e) {
                Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 17),
                        HexDecryptUtils.decrypt(new byte[]{}, 219), e);
            }
        }
    }

    /**
     * Fetched from the first Activity passed and cached in the field; after that the argument is
     * ignored.
     */
    public final WindowManager getWindowManager(Activity activity) {
        if (windowManager == null) {
            windowManager = (WindowManager) activity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 243));
        }
        return windowManager;
    }
}
