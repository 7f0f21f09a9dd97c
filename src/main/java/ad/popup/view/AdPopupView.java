/*
 * Builds a native popup ad view. resolveLayoutResource reads the host's template id into adType2
 * and inflates the matching layout into contentView. getAdId then binds the title, description,
 * button, close and media views, fills in text from the ad loader, sizes the content for the
 * screen, adds it and starts an animation. setImageViewParams and setMediaViewParams later fill
 * mediaLayout with the creative plus logoLayout, and addImageViews adds a backdrop behind it. The
 * steps share adType2, orientation, the screen size and preDrawCount, so getAdId has to run before
 * either media callback, and adjustForScreen has to run before addImageViews reads orientation.
 */
package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import ads.view.base.NativeAdView;
import app.ad.view.BuiltView.Builder;
import app.deviceids.DeviceInfo;
import bitmap.cache.BitmapCache;
import app.asset.cache.DimensionUtils;
import app.asset.cache.LogUtils;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ui.RatioFrameLayout;
import com.ripple.RippleButton;
import com.zf.myds.mi.R;

import java.util.List;

/**
 * Popup variant of NativeAdView. Its public fields hold views found in the inflated layout and
 * layout state worked out in getAdId, and the static accessors at the bottom let the anonymous
 * listeners read that state.
 */
public class AdPopupView extends NativeAdView {

    /**
     * Root of the inflated layout, set by resolveLayoutResource. Every other view field is looked
     * up inside it, so it is null until getAdId runs.
     */
    public View contentView;
    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public View closeView;
    /**
     * The xq5 container. It is clickable, and its top margin is cleared for types 10, 12 and 14.
     * The landscape pre-draw listener sets its width, and type 15 slides it in.
     */
    public View animatedView;
    /**
     * Frame that holds the creative (id bug). The RatioFrameLayout ratio set here by the media
     * callbacks and by adjustForScreen drives its size.
     */
    public RatioFrameLayout mediaLayout;

    /**
     * The alc frame. applyCloseButtonSize hides it, and it is shown again at once or after the
     * refresh interval.
     */
    public FrameLayout rootFrame;
    /**
     * Asked on each close click whether to release or destroy. When it is null, a close click
     * always destroys.
     */
    public ChildCloseListener closeListener2;
    /**
     * 0 for landscape, 1 for portrait, as set by adjustForScreen. It keeps the default 0 until
     * that method runs.
     */
    public int orientation;
    public int layoutResId;
    /**
     * Template id from the host, set by resolveLayoutResource. It becomes 3 when the id has no
     * layout.
     */
    public int adType2;
    /**
     * Built in code rather than inflated, and given id g1z so it matches the id the Builder
     * registers with setLeft. The media callbacks attach it to mediaLayout.
     */
    public LinearLayout logoLayout;
    /**
     * Display size in pixels, refreshed on each adjustForScreen call. Type 15 also uses
     * screenHeight as the start offset of its slide-in.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Number of pre-draw passes the landscape listener has handled. adjustForScreen resets it to
     * 0.
     */
    public int preDrawCount;
    /**
     * Offset in pixels read from a host extra in getTags. It is applied only when the popup has
     * exactly one child.
     */
    public int topMargin;

    /**
     * Callback that picks how a close tap ends the popup. A result of 1 leads to release(0); any
     * other value leads to destroy().
     */
    public interface ChildCloseListener {

        int resolveCloseType(AdInfo adInfo);
    }

    public AdPopupView(@NonNull Context context, @NonNull AdView adLoader) {
        super(context, adLoader);
    }

    /**
     * Returns the cached Builder if there is one; otherwise it builds one with the same five view
     * ids getAdId registers and caches it. getAdId replaces the cache on every call.
     */
    public Builder getBuilder() {
        if (this.adConfig != null) {
            return this.adConfig;
        }
        // contentView is null until resolveLayoutResource has run, so calling this before getAdId
        // gives the Builder a null view.
        Builder builder = new Builder(this.contentView);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        builder.setBottom(R.id.dih);
        builder.setGravity(R.id.knl);
        builder.setRight(R.id.sax);
        this.adConfig = builder;
        return this.adConfig;
    }

    public TextView getButtonView() {
        return this.buttonView;
    }

    /**
     * Returns the childViews list itself rather than a copy, so it holds whatever getAdId added:
     * animatedView, mediaLayout, the q5b view when kept, and the button.
     */
    public List<View> getClickViewList() {
        return this.childViews;
    }

    public RatioFrameLayout getMediaLayout() {
        return this.mediaLayout;
    }

