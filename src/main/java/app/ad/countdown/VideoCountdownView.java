/*
 * Drives the countdown label and mute button of a video ad: inflateView builds the layout once and
 * registers this object as the player's listener. After that, onVideoProgress stores position and
 * duration and rewrites the remaining-time text, while the start and end callbacks set and clear
 * videoEnded. The button's selected state and the player's mute state are kept in step through
 * setMuted, which is reached both from clicks and from the player's onMuteChanged. The views are
 * set up by inflateView, so setMuted and the progress callback depend on it having run first.
 */
package app.ad.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ads.core.base.media.video.player.BaseVideoView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.ResourceLookup;
import app.util.ViewUtils;

public class VideoCountdownView implements View.OnClickListener, BaseVideoView.OnVideoAdListener {
    public Context context;
    public BaseVideoView adPresenter;
    public long duration;
    public long position;
    public ImageView muteButton;
    public TextView countdownText;
    public View rootView;
    public boolean videoEnded;

    public VideoCountdownView(Context context2, BaseVideoView baseVideoView) {
        this.context = context2;
        this.adPresenter = baseVideoView;
    }

    /**
     * Answers from the ad info using the last reported position and duration; returns false while
     * there is no player or no ad info.
     */
    public boolean canSkip() {
        if (this.adPresenter == null) {
            return false;
        }
        BaseAdInfo adInfo = this.adPresenter.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        return adInfo.isShowSkipButton(this.position, this.duration, 30L, 30L, false);
    }

    /**
     * Unlike canSkip, this ignores the ad info: it is true once the end callback has fired or the
     * reported position reaches 30000, until onVideoStart clears videoEnded.
     */
    public boolean isSkippable() {
        return this.videoEnded || this.position >= 30000;
    }

    public void setMuted(boolean z) {
        this.adPresenter.setMute(z);
        // The button is selected while sound is on, so its state is the inverse of the mute flag.
        this.muteButton.setSelected(!z);
    }

    public void setCountdownClickListener(View.OnClickListener onClickListener) {
        if (this.countdownText != null) {
            this.countdownText.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onVideoProgress(int i, int i2) {
        this.position = i;
        this.duration = i2;
        // Remaining seconds, rounded to nearest and never negative: position 12400 of 30000 leaves
        // 17600, which is 17.6 and shows as 18; a position past the duration shows 0.
        String format = Math.round((double) Math.round(Math.max(i2 - i, 0) / 1000.0))
                + Base64DecryptUtils.decrypt(new byte[]{}, 232);
        // The extra suffix is appended only while canSkip holds, so the label changes once the ad
        // info allows skipping.
        if (canSkip()) {
            format = format + Base64DecryptUtils.decrypt(new byte[]{}, 150);
        }
        this.countdownText.setText(format);
    }

    @Override
    public void onMuteChanged(boolean z) {
        setMuted(z);
    }

    @Override
    public void onVideoReplay() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onHideMuteButton() {
        if (this.muteButton != null) {
            // Visibility 8 is View.GONE, so the button also stops taking layout space.
            this.muteButton.setVisibility(8);
        }
    }

    @Override
    public void onVideoStart() {
        this.videoEnded = false;
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        this.videoEnded = true;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
            // Reads the player's own mute field rather than the button, so the new state is always
            // the opposite of what the player holds.
            setMuted(!this.adPresenter.mute);
        }
    }

    public void inflateView(ViewGroup viewGroup) {
        // The rootView check makes repeat calls do nothing, so the views and listeners are set up
        // once.
        if (this.rootView == null) {
            this.rootView = ViewUtils.inflateLayout(this.context, ResourceLookup.getIdId(Base64DecryptUtils.decrypt(new byte[]{}, 73)), viewGroup);
            // The countdown label is tagged with the countdown click area through
            // findAndTrackView; the mute button is looked up without a tag.
            this.countdownText = (TextView) ViewUtils.findAndTrackView(this.rootView, ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 9)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView) ViewUtils.findView(this.rootView, ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 7)));
            this.muteButton.setOnClickListener(this);
            // Registering after the lookups means progress callbacks, which write to
            // countdownText, cannot reach this object before the views are found.
            this.adPresenter.setOnVideoAdListener(this);
        }
    }
}
