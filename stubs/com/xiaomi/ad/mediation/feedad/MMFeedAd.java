// Stand-in for the mediation ad SDK's loaded feed ad (the ad SDK can't be had here): a plain image
// ad whose texts come from the request and whose images are one solid placeholder PNG. The app
// draws it; registerView makes the given views report clicks, and reports it shown when its
// container is on screen.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.PlainAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onProgressUpdate(long current, long duration);

        void onVideoError(MMAdError error);

        void onVideoPause();

        void onVideoLoaded(int videoDuration);

        void onVideoCompleted();

        void onVideoResume();
    }

    private final Context context;
    private final String tagId;
    private final List<View> registered = new ArrayList<>();

    MMFeedAd(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public String getTitle() {
        return PlainAd.title(tagId);
    }

    public String getDescription() {
        return PlainAd.description("feed", tagId);
    }

    public String getBrand() {
        return "Stand-in";
    }

    public String getCTAText() {
        return "Open";
    }

    public MMAdImage getIcon() {
        return new MMAdImage(PlainAd.imageFile(context, "feed"));
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(getIcon());
    }

    public Bitmap getAdLogo() {
        return PlainAd.image(48, 24);
    }

    /** The ad's video view: none, it is an image ad. */
    public View getVideoView(Activity activity) {
        return null;
    }

    public void registerView(Activity activity, ViewGroup container, ViewGroup customContainer,
            List<View> creativeViews, List<View> clickViews, FrameLayout.LayoutParams adLogoParams,
            final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        List<View> views = new ArrayList<>();
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
                registered.add(view);
            }
        }
        PlainAd.whenShown(container, new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMFeedAd.this);
            }
        });
    }

    public void destroy() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
