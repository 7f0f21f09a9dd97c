/*
 * A PopupWindow whose dismiss can be diverted. When the direct caller's method name equals the
 * decrypted string and a listener is set, the listener is told and the popup stays open. Any other
 * caller, or a missing listener, closes it normally, and superDismiss always closes it.
 */
package app.ad.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DismissablePopup extends PopupWindow {
    public OnDismissInterceptedListener dismissListener;

    public DismissablePopup(Context context) {
        super(context);
    }

    public DismissablePopup(View view) {
        super(view);
    }


    @Override
    public void dismiss() {
        // 获取调用栈
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        // Index 0 is this dismiss method, so index 1 is the method that called it.
        if (stackTrace.length >= 2) {
            String callerMethod = stackTrace[1].getMethodName();

            // 来自特定调用方且已设置监听时，拦截关闭并交给监听处理
            if (Base64DecryptUtils.decrypt(new byte[0],239).equals(callerMethod)) {
                if (dismissListener != null) {
                    dismissListener.onDismissIntercepted();
                    return;
                }
            }
        }
        superDismiss(); // 允许其他调用
    }

    /**
     * Skips the caller check; a listener that decides to close the popup should call this and not
     * dismiss.
     */
    public final void superDismiss() {
        super.dismiss();
    }
    public void setOnDismissInterceptedListener(OnDismissInterceptedListener listener) {
        this.dismissListener = listener;
    }

    public interface OnDismissInterceptedListener {
        void onDismissIntercepted();
    }
}
