package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard comes up or goes down over a full-screen layout (where the window is not resized for
 * it): on each layout it compares the visible part of the window with the layout's height.
 */
public class AndroidBug54971Workaround implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int heightDifference);

        void onKeyboardHidden(int heightDifference);
    }

    private final View content;
    private final OnKeyboardChangeListener listener;
    private int lastDifference;

    private AndroidBug54971Workaround(View content, OnKeyboardChangeListener listener) {
        this.content = content;
        this.listener = listener;
    }

    /** Starts listening on the layout's view tree; the returned listener can be removed from it. */
    public static AndroidBug54971Workaround assist(View content, OnKeyboardChangeListener listener) {
        AndroidBug54971Workaround workaround = new AndroidBug54971Workaround(content, listener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(workaround);
        return workaround;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int total = content.getRootView().getHeight();
        int difference = Math.max(0, total - visible.bottom);
        if (difference == lastDifference) {
            return;
        }
        // more than a quarter of the layout covered: the keyboard, not a bar
        boolean shown = difference > total / 4;
        boolean wasShown = lastDifference > total / 4;
        lastDifference = difference;
        if (shown) {
            listener.onKeyboardShown(difference);
        } else if (wasShown) {
            listener.onKeyboardHidden(difference);
        }
    }
}
