/*
 * Builds, sizes and fills a native ad card shown inside this frame. getAdId picks a layout from
 * the host's layout type, reads the screen size, inflates the layout, registers its child views
 * with a BuiltView.Builder and childViews, fills the texts and icon, hides the close button and
 * binds clicks. getTags then reads width and margins from the host's extras, fits them to the
 * screen, resizes the CTA, texts and icon per layout type, applies the frame params and writes the
 * final geometry back to the extras. setImageViewParams and setMediaViewParams fill the cover area
 * through fillMedia, and destroy recycles cachedBitmap.
 */
package app.ad.sdk.view.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import bitmap.cache.BitmapCache;
import app.deviceids.DeviceInfo;
import app.asset.cache.LogUtils;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import app.ad.view.BuiltView;

public class NativeAdView extends ads.view.base.NativeAdView {
    /**
     * Display size in pixels, filled by getAdId; getTags uses both to fit the card on screen.
     */
    public int screenWidth;
    public int screenHeight;
    public int layoutResId;//布局id
    public int layoutType;//布局style
    public int layoutWidth;//Ad宽度
    public int layoutHeight;//Ad高度
    public int leftMargin;
    public int topMargin;

    public ViewGroup rootView;
    public ImageView closeButton;
    public RatioFrameLayout mediaView;//封面
    public TextView descView;//描述
    public TextView ctaView;//按钮
    public ImageView imageView;//图标
    public TextView titleView;//标题
    public LinearLayout logoLayout;//AD标
    /**
     * Shared by the icon load, the cover load and setImageViewParams, so it holds whichever bitmap
     * was stored last; destroy recycles it.
     */
    public Bitmap cachedBitmap;//下载缓存

    public NativeAdView(@NonNull Context context, @NonNull AdView adView) {
        super(context, adView);
    }

    @Override
    public boolean getTags() {
        // Returns true once the layout params are applied and the geometry is written back.
        // Returns false when the top margin is below the screen or when any step throws. It uses
        // the screen size and the views found by getAdId, so getAdId has to run first.
        try {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 31) + adHost.getName());

