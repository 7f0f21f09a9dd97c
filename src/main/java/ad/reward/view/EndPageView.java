/*
 * Describes an ad end page as a set of widget accessors: text labels, rating and mark views, a
 * paged list with its indicator, a video background and an event-recording container, plus one
 * setter for screen orientation. Callers fill or lay out the page through these handles, and each
 * implementation decides which layout supplies them.
 */
package ad.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageView {

    ImageView getCloseBtnView();

    /**
     * Returns a ViewFlipper rather than a single ImageView, so the icon slot can hold more than
     * one child view and switch between them.
     */
    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    ViewGroup getContentInfoView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    TextView getBrandView();

    TextView getSummaryView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();

    ImageView getVideoBackgroundView();

    EventRecordRelativeLayout getAdContainer();

    void setScreenOrientation(int orientation);
}
