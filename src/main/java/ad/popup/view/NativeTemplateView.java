/*
 * Builds a bottom-aligned native ad strip from an inflated layout with title, URL, name, media and
 * close views. getAdId inflates and wires the views, fills their text from adLoader with fallback
 * strings, records ids in a BuiltView.Builder and registers child views, and getTags gives the
 * strip a height of defaultHeight dp. The media frame is filled either from a bitmap
 * (setImageViewParams) or from a supplied view (setMediaViewParams), and both first call fillImage
 * to put a background image and an overlay drawable beneath the content. A cover bitmap, copied or
 * loaded asynchronously, is kept in coverBitmap and recycled in destroy.
 */
package ad.popup.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import ad.banner.manager.AdInfo;
import ad.banner.manager.ViewActivityHost;
import app.ad.view.AdView;
import ads.view.base.NativeAdView;
import app.ad.view.BuiltView;
import app.ad.view.BaseAdView.AdPlaceholder;
import bitmap.cache.BitmapCache.LoadCallback;
import app.asset.cache.LogUtils;
import app.deviceids.DeviceInfo;

public class NativeTemplateView extends NativeAdView {
    /**
     * Static and mutable, so a change affects every instance created afterwards. It sets both the
     * strip height and, through a 16:9 ratio, the media width.
     */
    public static int defaultHeight = 100;
    public ViewGroup contentView = null;
    public Bitmap coverBitmap;
    public RelativeLayout contentLayout;
    public TextView titleView;
    public LinearLayout bottomRightLayout;
    public RatioFrameLayout mediaView;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 149);
    }

    public NativeTemplateView(@NonNull Context context, AdView adView) {
        super(context, adView);
    }

    @Override
    public boolean getTags() {
        // The strip fills its parent's width, and its height is the pixel value that
        // DeviceInfo.dp2px gives for defaultHeight.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceInfo.dp2px(getContext(),defaultHeight)));
        return true;
    }

    /**
     * Three cases. A non-null bitmap is shown directly. A null bitmap with a non-empty URL gets an
     * empty background image that an async load fills later. With no URL, only a background colour
     * is set. In the first two cases the overlay is added after the background image so that it
     * draws on top.
     */
    public final void fillImage(final FrameLayout fg, Bitmap bitmap) {
        if(bitmap != null) {
            final ImageView bgImageView = createImageView(getContext(), bitmap);
            fg.addView(bgImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView contentImageView = new ImageView(getContext());
            contentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            contentImageView.setImageResource(R.drawable.pm7);
            fg.addView(contentImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {

                final ImageView bgImageView = createImageView(getContext(), null);
                fg.addView(bgImageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                ImageView contentImageView = new ImageView(getContext());
                contentImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                contentImageView.setImageResource(R.drawable.pm7);
                fg.addView(contentImageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                // The callback captures fg and bgImageView, so a late result still updates these
                // views. Both handlers check adHost first so that nothing is drawn once it is
                // gone.
                loadImage(imageUrl, new LoadCallback() {
                    @Override
                    public void onError(String url, String message) {
                        // getAdInfoSource returns adHost. When it is null the error is only
                        // logged, and fg keeps no colour.
                        if(getAdInfoSource(NativeTemplateView.this) == null) {
                            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 253),
                                    HexDecryptUtils.decrypt(new byte[]{}, 172));
                            return;
                        }
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 22),
                                HexDecryptUtils.decrypt(new byte[]{}, 180) + message);
                        fg.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 203)));
                    }
                    @Override
                    public void onBitmap(String url, Bitmap loadedBitmap) {
                        if(getAdInfo(NativeTemplateView.this) == null) {
                            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 31),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 33));
                            return;
                        }
                        // A successful callback without a bitmap falls back to a plain background
                        // colour, just as an error does.
                        if(loadedBitmap == null) {
                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 170),
                                    HexDecryptUtils.decrypt(new byte[]{}, 58));
                            fg.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
                            return;
                        }
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 74),
                                HexDecryptUtils.decrypt(new byte[]{}, 126));
                        // Storing the loaded bitmap in coverBitmap lets destroy recycle it. The
                        // view then shows it through the same field.
                        setCoverBitmap(NativeTemplateView.this, loadedBitmap);
                        bgImageView.setImageBitmap(getCoverBitmap(NativeTemplateView.this));
                    }
                });
            }else {
                fg.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 92)));
            }
        }
        // This log runs on every branch, including before any async load finishes.
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 43),
                Base64DecryptUtils.decrypt(new byte[]{}, 12));
    }

    @Override
    public void onAdFailed(ViewActivityHost host, String message) {
        // titleView is set only in getAdId, so this relies on getAdId having run. The 13 keyframes
        // swing between 15 and -15 within each 1000 ms pass, and the set is kept in the inherited
        // animator field.
        super.onAdFailed(host, message);
        // Endless shake of the title view
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, HexDecryptUtils.decrypt(new byte[]{}, 118), 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000);
        set.play(animator);
        this.animator = set;
        set.start();
    }

    @Override
    public void getAdId() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null root drops the layout's own root parameters, so the full-width,
        // wrap-height, bottom-gravity params are supplied in addView.
        contentView = (ViewGroup) inflater.inflate(R.layout.rv6, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(contentView, params);

        // findViewById searches this view's tree, so these lookups only succeed after contentView
        // has been added above.
        contentLayout = findViewById(R.id.xq5);
        titleView = findViewById(R.id.dih);
        TextView urlView = findViewById(R.id.knl);
        TextView nameView = findViewById(R.id.sax);
        mediaView = findViewById(R.id.bug);
        ImageView closeView = findViewById(R.id.fd9);
        bottomRightLayout = new LinearLayout(getContext());
        bottomRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomRightLayout.setId(R.id.g1z);
        // These RelativeLayout rules pin the logo row to contentLayout's bottom-right corner.
        RelativeLayout.LayoutParams lpggLogo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpggLogo.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpggLogo.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(bottomRightLayout, lpggLogo);

        // The builder records six view ids against the inflated content, and the base class
        // receives it through adConfig.
        BuiltView.Builder builder = new BuiltView.Builder(contentView);
        builder.setBottom(R.id.dih);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        builder.setGravity(R.id.knl);
        builder.setRight(R.id.sax);
        adConfig = builder;

        ViewGroup.LayoutParams params2 = mediaView.getLayoutParams();
        // The media width is 16/9 of the strip height in pixels, truncated: 300 px gives 4800 / 9
        // = 533. This needs mediaView to already carry layout params from the inflated layout.
        params2.width = DeviceInfo.dp2px(getContext(),defaultHeight) * 16 / 9;
        mediaView.setLayoutParams(params2);

        // nameView and closeView are not registered in childViews, unlike the four views here.
        childViews.add(contentLayout);
        childViews.add(mediaView);
        childViews.add(titleView);
        childViews.add(urlView);

        // An empty name leaves nameView INVISIBLE, so it still takes up its space in the layout.
        String title = adLoader.getAdName() != null && !TextUtils.isEmpty(adLoader.getAdName())? adLoader.getAdName() : "";
        if (!TextUtils.isEmpty(title)) {
            nameView.setText(title);
        } else {
            nameView.setVisibility(View.INVISIBLE);
        }
        // The ad description goes into titleView, with a fixed fallback string when it is empty.
        String message = adLoader.getAdDesc() != null && !TextUtils.isEmpty(adLoader.getAdDesc())? adLoader.getAdDesc() : "";
        if(!TextUtils.isEmpty(message)){
            titleView.setText(message);
        } else {
            titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 220));
        }
        String adUrl = adLoader.getAdUrl() != null && !TextUtils.isEmpty(adLoader.getAdUrl())? adLoader.getAdUrl() : "";
        if(!TextUtils.isEmpty(adUrl)){
            urlView.setText(adUrl);
        } else {
            urlView.setText(HexDecryptUtils.decrypt(new byte[]{}, 68));
        }

        // Consumes clicks on the ad body
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });

        // Called last so that adLoader is set up only after all the views exist.
        setDownloadListener(titleView);
    }

    @Override
    public void setDownloadListener(TextView textView) {
        // The textView argument is not used. adLoader is given an empty AdPlaceholder as its
        // marker.
        adLoader.setAdMarker(new AdPlaceholder() {
        });
    }

    @Override
    public String getIcon() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 62);
    }

    @Override
    public void destroy() {
        // The base teardown runs first. Nulling coverBitmap after recycling makes a second destroy
        // skip it.
        super.destroy();
        if(coverBitmap!=null&&!coverBitmap.isRecycled()){
        	coverBitmap.recycle();
        	coverBitmap = null;
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap){
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.igz);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        // Since width equals height, this amounts to a square under 150 px. For example, 100×100
        // is shown at native size and centred, while 200×200 or 100×120 fills the frame.
        if(width == height && (width < 150 || height < 150)){
            params2.width = width;
            params2.height = height;
        }

        // The mutable RGB_565 copy is owned by this view and recycled in destroy, while imageView
        // shows the caller's bitmap. Passing the non-null copy makes fillImage take its direct
        // branch, so no URL load happens.
        coverBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // fillImage runs before the image is added, so its background and overlay sit beneath the
        // displayed bitmap.
        fillImage(mediaView, coverBitmap);

        mediaView.addView(imageView,params2);
        setGGLogo(bottomRightLayout);
    }

    @Override
    public void setMediaViewParams(View view){
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // When adLoader.getImage() is null, fillImage falls back to loading its image URL or to a
        // plain colour.
        fillImage(mediaView, adLoader.getImage());
        mediaView.addView(view,params2);
        setGGLogo(bottomRightLayout);
    }



    /**
     * These static accessors serve the anonymous load callback. getAdInfo and getAdInfoSource both
     * return adHost.
     */
    public static Bitmap getCoverBitmap(NativeTemplateView nativeTemplateView){
		return nativeTemplateView.coverBitmap;
	}

    public static AdInfo getAdInfo(NativeTemplateView nativeTemplateView) {
        return nativeTemplateView.adHost;
    }

    public static AdInfo getAdInfoSource(NativeTemplateView nativeTemplateView) {
        return nativeTemplateView.adHost;
    }

    /**
     * Returns the bitmap it just stored.
     */
    public static Bitmap setCoverBitmap(NativeTemplateView nativeTemplateView, Bitmap bitmap){
		return nativeTemplateView.coverBitmap = bitmap;
	}
}
