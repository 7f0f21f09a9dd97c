/*
 * Shows a cached ad, with its icon and a brand-based title, in an overlay window on the top
 * activity instead of a dialog. The overlay receives the ad's exposure time when it is created.
 * The listener's show and dismiss events come from the content view being attached to and detached
 * from its window. Like the dialog variant, this class registers for background changes when
 * constructed and hides the overlay when the app goes to the background.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.cache.CachedAd;
import app.ad.overlay.AdOverlayWindow;
import app.lifecycle.BackgroundWatcher;
import app.lifecycle.BackgroundListener;
import app.lifecycle.LaunchActivityHolder;
import app.util.ActivityUtils;

public class StyleBPopup implements PopupController, BackgroundListener {
    /**
     * Holds the overlay last shown, or null. dismiss hides it and clears it, so repeated dismiss
     * calls do nothing.
     */
    public AdOverlayWindow presenter;

    public StyleBPopup() {
        BackgroundWatcher.getInstance().register(this);
    }

    @Override
    public void onBackgroundChanged(boolean inBackground) {
        if (inBackground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (presenter != null) {
            presenter.hide();
            presenter = null;
        }
    }

    @Override
    public void show(CachedAd ad, ActionListener listener) {
        // ad must not be null here, because it is read for the icon, the title and the exposure
        // time without a check.
        Activity topActivity = LaunchActivityHolder.getInstance().getTopActivity();
        if (topActivity == null || ActivityUtils.isActivityGone(topActivity)) {
            return;
        }
        ActivatePopupStyleViewB contentView = ActivatePopupStyleViewB.a(topActivity);
        contentView.setImage(ad.getIconUrl());
        contentView.setTitle(buildTitle(ad));
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        // Attach and detach serve as show and dismiss, so the listener hears onDismiss whenever
        // the view leaves its window, whatever caused it.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // The new overlay replaces the field, and this method does not hide an earlier one.
        presenter = AdOverlayWindow.create(contentView, ad.getPopExposedTimeMillis());
        presenter.show();
    }

    /**
     * Joins fixed decoded text pieces around the ad's brand; a null or empty brand adds nothing,
     * leaving only the fixed pieces.
     */
    public final String buildTitle(CachedAd ad) {
        StringBuilder title = new StringBuilder();
        title.append(Base64DecryptUtils.decrypt(new byte[]{}, 121)).append(HexDecryptUtils.decrypt(new byte[]{86}, 116))
                .append(TextUtils.isEmpty(ad.getBrand()) ? "" : ad.getBrand()).append(Base64DecryptUtils.decrypt(new byte[]{}, 74))
                .append(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        return title.toString();
    }
}
