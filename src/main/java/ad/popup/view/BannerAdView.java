/*
 * Builds a native banner ad view and places it on screen. getAdId runs first and builds the inner
 * view tree: for one ad type it is a plain white frame holding a ratio media frame, and otherwise
 * it is an inflated layout with a content area, a media area and two close controls. It then wires
 * the click handlers and adds the tree centred. getTags then reads a width, a height and x/y
 * offsets from the host's extras, picks layout params by ad type, device type and mode, and
 * applies them to this view. setImageViewParams and setMediaViewParams put the creative into
 * mediaView, so they rely on getAdId having created it.
 */
package ad.popup.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import ad.bridge.core.AdBridge;
import app.remoteconfig.SplashManager;
import app.asset.cache.DeviceInfo;
import app.asset.cache.IntPair;
import app.asset.cache.LogUtils;
import app.sdk.downloader.core.ui.AdViewUtils;
import app.ad.loader.LayoutWidthProbe;
import ad.banner.manager.AdManager;
import app.ad.view.AdView;
import app.ad.view.BuiltView;
import ads.view.base.NativeAdView;

public class BannerAdView extends NativeAdView {

    /**
     * Root of the tree built by getAdId, either a bare FrameLayout or the inflated layout; getTags
     * resizes it in one mode.
     */
    public ViewGroup container;
    /**
     * Set from the host's ad type in getAdId; getTags compares it against keys and, in its
     * fallback branch, overwrites it.
     */
    public String adType3;
    /**
     * Both close controls are assigned only on the inflated-layout path and stay null on the
     * plain-frame path.
     */
    public ImageView closeButton;
    public ImageView closeIcon;
    /**
     * Frame that receives the creative; both the plain and the inflated path assign it.
     */
    public RatioFrameLayout mediaView;
    /**
     * Assigned only on the inflated-layout path.
     */
    public RelativeLayout contentLayout;
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 31);

    public BannerAdView(@NonNull Context context, AdView adHost) {
        super(context, adHost);
    }

    /**
     * Returns true only after this view's layout params are set. It returns false when the slot's
     * top offset lies below the screen height, or when an exception is caught inside the try
     * block.
     */
    @Override
    public boolean getTags() {
        // Further down, getLeft is used as the screen width and getRight as the screen height.
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager.getInstance2().getApplication());
        // These four parseInt reads sit before the try block, so a missing or non-numeric extra
        // throws out of the method instead of returning false.
        int w = Integer.parseInt(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 154)));
        int h = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 64)));
        int x = Integer.parseInt(adHost.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 108)));
        int y = Integer.parseInt(adHost.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 203)));
        FrameLayout.LayoutParams adSlotLp;
        // Two device types start with wrap-content width and all others with full width. The
        // branches below may replace these params.
        if (adHost.getDeviceType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 154))
                || adHost.getDeviceType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 189))) {
            adSlotLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            adSlotLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 247) + adHost.getAppId());
        try {
            int screenWidth = 0;
            String mod = "";
            // Lower-cased so the mode comparisons below ignore case; the mode stays an empty
            // string when the host has none.
            if (!TextUtils.isEmpty(adHost.getMode())) {
                mod = adHost.getMode().toLowerCase();
            }
            // This ad type ignores the size and offset extras and just fills the width, centred.
            if (adType3.equals(Base64DecryptUtils.decrypt(new byte[]{}, 97))) {
                adSlotLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adSlotLp.gravity = Gravity.CENTER;
            } else if (adType3.equals(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                // Holds 10dp in pixels; it is used only as the content padding further down, not
                // as a width.
                screenWidth = app.deviceids.DeviceInfo.dp2px(getContext(), 10);
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 254),
                        HexDecryptUtils.decrypt(new byte[]{}, 199) + adHost.getDeviceType());
                // For device types other than the two listed, the background is filled with a
                // parsed colour and the slot stretches to the parent's height. Color.parseColor
                // throws on an unparsable string, which lands in the catch and yields false.
                if (!adHost.getDeviceType().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 248))
                        && !adHost.getDeviceType().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 125))) {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(
                            new byte[]{}, 197)));
                    adSlotLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    adSlotLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    adSlotLp.gravity = Gravity.CENTER;
                }
                if (TextUtils.equals(mod, HexDecryptUtils.decrypt(new byte[]{}, 212))) {
                    ViewGroup.LayoutParams layoutParams
                            = contentLayout.getLayoutParams();
                    // Makes the content area a square as wide as the screen.
                    layoutParams.width = layoutParams.height
                            = screenSize.getLeft();
                    contentLayout.setLayoutParams(layoutParams);
                }
                String desc = adHost.getDescription();
                int orientation = AdBridge.shared().getActivity().
                        getResources().getConfiguration().orientation;
                if (TextUtils.equals(mod, Base64DecryptUtils.decrypt(new byte[]{}, 97)) &&
                        desc.contains(HexDecryptUtils.decrypt(new byte[]{}, 17))
                        && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams
                            = contentLayout.getLayoutParams();
                    // For example, a 1080 px screen width gives a width of 810 and a height of
                    // 810*3/4 = 607 after integer division.
                    layoutParams.width = screenSize.getLeft() * 3 / 4;
                    layoutParams.height = layoutParams.width * 3 / 4;
                    contentLayout.setLayoutParams(layoutParams);
                }
                if (TextUtils.equals(mod, HexDecryptUtils.decrypt(new byte[]{}, 188))
                        || TextUtils.equals(mod, HexDecryptUtils.decrypt(new byte[]{}, 70))
                        || TextUtils.equals(mod, Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
                    contentLayout.setPadding(screenWidth, screenWidth, screenWidth, screenWidth);
                    contentLayout.setBackgroundResource(R.drawable.hv3);
                    // A status code of 0 shows closeButton; any other code shows the view with id
                    // nts plus closeIcon instead.
                    if (SplashManager.getInstance().getStatusCode() == 0) {
                        closeButton.setVisibility(VISIBLE);
                    } else {
                        container.findViewById(R.id.nts).setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                    }
                }
            } else {
                // Fallback branch: the slot is sized and positioned from the extras, clamped to
                // the screen.
                adType3 = HexDecryptUtils.decrypt(new byte[]{}, 235);
                // Keep the slot inside the visible screen area
                if (y + h > screenSize.getRight() && y <= screenSize.getRight()) {
                    // Example with a screen of 1080x2000, y=1800, h=400 and w=320: h becomes 200
                    // and x becomes (1080-320)/2 = 380. When y equals the height exactly, h
                    // becomes 0.
                    h = screenSize.getRight() - y;
                    x = (screenSize.getLeft() - w) / 2;
                } else if (y > screenSize.getRight()) {
                    // A slot whose top lies below the screen bottom is reported to the host and
                    // rejected.
                    String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 186);
                    adHost.reportError(HexDecryptUtils.decrypt(new byte[]{}, 73), errorMsg, "", "");
                    return false;
                }
                if (TextUtils.equals(mod, Base64DecryptUtils.decrypt(new byte[]{}, 137))) {
                    // In this mode, a slot narrower than 240dp is enlarged to a 240dp square.
                    if (w < app.deviceids.DeviceInfo.dp2px(AdBridge.shared().getContext(), 240)) {
                        h = app.deviceids.DeviceInfo.dp2px(AdBridge.shared().getContext(), 240);
                        w = h;
                    }
                }
                adSlotLp.width = w;
                adSlotLp.height = h;
                adSlotLp.topMargin = y;
                adSlotLp.leftMargin = x;
                if (TextUtils.equals(mod, HexDecryptUtils.decrypt(new byte[]{}, 210))) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // The container and the slot are set to 90% of the width, for example 270 for
                    // w=300. Because this overwrites adSlotLp.height after h is fixed, the height
                    // written to the extras below is still h.
                    lp.height = adSlotLp.height = (int) (w * 0.9);
                    container.setLayoutParams(lp);
                }
                // Writes the clamped values back to the host's extras so later readers see the
                // adjusted geometry.
                adHost.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 234), w + "");
                adHost.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 85), h + "");
                adHost.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 90), x + "");
                adHost.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 195), y + "");
                if (TextUtils.equals(mod, HexDecryptUtils.decrypt(new byte[]{}, 126))
                        || TextUtils.equals(mod, Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
                    // Adds 5dp of padding, the hv3 background and a visible close button.
                    int round = app.deviceids.DeviceInfo.dp2px(getContext(), 5.0f);
                    contentLayout.setPadding(round, round, round, round);
                    contentLayout.setBackgroundResource(R.drawable.hv3);
                    closeButton.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams layoutParam =
                        mediaView.getLayoutParams();
                // On non-phone activities the media frame uses a 1.0 ratio with orientation 0; on
                // phones only its width changes.
                if (!AdViewUtils.isPhone(AdBridge.shared().getActivity())) {
                    layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                } else {
                    layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(layoutParam);
            }
            // Reached only on the success paths; the early return and the catch both leave the
            // params unchanged.
            this.setLayoutParams(adSlotLp);
            return true;

        } catch (Exception e) {
            // Any exception raised inside the try block is reported to the host and logged with
            // the app id, and then the method falls through to return false.
            adHost.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(
                    new byte[]{}, 7), "", "");
            LogUtils.debugWithThrowable(logTag,
                    Base64DecryptUtils.decrypt(new byte[]{}, 24)
                            + adHost.getAppId() + HexDecryptUtils.decrypt(new byte[]{}, 206), e);
        }
        return false;
    }

    /**
     * Both close controls remove the ad through destroy. The null checks matter because the
     * plain-frame path never assigns these controls.
     */
    public final void bindClickListeners() {
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    BannerAdView.this.destroy();

                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BannerAdView.this.destroy();
                }
            });
        }
        // Consume clicks on the view itself without any action
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the view tree and must run before getTags and the creative setters, which all read
     * the fields it assigns.
     */
    @Override
    public void getAdId() {
        FrameLayout.LayoutParams adSplishLayoutParams;
        adType3 = adHost.getAdType();
        // For this type only container and mediaView exist; contentLayout and both close controls
        // stay unassigned.
        if (TextUtils.equals(adType3, Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
            container = new FrameLayout(getContext());
            container.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(
                    getContext());
            container.addView(mediaView);
            adSplishLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the layout root's own params are ignored; explicit
            // wrap-content params are given when it is added at the end.
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wqy, null);
            contentLayout = container.findViewById(R.id.xq5);
            mediaView = container.findViewById(R.id.bug);
            closeIcon = container.findViewById(R.id.fd9);
            closeButton = container.findViewById(R.id.bsw);
            adSplishLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The builder wraps container, is told the media view's id, and is stored in the inherited
        // adConfig.
        BuiltView.Builder templateBuilder = new BuiltView.Builder(container);
        templateBuilder.setWidth(R.id.bug);
        adConfig = templateBuilder;
        // Must follow the branch above, since it reads the close controls that the branch assigns.
        bindClickListeners();
        childViews.add(contentLayout);
        childViews.add(mediaView);
        adSplishLayoutParams.gravity = Gravity.CENTER;
        addView(container, adSplishLayoutParams);
    }

    /**
     * Returns the host's ad type string rather than an icon.
     */
    @Override
    public String getIcon() {
        return adHost.getAdType();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap is scaled with FIT_CENTER to the full width of the media frame and centred.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams adSplishLayoutParams;
        adSplishLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adSplishLayoutParams.gravity = Gravity.CENTER;
        mediaView.addView(imageView, adSplishLayoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        // Unlike the bitmap path, a supplied view keeps wrap-content size and is only centred.
        FrameLayout.LayoutParams adSplishLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adSplishLayoutParams.gravity = Gravity.CENTER;
        mediaView.addView(view, adSplishLayoutParams);
        LayoutWidthProbe.waitForLayout(view);
    }

    /**
     * Clicks on the ad itself trigger no action in this class.
     */
    @Override
    public void onClick() {
    }
}
