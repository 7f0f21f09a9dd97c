// Stand-in for the mimo ad SDK's base video view (the ad SDK can't be had here): a plain FrameLayout that
// holds the ad, the mute state, the screen orientation and the listener of video events, and lets a
// subclass build its own content in initView. It plays nothing itself.
package ads.core.base.media.video.player;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public class BaseVideoView extends FrameLayout {

    /** Video events: progress (position, duration in ms), mute, replay, error, prepared, start/resume/end/pause. */
    public interface OnVideoAdListener {
        void onVideoProgress(int position, int duration);

        void onMuteChanged(boolean mute);

        void onVideoReplay();

        void onVideoError();

        void onVideoPrepared();

        void onHideMuteButton();

        void onVideoStart();

        void onVideoResume();

        void onVideoEnd();

        void onVideoPause();
    }

    public boolean mute = true;
    private BaseAdInfo adInfo;
    private int screenOrientation;
    private OnVideoAdListener listener;

    public BaseVideoView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** The mute button's action; a subclass may tell more about it. */
    public void updateMute(boolean mute) {
        setMute(mute);
    }

    public void updateScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setOnVideoAdListener(OnVideoAdListener listener) {
        this.listener = listener;
    }

    public ImageView getBackgroundImageView() {
        return null;
    }

    public TextureVideoView getTextureVideoView() {
        return null;
    }
}
