package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import ads.view.base.NativeAdView;
import app.ad.view.BuiltView;
import app.deviceids.DeviceInfo;
import bitmap.cache.BitmapCache.LoadCallback;
import app.asset.cache.LogUtils;

public class NativeBannerView extends NativeAdView {

    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    public RatioFrameLayout mediaView;
    public LinearLayout logoContainer;
    public ViewGroup rootContainer;
    public TextView ctaButton;
    public int templateType;
    public int height;
    public Bitmap bitmap2;

    public NativeBannerView(Context context, AdView adView) {
        super(context, adView);
        Base64DecryptUtils.decrypt(new byte[]{}, 55);
    }

    // Sizes the view for the template; returns false for the compact templates 9-11.
    @Override
    public boolean getTags() {
        boolean result = true;
        switch (templateType) {
            case 4:
                descView.setLines(3);
                height = DeviceInfo.dp2px(getContext(), 150);
                break;
            case 1:
                descView.setLines(2);
                height = DeviceInfo.dp2px(getContext(), 80);
                break;
            case 2:
                descView.setLines(2);
                height = DeviceInfo.dp2px(getContext(), 100);
                break;
            case 3:
                descView.setLines(3);
                height = DeviceInfo.dp2px(getContext(), 120);
                break;
            case 10:
                height = DeviceInfo.dp2px(getContext(), 80);
                result = false;
                break;
            case 9:
                height = DeviceInfo.dp2px(getContext(), 50);
                result = false;
                break;
            case 11:
                height = DeviceInfo.dp2px(getContext(), 100);
                result = false;
                break;
            default:
                titleView.setLines(1);
                descView.setLines(1);
                height = DeviceInfo.dp2px(getContext(), 50);
                break;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        return result;
    }

    public final void initViews() {
        rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pam, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootContainer, lp);

        titleView = (TextView) findViewById(R.id.bfs);
        descView = (TextView) findViewById(R.id.gr5);
        closeButton = (ImageView) findViewById(R.id.wzt);
        logoContainer = (LinearLayout) findViewById(R.id.g1z);
        mediaView = (RatioFrameLayout) findViewById(R.id.bug);
        View ctaContainer = findViewById(R.id.j1a);

        BuiltView.Builder configBuilder = new BuiltView.Builder(rootContainer);
        configBuilder.setWidth(R.id.bug);
        configBuilder.setLeft(R.id.g1z);
        adConfig = configBuilder;

        String ctaText = Base64DecryptUtils.decrypt(new byte[]{}, 241);

        if (!TextUtils.isEmpty(adLoader.getAdDesc())) {
            ctaText = adLoader.getAdDesc();
        }

        if (!TextUtils.isEmpty(adLoader.getAdUrl())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adLoader.getAdUrl());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adLoader.getAdId())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adLoader.getAdId());
        } else {
            descView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(adLoader.getAdUrl())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 66));
        }

        ViewGroup.LayoutParams containerParams = ctaContainer.getLayoutParams();
        if (4 == templateType) {
            ctaButton = (TextView) findViewById(R.id.du5);
            adConfig.setBottom(R.id.du5);
            containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = (TextView) findViewById(R.id.dih);
            adConfig.setBottom(R.id.dih);
            containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(VISIBLE);
        ctaButton.setText(ctaText);
        ctaContainer.setLayoutParams(containerParams);

        String tags = adHost.getClosePosition();
        if (!TextUtils.isEmpty(tags)) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 122).equals(tags)) {
                RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
            }
        }
    }

    @Override
    public void getAdId() {
        templateType = adHost.getTemplateType();
        switch (templateType) {
            case 9:
            case 10:
            case 11:
                initPlaceholderViews();
                break;
            default:
                initViews();
        }
        childViews.add(this);
        bindClickListeners();
    }

    public final void initPlaceholderViews() {
        rootContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(rootContainer, lp);

        BuiltView.Builder configBuilder = new BuiltView.Builder(rootContainer);
        configBuilder.setWidth(R.id.bug);
        adConfig = configBuilder;

        int padding = DeviceInfo.dp2px(getContext(), 18f);

        if (null != adLoader.getAdView()) {
            View iconView = adLoader.getAdView();
            try {
                if (iconView.getParent() != null) {
                    ((ViewGroup) iconView.getParent()).removeView(iconView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            FrameLayout iconContainer = new FrameLayout(getContext());
            iconContainer.setId(R.id.bug);
            int iconSize = DeviceInfo.dp2px(getContext(), 2f);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = Gravity.LEFT | Gravity.TOP;
            iconParams.leftMargin = padding / 2;
            iconParams.topMargin = iconParams.leftMargin;
            iconContainer.addView(iconView);
            rootContainer.addView(iconContainer, iconParams);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(padding, padding);
        closeParams.gravity = Gravity.LEFT | Gravity.TOP;
        rootContainer.addView(closeButton, closeParams);
    }

    @Override
    public void showAd(ViewActivityHost host) {
        if (getParent() != null) {
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 75) + this);
            adHost.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 241), "", "");
        } else {
            boolean showAd = getTags();

            if (!showAd) {
                isReady = true;
                if (adConfig != null) {
                    bindListener(adConfig.build());
                }
                onAdFailed(host, getIcon());
            } else {
                setAdResources(host);
                loadAd(host);
            }
        }
    }

    public final void bindClickListeners() {
        if (null != closeButton) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    destroy();
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.igz);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float aspectRatio = width / (float) height;
        mediaView.setRatio(aspectRatio);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;

        Bitmap scaledBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap2 = scaledBitmap;

        setupMediaBackground(mediaView, scaledBitmap);
        mediaView.addView(imageView, imageParams);
        int childCount = mediaView.getChildCount();
        LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 227) + childCount);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        this.mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.rightMargin = DeviceInfo.dp2px(getContext(), 4.0f);
        mediaParams.gravity = Gravity.CENTER;

        setupMediaBackground(this.mediaView, adLoader.getImage());
        this.mediaView.addView(mediaView, mediaParams);
        setGGLogo(logoContainer);
    }

    public final void setupMediaBackground(RatioFrameLayout container, Bitmap bitmap) {
        if (null != bitmap) {
            LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 4));
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView decorBar = new ImageView(getContext());
            decorBar.setScaleType(ImageView.ScaleType.FIT_XY);
            decorBar.setImageResource(R.drawable.pm7);
            container.addView(decorBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 52));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                imageParams.gravity = Gravity.CENTER;
                container.addView(imageView, imageParams);

                ImageView decorBar = new ImageView(getContext());
                decorBar.setScaleType(ImageView.ScaleType.FIT_XY);
                decorBar.setImageResource(R.drawable.pm7);
                container.addView(decorBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new LoadCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        if (getAdData(NativeBannerView.this) == null) {
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 15));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 3)));
                            return;
                        }
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 165));
                        Bitmap cachedBitmap = bitmap;
                        setBitmap(NativeBannerView.this, cachedBitmap);
                        imageView.setImageBitmap(getBitmap(NativeBannerView.this));
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (getNativeAd(NativeBannerView.this) == null) {
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 242), HexDecryptUtils.decrypt(new byte[]{}, 86));
                            return;
                        }
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 79) + error);
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 36)));
                    }
                });
            } else {
                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 98)));
            }
        }
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 28));
    }

    public static Bitmap setBitmap(NativeBannerView nativeBannerView, Bitmap bitmap) {
        nativeBannerView.bitmap2 = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeBannerView nativeBannerView) {
        return nativeBannerView.bitmap2;
    }

    @Override
    public String getIcon() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 157);
    }

    public static AdInfo getNativeAd(NativeBannerView nativeBannerView) {
        return nativeBannerView.adHost;
    }

    public static AdInfo getAdData(NativeBannerView nativeBannerView) {
        return nativeBannerView.adHost;
    }

    @Override
    public void onAdFailed(ViewActivityHost host, String error) {
        super.onAdFailed(host, error);
        if (ctaButton == null) {
            return;
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, Base64DecryptUtils.decrypt(new byte[]{}, 184), 1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, Base64DecryptUtils.decrypt(new byte[]{}, 226), 1.0f, 0.8f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);

        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != bitmap2 && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }
}
