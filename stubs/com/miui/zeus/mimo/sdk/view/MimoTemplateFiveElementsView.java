// Stand-in for the mimo ad SDK's "five elements" line of an app ad (the ad SDK can't be had here):
// a plain LinearLayout of labels for the app's name, developer and version and links to its privacy
// policy and permissions; a tap on a link hands its URL to the item-click listener.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {

    /** Item-click listener: {@code a} for the privacy link, {@code b} for the permissions link. */
    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }

    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(color);
        }
    }

    /** Shows the elements given (an empty one is left out); {@code shadow} puts a shadow under the texts. */
    public void a(String appName, String developer, String version, final String privacyUrl,
            final String permissionUrl, boolean showLinks, boolean shadow) {
        removeAllViews();
        label(appName, shadow);
        label(developer, shadow);
        label(version, shadow);
        if (showLinks) {
            label(TextUtils.isEmpty(privacyUrl) ? null : "Privacy", shadow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.a(v, privacyUrl);
                    }
                }
            });
            label(TextUtils.isEmpty(permissionUrl) ? null : "Permissions", shadow).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.b(v, permissionUrl);
                    }
                }
            });
        }
    }

    private TextView label(String text, boolean shadow) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 0, 12, 0);
        if (shadow) {
            view.setShadowLayer(2f, 1f, 1f, 0x80000000);
        }
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        addView(view);
        return view;
    }
}
