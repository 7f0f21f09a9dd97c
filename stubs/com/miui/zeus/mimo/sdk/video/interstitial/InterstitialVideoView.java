// Stand-in for the mimo ad SDK's interstitial video player (the ad SDK can't be had here): a plain
// FrameLayout that keeps its mute state (f), its event listener, and whether it is stopped (k()) or
// released (p()). It plays nothing itself.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import c.a.a.a.a.n.a_2;

public class InterstitialVideoView extends FrameLayout {

    /** What the interstitial hands on: {@code a(View)} a click on that view, {@code a()} closed. */
    public interface d_2 {
        void a();

        void a(View clickView);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    /** Muted. */
    public boolean f = true;
    private boolean stopped;
    private boolean released;
    private a_2.iII11iIi_2 listener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        this.f = mute;
    }

    public void setOnVideoAdListener(a_2.iII11iIi_2 listener) {
        this.listener = listener;
    }

    /** Stops the video. */
    public void k() {
        stopped = true;
    }

    /** Releases the player. */
    public void p() {
        released = true;
        listener = null;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isReleased() {
        return released;
    }
}