            // Integer.parseInt throws on a missing or non-numeric extra, which falls to the catch
            // below and returns false.
            layoutWidth = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184)));
            leftMargin = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 130)));
            topMargin = Integer.parseInt(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 73)));

            // The card is square (height equals width), so width plus top margin is checked
            // against the screen height. Example: screen 1080x1920, top 1500, width 600 gives 2100
            // > 1920, so width becomes 420 and leftMargin becomes (1080 - 420) / 2 = 330, centring
            // the card.
            if (layoutWidth + topMargin > screenHeight && topMargin <= screenHeight) {
                layoutWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - layoutWidth) / 2;
            } else if (topMargin > screenHeight) {
                adHost.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 187), "", "");
                isReady = false;
                return false;
            }

            layoutHeight = layoutWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;

            // Types 4 to 6 start from the CTA's current params and resize only the button and the
            // text sizes.
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                int ctaWidth = ctaParams.width;
                int ctaHeight = ctaParams.height;

                // Example: layoutWidth 700 gives ctaWidth 700 * 3 / 7 = 300 and ctaHeight 300 * 4
                // / 9 = 133, using integer division.
                if (layoutType == 4) {
                    ctaWidth = layoutWidth * 3 / 7;
                    ctaHeight = ctaWidth * 4 / 9;
                } else if (layoutType == 5) {
                    // Type 5 changes only the height cap; the width stays the value read from the
                    // CTA's existing params.
                    ctaHeight = layoutHeight / 6;
                } else if (layoutType == 6) {
                    // The cast holds only if mediaView's params are RelativeLayout params. A
                    // failure is caught here so the CTA sizing below still runs.
                    try {
                        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
                        rlParams.topMargin = layoutHeight / 20;
                        mediaView.setLayoutParams(rlParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ctaWidth = layoutWidth * 3 / 7;
                    ctaHeight = ctaWidth * 4 / 9;
                }

                // The computed height only shrinks the CTA; a button already shorter than
                // ctaHeight keeps its height.
                if (ctaParams.height > ctaHeight) {
                    ctaParams.height = ctaHeight;
                }
                ctaParams.width = ctaWidth;
                // The text size is 2/5 of the CTA height (integer division) passed through dp2px.
                // Example: height 133 gives 53 before conversion. The CTA is capped at 18 but the
                // description gets the uncapped value.
                float size = DeviceInfo.dp2px(getContext(), ctaParams.height * 2 / 5);
                ctaView.setTextSize(size > 18 ? 18 : size);
                ctaView.setLayoutParams(ctaParams);
                descView.setTextSize(size);

                // R.id.knl is the same id used for titleView in getAdId; it gets 5 more than the
                // computed size.
                TextView sub = rootView.findViewById(R.id.knl);
                if (sub != null) {
                    sub.setTextSize(size + 5);
                }
            } else {
                if (layoutType == 1) {
                    // full-screen layout
                    params.height = layoutHeight = params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.leftMargin = leftMargin = params.topMargin = topMargin = 0;
                    layoutWidth = screenWidth;
                    layoutHeight = screenHeight;
                    mediaView.setRatio(16f / 9);
                } else if (layoutType == 3) {
                    // params.width is still layoutWidth here, so the height becomes 3/4 of the
                    // width instead of square. Example: 720 gives 540.
                    params.height = layoutHeight = params.width * 3 / 4;
                    if (titleView != null) {
                        // Pixel text sizes scale from a 720-wide reference: a 720 px card gets a
                        // 40 px title and a 33 px description.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 40 / 720);
                    }
                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 33 / 720);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                        ctaParams.width = layoutWidth / 2;
                        // The CTA height is 110/598 of the card width, for example 598 gives 110.
                        // The text size below uses float math for the same ratio and takes 40% of
                        // it.
                        ctaParams.height = layoutWidth * 110 / 598;
                        float size = DeviceInfo.dp2px(getContext(), layoutWidth * 110f / 598f);
                        ctaView.setTextSize(size * 4 / 10);
                        ctaView.setLayoutParams(ctaParams);
                    }

                    // Each layout reaching this branch must contain R.id.rif, since Glide loads
                    // the animated border drawable into it.
                    ImageView msgGifBorder = rootView.findViewById(R.id.rif);
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(msgGifBorder);
                } else if (layoutType != 2) {
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 30 / 720);
                    }
                    if (descView != null) {
                        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutWidth * 33 / 720);
                    }
                    if (imageView != null) {
                        ViewGroup.LayoutParams ivParams = imageView.getLayoutParams();
                        // The icon is 54/720 of the card width, so a 720 px card gets a 54x54 px
                        // icon.
                        ivParams.width = layoutWidth * 18 * 3 / 720;
                        ivParams.height = ivParams.width;
                        imageView.setLayoutParams(ivParams);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams ctaParams = ctaView.getLayoutParams();
                        ctaParams.width = layoutWidth / 2;
                        ctaParams.height = layoutWidth * 110 / 598;
                        float size = DeviceInfo.dp2px(getContext(), layoutWidth * 110f / 598f);
                        ctaView.setTextSize(size * 4 / 10);
                        ctaView.setLayoutParams(ctaParams);
                    }

                    ImageView msgGifBorder = rootView.findViewById(R.id.rif);
                    Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(msgGifBorder);
                }
            }

            setLayoutParams(params);

            // The final geometry is written back as strings, including type 1's screen size and
            // any clamped width or margin.
            adHost.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 182), layoutWidth + "");
            adHost.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 203), layoutHeight + "");
            adHost.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 158), leftMargin + "");
            adHost.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 224), topMargin + "");

            return true;
        } catch (Exception e) {
            adHost.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 223), "", "");
            LogUtils.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 43) + adHost.getName() + HexDecryptUtils.decrypt(new byte[]{}, 178), e);
            return false;
        }
    }

    @Override
    public void onAdFailed(ViewActivityHost viewHost, String message) {
        super.onAdFailed(viewHost, message);

        int closeTime = getRefreshInterval(adHost);
        if (closeTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(VISIBLE);
                }
            }, closeTime);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps layout types 0 to 6 to their layouts. Any other value falls back to type 0, so getTags
     * only ever sees 0 to 6. It must run before the inflate in getAdId because that reads
     * layoutResId.
     */
    public final void selectLayoutStyle() {
        layoutType = adHost.getLayoutType();
        switch (layoutType) {
            case 0:
                layoutResId = R.layout.ye8;
                break;
            case 1:
                layoutResId = R.layout.i94;
                break;
            case 2:
                layoutResId = R.layout.jnd;
                break;
            case 3:
                layoutResId = R.layout.jkk;
                break;
            case 4:
                layoutResId = R.layout.ktt;
                break;
            case 5:
                layoutResId = R.layout.ahh;
                break;
            case 6:
                layoutResId = R.layout.zm2;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.ye8;
                break;
        }
    }

    /**
     * With a bitmap, a center-cropped image and then the pm7 mask are stacked in the container;
     * the mask is added second, so it draws on top. Without one, the same pair is added at once
     * with an empty image and filled later from getImageUrl. A failed or null load, or an empty
     * URL, only sets a background color.
     */
    public final void fillMedia(final RatioFrameLayout container, Bitmap image) {
        if (image != null) {
            int width = image.getWidth();
            int height = image.getHeight();
            ImageView coverView = createImageView(getContext(), image);

            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView coverMask = new ImageView(getContext());
            coverMask.setScaleType(ImageView.ScaleType.FIT_XY);
            coverMask.setImageResource(R.drawable.pm7);
            container.addView(coverMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();

            if (!TextUtils.isEmpty(url)) {
                final ImageView coverView = createImageView(getContext(), null);

                FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                coverParams.gravity = Gravity.CENTER;
                container.addView(coverView, coverParams);

                ImageView coverMask = new ImageView(getContext());
                coverMask.setScaleType(ImageView.ScaleType.FIT_XY);
                coverMask.setImageResource(R.drawable.pm7);
                container.addView(coverMask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(url, new BitmapCache.LoadCallback() {
                    @Override
                    public void onBitmap(String url, Bitmap bitmap) {
                        // Once adHost is gone, the late callback logs and leaves the views
                        // untouched.
                        if (adHost == null) {
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 46));
                            return;
                        }

                        if (bitmap == null) {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 42));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 105)));
                        } else {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                            cachedBitmap = bitmap;
                            coverView.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String s, String s1) {
                        if (adHost == null) {
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 194));
                        } else {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 135) + s1);
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 84)));
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 176)));
            }
        }
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 115), Base64DecryptUtils.decrypt(new byte[]{}, 176));
    }

    /**
     * The empty listener makes the whole card clickable, so taps on it are consumed and do not
     * reach views behind it.
     */
    public final void bindClickListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing goes through destroy, which also recycles cachedBitmap.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        // Only the CTA gets the download listener, and only in layouts that contain it.
        if (ctaView != null) {
            setDownloadListener(ctaView);
        }
    }

    /**
     * Order matters here. The layout is chosen before inflating, and the views must be found
     * before they are registered and filled. closeButton and mediaView are used without null
     * checks, so every layout must contain them; the icon, title, description and CTA views are
     * optional.
     */
    @Override
    public void getAdId() {
        selectLayoutStyle();

        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Inflating with a null parent drops the root's XML layout params; addView at the end
        // supplies centred MATCH_PARENT params instead.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);

        closeButton = rootView.findViewById(R.id.fd9);
        mediaView = rootView.findViewById(R.id.bug);
        descView = rootView.findViewById(R.id.sax);
        ctaView = rootView.findViewById(R.id.dih);
        imageView = rootView.findViewById(R.id.yi4);
        titleView = rootView.findViewById(R.id.knl);
        logoLayout = rootView.findViewById(R.id.g1z);
        View bgView = rootView.findViewById(R.id.xq5);

        // The builder records which view id plays each role and is stored as adConfig; later steps
        // add ids only for views this layout actually has.
        BuiltView.Builder builder = new BuiltView.Builder(rootView);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        adConfig = builder;
        if (imageView != null) {
            builder.setHeight(imageView.getId());
        }
        mediaView.setScreenOrientation(1);
        // childViews collects the background, the media view and, below, the CTA.
        childViews.add(bgView);
        childViews.add(mediaView);

        // The icon URL comes from adLoader.getAdCode; load errors are ignored and the icon stays
        // empty.
        if (imageView != null && !TextUtils.isEmpty(adLoader.getAdCode())) {
            loadImage(adLoader.getAdCode(), new BitmapCache.LoadCallback() {
                @Override
                public void onBitmap(String url, Bitmap bitmap) {
                    if (adHost == null) {
                        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 224));
                        return;
                    }
                    cachedBitmap = bitmap;
                    imageView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onError(String s, String s1) {
                }
            });
        }

        // Title, description and CTA text come from getAdUrl, getAdId and getAdDesc. The title and
        // CTA fall back to fixed strings and the description falls back to empty.
        String title = !TextUtils.isEmpty(adLoader.getAdUrl()) ? adLoader.getAdUrl() : HexDecryptUtils.decrypt(new byte[]{}, 117);
        String desc = !TextUtils.isEmpty(adLoader.getAdId()) ? adLoader.getAdId() : "";
        String ctatext = !TextUtils.isEmpty(adLoader.getAdDesc()) ? adLoader.getAdDesc() : Base64DecryptUtils.decrypt(new byte[]{}, 223);

        if (titleView != null) {
            titleView.setText(title);
            adConfig.setGravity(titleView.getId());
        }

        // The description view shows the description when one exists, otherwise the title.
        // Example: description empty and title "Game" means descView shows "Game".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) {
                title = desc;
            }

            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(title);
                adConfig.setRight(descView.getId());
            }
        }

        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(ctatext);
            adConfig.setBottom(R.id.dih);
        }

        // The button stays hidden until onAdFailed, or code outside this method, makes it visible.
        closeButton.setVisibility(INVISIBLE);

        bindClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public String getIcon() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 45);
    }

    @Override
    public void destroy() {
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 19) + adHost.getName());

        super.destroy();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageBitmap(bitmap);
        icon.setId(R.id.igz);

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        if (bw < 150 || bh < 150) {
            params.width = bw;
            params.height = bh;
        }

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 137) + layoutType + HexDecryptUtils.decrypt(new byte[]{}, 183) + mediaView.getRatio());

        bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap = bitmap;
        fillMedia(mediaView, cachedBitmap);

        mediaView.addView(icon, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        fillMedia(mediaView, adLoader.getImage());
        mediaView.addView(view, params);
        setGGLogo(logoLayout);
    }
}
