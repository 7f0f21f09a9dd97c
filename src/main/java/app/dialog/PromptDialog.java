/*
 * Builds a full-screen, borderless prompt dialog from a layout resource that is looked up by name
 * at run time, then sizes its content panel, image and close button to fit the screen. The
 * constructor calls initView, which finds every child view through resource IDs resolved with
 * getIdentifier. It lays the views out for landscape or portrait and wires the three buttons to
 * listener fields. Callers set those fields afterwards through the setters. Positive and negative
 * clicks only forward to the listeners, while the close button also dismisses the dialog.
 */
package app.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.asset.cache.LogUtils;
import app.asset.cache.PrefsUtil;
import app.deviceids.DeviceInfo;

/**
 * Only the close button dismisses the dialog on its own; positive and negative clicks leave
 * closing to the listener supplied by the caller.
 */
public class PromptDialog
extends Dialog {
    /**
     * View references stay null when the layout resource cannot be found, because initView then
     * returns without assigning any of them.
     */
    public LinearLayout titleLayout;
    public LinearLayout contentLayout;
    public LinearLayout buttonLayout;
    public View negativeButton;
    /**
     * Read from preferences with a default of 0. Only the values 0 and 1 change the layout; any
     * other value keeps the order set in the inflated XML.
     */
    public int layoutMode;
    public View positiveButton;
    public ImageView imageView;
    /**
     * The two layout IDs are kept in fields because each serves as the anchor of a BELOW rule for
     * the other view, depending on layoutMode.
     */
    public int titleLayoutId;
    public int buttonLayoutId;
    public ImageView closeButton;
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View.OnClickListener closeListener = null;

    public PromptDialog(Context context) {
        super(context);
        // initView must run here: the setters below use positiveButton and negativeButton, so
        // those views have to exist before a caller can attach listeners.
        this.initView(context);
    }

    /**
     * Static accessors that the anonymous click handlers in initView use to read the current
     * listener at click time. Replacing a listener later therefore takes effect without rewiring
     * the buttons.
     */
    public static View.OnClickListener getNegativeListener(PromptDialog dialog) {
        return dialog.negativeListener;
    }

    public static View.OnClickListener getPositiveListener(PromptDialog dialog) {
        return dialog.positiveListener;
    }

    public static View.OnClickListener getCloseListener(PromptDialog dialog) {
        return dialog.closeListener;
    }

    public void setCloseListener(View.OnClickListener onClickListener) {
        this.closeListener = onClickListener;
    }

    /**
     * Passing null hides the button (8 is View.GONE), and any other listener shows it (0 is
     * View.VISIBLE). A button with no listener is therefore never displayed.
     */
    public void setPositiveListener(View.OnClickListener onClickListener) {
        int n = onClickListener == null ? 8 : 0;
        this.positiveButton.setVisibility(n);
        this.positiveListener = onClickListener;
    }

    public void setNegativeListener(View.OnClickListener onClickListener) {
        int n = onClickListener == null ? 8 : 0;
        this.negativeButton.setVisibility(n);
        this.negativeListener = onClickListener;
    }

    public void initView(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // Each lookup resolves a resource name and type within the app's own package. The name and
        // type strings are produced by the decrypt helpers.
        int layoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 149),
                Base64DecryptUtils.decrypt(new byte[0], 251), packageName);
        this.layoutMode = PrefsUtil.getInt(Base64DecryptUtils.decrypt(new byte[0], 61),
                Base64DecryptUtils.decrypt(new byte[0], 115), 0);
        // getIdentifier returns 0 when the resource does not exist
        if (layoutId != 0) {
            // The root view is inflated without a parent. The sizes for the content, image and
            // close button set below replace the layout params it came with.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            resources = context.getResources();
            packageName = context.getPackageName();
            int contentLayoutId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 74),
                    HexDecryptUtils.decrypt(new byte[0], 122), packageName);
            resources = context.getResources();
            packageName = context.getPackageName();
            int imageViewId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 216),
                    Base64DecryptUtils.decrypt(new byte[0], 156), packageName);
            this.contentLayout = (LinearLayout) view.findViewById(contentLayoutId);
            this.imageView = (ImageView) view.findViewById(imageViewId);
            resources = context.getResources();
            packageName = context.getPackageName();
            this.positiveButton = view.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 88),
                    HexDecryptUtils.decrypt(new byte[0], 103), packageName));
            resources = context.getResources();
            packageName = context.getPackageName();
            this.negativeButton = view.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 62),
                    Base64DecryptUtils.decrypt(new byte[0], 100), packageName));
            resources = context.getResources();
            packageName = context.getPackageName();
            this.closeButton = (ImageView) view.findViewById(resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 4),
                    HexDecryptUtils.decrypt(new byte[0], 146), packageName));
            resources = this.getContext().getResources();
            packageName = this.getContext().getPackageName();
            this.titleLayoutId = resources.getIdentifier(HexDecryptUtils.decrypt(new byte[0], 216),
                    Base64DecryptUtils.decrypt(new byte[0], 86), packageName);
            resources = this.getContext().getResources();
            packageName = this.getContext().getPackageName();
            this.buttonLayoutId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[0], 175),
                    HexDecryptUtils.decrypt(new byte[0], 62), packageName);
            this.titleLayout = (LinearLayout) view.findViewById(this.titleLayoutId);
            this.buttonLayout = (LinearLayout) view.findViewById(this.buttonLayoutId);
            int mode = this.layoutMode;
            RelativeLayout.LayoutParams modeParams;
            // mode 0 places the button layout below the title layout, mode 1 the reverse
            if (mode == 0) {
                // Width is MATCH_PARENT (-1) and height WRAP_CONTENT (-2). Rule 3 is
                // RelativeLayout.BELOW, so the button layout sits under the title layout with a 20
                // dp gap.
                modeParams = new RelativeLayout.LayoutParams(-1, -2);
                modeParams.addRule(3, this.titleLayoutId);
                modeParams.topMargin = DeviceInfo.dp2px(context, 20.0f);
                this.buttonLayout.setLayoutParams(modeParams);
            } else if (mode == 1) {
                modeParams = new RelativeLayout.LayoutParams(-1, -2);
                modeParams.addRule(3, this.buttonLayoutId);
                modeParams.topMargin = DeviceInfo.dp2px(context, 20.0f);
                this.titleLayout.setLayoutParams(modeParams);
            }
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fade from alpha 0 to 1 starts on the tapped view. The caller's close
                    // listener then runs before dismiss(), so the listener still sees the dialog
                    // as showing.
                    ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                    if (PromptDialog.getCloseListener(PromptDialog.this) != null) {
                        PromptDialog.getCloseListener(PromptDialog.this).onClick(view);
                    }
                    PromptDialog.this.dismiss();
                }
            });
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromptDialog.getPositiveListener(PromptDialog.this) != null) {
                        PromptDialog.getPositiveListener(PromptDialog.this).onClick(view);
                    }
                }
            });
            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PromptDialog.getNegativeListener(PromptDialog.this) != null) {
                        PromptDialog.getNegativeListener(PromptDialog.this).onClick(view);
                    }
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The display size in pixels decides the branch below: a width greater than the height
            // counts as landscape, and equal sides take the portrait branch.
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int imageHeight = DeviceInfo.dp2px(context, 60.0f);
            int contentSize = DeviceInfo.dp2px(context, 340.0f);
            LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[0], 248),
                    HexDecryptUtils.decrypt(new byte[0], 79) + contentSize
                            + HexDecryptUtils.decrypt(new byte[0], 49) + screenWidth
                            + HexDecryptUtils.decrypt(new byte[0], 56) + screenHeight);
            RelativeLayout.LayoutParams layoutParams;
            ImageView target;
            if (screenWidth > screenHeight) {
                // landscape: content size is limited by the screen height
                if (contentSize <= screenHeight) {
                    screenHeight = contentSize;
                }
                // Example where dp2px doubles dp values on a 2000x1000 screen: contentSize 680
                // fits under 1000, so the side becomes 680. contentWidth is then 680 - 120 = 560,
                // and the panel is 560 by 540 px.
                int contentWidth = screenHeight - imageHeight;
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(contentWidth,
                        contentWidth - DeviceInfo.dp2px(context, 10.0f));
                // The negative bottom margin equal to the image height moves the centred panel
                // (rule 13, CENTER_IN_PARENT) up by that amount.
                contentParams.bottomMargin = imageHeight * -1;
                contentParams.addRule(13);
                this.contentLayout.setLayoutParams(contentParams);
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[0], 159),
                        HexDecryptUtils.decrypt(new byte[0], 33) + screenHeight);
                LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[0], 9),
                        HexDecryptUtils.decrypt(new byte[0], 96) + imageHeight);
                int imageMargin = DeviceInfo.dp2px(context, 70.0f);
                // The image spans the panel side minus 70 dp on each side; in the example that is
                // 680 - 280 = 400 px wide and 120 px tall.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenHeight - imageMargin * 2,
                        imageHeight);
                imageParams.bottomMargin = DeviceInfo.dp2px(context, -34.0f);
                imageParams.topMargin = DeviceInfo.dp2px(context, 10.0f);
                // Rule 2 is ABOVE the content layout and rule 14 is CENTER_HORIZONTAL. The -34 dp
                // bottom margin makes the image overlap the top edge of the panel.
                imageParams.addRule(2, contentLayoutId);
                imageParams.addRule(14);
                this.imageView.setLayoutParams(imageParams);
                int closeSize = DeviceInfo.dp2px(context, 40.0f);
                // A square close button (40 dp, 80 px in the example) is placed RIGHT_OF (rule 1)
                // the image and pushed 18 dp down from its top.
                layoutParams = new RelativeLayout.LayoutParams(closeSize, closeSize);
                layoutParams.addRule(1, imageViewId);
                layoutParams.leftMargin = DeviceInfo.dp2px(context, 10.0f);
                layoutParams.topMargin = DeviceInfo.dp2px(context, 18.0f);
                target = this.closeButton;
            } else {
                int contentMargin = DeviceInfo.dp2px(context, 30.0f);
                // In portrait the panel fills the width minus 30 dp on each side, and its height
                // is the fixed contentSize.
                RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, contentSize);
                contentParams.rightMargin = contentMargin;
                contentParams.leftMargin = contentMargin;
                contentParams.addRule(13);
                this.contentLayout.setLayoutParams(contentParams);
                int imageMargin = DeviceInfo.dp2px(context, 70.0f);
                // The image matches the width minus 70 dp margins. Its -22 dp bottom margin
                // overlaps the panel top; the close button keeps its XML params in this branch.
                layoutParams = new RelativeLayout.LayoutParams(-1, imageHeight);
                layoutParams.rightMargin = imageMargin;
                layoutParams.leftMargin = imageMargin;
                layoutParams.bottomMargin = DeviceInfo.dp2px(context, -22.0f);
                layoutParams.addRule(2, contentLayoutId);
                layoutParams.addRule(14);
                target = this.imageView;
            }
            // The same params object is applied once, to the close button in landscape or to the
            // image in portrait, which is why target varies by branch.
            target.setLayoutParams(layoutParams);
            // Feature 1 is FEATURE_NO_TITLE. Android requires it before setContentView, so these
            // two calls must stay in this order.
            this.requestWindowFeature(1);
            this.setContentView(view, new FrameLayout.LayoutParams(-1, -1));
            Window window = this.getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. Clearing it, removing decor padding, using a
                // transparent background and a zero dim amount let the match-parent window cover
                // the screen with only the inflated layout visible.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        }
    }
}
