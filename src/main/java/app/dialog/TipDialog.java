/*
 * Builds a borderless prompt dialog with a message, an optional percentage and positive, negative
 * and close buttons, and lays it out when it is constructed. The constructor runs init, which
 * looks up layout and view ids by name through Resources.getIdentifier. If the main layout
 * resolves, it is inflated into a full-screen transparent window and its content is sized for
 * landscape or portrait; otherwise a centered wrap-content layout is used instead, and its two
 * action buttons start hidden. Button clicks read positiveListener and negativeListener through
 * the static getters at click time, so the listener setters work any time after construction.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.zf.myds.mi.R;

import app.asset.cache.LogUtils;
import app.asset.cache.PrefsUtil;
import app.deviceids.DeviceInfo;

import java.text.DecimalFormat;

/**
 * 自定义弹出框
 */
public class TipDialog extends Dialog {

    /**
     * ImageView  :  进度指示
     */
    public ImageView progressIcon;

    /**
     * TextView  : 进度
     */
    public TextView progressTextView;

    /**
     * TextView  :  标题
     */
    public TextView titleView;

    /**
     * TextView  :  说明文本信息
     */
    public TextView messageView;

    /**
     * 确认按钮OnClickListener
     */
    public View.OnClickListener positiveListener = null;

    /**
     * 取消按钮OnClickListener
     */
    public View.OnClickListener negativeListener = null;

    /**
     * ImageView  :  标题图标
     */
    public ImageView iconView;

    /**
     * 百分比进度
     */
    public TextView percentView;

    /**
     * 确认按钮
     */
    public View positiveButton;

    /**
     * 取消按钮
     */
    public View negativeButton;

    /**
     * 关闭按钮
     */
    public ImageView closeButton;

    /**
     * layout类型
     */
    public int layoutType;

    /**
     * 次要区域布局
     */
    public LinearLayout secondaryLayout;

    /**
     * 主要区域布局
     */
    public LinearLayout primaryLayout;

    /**
     * 内容根布局
     */
    public LinearLayout rootContentLayout;

    /**
     * Resource id of secondaryLayout, kept as a field because the layoutType 0 rule in init
     * anchors primaryLayout below this id.
     */
    public int secondaryLayoutId;

    /**
     * Resource id of primaryLayout, used as the anchor when layoutType 1 places secondaryLayout
     * below it.
     */
    public int primaryLayoutId;

    /**
     * All views are built here, so callers only need to set listeners or a title and show the
     * dialog; body must be non-null because init calls body.length().
     */
    public TipDialog(Context context, int progress, String body) {
        super(context);
        init(context, progress, body);
    }


