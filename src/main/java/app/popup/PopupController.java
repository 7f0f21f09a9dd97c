/*
 * Contract for a popup that shows a cached ad and reports open and cancel taps, plus show and
 * dismiss events, to a listener.
 */
package app.popup;

import android.view.View;

import ad.cache.CachedAd;

public interface PopupController {
    void show(CachedAd ad, ActionListener listener);

    void dismiss();

    interface ActionListener {
        void onOpenClick(View v);

        void onCancelClick(View v);

        void onShow();

        void onDismiss();
    }
}
