/*
 * Holds one ad's data (ids, texts, bitmaps, tags, listeners and its AdInfo config) in public
 * fields and reports when the ad is attached. attachToContainer and attachInteractive each notify
 * their listener first. Then, if there is a config and its tracking mode is not -1, they record
 * one of two tracking events, chosen by config.isPrimary(), and commit it. destroy detaches and
 * releases the config, recycles the image and clears the references, leaving tags null afterwards.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.banner.manager.AdInfo;
import app.asset.cache.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseAdView {

    public String adId;
    public String adCode;
    public String adName;
    public String adTitle;
    public Bitmap icon;
    public String adDesc;
    public Bitmap image;
    public Object tag;
    /**
     * Starts as an empty list, so addTags works with no null check until destroy sets it to null.
     */
    public List<String> tags = new ArrayList<>();
    public String adUrl;
    public BaseAdView.ContainerListener containerListener;
    public BaseAdView.VideoListener videoListener;
    public BaseAdView.AdTypeMarker adType;
    public BaseAdView.ViewAttachListener attachListener;
    public AdInfo config;
    public AdPlaceholder adMarker;
    public View adView;

    public BaseAdView() {
    }

    /**
     * The context is ignored; only the config is stored.
     */
    public BaseAdView(Context ctx, AdInfo config) {
        this.config = config;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setAdMarker(AdPlaceholder adMarker) {
        this.adMarker = adMarker;
    }

    /**
     * The listener runs before any tracking, even when config is null. Tracking is skipped when
     * config is null or its tracking mode is -1.
     */
    public void attachToContainer(ViewGroup container, List<View> outView, FrameLayout.LayoutParams params) {
        if (containerListener != null) {
            containerListener.onContainer(container, outView, params);
        }
        if (config == null) {
            return;
        }
        if (config.getTrackingMode() != -1) {
            if (config.isPrimary()) {
                config.track(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{},74));
            } else {
                config.track(HexDecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 95));
            }
            // Commits once per attach, right after the single track call.
            config.commit();
        }
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * The cast throws ClassCastException when params is another LayoutParams subtype, such as one
     * from LinearLayout. A null params passes the cast.
     */
    public void attachToContainer2(ViewGroup container, List<View> outView, ViewGroup.LayoutParams params) {
        attachToContainer(container, outView, (FrameLayout.LayoutParams) params);
    }

    public Bitmap getImage() {
        return image;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdId() {
        return adId;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getIcon() {
        return icon;
    }


    /**
     * Listeners are detached from the config before anything is cleared, and config.release runs
     * near the end, after the image is recycled. The null checks let a second call pass without
     * error.
     */
    public void destroy() {
        if (config != null) {
            config.detachListeners();
        }
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 254));
        // Only the image is recycled, and only if it is not already recycled. The icon reference
        // is dropped without recycling.
        if (image != null) {
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
        image = null;
        icon = null;
        if (tag != null) {
            tag = null;
        }
        if (tags != null) {
            tags.clear();
            tags = null;
        }
        if (adType != null) {
            adType = null;
        }
        if (containerListener != null) {
            containerListener = null;
        }

        if (adMarker != null) {
            adMarker = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (config != null) {
            config.release();
        }
        if (adView != null){
            adView = null;
        }
    }

    /**
     * Follows the same steps as attachToContainer, but takes a BuiltView, notifies attachListener
     * and records its own pair of tracking events.
     */
    public void attachInteractive(BuiltView container, List<View> outView, FrameLayout.LayoutParams params) {
        if (attachListener != null) {
            attachListener.onAttach(container, outView, params);
        }
        if (config == null) {
            return;
        }
        if (config.getTrackingMode() != -1) {
            if (config.isPrimary()) {
                config.track(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{},75));
            } else {
                config.track(HexDecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 231));
            }
            config.commit();
        }
    }

    public View getAdView() {
        return adView;
    }

    public AdInfo getConfig() {
        return config;
    }

    /**
     * Stored in videoListener; no method in this class invokes it.
     */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdComplete();

        void onError(int code, String msg);
    }

    public interface ContainerListener {
        void onContainer(ViewGroup container, List<View> outView, FrameLayout.LayoutParams params);
    }

    public interface ViewAttachListener {
        void onAttach(BuiltView builtView, List<View> outView, FrameLayout.LayoutParams params);
    }

    /**
     * Empty interfaces that serve only as the declared types of adType and adMarker.
     */
    public interface AdTypeMarker {

    }

    public interface AdPlaceholder {

    }
}
