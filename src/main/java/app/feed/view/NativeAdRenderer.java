/*
 * Callbacks a renderer receives for clicks, tagged view impressions, video playback stages and ad
 * clicks.
 */
package app.feed.view;

import android.view.View;

public interface NativeAdRenderer {
    void onViewClick(View view);
    void onViewClickWithTag(View view, String tag);
    void onViewShown(View view, String tag);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoEnd();
    void onAdClick();
}