    /**
     * Main binding step. It inflates the layout, looks up the views, fills in the texts, wires the
     * listeners, sizes and adds contentView, then reveals rootFrame and starts the animation.
     */
    @Override
    public void getAdId() {
        // Has to come first, because it sets adType2 and contentView, which every later lookup and
        // type check reads.
        this.resolveLayoutResource();
        // Builds a fresh Builder on every call, so anything a previous call or getBuilder added,
        // such as the type 15 cover set with setHeight, is dropped.
        Builder builder = new Builder(this.contentView);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        builder.setBottom(R.id.dih);
        builder.setGravity(R.id.knl);
        builder.setRight(R.id.sax);
        this.adConfig = builder;
        this.titleView = this.contentView.findViewById(R.id.knl);
        this.closeView = this.contentView.findViewById(R.id.fd9);
        this.rootFrame = this.contentView.findViewById(R.id.alc);
        this.mediaLayout = this.contentView.findViewById(R.id.bug);
        this.descView = this.contentView.findViewById(R.id.sax);
        this.buttonView = this.contentView.findViewById(R.id.dih);
        // Layouts without a plain dih button carry a RippleButton (okj) instead. Its inner view is
        // adopted and renamed dih, so the Builder's setRight id and later lookups still match. A
        // layout needs one of the two, or rippleButton is null here.
        if (this.buttonView == null) {
            RippleButton rippleButton = this.contentView.findViewById(R.id.okj);
            this.buttonView = rippleButton.getButtonView();
            this.buttonView.setId(R.id.dih);
            rippleButton.setButtonColor(Color.parseColor((HexDecryptUtils.decrypt(new byte[]{}, 242))));
            rippleButton.setRipplesColor(Color.parseColor((Base64DecryptUtils.decrypt(new byte[]{}, 56))));
        }
        // Only created here. It reaches the screen when setImageViewParams or setMediaViewParams
        // adds it to mediaLayout.
        this.logoLayout = new LinearLayout(this.getContext());
        this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.logoLayout.setId(R.id.g1z);
        View view = this.contentView.findViewById(R.id.q5b);
        this.animatedView = this.contentView.findViewById(R.id.xq5);
        // Order in childViews: animatedView, mediaLayout, then q5b if it is kept, then the button
        // further down.
        this.childViews.add(this.animatedView);
        this.childViews.add(this.mediaLayout);
        if (view != null) {
            // Types 10, 12 and 14 hide q5b, leave it out of the clickable views and clear
            // animatedView's top margin. That last step needs animatedView to sit in a
            // RelativeLayout.
            if (this.adType2 != 10 && this.adType2 != 12 && this.adType2 != 14) {
                this.childViews.add(view);
            } else {
                view.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.animatedView.getLayoutParams();
                params.topMargin = 0;
                this.animatedView.setLayoutParams(params);
            }
        }
        // Only for type 15 with a non-empty ad code: the yi4 cover is shown, registered with the
        // Builder, and filled asynchronously from BitmapCache. A load error leaves it empty.
        if (this.adType2 == 15) {
            final String adCode = this.adLoader.getAdCode();
            if (!TextUtils.isEmpty(adCode)) {
                final ImageView coverView = this.contentView.findViewById(R.id.yi4);
                coverView.setVisibility(View.VISIBLE);
                this.adConfig.setHeight(R.id.yi4);
                BitmapCache.obtainInstance().load2(this.getContext(), adCode, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String url, String message) {
                    }

                    @Override
                    public void onBitmap(String url, final Bitmap loadedBitmap) {
                        // The loaded bitmap is stored in the inherited bitmap field through
                        // setBitmap and read back before it is shown. The null check is on the
                        // lookup result captured above.
                        if (coverView != null) {
                            AdPopupView.setBitmap(AdPopupView.this, loadedBitmap);
                            coverView.setImageBitmap(AdPopupView.getBitmap(AdPopupView.this));
                        }
                    }
                });
            }
        }
        // Description text comes from the loader's getAdId value and falls back to an empty
        // string, so the branch below can fall back to adUrl.
        String adName;
        if (!TextUtils.isEmpty(this.adLoader.getAdId())) {
            adName = this.adLoader.getAdId();
        } else {
            adName = "";
        }
        // Title text comes from the loader's getAdUrl value, with a decoded default when that is
        // empty.
        String adUrl;
        if (!TextUtils.isEmpty(this.adLoader.getAdUrl())) {
            adUrl = this.adLoader.getAdUrl();
        } else {
            adUrl = HexDecryptUtils.decrypt(new byte[]{}, 51);
        }
        // Button label comes from the loader's getAdDesc value, with a decoded default when that
        // is empty.
        String btnTxt;
        if (!TextUtils.isEmpty(this.adLoader.getAdDesc())) {
            btnTxt = this.adLoader.getAdDesc();
        } else {
            btnTxt = Base64DecryptUtils.decrypt(new byte[]{}, 127);
        }
        // The title shows adUrl, not adName. The title id is registered with the Builder even when
        // adUrl is empty and the text is left untouched.
        if (this.titleView != null) {
            if (!TextUtils.isEmpty(adUrl)) {
                this.titleView.setText(adUrl);
            }
            this.adConfig.setGravity(R.id.knl);
        }
        // Types 3 and 6 join adUrl, a decoded separator and adName. Other types show adName, or
        // adUrl when adName is empty; for example, type 1 with an empty adName and adUrl "Foo"
        // shows "Foo".
        if (!TextUtils.isEmpty(adName) || !TextUtils.isEmpty(adUrl)) {
            if (this.adType2 != 3 && this.adType2 != 6) {
                if (TextUtils.isEmpty(adName)) {
                    adName = adUrl;
                }
            } else {
                adName = adUrl + HexDecryptUtils.decrypt(new byte[]{}, 7) + adName;
            }
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(adName);
                this.adConfig.setRight(R.id.sax);
            }
        }
        // The button is made clickable and labelled, and it is registered with the Builder by its
        // current id. That id is dih on both the plain and the ripple path.
        if (this.buttonView != null) {
            this.childViews.add(this.buttonView);
            this.buttonView.setText(btnTxt);
            this.adConfig.setRight(this.buttonView.getId());
        }
        // initListeners needs closeView and buttonView to be set. applyCloseButtonSize hides
        // rootFrame, and the block below reveals it again, so the two calls must stay ahead of
        // that block.
        this.initListeners();
        this.applyCloseButtonSize();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. In landscape, adjustForScreen changes these
        // to WRAP_CONTENT width and MATCH_PARENT height and records orientation for the branch
        // below.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(-1, -2);
        this.adjustForScreen(this.mediaLayout, mediaParams);
        // Type 15 fills the height below a top margin from DimensionUtils. Other types are centred
        // (17 is Gravity.CENTER).
        if (this.adType2 == 15) {
            mediaParams.height = -1;
            mediaParams.topMargin = DimensionUtils.getDimensionPixelSizeByName(this.getContext());
        } else {
            mediaParams.gravity = 17;
            // Portrait only: the lowercased placement is compared with four decoded names, and a
            // match adds 10dp side margins. Any exception, such as one from a null placement, is
            // swallowed and leaves the margins at zero.
            if (this.orientation == 1) {
                try {
                    String decrypt = this.adHost.getPlacement().toLowerCase();
                    if (TextUtils.equals(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 177)) || TextUtils.equals(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 202)) || TextUtils.equals(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 205)) || TextUtils.equals(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
                        mediaParams.leftMargin = mediaParams.rightMargin = DeviceInfo.dp2px(this.getContext(), 10.0F);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The only place contentView joins this view, which gives the single-child check in
        // getTags something to find.
        this.addView(this.contentView, mediaParams);
        // With a positive refresh interval, rootFrame stays hidden for that many milliseconds. The
        // Handler is bound to the calling thread's Looper, so this has to run on a thread that has
        // one, such as the UI thread.
        int showDelay = getRefreshInterval(this.adHost);
        if (showDelay > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdPopupView.this.rootFrame != null) {
                        AdPopupView.this.rootFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, showDelay);
        } else if (this.rootFrame != null) {
            this.rootFrame.setVisibility(View.VISIBLE);
        }
        // Type 15 animates xq5 along a decoded property from screenHeight down to 0 over 500 ms.
        // Other types pulse the button's scale 1 to 0.8 to 1 without end, each cycle taking 1000
        // ms. The running animator is kept in the inherited animator field.
        if (this.adType2 == 15) {
            this.animator = ObjectAnimator.ofFloat(this.contentView.findViewById(R.id.xq5), Base64DecryptUtils.decrypt(new byte[]{}, 67),  screenHeight, 0);
            this.animator.setDuration(500L);
            this.animator.start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 100), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 172), new float[]{1.0F, 0.8F, 1.0F});
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            animSet.setDuration(1000L);
            animSet.play(scaleXAnim).with(scaleYAnim);
            this.animator = animSet;
            animSet.start();
        }
    }

    /**
     * Called only by setMediaViewParams for type 15. It adds 44dp to the media frame's existing
     * top margin, shrinks gqv to wrap its content with weight 0, and lets yzj fill its parent. The
     * casts require these parent layout types.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout ratioFrameLayout2) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioFrameLayout2.getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + DeviceInfo.dp2px(this.getContext(), 44.0F);
        ratioFrameLayout2.setLayoutParams(layoutParams);
        RelativeLayout relativeLayout = this.contentView.findViewById(R.id.gqv);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        linearParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        linearParams.weight = 0.0F;
        relativeLayout.setLayoutParams(linearParams);
        RelativeLayout relativeLayout2 = this.contentView.findViewById(R.id.yzj);
        linearParams = (LinearLayout.LayoutParams) relativeLayout2.getLayoutParams();
        linearParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        relativeLayout2.setLayoutParams(linearParams);
    }

    /**
     * Returns a decoded constant rather than anything read from the ad.
     */
    @Override
    public String getIcon() {
        return HexDecryptUtils.decrypt(new byte[]{}, 254);
    }

    /**
     * Sets this popup's own layout params. Two decoded layout names wrap their content; every
     * other name fills the parent. It always returns true. parseInt throws when the extra is not a
     * whole number.
     */
    @Override
    public boolean getTags() {
        if (!TextUtils.isEmpty(this.adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 211)))) {
            this.topMargin = Integer.parseInt(this.adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 105)));
        }
        FrameLayout.LayoutParams params;
        if (!this.adHost.getLayoutName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 72)) && !this.adHost.getLayoutName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 89))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = 17;
        // The top offset applies only when contentView is the sole child and topMargin is
        // positive. Gravity 1 is CENTER_HORIZONTAL. The child's params are changed in place, and
        // the setLayoutParams call below requests the layout that picks them up.
        if (this.getChildCount() == 1 && this.topMargin > 0) {
            FrameLayout.LayoutParams topMParams = (FrameLayout.LayoutParams) this.getChildAt(0).getLayoutParams();
            topMParams.gravity = 1;
            topMParams.topMargin = this.topMargin;
        }
        this.setLayoutParams(params);
        return true;
    }

    /**
     * After the base handling, it repeats getAdId's closing steps, so rootFrame is still revealed
     * and the animation still starts when the ad fails.
     */
    @Override
    public void onAdFailed(ViewActivityHost adViewActivityHost, String adId) {
        super.onAdFailed(adViewActivityHost, adId);
        int showDelay = getRefreshInterval(this.adHost);
        if (showDelay > 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AdPopupView.this.rootFrame != null) {
                        AdPopupView.this.rootFrame.setVisibility(View.VISIBLE);
                    }
                }
            }, showDelay);
        } else if (this.rootFrame != null) {
            this.rootFrame.setVisibility(View.VISIBLE);
        }
        if (this.adType2 == 15) {
            this.animator = ObjectAnimator.ofFloat(this.contentView.findViewById(R.id.xq5), HexDecryptUtils.decrypt(new byte[]{}, 33), new float[]{(float) this.screenHeight, 0.0F});
            this.animator.setDuration(500L);
            this.animator.start();
        } else {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 235), new float[]{1.0F, 0.8F, 1.0F});
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.buttonView, HexDecryptUtils.decrypt(new byte[]{}, 236), new float[]{1.0F, 0.8F, 1.0F});
            scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);
            animSet.setDuration(1000L);
            animSet.play(scaleXAnim).with(scaleYAnim);
            this.animator = animSet;
            animSet.start();
        }
    }

    /**
     * After the base click handling, types 19 to 21 enlarge the close button to a 25dp square.
     * Failures, such as a null closeView, are ignored.
     */
    @Override
    public void onClick() {
        super.onClick();

        try {
            if (this.adType2 == 19 || this.adType2 == 20 || this.adType2 == 21) {
                int size = DeviceInfo.dp2px(this.getContext(), 25.0F);
                android.view.ViewGroup.LayoutParams params = this.closeView.getLayoutParams();
                params.width = size;
                params.height = size;
                this.closeView.setLayoutParams(params);
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 8),
                        Base64DecryptUtils.decrypt(new byte[]{}, 133));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void release(int i) {
        super.release(i);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * A close tap asks closeListener2 which path to take, and destroys by default. The button gets
     * the base download listener. The empty click listener on the popup makes it clickable, so
     * taps outside the ad views are consumed and do nothing.
     */
    public final void initListeners() {
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AdPopupView.this.closeListener2 != null) {
                    if (AdPopupView.this.closeListener2.resolveCloseType(AdPopupView.this.adHost) == 1) {
                        AdPopupView.this.release(0);
                    } else {
                        AdPopupView.this.destroy();
                    }
                } else {
                    AdPopupView.this.destroy();
                }
            }
        });
        this.setDownloadListener(this.buttonView);
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void setChildViewCloseListener(ChildCloseListener childcloselistener) {
        this.closeListener2 = childcloselistener;
    }

    /**
     * Shows a static creative in mediaLayout. A square bitmap under 150px keeps its natural size
     * (100x100 stays 100x100); anything else fills the frame with FIT_CENTER.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.igz);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (imageWidth == imageHeight && (imageWidth < 150.0F || imageHeight < 150.0F)) {
            params.width = imageWidth;
            params.height = imageHeight;
        }
        // Types outside 9 to 17 take the frame ratio from the bitmap, so a 1200x628 bitmap gives
        // about 1.91, and a zero-width bitmap falls back to 1.6. Type 15 gets padding and a framed
        // background instead. Types 9 to 17 other than 15 keep the ratio they had.
        if (this.adType2 < 9 || this.adType2 > 17) {
            float ratio = (float) imageWidth / (float) imageHeight;
            if (ratio == 0.0) {
                this.mediaLayout.setRatio((float) (double) 1.6F);
            } else {
                this.mediaLayout.setRatio(ratio);
            }
        } else if (this.adType2 == 15) {
            int padH = DeviceInfo.dp2px(this.getContext(), 4.0F);
            int padW = DeviceInfo.dp2px(this.getContext(), 2.0F);
            imageView.setPadding(padW, padH, padW, padH);
            imageView.setBackgroundResource(R.drawable.s3b);
        }

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 164) + this.adType2 + HexDecryptUtils.decrypt(new byte[]{}, 9) + this.mediaLayout.getRatio());
        // Except for type 15, a mutable RGB_565 copy is stored on the loader and drawn as a
        // backdrop. It is added before the image view, and a FrameLayout draws children in the
        // order they are added, so the backdrop sits underneath.
        if (this.adType2 != 15) {
            Bitmap copyBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adLoader.setImage(copyBitmap);
            this.addImageViews(this.mediaLayout, copyBitmap);
        }

        this.mediaLayout.addView(imageView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // 85 is Gravity.BOTTOM | Gravity.RIGHT. The logo is added last so it draws on top of the
        // creative.
        logoParams.gravity = 85;
        this.mediaLayout.addView(this.logoLayout, logoParams);
        this.setGGLogo(this.logoLayout);
    }

    /**
     * Shows a media view creative with the frame ratio fixed at 1.6. The backdrop uses the
     * loader's stored image; when that is null, addImageViews takes its URL path. The media view
     * and then the logo are stacked on top, and type 15 gets the extra dialog layout.
     */
    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.mediaLayout.setRatio((float) (double) 1.6F);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 233) + (float) (double) 1.6F);
        this.addImageViews(this.mediaLayout, this.adLoader.getImage());
        this.mediaLayout.addView(mediaView, params);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.mediaLayout.addView(this.logoLayout, logoParams);
        this.setGGLogo(this.logoLayout);
        if (this.adType2 == 15) {
            this.setDialog15TopLayoutParams(this.mediaLayout);
        }
    }

    /**
     * Adds a backdrop image plus a FIT_XY pm7 overlay to the frame. In portrait with a bitmap,
     * types 9 to 17 always get both. Other types get them only when the aspect is below 1.6666666
     * or a side is under 150px, in which case the ratio is forced to 1.6666666 and the image is
     * centre-cropped; 800x600 (1.33) qualifies, while 1000x500 (2.0) adds nothing.
     */
    public final void addImageViews(final RatioFrameLayout ratioFrameLayout, Bitmap bitmap) {
        if (bitmap != null) {
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            if (this.orientation == 1) {
                if (this.adType2 >= 9 && this.adType2 <= 17) {
                    ratioFrameLayout.addView(this.createImageView(this.getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView imageView = new ImageView(this.getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageResource(R.drawable.pm7);
                    ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if (width / height < (float) (double) 1.6666666F || width < 150.0F || height < 150.0F) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 113) + (float) (double) 1.6666666F);
                    ratioFrameLayout.setRatio((float) (double) 1.6666666F);
                    ImageView imageView = this.createImageView(this.getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView overlayView = new ImageView(this.getContext());
                    overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                    overlayView.setImageResource(R.drawable.pm7);
                    ratioFrameLayout.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                // In landscape, the image and overlay are always added, whatever the type or size.
                ratioFrameLayout.addView(this.createImageView(this.getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView = new ImageView(this.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(R.drawable.pm7);
                ratioFrameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, an empty image view and the overlay are added first and filled when
            // the URL loads. Without a URL, the frame only gets a decoded background color.
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView finalImageView = this.createImageView(this.getContext(), null);
                ratioFrameLayout.addView(finalImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView textureView = new ImageView(this.getContext());
                textureView.setScaleType(ImageView.ScaleType.FIT_XY);
                textureView.setImageResource(R.drawable.pm7);
                ratioFrameLayout.addView(textureView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                this.loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String url, String message) {
                        // Both host getters return adHost, so a null host only logs. A load error
                        // gives the frame the decoded fallback color.
                        if (AdPopupView.getUrlAdData(AdPopupView.this) == null) {
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 153));
                        } else {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 20) + message);
                            ratioFrameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 56)));
                        }
                    }

                    @Override
                    public void onBitmap(String url, Bitmap loadedBitmap) {
                        // A null bitmap also gives the frame the fallback color. A real bitmap is
                        // stored on the loader, so later getImage calls reuse it, and is shown in
                        // the placeholder.
                        if (AdPopupView.getImageAdData(AdPopupView.this) == null) {
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 235));
                        } else if (loadedBitmap == null) {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 202));
                            ratioFrameLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 24)));
                        } else {
                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                            AdPopupView.getParentAd(AdPopupView.this).setImage(loadedBitmap);
                            finalImageView.setImageBitmap(loadedBitmap);
                        }
                    }
                });
            } else {
                ratioFrameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 130)));
            }
        }

        // Runs on every path, including the asynchronous one, before any load has finished.
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 145), Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    /**
     * Reads the default display's size into screenWidth and screenHeight and picks the
     * orientation. A square screen counts as portrait. In landscape it also changes the passed
     * content params and installs a pre-draw listener that sizes animatedView to the media.
     */
    public final void adjustForScreen(final RatioFrameLayout ratioFrameLayout, FrameLayout.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 208));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        // orientation: 0 = landscape, 1 = portrait
        if (this.screenWidth > this.screenHeight) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 4));
            this.orientation = 0;
            // In landscape the media frame takes its parent's full height, and the pre-draw
            // listener below derives its width from that height.
            ViewGroup.LayoutParams params = ratioFrameLayout.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            ratioFrameLayout.setLayoutParams(params);
        } else {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 183));
            this.orientation = 1;
        }

        ratioFrameLayout.setScreenOrientation(this.orientation);
        // Content wraps its width and fills the height in landscape. preDrawCount is reset so the
        // new listener gets its full number of passes. Types 2 and 5 also let ilm wrap its width.
        if (this.orientation == 0) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 143));
            this.preDrawCount = 0;
            if (this.adType2 == 2 || this.adType2 == 5) {
                View sjTv = this.contentView.findViewById(R.id.ilm);
                if (sjTv != null) {
                    android.view.ViewGroup.LayoutParams sjParams = sjTv.getLayoutParams();
                    sjParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                    sjTv.setLayoutParams(sjParams);
                }
            }

            // Sizes the animated container to the measured media width during the first draws
            ratioFrameLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The check runs before the count goes up, so the listener handles three
                    // passes (counts 0, 1 and 2) and removes itself during the third, which still
                    // runs to the end.
                    if (AdPopupView.getPreDrawCount(AdPopupView.this) > 1) {
                        ratioFrameLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    // ml and mr are animatedView's padding, not its margins. Types 9 to 17 also
                    // add 10dp on each side when working out the container width.
                    android.view.ViewGroup.LayoutParams mAD = AdPopupView.getAnimatedView(AdPopupView.this).getLayoutParams();
                    if (mAD != null) {
                        int ml = AdPopupView.getAnimatedView(AdPopupView.this).getPaddingLeft();
                        int mr = AdPopupView.getAnimatedView(AdPopupView.this).getPaddingRight();
                        int adWidth;
                        if (AdPopupView.getAdType(AdPopupView.this) >= 9  && AdPopupView.getAdType(AdPopupView.this) <= 17
                                ) {
                            adWidth = ratioFrameLayout.getWidth() + ml + mr + DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                        } else {
                            adWidth = ratioFrameLayout.getWidth() + ml + mr;
                        }

                        // Width cap of 90% of contentView's height, so a height of 1000px gives
                        // 900px.
                        int maxWidth = AdPopupView.getContentView(AdPopupView.this).getHeight() * 9 / 10;
                        android.view.ViewGroup.LayoutParams mediaLp = ratioFrameLayout.getLayoutParams();
                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 250) + adWidth + HexDecryptUtils.decrypt(new byte[]{}, 207) + ratioFrameLayout.getHeight() + Base64DecryptUtils.decrypt(new byte[]{}, 146) + ratioFrameLayout.getRatio());
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 120) + adWidth + HexDecryptUtils.decrypt(new byte[]{}, 60) + maxWidth);
                        // A container narrower than the cap widens the media to the cap minus
                        // padding, and minus 20dp for types 9 to 17. The ratio is then recomputed
                        // against the current height. For example, height 1000, width 600, no
                        // padding, type 1: the media becomes 900 wide and adWidth 900.
                        if (adWidth < maxWidth) {
                            if (AdPopupView.getAdType(AdPopupView.this)  >= 9 && AdPopupView.getAdType(AdPopupView.this)  <= 17) {
                                mediaLp.width = maxWidth - ml - mr - DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                            } else {
                                mediaLp.width = maxWidth - ml - mr;
                            }

                            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 49) + mediaLp.width);
                            ratioFrameLayout.setRatio((float) mediaLp.width / (float) ratioFrameLayout.getHeight());
                            ratioFrameLayout.setLayoutParams(mediaLp);
                            adWidth = maxWidth;
                        } else {
                            // Otherwise, a measured aspect more than 1 away from the stored ratio
                            // sets width = height × ratio and clears the ratio. With ratio 1.6, a
                            // 3000x1000 frame (aspect 3.0) becomes 1600 wide, while a 2000x1000
                            // frame (aspect 2.0) is left alone.
                            float adRatio = (float) ratioFrameLayout.getWidth() / (float) ratioFrameLayout.getHeight();
                            if (ratioFrameLayout.getRatio() != 0.0F && (adRatio > ratioFrameLayout.getRatio() + 1.0F || adRatio < ratioFrameLayout.getRatio() - 1.0F)) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 1) + ratioFrameLayout.getRatio());
                                mediaLp.width = (int) ((float) ratioFrameLayout.getHeight() * ratioFrameLayout.getRatio());
                                ratioFrameLayout.setRatio(0.0F);
                                ratioFrameLayout.setLayoutParams(mediaLp);
                                if (AdPopupView.getAdType(AdPopupView.this)  >= 9 && AdPopupView.getAdType(AdPopupView.this)  <= 17) {
                                    adWidth = mediaLp.width + ml + mr + DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                                } else {
                                    adWidth = mediaLp.width + ml + mr;
                                }
                            } else if (ratioFrameLayout.getRatio() == 0.0) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 12), Base64DecryptUtils.decrypt(new byte[]{}, 61) + ratioFrameLayout.getRatio());
                                mediaLp.width = (int) ((double) ratioFrameLayout.getHeight() * 1.6);
                                ratioFrameLayout.setRatio((float) 1.6);
                                ratioFrameLayout.setLayoutParams(mediaLp);
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 205) + mediaLp.width + Base64DecryptUtils.decrypt(new byte[]{}, 116) + mediaLp.height);
                                if (AdPopupView.getAdType(AdPopupView.this)  >= 9 && AdPopupView.getAdType(AdPopupView.this)  <= 17) {
                                    adWidth = mediaLp.width + ml + mr + DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                                } else {
                                    adWidth = mediaLp.width + ml + mr;
                                }
                            } else if (ratioFrameLayout.getRatio() == 0.0) {
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 148) + ratioFrameLayout.getRatio());
                                mediaLp.width = (int) ((double) ratioFrameLayout.getHeight() * 1.6);
                                ratioFrameLayout.setRatio((float) 1.6);
                                ratioFrameLayout.setLayoutParams(mediaLp);
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 87) + mediaLp.width + Base64DecryptUtils.decrypt(new byte[]{}, 252) + mediaLp.height);
                                if (AdPopupView.getAdType(AdPopupView.this)  >= 9 && AdPopupView.getAdType(AdPopupView.this)  <= 17) {
                                    adWidth = mediaLp.width + ml + mr + DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                                } else {
                                    adWidth = mediaLp.width + ml + mr;
                                }
                            } else if (ratioFrameLayout.getRatio() == 0.0) {
                                LogUtils.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 190) + ratioFrameLayout.getRatio());
                                mediaLp.width = (int) ((double) ratioFrameLayout.getHeight() * 1.6);
                                ratioFrameLayout.setRatio((float) 1.6);
                                ratioFrameLayout.setLayoutParams(mediaLp);
                                LogUtils.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 11) + mediaLp.width + Base64DecryptUtils.decrypt(new byte[]{}, 228) + mediaLp.height);
                                if (AdPopupView.getAdType(AdPopupView.this)  >= 9 && AdPopupView.getAdType(AdPopupView.this)  <= 17) {
                                    adWidth = mediaLp.width + ml + mr + DeviceInfo.dp2px(AdPopupView.this.getContext(), 10.0F) * 2;
                                } else {
                                    adWidth = mediaLp.width + ml + mr;
                                }
                            }
                        }

                        // animatedView takes the computed width and the full height. When no
                        // branch changed the media, adWidth stays at the measured width plus
                        // padding.
                        mAD.width = adWidth;
                        mAD.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        AdPopupView.getAnimatedView(AdPopupView.this).setLayoutParams(mAD);
                    }

                    AdPopupView.incrementPreDrawCount(AdPopupView.this);
                    // Returning false cancels the current frame. The layout changes made above
                    // then lead to another pass, so the sizes settle before anything is drawn.
                    return false;
                }
            });
        }
    }

    /**
     * Makes the close button square by type: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp, 22
     * gives 10dp, and other types keep the layout's size. Whatever the type, it ends by hiding
     * rootFrame, which getAdId shows again.
     */
    public final void applyCloseButtonSize() {
        int closeWidth = 0;
        if (this.adType2 == 19) {
            closeWidth = DeviceInfo.dp2px(this.getContext(), 11.0F);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 92));
        } else if (this.adType2 == 20 || this.adType2 == 23) {
            closeWidth = DeviceInfo.dp2px(this.getContext(), 15.0F);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 95));
        } else if (this.adType2 == 21) {
            closeWidth = DeviceInfo.dp2px(this.getContext(), 20.0F);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 245));
        } else if (this.adType2 == 22) {
            closeWidth = DeviceInfo.dp2px(this.getContext(), 10.0F);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 68));
        } else {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 88));
        }

        if (closeWidth > 0) {
            try {
                android.view.ViewGroup.LayoutParams params = this.closeView.getLayoutParams();
                params.width = closeWidth;
                params.height = closeWidth;
                this.closeView.setLayoutParams(params);
                // For one decoded placement, rootFrame's gravity becomes 5 (Gravity.RIGHT). The
                // params object is changed in place without a setLayoutParams call, and the cast
                // needs rootFrame to sit in a LinearLayout.
                String placement = this.adHost.getPlacement().toLowerCase();
                if (!TextUtils.isEmpty(placement) && Base64DecryptUtils.decrypt(new byte[]{}, 140).equals(placement) && this.rootFrame != null) {
                    LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) this.rootFrame.getLayoutParams();
                    rootParams.gravity = 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.rootFrame != null) {
            this.rootFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps the template id to a layout: 3 and 19 to 23 share k3l, and 11, 12 and 24 to 26 share
     * qbo. Any other id, such as 16, 17 or 18, reports an error and is treated as type 3. The
     * layout is inflated without a parent, so its params come from the addView in getAdId.
     */
    public final void resolveLayoutResource() {
        this.adType2 = this.adHost.getTemplateId();
        switch (this.adType2) {
            case 1:
                this.layoutResId = R.layout.m6r;
                break;
            case 2:
                this.layoutResId = R.layout.xby;
                break;
            case 3:
                this.layoutResId = R.layout.k3l;
                break;
            case 4:
                this.layoutResId = R.layout.s3u;
                break;
            case 5:
                this.layoutResId = R.layout.slr;
                break;
            case 6:
                this.layoutResId = R.layout.vku;
                break;
            case 7:
                this.layoutResId = R.layout.ap0;
                break;
            case 8:
                this.layoutResId = R.layout.ij3;
                break;
            case 9:
            case 10:
                this.layoutResId = R.layout.uny;
                break;
            case 11:
            case 12:
                this.layoutResId = R.layout.qbo;
                break;
            case 13:
            case 14:
                this.layoutResId = R.layout.lxm;
                break;
            case 15:
                this.layoutResId = R.layout.cx3;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                this.layoutResId = R.layout.k3l;
                break;
            case 24:
            case 25:
            case 26:
                this.layoutResId = R.layout.qbo;
                break;
            default:
                this.adHost.reportError(HexDecryptUtils.decrypt(new byte[]{}, 27), Base64DecryptUtils.decrypt(new byte[]{}, 47));
                this.adType2 = 3;
                this.layoutResId = R.layout.k3l;
                break;
        }
        this.contentView = LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null);
        // The popup background gets a decoded color unless the host's layout name matches one
        // decoded name.
        if (!this.adHost.getLayoutName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 118)) || !this.adHost.getLayoutName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 118))) {
            this.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 119)));
        }
    }

    /**
     * Static accessors that let the anonymous listeners and callbacks above read and write this
     * view's fields.
     */
    public static View getContentView(AdPopupView banneradview) {
        return banneradview.contentView;
    }

    public static int getAdType(AdPopupView banneradview) {
        return banneradview.adType2;
    }

    public static int getPreDrawCount(AdPopupView banneradview) {
        return banneradview.preDrawCount;
    }

    public static AdInfo getAdHost(AdPopupView banneradview) {
        return banneradview.adHost;
    }

    /**
     * getImageAdData and getUrlAdData both return adHost. The load callbacks use them as a null
     * check before touching the views.
     */
    public static AdInfo getImageAdData(AdPopupView banneradview) {
        return banneradview.adHost;
    }

    public static AdInfo getUrlAdData(AdPopupView banneradview) {
        return banneradview.adHost;
    }

    public static AdView getParentAd(AdPopupView banneradview) {
        return banneradview.adLoader;
    }

    public static Bitmap getBitmap(AdPopupView banneradview) {
        return banneradview.bitmap;
    }

    public static ChildCloseListener getCloseListener(AdPopupView nativeloadad) {
        return nativeloadad.closeListener2;
    }

    /**
     * Post-increment, so it returns the count from before the bump. The pre-draw listener ignores
     * the result.
     */
    public static int incrementPreDrawCount(AdPopupView adpopupview) {
        return adpopupview.preDrawCount++;
    }

    public static View getAnimatedView(AdPopupView adpopupview) {
        return adpopupview.animatedView;
    }

    /**
     * Writes the inherited bitmap field and returns the same bitmap. The type 15 cover callback
     * then reads it back through getBitmap.
     */
    public static Bitmap setBitmap(AdPopupView banneradview, Bitmap bitmap) {
        banneradview.bitmap = bitmap;
        return bitmap;
    }

    public static FrameLayout getRootFrame(AdPopupView adpopupview) {
        return adpopupview.rootFrame;
    }
}
