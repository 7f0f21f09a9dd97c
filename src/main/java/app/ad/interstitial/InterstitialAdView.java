/*
 * Binds one interstitial video ad to an inflated template layout and relays playback events
 * between the video view and an outside listener. inflateView creates the layout once, finds its
 * parts, wires the mute, countdown, close and content click handlers, and registers this object as
 * the video's event listener. Playback progress arrives through a(int, int), which stores position
 * and duration and redraws the countdown. That stored state drives shouldShowSkipButton, and skip
 * and finishAd then either hide the video or end it and release it. Known templates bypass the
 * countdown, skip checks and release.
 */
package app.ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import c.a.a.a.a.n.a_2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.tracking.AdMonitorTracker;
import app.util.LayoutHelper;
import app.util.ResourceLookup;
import app.util.TemplateUtils;
import app.util.ViewUtils;
import app.net.BitmapUtils;

/**
 * Callbacks from the video arrive here once inflateView has registered this instance, and most are
 * forwarded to videoListener only when one is set.
 */
public class InterstitialAdView
        implements a_2.iII11iIi_2 {
    public BaseAdInfo adInfo;
    public AdMonitorTracker<BaseAdInfo> adLoader;
    public TextView adMarkView;
    public View adView;
    public TextView brandView;
    public TextView buttonView;
    public ImageView closeButton;
    public ViewGroup containerView;
    /**
     * Updated by a(int, int) and reset to 0 by onVideoStart; shouldShowSkipButton reads it
     * together with videoDuration.
     */
    public long currentPosition;
    public ImageView iconView;
    public Context mContext;
    public ImageView muteButton;
    public TextView summaryView;
    public TextView countdownView;
    public InterstitialVideoView.d_2 videoListener;
    public InterstitialVideoView video;
    public long videoDuration;

    public InterstitialAdView(Context context, InterstitialVideoView interstitialVideoView, BaseAdInfo baseAdInfo) {
        this.mContext = context;
        this.video = interstitialVideoView;
        this.adInfo = baseAdInfo;
        // The tracker is created per view and is only used here to record the SKIP event from the
        // countdown click.
        this.adLoader = new AdMonitorTracker<>(context, HexDecryptUtils.decrypt(new byte[]{}, 14));
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Each call returns a new listener that reads videoListener at click time, so a listener set
     * after inflateView is still reached.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InterstitialAdView.this.videoListener != null) {
                    InterstitialAdView.this.videoListener.a(view);
                }
            }
        };
    }

    /**
     * The outside listener hears onVideoEnd before the video is released, and the extra call with
     * a null view happens only when rewardAutoSkip is true.
     */
    public final void finishAd() {
        if (this.videoListener != null) {
            this.videoListener.onVideoEnd();
        }
        releaseVideo();
        if (this.adInfo.rewardAutoSkip()) {
            if (this.videoListener != null) {
                this.videoListener.a(null);
            }
        }
    }

    /**
     * Known templates never offer skip; otherwise the decision goes to BaseAdInfo with position,
     * duration, the constant 5 and a flag that is true past 5000, so position 6000 passes true and
     * 4000 passes false.
     */
    public final boolean shouldShowSkipButton() {
        if (TemplateUtils.isKnownTemplate(this.adInfo)) {
            return false;
        }
        boolean showSkip = false;
        if (this.adInfo != null) {
            long position = this.currentPosition;
            showSkip = this.adInfo.isShowSkipButton(position, this.videoDuration, 5L, position > 5000L);
        }
        return showSkip;
    }

    // Closes the video directly when the skip mode allows it, otherwise finishes the ad.
    public final void skip() {
        // A nonzero skip mode, or a known template, takes the finishAd path instead of hiding the
        // video here.
        if (((BaseAdInfo.getSkipMode(this.adInfo, 5) != 0) || (TemplateUtils.isKnownTemplate(this.adInfo))) ) {
            finishAd();
            return;
        }
        if (this.video != null) {
            this.video.k();
            // 8 is View.GONE, so the video view stops taking layout space.
            this.video.setVisibility(8);
        }
        if (this.videoListener != null) {
            this.videoListener.a();
        }
    }

    /**
     * Requires inflateView to have run first, since every text view is dereferenced without a null
     * check.
     */
    public void bindAdInfo(BaseAdInfo info) {
        this.brandView.setText(info.getBrand());
        this.summaryView.setText(info.getSummary());
        this.buttonView.setText(info.getButtonName());
        this.adMarkView.setText(info.getAdMark());
        ViewUtils.fitTextWhenLaidOut(this.buttonView);
        String iconLocalPath = info.getIconLocalPath();
        // The icon is decoded only when a local path exists, and the bitmap is sized to 30dp
        // converted to pixels.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap bitmap = BitmapUtil.a(BitmapFactory.decodeFile(iconLocalPath, BitmapUtils.getDecodeOptions()), BitmapUtils.dipToPx(this.mContext, 30), BitmapUtil.HalfType.ALL);
            this.iconView.setImageBitmap(bitmap);
        }
    }

    public void inflateView(ViewGroup group) {
        // A second call returns early, so views are found and listeners attached only once per
        // instance.
        if (this.adView != null) {
            return;
        }
        this.adView = ViewUtils.inflateLayout(this.mContext, LayoutHelper.decodeSizeValue(this.adInfo.getTemplateType()), group);
        this.containerView = ((ViewGroup) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 99)), ClickAreaType.TYPE_OTHER));
        this.countdownView = ((TextView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 41)), ClickAreaType.TYPE_COUNTDOWN));
        this.muteButton = ((ImageView) ViewUtils.findView(this.adView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 149))));
        this.brandView = ((TextView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 15)), ClickAreaType.TYPE_BRAND));
        this.summaryView = ((TextView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 148)), ClickAreaType.TYPE_SUMMARY));
        this.adMarkView = ((TextView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 176)), ClickAreaType.TYPE_ADMARK));
        this.buttonView = ((TextView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 190)), ClickAreaType.TYPE_BUTTON));
        this.iconView = ((ImageView) ViewUtils.findAndTrackView(this.adView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 19)), ClickAreaType.TYPE_ICON));
        this.closeButton = ((ImageView) ViewUtils.findView(this.adView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 84))));
        // Mute and close are located with findView rather than findAndTrackView, so they are not
        // registered as click areas.
        this.muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the negated video field to setMute, which also updates the mute button's
                // selected state.
                InterstitialAdView.this.setMute(InterstitialAdView.this.video.f^true);
            }
        });
        this.countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While skipping is allowed, tapping the countdown skips and records SKIP; before
                // that it is forwarded like any content click.
                if (InterstitialAdView.this.shouldShowSkipButton()) {
                    InterstitialAdView.this.skip();
                    InterstitialAdView.this.adLoader.trackEvent(AdEvent.SKIP, InterstitialAdView.this.adInfo);
                    return;
                }
                if (InterstitialAdView.this.videoListener != null) {
                    InterstitialAdView.this.videoListener.a(view);
                }
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the video the same way as skip's direct path, but with no skip-mode check
                // and no SKIP event.
                InterstitialAdView.this.video.k();
                InterstitialAdView.this.video.setVisibility(8);
                if (InterstitialAdView.this.videoListener != null) {
                    InterstitialAdView.this.videoListener.a();
                }
            }
        });
        // Registering after all views are found means a(int, int) and e() will find countdownView
        // and muteButton assigned.
        this.video.setOnVideoAdListener(this);
        // The container and every text and icon area share the same forwarding behaviour, each
        // through its own listener instance.
        bindClick(this.containerView, createClickListener());
        bindClick(this.brandView, createClickListener());
        bindClick(this.summaryView, createClickListener());
        bindClick(this.adMarkView, createClickListener());
        bindClick(this.buttonView, createClickListener());
        bindClick(this.iconView, createClickListener());
    }

    @Override
    public void b() {
        finishAd();
    }

    @Override
    public void onVideoEnd() {
        // The end of playback runs through skip, so the skip mode decides between hiding the video
        // and finishing the ad.
        skip();
    }

    @Override
    public void d() {
    }

    @Override
    public void b(boolean muted) {
        setMute(muted);
    }

    @Override
    public void onVideoPause() {
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }
    }

    @Override
    public void e() {
        // Guarded because this callback may arrive before inflateView has assigned the button.
        if (this.muteButton != null) {
            this.muteButton.setVisibility(8);
        }
    }

    @Override
    public void a() {
    }

    // Updates the countdown label and appends the skip suffix once skipping is allowed.
    @Override
    public void a(int position, int duration) {
        // Known templates leave both the stored position and the countdown untouched.
        if (TemplateUtils.isKnownTemplate(this.adInfo)) {
            return;
        }
        this.currentPosition = position;
        this.videoDuration = duration;
        // Remaining time is clamped at zero and rounded to whole seconds: duration 15000 and
        // position 3200 give 11800, then 11.8, shown as 12; a position past the duration shows 0.
        String str = String.valueOf(Math.round((double) Math.round(Math.max(duration - position, 0) / 1000.0)));
        // The suffix is appended on the same tick the skip check first passes, and from then on
        // the countdown click performs a skip.
        if (shouldShowSkipButton()) {
            str = str + HexDecryptUtils.decrypt(new byte[]{}, 250);
        }
        this.countdownView.setText(str);
    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position stops a previous playback's progress from enabling skip on the
        // next start.
        this.currentPosition = 0L;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }
    }

    public final void releaseVideo() {
        // Known templates and a missing video skip the release entirely.
        if ((this.video != null) && (!TemplateUtils.isKnownTemplate(this.adInfo))) {
            this.video.k();
            this.video.p();
        }
    }

    public void setMute(boolean muted) {
        this.video.setMute(muted);
        // The button is selected when sound is on and unselected when muted.
        this.muteButton.setSelected(muted^true);
    }

    /**
     * May be called before or after inflateView because every use checks for null at call time.
     */
    public void setVideoListener(InterstitialVideoView.d_2 listener) {
        this.videoListener = listener;
    }
}
