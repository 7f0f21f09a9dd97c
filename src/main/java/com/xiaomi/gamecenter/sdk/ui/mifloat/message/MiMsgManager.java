/*
 * Keeps at most one marquee TextView laid over the top of the tracked activity's content view.
 * attach notes the activity and drops the old bar when the activity changes. showMarquee removes
 * any earlier bar and then builds a fresh one. clearMarquee takes the bar off whatever parent
 * holds it.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zf.myds.mi.R;

import java.lang.ref.WeakReference;

/** The message bar: a scrolling line of text across the top of the game's screen. Main thread only. */
public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();

    /**
     * Weak, so this singleton does not keep a finished activity in memory.
     */
    private WeakReference<Activity> activityRef;
    private TextView marqueeView;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        // A bar belongs to the activity it was added to, so a new activity removes it; attaching
        // the same activity again keeps it.
        if (getActivity() != activity) {
            clearMarquee();
        }
        activityRef = new WeakReference<>(activity);
    }

    private Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void showMarquee(String text) {
        Activity activity = getActivity();
        // With null or empty text, or an activity that is already gone, nothing is shown and any
        // existing bar stays.
        if (activity == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Removing the earlier bar first keeps a single bar on screen.
        clearMarquee();
        TextView bar = new TextView(activity);
        bar.setId(R.id.mifloat_marquee);
        bar.setText(text);
        bar.setSingleLine(true);
        bar.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        bar.setMarqueeRepeatLimit(-1);
        // A marquee only scrolls while its TextView is selected; the -1 above repeats the scroll
        // without end.
        bar.setSelected(true);
        bar.setTextColor(activity.getResources().getColor(R.color.mifloat_marquee_text));
        bar.setBackgroundColor(activity.getResources().getColor(R.color.mifloat_marquee_bg));
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.mifloat_marquee_padding);
        bar.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bar, lp);
        marqueeView = bar;
    }

    public void clearMarquee() {
        // The parent check makes this do nothing when the bar was never added or is already
        // detached.
        if (marqueeView != null && marqueeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) marqueeView.getParent()).removeView(marqueeView);
        }
        marqueeView = null;
    }
}
