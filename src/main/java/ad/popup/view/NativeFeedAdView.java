/*
 * Builds a native ad card in code and fills it as the ad's content arrives. getAdId lays out the
 * close corner, title, cover, description and button, then registers them with the view builder
 * and the base class. The image or media callbacks later put the content and the logo into the
 * cover. The host passed to loadAd is remembered, so a failure reported without a host still
 * reaches it.
 */
package ad.popup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.RatioFrameLayout;
import com.zf.myds.mi.R;

import ad.banner.manager.ViewActivityHost;
import ads.view.base.NativeAdView;
import app.ad.view.AdView;
import app.ad.view.BuiltView;
import app.deviceids.DeviceInfo;

/**
 * A feed-style native ad (open type "feed", sub types 16-18): a card at the bottom of the screen with the title,
 * a 16:9 cover, the description and the button, and a close corner.
 */
public class NativeFeedAdView extends NativeAdView {
    /**
     * The cover box stays empty until setImageViewParams or setMediaViewParams adds content; then
     * the logo is laid over it.
     */
    public RatioFrameLayout mediaView;
    /**
     * Not part of the card's own layout; addLogo places it in the cover's bottom-right corner once
     * content exists.
     */
    public LinearLayout logoLayout;
    public TextView titleView;
    public TextView descView;
    public TextView ctaView;
    public ImageView closeView;
    /** The host the card is shown through: a card whose image comes later goes on screen through it. */
    public ViewActivityHost host;

    public NativeFeedAdView(Context context, AdView adView) {
        super(context, adView);
    }

    /** Builds the card: its views carry the ids the view builder names (cover, logo, title, description, button). */
    @Override
    public void getAdId() {
        Context context = getContext();
        // Eight dp of padding on all four sides, converted to pixels for the device.
        int pad = DeviceInfo.dp2px(context, 8);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);

        closeView = new ImageView(context);
        closeView.setImageResource(R.drawable.native_close);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(DeviceInfo.dp2px(context, 20), DeviceInfo.dp2px(context, 20));
        closeParams.gravity = Gravity.RIGHT;
        card.addView(closeView, closeParams);

        titleView = newText(context, R.id.knl, Color.BLACK, 16);
        // The title shows whatever getAdUrl returns.
        titleView.setText(adLoader.getAdUrl());
        card.addView(titleView);

        mediaView = new RatioFrameLayout(context);
        mediaView.setId(R.id.bug);
        mediaView.setRatio(16f / 9);
        mediaView.setBackgroundColor(Color.LTGRAY);
        card.addView(mediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        descView = newText(context, R.id.sax, Color.DKGRAY, 13);
        descView.setText(adLoader.getAdId());
        // Hidden when the text is empty, so the card closes up instead of leaving a blank line.
        descView.setVisibility(TextUtils.isEmpty(adLoader.getAdId()) ? GONE : VISIBLE);
        card.addView(descView);

        ctaView = newText(context, R.id.dih, Color.WHITE, 16);
        ctaView.setGravity(Gravity.CENTER);
        ctaView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        // Falls back to the g_ad_open string when the ad gives no button text.
        ctaView.setText(TextUtils.isEmpty(adLoader.getAdDesc()) ? context.getString(R.string.g_ad_open) : adLoader.getAdDesc());
        card.addView(ctaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dp2px(context, 40)));

        logoLayout = new LinearLayout(context);
        logoLayout.setId(R.id.g1z);
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The builder gets the card plus the ids of the cover, logo layout, title, description and
        // button, and is stored in adConfig.
        BuiltView.Builder builder = new BuiltView.Builder(card);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);
        builder.setGravity(R.id.knl);
        builder.setRight(R.id.sax);
        builder.setBottom(R.id.dih);
        adConfig = builder;

        // Only the cover, title and button are registered in childViews; the description and close
        // corner are left out.
        childViews.add(mediaView);
        childViews.add(titleView);
        childViews.add(ctaView);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close corner destroys the whole card, not just hides it.
                destroy();
            }
        });
        setDownloadListener(ctaView);
        // The card fills the width and wraps its height, with the 40 dp button as its last row.
        addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static TextView newText(Context context, int id, int color, int sp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextColor(color);
        view.setTextSize(sp);
        return view;
    }

    @Override
    public void loadAd(ViewActivityHost host) {
        this.host = host;
        super.loadAd(host);
    }

    @Override
    public void onAdFailed(ViewActivityHost host, String tag) {
        // A null host falls back to the one remembered in loadAd; before loadAd has run, null is
        // passed on.
        super.onAdFailed(host != null ? host : this.host, tag);
    }

    /** The card spans the screen's width at its bottom. */
    @Override
    public boolean getTags() {
        // Full width, anchored to the bottom of whatever parent the view is added to.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        return true;
    }

    /** The ad's tag names the container it shows in. */
    @Override
    public String getIcon() {
        return adHost.getTag();
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        mediaView.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addLogo();
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the cover, so a media view shorter than the box leaves equal space above and
        // below.
        params.gravity = Gravity.CENTER;
        mediaView.addView(view, params);
        addLogo();
    }

    public final void addLogo() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the content so it draws on top at the bottom-right; setGGLogo then fills it.
        mediaView.addView(logoLayout, params);
        setGGLogo(logoLayout);
    }
}
