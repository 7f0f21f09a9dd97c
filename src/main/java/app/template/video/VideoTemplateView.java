/*
 * Video player view built on BaseVideoView. It inflates a layout holding a TextureVideoView and a
 * background image and marks them as video and picture click areas. Clicks on either, and mute
 * changes, go to one optional VideoActionListener. updateScreenOrientation switches the background
 * image between filling the height and filling the width.
 */
package app.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ads.core.base.media.video.player.BaseVideoView;

import app.click.ClickUtils;
import app.util.ResourceLookup;
import app.util.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends BaseVideoView {

    /**
     * These fields have no initializers, so values assigned in initView stay in place even if it
     * runs during the superclass constructor.
     */
    public ImageView backgroundImageView;

    public View containerView;

    public TextureVideoView textureVideoView;

    /**
     * A single listener, read at each click or mute change, so it may be set or replaced after
     * initView; while it is null those events are dropped.
     */
    public VideoActionListener videoListener;

    public interface VideoActionListener {
        void onMuteChanged(boolean z);

        void onVideoClicked(View view);
    }

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void updateMute(boolean z) {
        // Mute is applied to the player before the listener is told.
        setMute(z);
        VideoActionListener videoActionListener = this.videoListener;
        if (videoActionListener != null) {
            videoActionListener.onMuteChanged(z);
        }
    }

    @Override
    public void updateScreenOrientation(int i) {
        super.updateScreenOrientation(i);
        // Needs initView to have set backgroundImageView, and the image must sit in a FrameLayout
        // for this cast to hold.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
        // Orientation 2 wraps the width and matches the parent height; other values match the
        // width and wrap the height.
        if (i == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        this.backgroundImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void initView(Context context) {
        // Inflates into this view and keeps the returned root, so the children below are looked up
        // inside it.
        View inflateLayout = ViewUtils.inflateLayout(context, ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 47)), this);
        this.containerView = inflateLayout;
        this.textureVideoView = (TextureVideoView) ViewUtils.findAndTrackView(inflateLayout, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 139)), ClickAreaType.TYPE_VIDEO);
        // The background image and the video surface both route clicks to the same onVideoClicked
        // callback and pass the clicked view, so the listener can tell them apart.
        ClickUtils.setClickListener(this.backgroundImageView = (ImageView) ViewUtils.findAndTrackView(this.containerView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 11)), ClickAreaType.TYPE_PICTURE), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoTemplateView.this.videoListener != null) {
                    VideoTemplateView.this.videoListener.onVideoClicked(view);
                }
            }
        });
        ClickUtils.setClickListener(this.textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoTemplateView.this.videoListener != null) {
                    VideoTemplateView.this.videoListener.onVideoClicked(view);
                }
            }
        });
    }

    public void setTemplateVideoListener(VideoActionListener videoActionListener) {
        this.videoListener = videoActionListener;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.textureVideoView;
    }
}
