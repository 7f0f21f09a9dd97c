/*
 * Abstract reward layout on top of BaseRewardLayout that subclasses complete by returning their
 * concrete child views. Its own work is in setScreenOrientation. After the base handling, it
 * resizes and re-skins the bottom content panel, sets the height and side margins of the row
 * holding the five-elements view, and sets the top margin of the volume button and the skip
 * countdown. Orientation 1 gets one set of dp sizes and every other value gets another; any view
 * whose getter returns null is skipped.
 */
package app.template.reward;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.view.EndPageView;
import app.deviceids.DeviceInfo;
import app.util.ResourceLookup;

import java.util.Arrays;

public abstract class RewardTemplateLayout extends BaseRewardLayout {

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public HandGuideBtn getHandGuideView() {
        // There is no hand guide unless a subclass overrides this, so callers must accept null.
        return null;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    public RewardTemplateLayout(Context context) {
        super(context);
    }

    public RewardTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RewardTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setScreenOrientation(int i) {
        // Base handling runs first, so the sizes set below are the ones that remain on these
        // views.
        super.setScreenOrientation(i);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the panel to sit inside a RelativeLayout. When it has no params
            // yet, fresh MATCH_PARENT by WRAP_CONTENT params are created and their width is then
            // overwritten.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            Drawable drawable = null;
            if (i == 1) {
                // The width is the screen width minus 14.5 dp on each side: on a 1080 px wide
                // screen where 14.5 dp is about 40 px, that gives about 1000 px.
                layoutParams.width = DeviceInfo.getScreenWidth(getContext()) - (DeviceInfo.dp2px(getContext(), 14.5f) * 2);
                layoutParams.bottomMargin = DeviceInfo.dp2px(getContext(), 50.9f);
                // The background drawable is resolved through a looked-up resource name that
                // differs per branch, and it is applied together with the new params below.
                drawable = getResources().getDrawable(ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 202)));
            } else {
                // Other orientations use a fixed 436.4 dp width that does not depend on screen
                // size, with a smaller bottom margin.
                layoutParams.width = DeviceInfo.dp2px(getContext(), 436.4f);
                layoutParams.bottomMargin = DeviceInfo.dp2px(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 124)));
            }
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizing goes to the parent of the five-elements view, not the view itself, so that
            // parent's params must be RelativeLayout params or absent for the cast to succeed.
            ViewGroup viewGroup = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            }
            if (i == 1) {
                // Orientation 1 gives a 41.45 dp tall row inset 14.5 dp on each side, the same
                // inset as the panel above; other values give 29.1 dp inset by 21.8 dp.
                layoutParams2.height = DeviceInfo.dp2px(getContext(), 41.45f);
                layoutParams2.leftMargin = DeviceInfo.dp2px(getContext(), 14.5f);
                layoutParams2.rightMargin = DeviceInfo.dp2px(getContext(), 14.5f);
            } else {
                layoutParams2.height = DeviceInfo.dp2px(getContext(), 29.1f);
                layoutParams2.leftMargin = DeviceInfo.dp2px(getContext(), 21.8f);
                layoutParams2.rightMargin = DeviceInfo.dp2px(getContext(), 21.8f);
            }
            viewGroup.setLayoutParams(layoutParams2);
        }
        // Arrays.asList accepts the null entries a subclass may return, and the check inside skips
        // them, so either control may be absent.
        for (View view : Arrays.asList(getVolumeBtnView(), getSkipCountDownView())) {
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams3 == null) {
                    layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                }
                // Only the top margin changes: 29.8 dp for orientation 1 and 21.8 dp otherwise; a
                // newly created params object keeps its MATCH_PARENT width.
                layoutParams3.topMargin = i == 1 ? DeviceInfo.dp2px(getContext(), 29.8f) : DeviceInfo.dp2px(getContext(), 21.8f);
                view.setLayoutParams(layoutParams3);
            }
        }
    }
}
