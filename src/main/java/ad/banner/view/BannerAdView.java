/*
 * Shows one banner ad from a BaseAdInfo. setAdInfo picks a layout from the ad's template type,
 * inflates it into this frame, finds its child views and binds their clicks. It then decodes the
 * ad image off the main thread and fills either a single picture or a flipper with summary, button
 * and ad mark before making the view visible. A BannerViewListener set beforehand receives
 * load-failure, close, click and show events. Touch interception only records gesture coordinates
 * into touchInfo, which each click callback hands to the listener.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.deviceids.DeviceInfo;
import app.net.BitmapUtils;
import app.tracking.TrackingParams;
import app.util.LayoutHelper;
import app.util.Logger2;
import app.util.ResourceLookup;
import app.util.SdkGlobals;
import app.util.TaskRunner;
import app.util.ThreadPools;
import app.util.ViewUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class BannerAdView extends FrameLayout {

    public ViewGroup bannerRoot;
    public ImageView pictureView;
    public ViewGroup container;
    public Context context;
    /**
     * Assigned only for non-picture layouts, like summaryView, buttonView and logoView;
     * pictureView is assigned only for the picture layout, so the others stay null there.
     */
    public ViewFlipper flipper;
    public ImageView logoView;
    public TextView adMarkView;
    public TextView summaryView;
    public TextView buttonView;
    public ImageView closeView;
    public BaseAdInfo adInfo;
    public ImageView forwardView;
    public BannerViewListener viewListener;
    /**
     * Layout resource id parsed from the template type; it is 0 until setAdInfo runs and is
     * compared against looked-up ids to choose the picture, text or button handling.
     */
    public int layoutType;

    /**
     * -1 means not yet read; it is filled lazily from ViewConfiguration on the first intercepted
     * event, when a Context-backed configuration is available.
     */
    public int touchSlop;
    public long touchDownTime;
    /**
     * Replaced on every ACTION_DOWN, so the object passed to click callbacks describes the most
     * recent gesture.
     */
    public TrackingParams touchInfo;
    
    public BannerAdView(Context context) {
        this(context, null);
    }
    
    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = -1;
        this.touchInfo = new TrackingParams();
        this.layoutType = 0;
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Reads the touch slop on the first event only; later events reuse the cached value.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A new TrackingParams per press holds the down position relative to this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new TrackingParams();
            touchInfo.clickX = (int) event.getX();
            touchInfo.clickY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release, height and touchDownY receive the up X and Y, and touchUpX and touchUpY
            // receive this view's current width and height.
            touchInfo.height = (int) event.getX();
            touchInfo.touchDownY = (int) event.getY();
            touchInfo.touchUpX = getWidth();
            touchInfo.touchUpY = getHeight();
            float deltaX = Math.abs(touchInfo.height - touchInfo.clickX);
            float deltaY = Math.abs(touchInfo.touchDownY - touchInfo.clickY);
            float duration = Math.abs(System.currentTimeMillis() - touchDownTime);
            // The gesture counts as a tap only if both axes moved less than the slop and it was
            // shorter than the tap timeout. For example, with a slop of 24, a down at (100,50) and
            // an up at (110,55) give deltas 10 and 5, so if it lasted under the timeout, the
            // view's screen position is stored in width and touchDownX.
            if (deltaX < touchSlop && deltaY < touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                int[] pos = new int[2];
                getLocationOnScreen(pos);
                touchInfo.width = pos[0];
                touchInfo.touchDownX = pos[1];
            }
        }
        // Returns the superclass result, so the gesture is only observed and children still
        // receive it.
        return super.onInterceptTouchEvent(event);
    }
    
    public void setAdInfo(BaseAdInfo advertInfo) {
        this.adInfo = advertInfo;
        this.layoutType = LayoutHelper.parseLabelCode(advertInfo.getTemplateType());
        // The inflated layout is attached to this view and becomes the container that every later
        // view lookup searches.
        this.container = (ViewGroup) ViewUtils.inflateLayout(context, layoutType, this);
        initViews();
        
        final String imgPath = advertInfo.getImgLocalPath();
        // notifyLoadFailed runs synchronously here, so a listener must be set before setAdInfo to
        // hear about a missing image path.
        if (TextUtils.isEmpty(imgPath)) {
            notifyLoadFailed();
        } else {
            // Loads asynchronously; show() is called only after the decode finishes.
            setImage(imgPath);
        }
    }

    /**
     * Depends on layoutType and container from setAdInfo. Every view except the close button
     * reports through onClick2, and bindClickListener skips any view that is null.
     */
    public final void initViews() {
        if (!isPictureLayout()) {
            summaryView = (TextView) ViewUtils.findAndTrackView(container,
                    ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 94)),
                    ClickAreaType.TYPE_SUMMARY);
            
            flipper = (ViewFlipper) ViewUtils.findView(container,
                    ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 23)));
            buttonView = (TextView) ViewUtils.findAndTrackView(container,
                    ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 179)),
                    ClickAreaType.TYPE_BUTTON);
            logoView = (ImageView) ViewUtils.findView(container,
                    ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 105)));
            
            // Loads the logo into logoView through Glide using a looked-up resource id.
            Glide.with(context)
                 .load(ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 236)))
                 .into(logoView);
            
            bindClickListener(summaryView, getBannerViewClickListener());
            bindClickListener(buttonView, getBannerViewClickListener());
        } else {
            pictureView = (ImageView) ViewUtils.findAndTrackView(container,
                    ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 4)),
                    ClickAreaType.TYPE_PICTURE);
            bindClickListener(pictureView, getBannerViewClickListener());
        }
        
        bannerRoot = (ViewGroup) ViewUtils.findAndTrackView(container,
                ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 183)),
                ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findAndTrackView(container,
                ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 55)),
                ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(container,
                ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 46)));
        forwardView = (ImageView) ViewUtils.findAndTrackView(container,
                ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 157)),
                ClickAreaType.TYPE_FORWARD);
        
        bindClickListener(bannerRoot, getBannerViewClickListener());
        bindClickListener(adMarkView, getBannerViewClickListener());
        bindClickListener(forwardView, getBannerViewClickListener());
        // The close view is the only one routed to onClose instead of onClick2.
        bindClickListener(closeView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClose();
                }
            }
        });
    }

    public final boolean isPictureLayout() {
        return layoutType == ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 104));
    }

    public final boolean isTextLayout() {
        return layoutType == ResourceLookup.getIdId(Base64DecryptUtils.decrypt(new byte[]{}, 104));
    }

    public final boolean isButtonLayout() {
        return layoutType == ResourceLookup.getIdId(HexDecryptUtils.decrypt(new byte[]{}, 149));
    }

    /**
     * Reads adInfo, so it is only valid after setAdInfo.
     */
    public final boolean isSpecialTemplate() {
        String templateType = adInfo.getTemplateType();
        return templateType.equals(HexDecryptUtils.decrypt(new byte[]{}, 183));
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Each call returns a new listener. It reads the touchInfo field when the click fires, which
     * is after ACTION_UP, so the listener gets that gesture's data.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onClick2(view, touchInfo);
                }
            }
        };
    }

    private void setImage(final String imagePath) {
        // Decodes on a background pool and touches views only inside the UI-thread runnable.
        ThreadPools.scheduler.submit(new Runnable() {
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getDecodeOptions());
                
                TaskRunner.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isPictureLayout()) {
                            Logger2.logDebug(
                                HexDecryptUtils.decrypt(new byte[]{}, 196),
                                HexDecryptUtils.decrypt(new byte[]{}, 253)
                            );
                            // Removes earlier pages so repeated loads don't add up; the loop then
                            // adds two pages showing the same bitmap, giving the flipper something
                            // to cycle through.
                            flipper.removeAllViews();
                            int i = 0;
                            while (i < 2) {
                                ImageView imageView = (ImageView) ViewUtils.inflateTrackedLayout(
                                    context,
                                    ResourceLookup.getIdId(Base64DecryptUtils.decrypt(new byte[]{}, 117)),
                                    ClickAreaType.TYPE_PICTURE
                                );
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                                i++;
                            }
                            // Switches pages every 3000 ms until stopAnimations stops it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The summary color is chosen by whether the device is in night mode.
                            summaryView.setTextColor(getResources().getColor(
                                ResourceLookup.getDrawableId(
                                    DeviceInfo.isNightMode(getContext()) ? 
                                    HexDecryptUtils.decrypt(new byte[]{}, 139) :
                                    HexDecryptUtils.decrypt(new byte[]{}, 186)
                                )
                            ));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three steps checks its own condition, so a template
                            // may get any combination of them.
                            updateButtonIfText();
                            styleButtonAfterDelay();
                            animateButton();
                        } else {
                            Logger2.logDebug(
                                HexDecryptUtils.decrypt(new byte[]{}, 218),
                                HexDecryptUtils.decrypt(new byte[]{}, 227)
                            );
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        // Both branches end here, so the view becomes visible and onShow fires
                        // after either kind of layout is filled.
                        show();
                    }
                });
            }
        });
    }

    public final void updateButtonIfText() {
        if (isTextLayout()) {
            bindButtonText();
        }
    }

    public final void bindClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Sets the button text at once and, 1000 ms later, turns the text white and swaps the
     * background. It uses buttonView, which is assigned only in non-picture layouts, the only path
     * that calls this.
     */
    public final void styleButtonAfterDelay() {
        if (isButtonLayout()) {
            bindButtonText();
            SdkGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(
                        ResourceLookup.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 167))
                    );
                }
            }, 1000);
        }
    }

    public final void animateButton() {
        // For this template the logo is hidden and the button runs a looked-up animation, which
        // stopAnimations clears.
        if (isSpecialTemplate()) {
            logoView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(
                getContext(), 
                ResourceLookup.getMenuId(Base64DecryptUtils.decrypt(new byte[]{}, 243))
            );
            buttonView.startAnimation(animation);
        }
    }

    public void stopAnimations() {
        Logger2.logDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 47),
            Base64DecryptUtils.decrypt(new byte[]{}, 56)
        );
        // The null checks are needed because picture layouts never assign flipper or buttonView.
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    public void notifyLoadFailed() {
        Logger2.logError(
            Base64DecryptUtils.decrypt(new byte[]{}, 223),
            HexDecryptUtils.decrypt(new byte[]{}, 90)
        );
        // Without a listener the failure is only logged.
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    public void show() {
        Logger2.logDebug(
            Base64DecryptUtils.decrypt(new byte[]{}, 211),
            Base64DecryptUtils.decrypt(new byte[]{}, 63)
        );
        // Visibility is set before onShow, so the listener sees the banner already visible.
        setVisibility(View.VISIBLE);
        if (viewListener != null) {
            viewListener.onShow(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    /**
     * Searches the container for a separate text view id. If found, it gets the banner text and
     * the shared click listener, and its text is fitted once it has been laid out.
     */
    public final void bindButtonText() {
        TextView btn = (TextView) ViewUtils.findAndTrackView(
            container,
            ResourceLookup.getStyleId(Base64DecryptUtils.decrypt(new byte[]{}, 132)),
            ClickAreaType.TYPE_BUTTON
        );
        if (btn != null) {
            btn.setText(adInfo.getBannerText());
            btn.setOnClickListener(getBannerViewClickListener());
            ViewUtils.fitTextWhenLaidOut(btn);
        }
    }

    /**
     * Events the banner reports. onClick2 carries the view that was clicked and the latest touch
     * data.
     */
    public interface BannerViewListener {
        void onLoadFailed();
        void onClose();
        void onClick2(View view, TrackingParams touchInfo);
        void onShow(BannerAdView bannerAdView);
    }
}
