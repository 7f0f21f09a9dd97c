/*
 * A FrameLayout base for ad views that holds an ad object and its configuration, and leaves
 * layout, loading and listener binding to subclasses. The constructor keeps the ad and, only when
 * it has a configuration, stores that configuration as adHost and calls getAdId. showAd checks for
 * a configuration and a free view before handing off to loadAd. destroy runs release with mode 1,
 * the full teardown that notifies, reports and drops references.
 */
package app.ads.sdk.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.LogUtils;
import app.sdk.downloader.core.ui.AdViewUtils;
import ad.banner.manager.AdController;
import ad.banner.manager.AdInfo;
import ads.view.base.AdViewController;
import ads.view.base.OnCloseListener;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import app.ad.view.BuiltView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout implements AdViewController {

    public boolean isReady;
    public Animator animator;
    public List<AdInfo> eventTrackers;
    public List<AdView> adItems;
    public Bitmap bitmap;
    /**
     * Only cleared by release, never replaced, so the same list instance lasts for the view's
     * lifetime.
     */
    public List<View> childViews = new ArrayList<>();

    public AdInfo adHost;
    public BuiltView.Builder adConfig;
    public OnCloseListener closeListener;
    public AdView adLoader;

    public BaseAdView(@NonNull Context context, AdView adView) {
        this(context, null, adView);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdView adView) {
        this(context, attrs, 0, adView);
    }

    /**
     * adLoader is set before the null check, so an ad without a configuration is still kept and
     * destroyed later. getAdId runs inside this constructor, before any subclass field
     * initializers have run, so overrides must not rely on the subclass's own fields.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdView ad) {
        super(context, attrs, defStyleAttr);
        this.adLoader = ad;
        if (ad == null || ad.getConfig() == null) {
            return;
        }
        this.adLoader = ad;
        this.adHost = ad.getConfig();
        getAdId();
    }

    public abstract void bindListener(BuiltView builtView);

    public abstract void getAdId();

    public abstract void setMediaViewParams(View view);

    public abstract void setImageViewParams(Bitmap adIcon);

    public abstract boolean getTags();

    public abstract String getIcon();

    /**
     * Cancels the animation and clears the views; mode 1 also notifies the close listener,
     * reports the close events and drops the ad references.
     */
    public void release(int mode) {
        // Each stage of the teardown has its own try block, so an exception in one stage still
        // lets the later stages run.
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 56), e);
        }

        try {
            this.removeAllViews();
            AdViewUtils.removeFromParent(this);
            childViews.clear();
        } catch (Exception e) {
            LogUtils.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 166), e);
        }

        // The bitmap is not recycled here; only this view's reference to it is dropped.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        // Any mode other than 1 stops here, keeping the ad, configuration and listener in place.
        if (mode == 1) {
            try {
                if (this.closeListener != null) {
                    this.closeListener.onClose();
                }

                if (null != this.adHost) {
                    // A tracking mode other than -1 leaves close reporting to the configuration
                    // itself; -1 instead reports three tracker lists as PRIMARY, SECONDARY and
                    // TERTIARY events, each with the same extras.
                    if (this.adHost.getTrackingMode() != -1) {
                        this.adHost.reportClose();
                    } else {
                        AdInfo.reportEvent(this.adHost.getTrackers(HexDecryptUtils.decrypt(new byte[]{}, 241)), AdInfo.EventType.PRIMARY, this.adHost.getExtras());
                        AdInfo.reportEvent(this.adHost.getTrackers(HexDecryptUtils.decrypt(new byte[]{}, 127)), AdInfo.EventType.SECONDARY, this.adHost.getExtras());
                        AdInfo.reportEvent(this.adHost.getTrackers(Base64DecryptUtils.decrypt(new byte[]{}, 93)), AdInfo.EventType.TERTIARY, this.adHost.getExtras());
                    }

                    // Runs after either reporting branch, so the configuration learns of the close
                    // in both cases.
                    this.adHost.onClosed();
                }
            } catch (Exception e) {
                LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 67), e);
            }

            // Kept apart from the callbacks above, so references are still cleared if the listener
            // or reporting throws.
            try {
                if (this.adLoader != null) {
                    this.adLoader.destroy();
                    this.adLoader = null;
                }
                // With these nulled, a second release(1) finds every guard false and skips the
                // listener, the reporting and the destroy call.
                this.closeListener = null;
                this.adConfig = null;
                this.adHost = null;
            } catch (Exception e) {
                LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 245), e);
            }
        }
    }

    @Override
    public void destroy() {
        this.release(1);
    }

    @Override
    public void showAd(ViewActivityHost viewAct) {
        if (null == this.adHost) {
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 67));
        } else if (getParent() != null) {
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 251) + this);
            this.adHost.reportError(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 194), "", "");
        } else {
            this.loadAd(viewAct);
        }
    }

    public abstract void loadAd(ViewActivityHost viewAct);

    public abstract void setAdResources(ViewActivityHost host);

    /** The ad was clicked (the game reports it through the native ad bridge): the controller handles the click. */
    @Override
    public void onClick() {
        // Both are needed: adLoader is the ad handed to the controller and adHost supplies the
        // URL.
        if (adLoader != null && adHost != null) {
            AdController.getInstance().handleViewClick(adLoader, adHost.getUrl());
        }
    }

    public abstract void onAdFailed(ViewActivityHost host, String e);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        // Holds one listener at a time; a new call replaces the old one, and release(1) clears it.
        this.closeListener = listener;
    }
}
