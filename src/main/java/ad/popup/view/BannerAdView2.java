/*
 * Builds a banner ad view from a root frame that holds a media container, a background view and a
 * title view, with a horizontal logo row attached later. getAdId must run first: it creates those
 * views, stacks them in the root, gives them ids and stores a BuiltView.Builder in adConfig.
 * getTags then reads a JSON layout config, sizes this view to the bounding box of the rectangles
 * it describes, and places each child relative to that box's top-left corner. After that it adds
 * the logo row and registers the children in childViews. setMediaViewParams and setImageViewParams
 * put content into mediaContainer, so they need getAdId to have run.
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import com.config.ConfigReader;

import app.asset.cache.LogUtils;
import app.ad.view.AdView;
import app.ad.view.BuiltView;
import ads.view.base.NativeAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdView2 extends NativeAdView {

    /**
     * Holds the ad media or image and, once getTags has run, the logo row; it stays null until
     * getAdId creates it.
     */
    public FrameLayout mediaContainer;
    /**
     * Sized from the second tag's rectangle, or from the first tag's when there is no second, and
     * colored from the second tag.
     */
    public TextView titleView;
    public LinearLayout logoLayout;

    /**
     * Sized and colored from the first tag in getTags; drawn above the media and below the title.
     */
    public View backgroundView;
    public FrameLayout rootContainer;

    public BannerAdView2(@NonNull Context context, AdView config) {
        super(context, config);
        // Logs the config after the superclass has taken it.
        LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 144) + config);
    }

    @Override
    public String getIcon() {
        // Returns a constant string produced by the decoder; nothing is loaded here.
        return Base64DecryptUtils.decrypt(new byte[]{}, 19);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view fills mediaContainer and is centered, so it takes whatever size getTags
        // gave the container; a null mediaContainer here means getAdId has not run yet.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(view, layoutParams);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER scales the bitmap to fit inside the container and keeps its aspect ratio,
        // which can leave empty bands on two sides.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.igz);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, layoutParams);
    }

    /**
     * Creates the child views and registers their ids with the view builder.
     */
    @Override
    public void getAdId() {
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Adding order sets drawing order: media first, then background, then title on top, so a
        // background color that is not transparent covers the media wherever the rectangles
        // overlap.
        rootContainer.addView(mediaContainer);
        rootContainer.addView(backgroundView);
        rootContainer.addView(titleView);
        // The root wraps its content, so its final size comes from the children's sizes and
        // margins that getTags sets.
        this.addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mediaContainer.setId(R.id.bug);
        backgroundView.setId(R.id.xq5);
        titleView.setId(R.id.dih);

        // Both overlays start transparent, so when the config gives no usable color the media
        // underneath stays visible.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);

        // The logo row only gets an id here; getTags adds it to mediaContainer later, but its id
        // is already referenced by the builder below.
        logoLayout.setId(R.id.g1z);

        // The builder records which child id fills each role (bottom: title, width: media, left:
        // logo), and the result is stored in adConfig.
        BuiltView.Builder builder = new BuiltView.Builder(rootContainer);
        builder.setBottom(R.id.dih);
        builder.setWidth(R.id.bug);
        builder.setLeft(R.id.g1z);


        this.adConfig = builder;
    }

    /**
     * Lays out the background, title and media views from the JSON layout config,
     * then attaches the logo to the media container.
     */
    @Override
    public boolean getTags() {
        try {
            // If the config text is not valid JSON, a JSONException skips the whole layout block,
            // but the logo is still attached after the catch.
            String sss = ConfigReader.readValue(Base64DecryptUtils.decrypt(new byte[]{}, 74));
            JSONObject jsonObject = new JSONObject(sss);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 10) + sss);
            JSONObject mediaViewObject = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 109));
            JSONArray tagsArray = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 230));
            // Layout runs only when a media object and at least one tag exist; otherwise the
            // children keep the sizes they got in getAdId.
            if (tagsArray != null && tagsArray.length() > 0 && mediaViewObject != null) {
                JSONObject tagView = tagsArray.optJSONObject(0);
                JSONObject backView = null;

                // A second tag is optional; when present it gives the title's rectangle and color.
                if (tagsArray.length() > 1) {
                    backView = tagsArray.optJSONObject(1);
                    if (backView != null) {
                        String colorString = backView.optString(Base64DecryptUtils.decrypt(new byte[]{}, 133));

                        // A color is applied only when the string is non-empty and contains a
                        // marker substring; otherwise the transparent default stays.
                        if (!TextUtils.isEmpty(colorString) && colorString.contains(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                            titleView.setBackgroundColor(Color.parseColor(colorString));

                        }
                    }
                }

                String bg = tagView.optString(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                if (!TextUtils.isEmpty(bg) && bg.contains(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bg));
                }


                // optInt returns 0 for a missing or non-numeric key, so a missing coordinate or
                // size counts as 0.
                int bgx = tagView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                int bgy = tagView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                int bgWidth = tagView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                int bgHeight = tagView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 232));

                int bgRight = bgx + bgWidth;
                int bgBottom = bgy + bgHeight;

                int backX, backY, backRight, backBottom;
                int backWidth;
                int backHeight;
                if (backView != null) {
                    backX = backView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 29));
                    backY = backView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                    backWidth = backView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 38));
                    backHeight = backView.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 95));

                    backRight = backX + backWidth;
                    backBottom = backY + backHeight;
                } else {
                    // Without a second tag, the title takes exactly the background's rectangle.
                    backX = bgx;
                    backY = bgy;
                    backWidth = bgWidth;
                    backHeight = bgHeight;

                    backRight = bgRight;
                    backBottom = bgBottom;
                }

                int mediaX = mediaViewObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 129));
                int mediaY = mediaViewObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                int mediaWidth = mediaViewObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                int mediaHeight = mediaViewObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 155));
                int mediaRight = mediaX + mediaWidth;
                int mediaBottom = mediaY + mediaHeight;


                // Takes the union of the three rectangles. Example: background at (10,20) sized
                // 100x50 ends at (110,70); media at (0,30) sized 200x40 ends at (200,70); the
                // title copies the background. That gives min (0,20), max (200,70), and a total of
                // 200x50.
                int minX = Math.min(Math.min(bgx, backX), mediaX);
                int minY = Math.min(Math.min(bgy, backY), mediaY);
                int maxX = Math.max(Math.max(bgRight, backRight), mediaRight);
                int maxY = Math.max(Math.max(bgBottom, backBottom), mediaBottom);

                int total_width = maxX - minX;
                int total_height = maxY - minY;

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(total_width, total_height);
                // In the example this view gets a top margin of 20 and a left margin of 0, so the
                // whole box sits where the config placed it.
                layoutParams.topMargin = minY;
                layoutParams.leftMargin = minX;
                this.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams bg_layoutParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                // Children are offset from the box corner. In the example the background gets left
                // 10 and top 0, and the media gets left 0 and top 10.
                bg_layoutParams.topMargin = bgy - minY;
                bg_layoutParams.leftMargin = bgx - minX;
                backgroundView.setLayoutParams(bg_layoutParams);


                FrameLayout.LayoutParams back_layoutParams = new FrameLayout.LayoutParams(backWidth, backHeight);
                back_layoutParams.topMargin = backY - minY;
                back_layoutParams.leftMargin = backX - minX;
                titleView.setLayoutParams(back_layoutParams);

                FrameLayout.LayoutParams media_layoutParams = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                media_layoutParams.topMargin = mediaY - minY;
                media_layoutParams.leftMargin = mediaX - minX;
                mediaContainer.setLayoutParams(media_layoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether or not the layout step succeeded. It pins the logo row to the bottom-right
        // of the media container and then passes the row to setGGLogo.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
        // Registers the three children in childViews. The method returns true whenever it finishes
        // normally, including after a caught JSONException.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(titleView);
        return true;
    }
}