    /**
     * Builds the view tree in one of two ways. Resources.getIdentifier returns 0 when no resource
     * matches the name, so layoutId > 0 selects the full-screen custom layout and anything else
     * selects the fallback layout. progress is a percentage times 100, and 0 or below leaves the
     * percent text as inflated. Only the fallback path assigns titleView, progressTextView and
     * progressIcon.
     */
    public void init(Context context, int progress, String body) {


        Resources resource = this.getContext().getResources();
        String packageName = this.getContext().getPackageName();
        int layoutId = resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 131), packageName);
        // layoutType comes from saved preferences, with 0 passed as the last argument, and decides
        // which of the two content areas is placed on top below.
        this.layoutType = PrefsUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 172), 0);
        LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 191), HexDecryptUtils.decrypt(new byte[]{}, 243) + this.layoutType + HexDecryptUtils.decrypt(new byte[]{}, 98) + progress);
        if (layoutId > 0) {

            LayoutInflater inflate = LayoutInflater.from(this.getContext());
            RelativeLayout relativeLayout = (RelativeLayout) inflate.inflate(layoutId, null);

            Resources resource22 = this.getContext().getResources();
            String packageName22 = this.getContext().getPackageName();
            // Id of the content root, kept in a local because it is reused later as the ABOVE
            // anchor for the title icon.
            int rootLayoutId = resource22.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 124), packageName22);

            Resources resource2 = this.getContext().getResources();
            String packageName2 = this.getContext().getPackageName();
            // imageViewId1 is iconView's id and is reused as the RIGHT_OF anchor for the close
            // button in landscape.
            int imageViewId1 = resource2.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 164), packageName2);

            rootContentLayout = (LinearLayout) relativeLayout.findViewById(rootLayoutId);
            iconView = (ImageView) relativeLayout.findViewById(imageViewId1);

            Resources resource3 = this.getContext().getResources();
            String packageName3 = this.getContext().getPackageName();
            int textViewId2 = resource3.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 191), packageName3);
            messageView = (TextView) relativeLayout.findViewById(textViewId2);

            Resources resource4 = this.getContext().getResources();
            String packageName4 = this.getContext().getPackageName();
            int textViewId3 = resource4.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 14), packageName4);
            percentView = (TextView) relativeLayout.findViewById(textViewId3);

            Resources resource5 = this.getContext().getResources();
            String packageName5 = this.getContext().getPackageName();
            int buttonId1 = resource5.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 144), packageName5);
            positiveButton = relativeLayout.findViewById(buttonId1);

            Resources resource6 = this.getContext().getResources();
            String packageName6 = this.getContext().getPackageName();
            int buttonId2 = resource6.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 30), packageName6);
            negativeButton = relativeLayout.findViewById(buttonId2);

            Resources resource7 = this.getContext().getResources();
            String packageName7 = this.getContext().getPackageName();
            int imageViewId2 = resource7.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 170), packageName7);
            closeButton = (ImageView) relativeLayout.findViewById(imageViewId2);

            Resources resource8 = this.getContext().getResources();
            String packageName8 = this.getContext().getPackageName();
            secondaryLayoutId = resource8.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 105), HexDecryptUtils.decrypt(new byte[]{}, 240), packageName8);
            Resources resource77 = this.getContext().getResources();
            String packageName77 = this.getContext().getPackageName();
            primaryLayoutId = resource77.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 108), packageName77);

            secondaryLayout = (LinearLayout) relativeLayout.findViewById(secondaryLayoutId);
            primaryLayout = (LinearLayout) relativeLayout.findViewById(primaryLayoutId);

            // Reorders the two content areas. For 0, primaryLayout goes below secondaryLayout with
            // a 10 dp gap. For 1, secondaryLayout goes below primaryLayout. Any other value keeps
            // the params from the inflated XML.
            if (layoutType == 0) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.addRule(RelativeLayout.BELOW, secondaryLayoutId);
                layoutParams1.topMargin = DeviceInfo.dp2px(context, 10);
                primaryLayout.setLayoutParams(layoutParams1);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.addRule(RelativeLayout.BELOW, primaryLayoutId);
                layoutParams2.topMargin = DeviceInfo.dp2px(context, 10);
                secondaryLayout.setLayoutParams(layoutParams2);
            }


            // The raw value is divided by 100 before formatting, e.g. progress 7550 becomes 75.5
            // and 75 becomes 0.75, followed by a fixed suffix string.
            if (progress > 0) {
                DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 236));
                if (this.percentView != null) {
                    String per = df.format((double) progress / 100) + HexDecryptUtils.decrypt(new byte[]{}, 165);
                    this.percentView.setText(per);
                }
            }


            // An empty body keeps the layout's own text. A non-empty one is set and made
            // horizontally scrollable, with a marquee repeat limit of -1, which the TextView
            // treats as unlimited.
            if (body.length() > 0) {
                if (this.messageView != null) {
                    this.messageView.setText(body);
                    this.messageView.setHorizontallyScrolling(true);
                    this.messageView.setMarqueeRepeatLimit(-1);
                    this.messageView.setClickable(true);
                    this.messageView.setFocusableInTouchMode(true);
                    // A TextView marquee only runs while the view is focused or selected, so focus
                    // is requested right after the text is set.
                    this.messageView.requestFocus();
                    // Clicking the message takes focus back, so the marquee can resume after
                    // another view has taken it.
                    this.messageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMessageView(TipDialog.this).setClickable(true);
                            getMessageView(TipDialog.this).setFocusableInTouchMode(true);
                            getMessageView(TipDialog.this).requestFocus();
                        }
                    });
                }
            }


            // In this path closeButton, positiveButton and negativeButton are used without null
            // checks, so the inflated layout must contain all three ids.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TipDialog.this.dismiss();
                }
            });

            // The listener field is read when the click happens, not when this handler is
            // attached, so a listener set later through setPositiveListener still receives the
            // click.
            this.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getPositiveListener(TipDialog.this) != null) {
                        getPositiveListener(TipDialog.this).onClick(view);
                    }
                }
            });

            this.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getNegativeListener(TipDialog.this) != null) {
                        getNegativeListener(TipDialog.this).onClick(view);
                    }
                }
            });


            // The window size is decided from the display metrics: a width larger than the height
            // is treated as landscape and gets a square-ish content box; otherwise the content
            // spans the width minus side margins.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // navigatorbarHeight serves both as a size reduction for the content box and as the
            // title icon's height.
            int navigatorbarHeight = DeviceInfo.dp2px(this.getContext(), 60);
            int dialogHeight = DeviceInfo.dp2px(this.getContext(), 350);
            LogUtils.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 4) + dialogHeight + Base64DecryptUtils.decrypt(new byte[]{}, 65) + screenWidth + Base64DecryptUtils.decrypt(new byte[]{}, 230) + screenHeight);


            if (screenWidth > screenHeight) {//横屏

                // base is the smaller of the preferred dialog height and the screen height. For
                // example, with dialogHeight 700 and screenHeight 600, base is 600.
                int base = dialogHeight > screenHeight ? screenHeight : dialogHeight;   //弹出框尺寸, px类型

                // Continuing the example, with navigatorbarHeight 120 and the 10 dp term resolving
                // to 20, the content box is 480 wide and 460 tall.
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(base - navigatorbarHeight, base - navigatorbarHeight - DeviceInfo.dp2px(this.getContext(), 10));


                // Sets the bottom margin to minus the bar height, e.g. -120, with the box centered
                // in the full-screen parent.
                contentLayoutParams.bottomMargin = -1 * navigatorbarHeight;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                rootContentLayout.setLayoutParams(contentLayoutParams);
                LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 124) + base);
                LogUtils.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 160) + navigatorbarHeight);


                int titleButtonMargin = DeviceInfo.dp2px(this.getContext(), 70);


                // The icon's width is base minus twice the side margin, e.g. 600 − 2 × 140 = 320
                // when titleButtonMargin resolves to 140.
                RelativeLayout.LayoutParams titleIconLayoutParams = new RelativeLayout.LayoutParams(base - titleButtonMargin * 2, navigatorbarHeight);
                // With the icon placed ABOVE the content root, a negative bottom margin pulls it
                // down so it overlaps the top edge of the content by that amount.
                titleIconLayoutParams.bottomMargin = DeviceInfo.dp2px(this.getContext(), -34);
                titleIconLayoutParams.topMargin = DeviceInfo.dp2px(this.getContext(), 10);


                titleIconLayoutParams.addRule(RelativeLayout.ABOVE, rootLayoutId);
                titleIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(titleIconLayoutParams);

                int closeW = DeviceInfo.dp2px(this.getContext(), 40);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeW, closeW);
                // The close button sits to the right of the title icon rather than at the content
                // corner, so its position follows the icon's width.
                closeParams.addRule(RelativeLayout.RIGHT_OF, imageViewId1);
                closeParams.leftMargin = DeviceInfo.dp2px(this.getContext(), 10);
                closeParams.topMargin = DeviceInfo.dp2px(this.getContext(), 18);

                this.closeButton.setLayoutParams(closeParams);

            } else {
                // In portrait the content fills the width minus 30 dp on each side, at the fixed
                // dialogHeight, and the close button keeps its XML params.
                int margin = DeviceInfo.dp2px(this.getContext(), 30);

                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeight);
                contentLayoutParams.rightMargin = margin;
                contentLayoutParams.leftMargin = margin;

                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootContentLayout.setLayoutParams(contentLayoutParams);


                int titleButtonMargin = DeviceInfo.dp2px(this.getContext(), 70);
                RelativeLayout.LayoutParams titleIconLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, navigatorbarHeight);
                titleIconLayoutParams.rightMargin = titleButtonMargin;
                titleIconLayoutParams.leftMargin = titleButtonMargin;
                // The smaller overlap here (-22 dp against -34 dp in landscape) places the icon
                // closer to the content's top edge.
                titleIconLayoutParams.bottomMargin = DeviceInfo.dp2px(this.getContext(), -22);
                titleIconLayoutParams.addRule(RelativeLayout.ABOVE, rootLayoutId);
                titleIconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(titleIconLayoutParams);


            }
            // requestWindowFeature must run before setContentView; the platform throws if the
            // content is already set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The root fills the window so that the CENTER_IN_PARENT rules above center the
            // content on the whole screen.
            setContentView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            Window dialogWindow = this.getWindow();
            if (dialogWindow != null) {
                // Clearing the dim flag, the zero dim amount, the transparent background and the
                // zero decor padding leave only the inflated views visible over the screen behind.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
                // A MATCH_PARENT window is needed because the dialog's default window wraps its
                // content, which would defeat the centering and negative-margin offsets above.
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT); // 设置窗口大小
                dialogWindow.setDimAmount(0);
            }

        } else {


            String name = context.getPackageName();

            // Fallback path: the window is centered and wraps its content, so the inflated layout
            // decides the size.
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialogWindow.setGravity(Gravity.CENTER);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);



            Resources resource1 = context.getResources();
            String packageName1 = context.getPackageName();
            int identifier = resource1.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 111), packageName1);



            LayoutInflater inflate = LayoutInflater.from(context);
            // If identifier is 0 as well, inflate has no layout to load, so this path depends on
            // that resource existing.
            ViewGroup mLayout = (ViewGroup) inflate.inflate(identifier, null);
            ((TextView) mLayout.findViewById(R.id.mar)).setText(Base64DecryptUtils.decrypt(new byte[]{}, 107));

            setContentView(mLayout);

            Resources r = context.getResources();
            int i = r.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 114), name);
            // Sets the window background from a drawable looked up by name, in place of the
            // transparent background used by the other path.
            getWindow().setBackgroundDrawableResource(i);


            // Same percentage rule as above, e.g. 7550 is formatted from 75.5, but the view is
            // found through the dialog after setContentView and is not stored in percentView.
            if (progress > 0) {
                DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 157));

                resource = context.getResources();
                packageName = context.getPackageName();
                TextView percentView1 = (TextView) this.findViewById(resource.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 255), packageName));
                if (percentView1 != null) {
                    percentView1.setText(df.format((double) progress / 100) + HexDecryptUtils.decrypt(new byte[]{}, 73));
                }
            }


            // A non-empty body is shown with an unlimited marquee and focus. Unlike the other
            // path, no click handler restores focus.
            if (body.length() > 0) {
                resource = context.getResources();
                packageName = context.getPackageName();
                TextView textView = (TextView) this.findViewById(resource.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 61), packageName));
                if (textView != null) {

                    textView.setHorizontallyScrolling(true);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setClickable(true);
                    textView.setFocusableInTouchMode(true);
                    textView.requestFocus();
                    textView.setText(body);
                }
            }


            // progressTextView and progressIcon are stored here for setProgress, which shows both
            // when it is called.
            Resources resource2 = context.getResources();
            String packageName2 = context.getPackageName();
            progressTextView = (TextView) this.findViewById(resource2.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 132), packageName2));
            Resources res = context.getResources();
            String packageName4 = context.getPackageName();
            progressIcon = (ImageView) this.findViewById(res.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 195), packageName4));
            Resources resource5 = context.getResources();
            String packageName5 = context.getPackageName();
            // The close view is optional in this layout; when it is present, a click dismisses the
            // dialog.
            final ImageButton closeView = (ImageButton) this.findViewById(resource5.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 108), packageName5));
            if (closeView != null) {
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        TipDialog.this.dismiss();
                    }
                });
            }


            Resources resource3 = context.getResources();
            String packageName3 = context.getPackageName();
            this.positiveButton = this.findViewById(resource3.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 62), packageName3));

            if (this.positiveButton != null) {
                this.positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getPositiveListener(TipDialog.this) != null) {
                            getPositiveListener(TipDialog.this).onClick(view);
                        }
                    }
                });
            }


            // Both action buttons start hidden in this layout and become visible only when a
            // non-null listener is passed to the matching setter.
            this.positiveButton.setVisibility(View.GONE);


            Resources resource1111 = context.getResources();
            String packageName1111 = context.getPackageName();
            this.negativeButton = this.findViewById(resource1111.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 166), packageName1111));
            if (this.negativeButton != null) {
                this.negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getNegativeListener(TipDialog.this) != null) {
                            getNegativeListener(TipDialog.this).onClick(view);
                        }
                    }
                });
            }


            this.negativeButton.setVisibility(View.GONE);

            Resources resource111 = context.getResources();
            String packageName111 = context.getPackageName();
            // titleView is assigned only here, so setTitle has an effect only when the fallback
            // layout was used.
            this.titleView = (TextView) this.findViewById(resource111.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 99), packageName111));

        }
    }

    /**
     * Takes a fraction, not a percentage. It is multiplied by 100 and truncated, so 0.5 shows 50
     * and 0.257 shows 25. Zero or negative values leave both views unchanged, and the method needs
     * progressTextView and progressIcon to have been assigned by init.
     */
    public void setProgress(float progress) {
        if (progress > 0) {
            this.progressTextView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 67) + (int) (progress * 100) + Base64DecryptUtils.decrypt(new byte[]{}, 130));
            this.progressTextView.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Writes only to titleView and skips empty titles; title must be non-null because its length
     * is read before any check.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0) {
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
        }
    }


    /**
     * A null listener hides the button and a non-null one shows it, so button visibility always
     * matches whether a click does anything.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        this.positiveButton.setVisibility(visibility);
        this.positiveListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener) {
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        this.negativeButton.setVisibility(visibility);
        this.negativeListener = listener;
    }

    /**
     * The click handlers call these static getters on TipDialog.this to read the current field, so
     * a listener replaced after init takes effect on the next click.
     */
    public static View.OnClickListener getNegativeListener(TipDialog dialog) {
        return dialog.negativeListener;
    }

    public static View.OnClickListener getPositiveListener(TipDialog dialog) {
        return dialog.positiveListener;
    }

    /**
     * Used by the message click handler to reach messageView from inside the anonymous listener.
     */
    public static TextView getMessageView(TipDialog dialog) {
        return dialog.messageView;
    }
}
