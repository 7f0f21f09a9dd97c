/*
 * Accessor contract for an ad template layout: it exposes the container, media views, app info,
 * score, brand, mark, close, volume and skip countdown widgets, so template code can fill and wire
 * them without knowing the concrete layout. Implementations decide which views exist.
 */
package app.feed.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.video.VideoTemplateView;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface TemplateViewHolder {
    /**
     * Returns a ViewGroup; the interface does not say how it relates to the other accessors.
     */
    public ViewGroup get();
    EventRecordRelativeLayout getAdContainer();
    ProgressBar getVideoProgressView();
    MimoTemplateAppInfoView getAppInfoView();
    VideoTemplateView getVideoView();
    ViewGroup getBottomContentView();
    FrameLayout getImageVideoContainer();
    TextView getDspView();
    TextView getDownloadView();
    MimoTemplateScoreView getScoreView();
    MimoTemplateFiveElementsView getFiveElementsView();
    ImageView getCloseBtnView();
    ImageView getVolumeBtnView();
    InterstitialSkipCountDownView getSkipCountDownView();
    TextView getBrandView();
    MimoTemplateMarkView getMarkView();
    /**
     * The only setter here, so it is the one way to pass orientation into an implementation.
     */
    void setScreenOrientation(int orientation);
    ViewFlipper getAppIconView();
    /**
     * Returns an int radius for the app icon; the unit and how it is applied are left to the
     * implementation.
     */
    int getAppIconRoundingRadius();
    TextView getSummaryView();
    ImageView getVideoBackgroundView();
    ImageView getImageView();
}
