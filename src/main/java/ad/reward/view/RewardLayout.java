/*
 * Getters for the parts of a reward ad page, such as its main page, video with progress bar and
 * skip countdown, end page, app info, score and ad container. Code can reach these parts without
 * knowing the concrete layout class. setScreenOrientation is the only method that is not a getter.
 */
package ad.reward.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.template.reward.VideoView;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface RewardLayout {

    /**
     * The icon slot is a ViewFlipper, so it can switch between several child views; the rounding
     * radius comes as an int.
     */
    ViewFlipper getAppIconView();
    int getAppIconRoundingRadius();
    ImageView getVolumeBtnView();
    MimoTemplateMarkView getMarkView();
    MimoTemplateAppInfoView getAppInfoView();
    MimoTemplateScoreView getScoreView();
    ViewGroup getBottomContentView();
    TextView getBrandView();
    FrameLayout getImageVideoContainer();
    TextView getSummaryView();
    TextView getDownloadView();
    TextView getDspView();
    EventRecordRelativeLayout getAdContainer();

    ViewGroup getMainPageView();
    void setScreenOrientation(int orientation);
    EndPageView getEndPageView();
    VideoView getVideoView();
    ProgressBar getVideoProgressView();
    RewardSkipCountDownView getSkipCountDownView();
    HandGuideBtn getHandGuideView();
    MimoTemplateFiveElementsView getFiveElementsView();
    RelativeLayout getAnimView();
}
