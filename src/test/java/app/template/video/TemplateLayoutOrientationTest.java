/*
 * Checks that the interstitial (BaseTemplateLayout) and reward (RewardTemplateLayout) layouts
 * resize and re-margin their parts when setScreenOrientation switches between 1 and 2. Two small
 * subclasses build only the views each check needs and return null from every other getter. The
 * interstitial check covers three things: the ad container's width, taken from the subclass's
 * portrait (300) and landscape (600) values; the video background's match/wrap sizes; and the 16:9
 * height the image/video box gets when measured. The reward check compares heights and margins
 * with DeviceInfo.dp2px of fixed dp values, so it holds at whatever density the test screen has.
 */
package app.template.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.reward.view.EndPageView;
import app.deviceids.DeviceInfo;
import app.template.reward.RewardTemplateLayout;

/** The interstitial and reward template layouts set their parts up for portrait (1) and landscape (2). */
@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutOrientationTest {
    /**
     * The Robolectric application serves as the context; these views are built and measured here
     * without any activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** An interstitial template with its ad container, image/video box and video background. */
    static class InterstitialLayout extends BaseTemplateLayout {
        final EventRecordRelativeLayout adContainer;
        final FrameLayout imageVideoContainer;
        final ImageView videoBackground;

        /**
         * Nests the image/video box and the video background inside the ad container, which is the
         * layout's only child. The starting params are -1/-2 (match_parent/wrap_content) and 0/0,
         * so the later assertions can pass only if the layout code replaces them.
         */
        InterstitialLayout(Context context) {
            super(context);
            adContainer = new EventRecordRelativeLayout(context);
            imageVideoContainer = new FrameLayout(context);
            videoBackground = new ImageView(context);
            adContainer.addView(imageVideoContainer, new RelativeLayout.LayoutParams(-1, -2));
            adContainer.addView(videoBackground, new RelativeLayout.LayoutParams(0, 0));
            addView(adContainer);
        }

        @Override public EventRecordRelativeLayout getAdContainer() { return adContainer; }
        @Override public FrameLayout getImageVideoContainer() { return imageVideoContainer; }
        /**
         * Width the layout gives the ad container in landscape (orientation 2); the 300 below is
         * used in portrait.
         */
        @Override public int getLandscapeAdContainerWidth() { return 600; }
        @Override public int getPortraitAdContainerWidth() { return 300; }
        /**
         * The getters that return null stand for parts this layout lacks; only the container, the
         * box and the background take part in these checks.
         */
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public ViewFlipper getAppIconView() { return null; }
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public ViewGroup getBottomContentView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public ImageView getCloseBtnView() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public InterstitialSkipCountDownView getSkipCountDownView() { return null; }
        @Override public TextView getSummaryView() { return null; }
        /**
         * Returns the same view the test inspects through the videoBackground field.
         */
        @Override public ImageView getVideoBackgroundView() { return videoBackground; }
        @Override public ImageView getVolumeBtnView() { return null; }
        /**
         * The constructor already builds the views, so there is nothing to do here.
         */
        @Override public void initViews() { }
    }

    /** A reward template with its five-elements row, volume button and skip countdown. */
    static class RewardLayout extends RewardTemplateLayout {
        final MimoTemplateFiveElementsView fiveElements;
        final ImageView volume;
        final RewardSkipCountDownView skip;

        /**
         * The five-elements view sits in its own LinearLayout row, and it is that row, the view's
         * parent, whose RelativeLayout params change with orientation. The volume and skip views
         * are direct children that start at wrap_content (-2).
         */
        RewardLayout(Context context) {
            super(context);
            fiveElements = new MimoTemplateFiveElementsView(context);
            LinearLayout row = new LinearLayout(context);
            row.addView(fiveElements);
            addView(row, new RelativeLayout.LayoutParams(-1, -2));
            volume = new ImageView(context);
            addView(volume, new RelativeLayout.LayoutParams(-2, -2));
            skip = new RewardSkipCountDownView(context);
            addView(skip, new RelativeLayout.LayoutParams(-2, -2));
        }

        @Override public ViewGroup getBottomContentView() { return null; }
        @Override public RelativeLayout getAnimView() { return null; }
        @Override public ViewGroup getMainPageView() { return null; }
        @Override public EndPageView getEndPageView() { return null; }
        @Override public ViewFlipper getAppIconView() { return null; }
        @Override public MimoTemplateAppInfoView getAppInfoView() { return null; }
        @Override public TextView getBrandView() { return null; }
        @Override public TextView getDownloadView() { return null; }
        @Override public TextView getDspView() { return null; }
        @Override public MimoTemplateFiveElementsView getFiveElementsView() { return fiveElements; }
        @Override public FrameLayout getImageVideoContainer() { return null; }
        @Override public MimoTemplateMarkView getMarkView() { return null; }
        @Override public MimoTemplateScoreView getScoreView() { return null; }
        @Override public RewardSkipCountDownView getSkipCountDownView() { return skip; }
        @Override public TextView getSummaryView() { return null; }
        @Override public ProgressBar getVideoProgressView() { return null; }
        @Override public ImageView getVolumeBtnView() { return volume; }
        @Override public app.template.reward.VideoView getVideoView() { return null; }
        @Override public int getAppIconRoundingRadius() { return 0; }
    }

    @Test
    public void interstitialTemplateSizesItsContainerAndVideoBackgroundPerOrientation() {
        InterstitialLayout layout = new InterstitialLayout(context);

        // Portrait: the container takes the portrait width (300), and the background becomes
        // match_parent wide (-1) and wrap_content high (-2).
        layout.setScreenOrientation(1);
        assertEquals(300, layout.adContainer.getLayoutParams().width);
        assertEquals(-1, layout.videoBackground.getLayoutParams().width);
        assertEquals(-2, layout.videoBackground.getLayoutParams().height);

        // Landscape swaps the background to wrap_content width and match_parent height, and the
        // container takes 600.
        layout.setScreenOrientation(2);
        assertEquals(2, layout.getScreenOrientation());
        assertEquals(600, layout.adContainer.getLayoutParams().width);
        assertEquals(-2, layout.videoBackground.getLayoutParams().width);
        assertEquals(-1, layout.videoBackground.getLayoutParams().height);

        // the image/video box keeps 16:9 of its measured width
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        // Measured at exactly 320 pixels wide, the box's params become width 320 and height 320 ×
        // 9 / 16 = 180; the 800 AT_MOST bound on height does not limit this.
        assertEquals(320, layout.imageVideoContainer.getLayoutParams().width);
        assertEquals(180, layout.imageVideoContainer.getLayoutParams().height);
    }

    @Test
    public void rewardTemplateSpacesItsRowAndTopButtonsPerOrientation() {
        RewardLayout layout = new RewardLayout(context);

        // Portrait: the row is 41.45 dp high with a 14.5 dp left margin, and the volume button
        // sits 29.8 dp from the top.
        layout.setScreenOrientation(1);
        ViewGroup row = (ViewGroup) layout.fiveElements.getParent();
        RelativeLayout.LayoutParams rowParams = (RelativeLayout.LayoutParams) row.getLayoutParams();
        assertEquals(DeviceInfo.dp2px(context, 41.45f), rowParams.height);
        assertEquals(DeviceInfo.dp2px(context, 14.5f), rowParams.leftMargin);
        assertEquals(DeviceInfo.dp2px(context, 29.8f),
                ((RelativeLayout.LayoutParams) layout.volume.getLayoutParams()).topMargin);

        layout.setScreenOrientation(2);
        // Params are read again because the orientation change may install a new params object
        // rather than edit the old one.
        rowParams = (RelativeLayout.LayoutParams) row.getLayoutParams();
        // Landscape: the row is 29.1 dp high with a 21.8 dp right margin, and the skip countdown
        // sits 21.8 dp from the top.
        assertEquals(DeviceInfo.dp2px(context, 29.1f), rowParams.height);
        assertEquals(DeviceInfo.dp2px(context, 21.8f), rowParams.rightMargin);
        assertEquals(DeviceInfo.dp2px(context, 21.8f),
                ((RelativeLayout.LayoutParams) layout.skip.getLayoutParams()).topMargin);
    }
}
