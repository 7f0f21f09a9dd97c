/*
 * Shows one banner ad inside this FrameLayout. bindAd picks a template from the ad info, inflates
 * its layout into this view and fills the child views. It then either reports a fallback when
 * there is no local image path, or loads the image on the UI thread and shows the view. Most
 * children send clicks to the BannerListener along with the touch data gathered in
 * onInterceptTouchEvent, while the close view goes to onClose and five-elements links open a web
 * page activity. Every callback checks viewListener for null, so setViewListener must come before
 * bindAd or early events are lost.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.animation.BounceFadeAnimator;
import adsdk.core.internal.common.impl.cache.AdClickRecorder;
import app.util.RoundedOutlineProvider;
import app.tracking.TrackingParams;
import app.util.ActivityUtils;
import app.deviceids.DeviceInfo;
import app.util.Logger2;
import app.asset.cache.LogUtils;
import app.util.ResourceLookup;
import app.util.TaskRunner;
import app.util.ThreadPools;
import app.util.ViewUtils;

public final class BannerAdView2
extends FrameLayout {
    public ImageView pictureView;
    public TextView downloadView;
    public ViewFlipper flipper;
    public MimoTemplateFiveElementsView fiveElementsView;
    public TextView summaryView;
    public ViewGroup bannerRoot;
    public ImageView forwardView;
    public TextView adMarkView;
    public ImageView closeView;
    /**
     * Set in bindAd. It supplies the layout id and the five-elements text styling, and it decides
     * whether setImage fills the flipper or pictureView.
     */
    public BannerAdTemplateType templateType;
    public Activity activity;
    public BaseAdInfo adInfo;
    public ViewGroup templateRoot;
    /**
     * A value of -1 means the slop has not been read yet. It is loaded once, on the first
     * intercepted touch event.
     */
    public int touchSlop = -1;
    public BannerListener viewListener;
    /**
     * Replaced on every ACTION_DOWN, so a click listener always passes the instance from the
     * latest gesture.
     */
    public TrackingParams touchInfo = new TrackingParams();
    public long touchDownTime;
    public Context context;
    /**
     * Created lazily in startFlipping2 and set back to null in release, so a later start builds a
     * fresh animator.
     */
    public BounceFadeAnimator carouselTimer;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The context is kept because bindAd inflates the template layout with it.
     */
    public BannerAdView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    /**
     * A new listener is built on each call, but it reads viewListener and touchInfo when the click
     * happens. A listener set after binding still receives clicks with the current touch data.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onBannerClick(view, BannerAdView2.this.touchInfo);
                }
            }
        };
    }

    /**
     * The pooled Runnable only posts another Runnable to the UI thread, so all view changes and
     * Glide calls run there.
     */
    private void setImage(final String imgLocalPath) {
        ThreadPools.scheduler.submit(new Runnable(){

            @Override
            public void run() {
                TaskRunner.runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        // Template 2 shows the image as a two-page flipping carousel
                        if (BannerAdView2.this.templateType == BannerAdTemplateType.TEMPLATE_2) {
                            BannerAdView2.this.flipper.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                            BannerAdView2.this.flipper.removeAllViews();
                            // Two ImageViews load the same path with centerCrop and the error and
                            // placeholder resources, which gives the flipper two pages to
                            // alternate between.
                            for (int i = 0; i < 2; ++i) {
                                ImageView imageView = new ImageView(BannerAdView2.this.getContext());
                                ((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(BannerAdView2.this.getContext()).load(imgLocalPath).centerCrop()).error(ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 213)))).placeholder(ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 172)))).into(imageView);
                                // -1 for both sizes is MATCH_PARENT, so each page fills the
                                // flipper.
                                BannerAdView2.this.flipper.addView((View)imageView, new FrameLayout.LayoutParams(-1, -1));
                            }
                            // Outline clipping exists only from API 21, so on older devices the
                            // corners stay square.
                            if (Build.VERSION.SDK_INT >= 21) {
                                // A radius of 2.18 dp is converted to pixels for the current
                                // screen density.
                                BannerAdView2.this.flipper.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dp2px(BannerAdView2.this.getContext(), 2.18f)));
                                BannerAdView2.this.flipper.setClipToOutline(true);
                            }
                            // With 3000 ms, the flipper moves to the other page every three
                            // seconds.
                            BannerAdView2.this.flipper.setFlipInterval(3000);
                            BannerAdView2.this.flipper.startFlipping();
                            // Also starts the bounce animation on the download button.
                            BannerAdView2.this.startFlipping2();
                        } else {
                            Glide.with(BannerAdView2.this.getContext()).load(imgLocalPath).into(BannerAdView2.this.pictureView);
                            BannerAdView2.this.pictureView.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                        }
                        // show runs as soon as the image request is issued, not when Glide
                        // finishes loading, so the view may briefly show the placeholder.
                        BannerAdView2.this.show();
                    }
                });
            }
        });
    }

    /**
     * Cancels a running animation, creates the animator on first use, then attaches it to
     * downloadView and starts it. Nothing happens when the template has no download view.
     */
    public final void startFlipping2() {
        TextView textView = this.downloadView;
        if (textView != null) {
            if (this.carouselTimer != null && this.carouselTimer.isRunning()) {
                this.carouselTimer.cancel();
            }
            if (this.carouselTimer == null) {
                this.carouselTimer = new BounceFadeAnimator(false);
            }
            this.carouselTimer.playOn(textView);
            this.carouselTimer.start();
        }
    }

    /**
     * baseAdInfo must be non-null because its template type and layout id are read at once. The
     * view lookups in bindViews depend on templateRoot being set just before.
     */
    public void bindAd(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        this.templateRoot = (ViewGroup)ViewUtils.inflateLayout(this.context, this.templateType.getLayoutId(baseAdInfo.isUseAppElements()), (ViewGroup)this);
        this.bindViews();
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        // A null or empty path calls showFallback right away, inside bindAd, and show is never
        // called for this ad.
        if (TextUtils.isEmpty((CharSequence)imgLocalPath)) {
            this.showFallback();
            return;
        }
        this.setImage(imgLocalPath);
    }

    /**
     * Null views are skipped, so one call sequence serves every template whatever views its layout
     * contains.
     */
    public final void bindClickListener(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Opens the URL only when it is non-empty and the activity is still there, and records the
     * click before starting WebViewActivity. Any exception is logged and swallowed, so a failure
     * never reaches the click handler that called this.
     */
    public final void openWebPage(String url) {
        try {
            if (!TextUtils.isEmpty((CharSequence)url) && !ActivityUtils.isActivityGone((Activity)this.activity)) {
                AdClickRecorder.record(this.adInfo.getId(), this.adInfo);
                Intent intent = new Intent((Context)this.activity, WebViewActivity.class);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                // The extras carry the ad id, the URL and one fixed key/value pair.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 101), this.adInfo.getId());
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 84), url);
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 134));
                this.activity.startActivity(intent);
                Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 205));
                return;
            }
            return;
        }
        catch (Exception exception) {
            Logger2.logErrorThrowable(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 111), exception);
            return;
        }
    }

    /**
     * Each step checks for null, so release can run before bindAd or more than once.
     */
    public void release() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }
        if (this.downloadView != null) {
            this.downloadView.clearAnimation();
        }
        if (this.carouselTimer != null) {
            this.carouselTimer.cancel();
            this.carouselTimer = null;
        }
    }

    /**
     * Needs templateRoot and adInfo to be set first, since it reads both. closeView is found with
     * findView and not findAndTrackView, so it gets no click area type.
     */
    public final void bindViews() {
        this.summaryView = (TextView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 99)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 87)), ClickAreaType.TYPE_PICTURE);
        this.downloadView = (TextView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 158)), ClickAreaType.TYPE_BUTTON);
        this.pictureView = (ImageView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 70)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 12)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 8)), ClickAreaType.TYPE_ADMARK);
        this.closeView = (ImageView)ViewUtils.findView(this.templateRoot, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 211)));
        this.forwardView = (ImageView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 5)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView)ViewUtils.findAndTrackView(this.templateRoot, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 96)), ClickAreaType.TYPE_OTHER);
        // Summary, download, root, ad mark and forward views share the banner click path. The
        // picture or flipper gets its listener later, in setImage.
        this.bindClickListener(this.summaryView, this.getBannerViewClickListener());
        this.bindClickListener(this.downloadView, this.getBannerViewClickListener());
        this.bindClickListener((View)this.bannerRoot, this.getBannerViewClickListener());
        this.bindClickListener(this.adMarkView, this.getBannerViewClickListener());
        this.bindClickListener(this.forwardView, this.getBannerViewClickListener());
        // Close goes to onClose rather than onBannerClick and carries no touch data.
        this.bindClickListener(this.closeView, new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onClose();
                }
            }
        });
        // Each text is set only when the template's layout contains that view.
        if (this.downloadView != null) {
            this.downloadView.setText((CharSequence)this.adInfo.getBannerText());
        }
        if (this.adMarkView != null) {
            this.adMarkView.setText((CharSequence)this.adInfo.getAdMarkSpannable());
        }
        if (this.summaryView != null) {
            this.summaryView.setText((CharSequence)this.adInfo.getSummary());
        }
        if (this.fiveElementsView != null) {
            this.fiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            this.fiveElementsView.a(this.adInfo.getAppName(), this.adInfo.getAppDeveloper(), this.adInfo.getAppVersion(), this.adInfo.getAppPrivacy(), this.adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks open the URL they receive through openWebPage.
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g(){

                @Override
                public void a(View view, String url) {
                    BannerAdView2.this.openWebPage(url);
                }

                @Override
                public void b(View view, String url) {
                    BannerAdView2.this.openWebPage(url);
                }
            });
        }
    }

    /**
     * Logs an error, then tells the listener that this ad cannot be shown as a banner.
     */
    public void showFallback() {
        Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 113));
        if (this.viewListener != null) {
            this.viewListener.onFallback();
        }
    }

    /**
     * Makes the view visible, then hands this view to onShown.
     */
    public void show() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 117));
        this.setVisibility(View.VISIBLE);
        if (this.viewListener != null) {
            this.viewListener.onShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadView;
    }

    // Records touch coordinates and, for a tap, the view's on-screen position for click reporting
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Read lazily because the scaled slop depends on the view's context.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get((Context)this.getContext()).getScaledTouchSlop();
        }
        // Action 0 is ACTION_DOWN. A fresh TrackingParams keeps the previous gesture's values out
        // of the new one.
        if (motionEvent.getAction() == 0) {
            this.touchDownTime = System.currentTimeMillis();
            this.touchInfo = new TrackingParams();
            this.touchInfo.clickX = (int)motionEvent.getX();
            this.touchInfo.clickY = (int)motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            // Action 1 is ACTION_UP. The up position goes into height and touchDownY, and the
            // view's width and height go into touchUpX and touchUpY, as those fields are named.
            this.touchInfo.height = (int)motionEvent.getX();
            this.touchInfo.touchDownY = (int)motionEvent.getY();
            this.touchInfo.touchUpX = this.getWidth();
            this.touchInfo.touchUpY = this.getHeight();
            // A tap means both axes moved less than the slop and the press lasted less than the
            // tap timeout. With a 24 px slop and a 100 ms timeout, down at (100,50) and up at
            // (110,52) after 80 ms counts as a tap, while an up at (140,50) does not.
            if ((float)Math.abs(this.touchInfo.height - this.touchInfo.clickX) < (float)this.touchSlop && (float)Math.abs(this.touchInfo.touchDownY - this.touchInfo.clickY) < (float)this.touchSlop && (float)Math.abs(System.currentTimeMillis() - this.touchDownTime) < (float)ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                this.getLocationOnScreen(location);
                // The screen x goes into width and the screen y into touchDownX. A non-tap leaves
                // both at their defaults.
                this.touchInfo.width = location[0];
                this.touchInfo.touchDownX = location[1];
            }
        }
        // Always returns the superclass result, so this method only observes touches and children
        // still receive them.
        return super.onInterceptTouchEvent(motionEvent);
    }

    public void setViewListener(BannerListener bannerListener) {
        this.viewListener = bannerListener;
    }

    /**
     * onFallback fires when there is no image, onClose on the close view, onBannerClick on other
     * clicks with the touch data, and onShown once the view is visible.
     */
    public static interface BannerListener {
        public void onFallback();

        public void onClose();

        public void onBannerClick(View view, TrackingParams touchInfo);

        public void onShown(BannerAdView2 bannerView);
    }

}
