// Stand-in for the mimo ad SDK's feed video player (the ad SDK can't be had here): a plain
// FrameLayout with a platform VideoView playing the ad's video (its local file, else its address)
// and a close button. A tap on the video is a click, the close button closes; i() pauses and l()
// resumes, each reported to the interaction listener.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {

    /** Interaction listener: {@code a()} closed, {@code a(View)} clicked on that view. */
    public interface f {
        void a();

        void a(View clickView);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }

    private final VideoView videoView;
    private MediaPlayer player;
    private boolean mute;
    private f listener;

    public FeedVideoView(Context context) {
        this(context, null);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        });
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                if (listener != null) {
                    listener.a();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyMute();
                if (listener != null) {
                    listener.onVideoStart();
                }
            }
        });
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Plays the ad's video; start is reported once the video is ready. */
    public void a(BaseAdInfo adInfo) {
        String path = adInfo.getVideoLocalPath();
        videoView.setVideoPath(TextUtils.isEmpty(path) ? adInfo.getVideoUrl() : path);
        videoView.start();
    }

    public void i() {
        videoView.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public void l() {
        videoView.start();
        if (listener != null) {
            listener.onVideoResume();
        }
    }
}
