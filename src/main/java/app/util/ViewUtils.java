/*
 * Helpers for inflating layouts, finding views and tagging views with a click area type stored as
 * a keyed view tag, plus an on-screen visibility check and a routine that shortens a text label
 * that does not fit. The inflate and find overloads funnel into inflateLayoutWithType,
 * inflateLayoutAttached or findView, and they apply the tag only when both the view and the type
 * are non-null. fitTextWhenLaidOut defers truncateText until the view has a width, because the fit
 * test needs it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.deviceids.DeviceInfo;

public class ViewUtils {
    public static View inflateTrackedLayout(Context context, int i, ClickAreaType clickAreaType) {
        // With no parent, the inflated layout itself is returned and tagged.
        return inflateLayoutWithType(context, i, (ViewGroup) null, clickAreaType);
    }

    public static View inflateLayout(ViewGroup viewGroup, int i) {
        // Uses the parent to build layout params but does not attach the new view to it.
        return inflateLayoutAttached(viewGroup, i, false, (ClickAreaType) null);
    }

    public static View inflateLayout(Context context, int i, ViewGroup viewGroup) {
        return inflateLayoutWithType(context, i, viewGroup, (ClickAreaType) null);
    }

    public static <T extends View> T findAndTrackActivityView(Activity activity, int i, ClickAreaType clickAreaType) {
        T findView = findView(activity, i);
        if (!(findView == null || clickAreaType == null)) {
            setClickAreaType(findView, clickAreaType);
        }
        return findView;
    }

    public static <T extends View> void setClickAreaType(T t, ClickAreaType clickAreaType) {
        // The key is a resource id found through ResourceLookup; the value is the type's getTag
        // string.
        t.setTag(ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 161)), clickAreaType.getTag());
    }

    /**
     * d is the fraction of the measured height that must be visible on screen; only height is
     * compared, not width.
     */
    public static boolean isViewVisible(View view, double d) {
        if (view == null) {
            return false;
        }
        // View.isAttachedToWindow arrived in API 19, so older versions fall back to the
        // window-token test in isAttached; visibility 0 is View.VISIBLE.
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.getWindowVisibility() != 0 || !view.isAttachedToWindow()) {
                return false;
            }
        } else if (view.getWindowVisibility() != 0 || !isAttached(view)) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Example: a measured height of 200 with d 0.5 needs a visible rect at least 100 tall; an
        // unmeasured view of zero size fails.
        return measuredHeight > 0 && measuredWidth > 0 && ((double) (rect.bottom - rect.top)) >= ((double) measuredHeight) * d;
    }

    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    public static void fitTextWhenLaidOut(TextView textView) {
        if (textView.getWidth() > 0) {
            truncateText(textView);
        } else {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (textView.getWidth() > 0) {
                        // Removing the listener inside its own callback makes the truncation run
                        // once, on the first layout pass that gives a width above zero.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewUtils.fitText(textView);
                    }
                }
            });
        }
    }

    public static void fitText(TextView textView) {
        truncateText(textView);
    }

    public static void truncateText(TextView textView) {
        CharSequence text = textView.getText();
        if (text != null) {
            String charSequence = text.toString();
            if (!TextUtils.isEmpty(charSequence)) {
                TextPaint paint = textView.getPaint();
                if (paint != null) {
                    int measureText = (int) paint.measureText(charSequence);
                    // Available space is the width minus horizontal padding; width 100 with 10
                    // padding on each side leaves 80, so text measuring 80 or more is cut.
                    if (textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight() <= measureText) {
                        // Text of 6 characters or fewer keeps its content but still gets a width
                        // sized to it below.
                        if (charSequence.length() > 6) {
                            charSequence = charSequence.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 119);
                        }
                        int measureText2 = (int) paint.measureText(charSequence);
                        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                        if (layoutParams != null) {
                            // The new width is the text's measured width plus padding plus 6 dp of
                            // slack, converted with DeviceInfo.dp2px.
                            layoutParams.width = measureText2 + textView.getPaddingLeft() + textView.getPaddingRight() + DeviceInfo.dp2px(textView.getContext(), 6.0f);
                        }
                        // Setting the params again requests a new layout so the changed width
                        // takes effect.
                        textView.setLayoutParams(layoutParams);
                        textView.setText(charSequence);
                    }
                }
            }
        }
    }

    public static View inflateLayout(Context context, int i) {
        return inflateLayoutWithType(context, i, (ViewGroup) null, (ClickAreaType) null);
    }

    public static View inflateLayoutWithType(Context context, int i, ViewGroup viewGroup, ClickAreaType clickAreaType) {
        // With a non-null parent, LayoutInflater attaches the new view and returns the parent, so
        // the click area tag then lands on the parent rather than on the inflated layout.
        View inflate = LayoutInflater.from(context).inflate(i, viewGroup);
        if (!(inflate == null || clickAreaType == null)) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }

    public static View inflateLayoutAttached(ViewGroup viewGroup, int i, boolean z, ClickAreaType clickAreaType) {
        // z is passed as attachToRoot; when it is true, the parent is returned and is what gets
        // tagged.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i, viewGroup, z);
        if (!(inflate == null || clickAreaType == null)) {
            setClickAreaType(inflate, clickAreaType);
        }
        return inflate;
    }

    public static View inflateLayoutAttached(ViewGroup viewGroup, int i, boolean z) {
        return inflateLayoutAttached(viewGroup, i, z, (ClickAreaType) null);
    }

    public static <T extends View> T findAndTrackView(View view, int i, ClickAreaType clickAreaType) {
        T findView = findView(view, i);
        if (!(findView == null || clickAreaType == null)) {
            setClickAreaType(findView, clickAreaType);
        }
        return findView;
    }

    public static <T extends View> T findView(View view, int i) {
        // The result is cast to T by type inference, so a caller expecting the wrong view type
        // gets a ClassCastException at the assignment; an id that is not found gives null.
        return view.findViewById(i);
    }

    public static <T extends View> T findView(Activity activity, int i) {
        return activity.findViewById(i);
    }

    public static <T extends View> ClickAreaType getClickAreaType(T t) {
        Object tag;
        // Returns null for a null view or when the keyed tag is missing or not a String; otherwise
        // the string is mapped back with ClickAreaType.typeOf.
        if (t == null || !((tag = t.getTag(ResourceLookup.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 208)))) instanceof String)) {
            return null;
        }
        return ClickAreaType.typeOf((String) tag);
    }
}
