/*
 * Builds a floating ad card whose size and position come from four pixel values in the host's
 * extras. getAdId creates the root frame, a ratio media frame and a horizontal logo row, registers
 * the root in childViews and stores a BuiltView.Builder keyed by their ids in adConfig. getTags
 * needs getAdId to have run first, because it adds those already-created views to the root, stacks
 * a GIF view and a close button over them, then sizes and offsets the whole card.
 * setImageViewParams and setMediaViewParams put content into mediaView, so they also depend on
 * getAdId.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import app.ad.view.AdView;
import ads.view.base.NativeAdView;
import app.ad.view.BuiltView;
import app.deviceids.DeviceInfo;
import pl.droidsonroids.gif.GifImageView;

public class NativeTemplateGifView extends NativeAdView {
    public FrameLayout rootLayout;
    public RatioFrameLayout mediaView;
    public LinearLayout bottomRightLayout;

    public NativeTemplateGifView(@NonNull Context context, @NonNull AdView adView) {
        super(context, adView);
    }

    @Override
    public void getAdId() {
        rootLayout = new FrameLayout(getContext());
        mediaView = new RatioFrameLayout(getContext());
        bottomRightLayout = new LinearLayout(getContext());
        bottomRightLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The Builder below refers to these views only by id, so changing an id here needs the
        // matching change in the builder calls.
        rootLayout.setId(R.id.xq5);
        mediaView.setId(R.id.bug);
        bottomRightLayout.setId(R.id.g1z);

        addView(rootLayout);

        // Only the root frame is registered in childViews; its children are reached through it.
        childViews.add(rootLayout);

        // The builder wraps rootLayout and records the media frame and logo row ids; the base
        // class receives it through adConfig.
        BuiltView.Builder builder = new BuiltView.Builder(rootLayout);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        adConfig = builder;
    }

    @Override
    public boolean getTags() {
        // All four extras go through Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException and no part of the card is laid out.
        int left = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 238)));
        int top = Integer.parseInt(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 107)));
        int width = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 194)));
        int height = Integer.parseInt(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 68)));

        int margin = DeviceInfo.dp2px(getContext(), 2);
        int closeSize = DeviceInfo.dp2px(getContext(), 15);

        // The media frame is 6/5 as tall as it is wide, with integer division truncating: width
        // 300 gives 360, width 301 gives 1806 / 5 = 361.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(width, width * 6 / 5);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.setMargins(margin,margin,margin,margin);

        rootLayout.addView(mediaView, layoutParams1);

        // The logo row sits bottom-right over the media frame, and setGGLogo fills it.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(bottomRightLayout,layoutParams2);
        setGGLogo(bottomRightLayout);

        // Children of a FrameLayout draw in the order they were added, so this full-size GIF view
        // covers the media frame. No GIF source is set here, so it shows its FIT_XY border
        // background.
        GifImageView gifView = new GifImageView(getContext());
        gifView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifView.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(gifView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The close button is added last so it draws above everything else. It is a 15 dp square
        // inset by the same 2 dp margin.
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.native_close);

        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLayoutParams.setMargins(margin, margin, margin, margin);
        rootLayout.addView(closeView, closeLayoutParams);

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing tears the whole ad down through the inherited destroy, not just this
                // card.
                destroy();
            }
        });

        // The MATCH_PARENT sizes are replaced right away by the extras' width and height, and the
        // margins place the card at (left, top) within a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams4.width = width;
        layoutParams4.height = height;
        layoutParams4.topMargin = top;
        layoutParams4.leftMargin = left;
        setLayoutParams(layoutParams4);

        setBackgroundColor(Color.WHITE);

        return true;
    }

    @Override
    public String getIcon() {
        return HexDecryptUtils.decrypt(new byte[]{}, 33);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap){
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mediaView.addView(imageView,layoutParams2);
    }

    @Override
    public void setMediaViewParams(View view){
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mediaView.addView(view,layoutParams2);
    }
}
