/*
 * Abstract RelativeLayout that acts as the TemplateViewHolder for a template ad; subclasses bind
 * concrete child views in initViews and report container widths per orientation. The image/video
 * container holds either a lazily created ImageView or a VideoTemplateView, and whichever getter
 * first creates its view clears the container and adds that view centered at full size. On every
 * measure pass the container height is set from its measured width at 16:9 or 9:16.
 * setScreenOrientation stores the orientation and sizes the ad container and video background,
 * while onFinishInflate binds views and, on API 21+, rounds the ad container and icon corners.
 */
package app.template.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.feed.view.TemplateViewHolder;
import app.deviceids.DeviceInfo;
import app.asset.cache.LogUtils;
import app.util.RoundedOutlineProvider;
import app.util.ResourceLookup;

public abstract class BaseTemplateLayout extends RelativeLayout implements TemplateViewHolder {
    /**
     * Cached picture view created by getImageView; null until first requested.
     */
    public ImageView imageView;
    /**
     * Orientation from setScreenOrientation: 1 selects the portrait container width, and any other
     * value selects the landscape one.
     */
    public int orientation;
    /**
     * Cached video view created by getVideoView; it keeps the orientation it was given when
     * created.
     */
    public VideoTemplateView videoView;

    // When true the image/video area uses a 9:16 ratio instead of 16:9.
    public boolean isWideLayout() {
        return false;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    /**
     * Pixel width for the ad container when the orientation is not 1; the next method gives the
     * width for orientation 1, and setScreenOrientation picks between them.
     */
    public abstract int getLandscapeAdContainerWidth();

    public abstract int getPortraitAdContainerWidth();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ImageView getVolumeBtnView();

    public BaseTemplateLayout(Context context) {
        super(context);
    }

    public BaseTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public int getScreenOrientation() {
        return this.orientation;
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public int getAppIconRoundingRadius() {
        // Icon corner radius of 13.1 dp in pixels; the ad container uses its own 6.54 dp radius in
        // applyAdContainerOutline.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        // Without a container there is nowhere to place the video, so null is returned and nothing
        // is cached.
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.videoView == null) {
            // The view is created once and receives the current orientation here; later
            // setScreenOrientation calls on this layout are not forwarded to it.
            VideoTemplateView videoTemplateView = new VideoTemplateView(getContext());
            this.videoView = videoTemplateView;
            videoTemplateView.updateScreenOrientation(getScreenOrientation());
            // Clearing first leaves the video as the container's only child, removing any image
            // added by getImageView; 17 is Gravity.CENTER, with MATCH_PARENT in both directions.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.videoView;
    }

    @Override
    public void setScreenOrientation(int i) {
        this.orientation = i;
        ViewGroup adContainer = getAdContainer();
        // The orientation is stored even without an ad container, but in that case the video
        // background is left unchanged as well.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        // Only the width depends on orientation; the height keeps what the params already had,
        // which is WRAP_CONTENT for freshly created ones.
        layoutParams.width = this.orientation == 1 ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams2 = videoBackgroundView.getLayoutParams();
            // Orientation 2 lets the background wrap its width and fill the height; other values
            // fill the width and wrap the height.
            if (i == 2) {
                layoutParams2.width = -2;
                layoutParams2.height = -1;
            } else {
                layoutParams2.width = -1;
                layoutParams2.height = -2;
            }
            videoBackgroundView.setLayoutParams(layoutParams2);
        }
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Marks the image as a picture click area under a key id from ResourceLookup;
            // View.setTag with a key requires that id to be a resource id.
            this.imageView.setTag(ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 185)), ClickAreaType.TYPE_PICTURE.getTag());
            // As in getVideoView, clearing the container makes the image its only child.
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.imageView;
    }

    public void resizeVideoContainer() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        // Uses the width from the measure pass that just ran, so the height follows the
        // container's actual width.
        int measuredWidth = imageVideoContainer.getMeasuredWidth();
        boolean isWideLayout = isWideLayout();
        layoutParams.width = measuredWidth;
        // Integer math: a 900 px width gives 900*9/16 = 506 px normally, or 900*16/9 = 1600 px
        // when isWideLayout returns true.
        layoutParams.height = isWideLayout ? (measuredWidth * 16) / 9 : (measuredWidth * 9) / 16;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        adContainer.setOutlineProvider(new RoundedOutlineProvider(DeviceInfo.dp2px(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run before the outlines so that the getters return bound views; the
        // outline APIs exist only from API 21.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Runs after the base measure so the container's measured width is current; setting its
        // params then requests a further layout.
        resizeVideoContainer();
    }

    public abstract void initViews();
}
