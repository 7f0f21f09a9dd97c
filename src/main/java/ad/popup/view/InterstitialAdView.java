/*
 * Builds a full-screen interstitial ad on top of NativeAdView. getAdId must run first: it inflates
 * one of two layouts, finds and creates the child views, records their ids in a Builder, creates a
 * 4-second skip countdown and fills the texts from adLoader. After that, setImageViewParams or
 * setMediaViewParams puts the creative and the logo container into ratioLayout. onAdFailed starts
 * the countdown, and destroy, called from the skip label or the end of the countdown, cancels it
 * before tearing down.
 */
package ad.popup.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ripple.RippleButtonView;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import app.remoteconfig.SplashManager;
import bitmap.cache.BitmapCache;
import app.asset.cache.LogUtils;
import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import ads.view.base.NativeAdView;
import app.ad.view.BuiltView.Builder;

public class InterstitialAdView extends NativeAdView {
    /**
     * Inflated in getAdId; loadAppInfo looks its views up here, so it must not be called before
     * getAdId has assigned this field.
     */
    public ViewGroup rootView;

    public InterstitialAdView(Context context, AdView ios) {
        super(context, ios);
    }

    /**
     * These views are null until getAdId assigns them, so the image and media setup methods depend
     * on getAdId having run.
     */
    public TextView skipView;
    public RatioFrameLayout ratioLayout;
    public LinearLayout logoContainer;

    /**
     * Created in getAdId and null before it; onAdFailed and destroy both check for null for that
     * reason.
     */
    public CountDownTimer countDownTimer;

