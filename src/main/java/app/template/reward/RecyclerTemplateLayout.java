/*
 * Abstract RelativeLayout-based view that fulfils the EndPageView contract and leaves subclasses
 * to supply every child view through the abstract getters and to bind them in initViews. When
 * inflation finishes, onFinishInflate calls initViews. Then, on API 21 and above, it clips the app
 * icon flipper to a rounded outline. setScreenOrientation records the orientation for
 * getOrientation and switches the video background between filling the height and filling the
 * width.
 */
package app.template.reward;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.view.EndPageView;
import app.deviceids.DeviceInfo;
import app.asset.cache.LogUtils;
import app.util.RoundedOutlineProvider;

public abstract class RecyclerTemplateLayout extends EventRecordRelativeLayout implements EndPageView {
    /**
     * Last value passed to setScreenOrientation; it stays 0 until the first call.
     */
    public int orientation;

    @Override
    public int getAppIconRoundingRadius() {
        // Corner radius for the app icon outline: 15.3 dp converted to pixels for the current
        // display, read by applyAppIconOutline.
        return DeviceInfo.dp2px(getContext(), 15.3f);
    }

    @Override
    public abstract RecyclerView getRecyclerView();

    /**
     * Called from onFinishInflate before any outline is applied, so the views the getters return
     * must be bound by the time this returns.
     */
    public abstract void initViews();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    public RecyclerTemplateLayout(Context context) {
        super(context);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public RecyclerTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public void setScreenOrientation(int i) {
        this.orientation = i;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
            // For orientation 2 the background wraps its width and matches the parent height; any
            // other value makes it match the parent width and wrap its height (-1 and -2 are
            // MATCH_PARENT and WRAP_CONTENT).
            if (i == 2) {
                layoutParams.width = -2;
                layoutParams.height = -1;
            } else {
                layoutParams.width = -1;
                layoutParams.height = -2;
            }
            // Reassigning the params is what makes the view request a new layout with the changed
            // sizes.
            videoBackgroundView.setLayoutParams(layoutParams);
        }
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        // A subclass may return null here, and then there is nothing to clip.
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep
        // square icon corners.
        if (Build.VERSION.SDK_INT >= 21) {
            applyAppIconOutline();
        }
    }
}