    /**
     * A listener on the whole view makes it clickable and consumes taps with no action, so only
     * the skip label and the button react.
     */
    private void setListener(final RippleButtonView buttonView) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Goes through the overridden destroy, so the countdown is cancelled before
                // teardown.
                destroy();
            }
        });
        setDownloadListener(buttonView.getButtonView());
    }

    @Override
    public boolean getTags() {
        // Sizes this view to fill its FrameLayout parent, centred; the method always reports true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        this.setLayoutParams(params);

        return true;
    }

    @Override
    public void onAdFailed(ViewActivityHost adHost, String text) {
        super.onAdFailed(adHost, text);
        // Only starts the countdown if getAdId has already created it.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void getAdId() {
        // A status of 0 selects the first layout and screen orientation 0; any other value selects
        // the second layout and orientation 1.
        int statusCode = SplashManager.getInstance().getStatusCode();

        if (statusCode == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.m4e, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h1, null);
        }

        TextView adBody = (TextView) rootView.findViewById(R.id.knl);
        TextView adSource = (TextView) rootView.findViewById(R.id.sax);
        ratioLayout = (RatioFrameLayout) rootView.findViewById(R.id.bug);
        skipView = (TextView) rootView.findViewById(R.id.fd9);
        final RippleButtonView buttonView = (RippleButtonView) rootView.findViewById(R.id.okj);
        // Gives the inner button a fixed id so that builder.setBottom below can refer to it.
        buttonView.getButtonView().setId(R.id.dih);
        // Built in code rather than taken from the layout; it is attached to ratioLayout only
        // later, by setImageViewParams or setMediaViewParams.
        logoContainer = new LinearLayout(this.getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.g1z);
        //布局
        Builder builder = new Builder(rootView);
        builder.setBottom(R.id.dih);
        builder.setGravity(R.id.knl);
        builder.setRight(R.id.sax);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        // adConfig is inherited, and the builder holds the view ids set just above.
        adConfig = builder;

        if (statusCode == 0) {
            ratioLayout.setScreenOrientation(0);
        } else {
            ratioLayout.setScreenOrientation(1);
        }
        
        // Runs for 4000 ms and ticks every 100 ms. The label shows the whole seconds left plus
        // one, so 3950 ms gives 3 and shows 4, and 950 ms gives 0 and shows 1. A tick that reports
        // the full 4000 ms gives second 4 and leaves the label unchanged.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long l) {
                long second = l / 1000;
                if (skipView != null && second < 4) {
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setText("" + HexDecryptUtils.decrypt(new byte[]{},225) + (second + 1) + Base64DecryptUtils.decrypt(new byte[]{},242));
                }
            }

            @Override
            public void onFinish() {
                // Closes the interstitial by itself once the 4 seconds run out.
                destroy();
            }
        };

        View rootPanelView = rootView.findViewById(R.id.xq5);
        rootPanelView.setBackgroundColor(Color.WHITE);
        rootPanelView.setPadding(0, 0, 0, 0);
        // The cast requires the panel's parent in both layouts to be a FrameLayout; otherwise a
        // ClassCastException is thrown here.
        FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootPanelView.getLayoutParams();
        rootParams.setMargins(0, 0, 0, 0);
        rootPanelView.setLayoutParams(rootParams);
        // childViews is inherited; the panel is added even when no loader is present.
        childViews.add(rootPanelView);

        // Without a loader, the texts, listeners and call-to-action are never set, and rootView is
        // never added to this view.
        if (adLoader == null) {
            return;
        }

        if (buttonView != null) {
            buttonView.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},235)));
            buttonView.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},205)));
        }


        // Empty or null loader values leave adId empty.
        String adId = "";
        if (!TextUtils.isEmpty(adLoader.getAdId())) {
            adId = adLoader.getAdId();
        }
        String adUrl = "";

        // An empty ad URL falls back to a built-in string, which then reaches adBody and adSource
        // below.
        if (!TextUtils.isEmpty(adLoader.getAdUrl())) {
            adUrl = adLoader.getAdUrl();
        } else {
            adUrl = Base64DecryptUtils.decrypt(new byte[]{},176);
        }

        // Starts from a built-in label, which a non-empty ad description replaces.
        String callToAction = HexDecryptUtils.decrypt(new byte[]{},47);
        if (!TextUtils.isEmpty(adLoader.getAdDesc())) {
            callToAction = adLoader.getAdDesc();
        }
        if (adBody != null) {
            if (!TextUtils.isEmpty(adUrl)) {
                adBody.setText(adUrl);
            }
        }

        // adId takes priority over adUrl; for example, an empty adId with an adUrl of "x" shows
        // "x".
        if (!TextUtils.isEmpty(adId) || !TextUtils.isEmpty(adUrl)) {
            String text = TextUtils.isEmpty(adId) ? adUrl : adId;
            adSource.setVisibility(View.VISIBLE);
            adSource.setText(text);
        }
        childViews.add(ratioLayout);
        childViews.add(buttonView);
        buttonView.getButtonView().setText(callToAction);
        // Must follow the inflation above, because it searches rootView.
        loadAppInfo();
        setListener(buttonView);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},29), HexDecryptUtils.decrypt(new byte[]{},40));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // rootView is added last, filling this view, after all of its children are set up.
        this.addView(rootView, params);
    }

    @Override
    public String getIcon() {
        // The same decoded constant is returned for every ad; it does not depend on adLoader.
        String endpoint = HexDecryptUtils.decrypt(new byte[]{},237);
        return endpoint;
    }

    /**
     * With a bitmap, it adds the image and then a mask drawable over it. Without one, it does the
     * same only when getImageUrl is non-empty, and fills the image in later from loadImage. The
     * mask is added second, so it stays drawn above the image.
     */
    public final void setupBackgroundImage(RatioFrameLayout imageContainer, Bitmap bitmap) {
        if (bitmap != null) {
            final ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageContainer.addView(imageView, imageViewLayoutParams);
            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.pm7);
            FrameLayout.LayoutParams maskImageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageContainer.addView(maskImageView, maskImageViewLayoutParams);
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageContainer.addView(imageView, imageViewLayoutParams);
                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.pm7);
                FrameLayout.LayoutParams maskImageViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageContainer.addView(maskImageView, maskImageViewLayoutParams);
                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String url, String cause) {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},113), HexDecryptUtils.decrypt(new byte[]{},33) + cause);
                    }

                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // If adHost is null by the time the load finishes, the bitmap is dropped
                        // and the placeholder stays empty.
                        if (adHost == null) {
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{},245), HexDecryptUtils.decrypt(new byte[]{},126));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},210), Base64DecryptUtils.decrypt(new byte[]{},57));
                            return;
                        } else {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},179), Base64DecryptUtils.decrypt(new byte[]{},36));
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},166), Base64DecryptUtils.decrypt(new byte[]{},38));
    }

    @Override
    public void destroy() {
        // Cancelling first stops later ticks from touching skipView and stops onFinish from
        // calling destroy again.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.destroy();
    }

    public final void loadAppInfo() {
        // Reads the host application's own package: its label via the labelRes resource id, its
        // versionName and its icon. Only NameNotFoundException is caught.
        TextView appName = (TextView) rootView.findViewById(R.id.cjv);
        TextView appVersion = (TextView) rootView.findViewById(R.id.wof);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.es9);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(packageInfo.versionName);
            appIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // With a null bitmap, the failure goes to notifyFailure when a callback id is set (not
        // -1); otherwise the LOAD_FAILED trackers are reported. Nothing is added to ratioLayout,
        // and isReady becomes false.
        if (bitmap == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},38), Base64DecryptUtils.decrypt(new byte[]{},207));
            if (adHost.getCallbackId() != -1) {
                adHost.notifyFailure(HexDecryptUtils.decrypt(new byte[]{},38), "");
            } else {
                AdInfo.report(adHost.getTrackers(Base64DecryptUtils.decrypt(new byte[]{},242)), AdInfo.EventType.LOAD_FAILED, adHost.getExtras());
            }
            isReady = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.igz);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // An image under 150 px in either dimension keeps its pixel size instead of filling the
        // frame; for example, 120x300 stays 120x300, centred.
        if (imageWidth < 150 || imageHeight < 150) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }

        // Only a landscape image changes the ratio. For example, 1200x628 gives about 1.91, while
        // portrait and square images keep the existing ratio.
        if (imageWidth > imageHeight) {
            // 横图
            ratioLayout.setRatio(1f * imageWidth / imageHeight);
        }
        ratioLayout.addView(imageView, layoutParams);

        // 广点通logo
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Placed bottom-right, and added after the image so it draws on top. Since logoContainer
        // can have only one parent, only one of setImageViewParams and setMediaViewParams may run
        // per instance.
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ratioLayout.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The frame is fixed at 4:3 (about 1.333). The background image from getImageUrl goes in
        // first, then the media view above it, then the logo container on top.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;
        final float mediaAspectRatio = 4f/3f;
        ratioLayout.setRatio(mediaAspectRatio);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},128),  HexDecryptUtils.decrypt(new byte[]{},170) + mediaAspectRatio);
        setupBackgroundImage(ratioLayout, null);
        ratioLayout.addView(mediaView, mediaParams);

        // 广点通logo
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        ratioLayout.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
    }
}
