/*
 * Handles a click on the help button of the timeout dialog that TimeoutDialogManager builds. It
 * records tracking count 2206, then builds an intent from a decoded action and a URI made of
 * HyUtils.urlPrefix followed by HyUtils.getUrlParams(context). It starts that intent when some
 * activity can resolve it, and otherwise shows a short toast.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class HelpClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final TimeoutDialogManager owner;
    public final Context context;

    public HelpClickListener(final TimeoutDialogManager owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        // When the PatchProxy call reports the invocation as supported, the click counts as
        // handled and none of the steps below run.
        if (PatchProxy.proxy(new Object[] { view }, this, HelpClickListener.changeQuickRedirect, false, 303, new Class[] { View.class }, Void.TYPE).isSupported) {
            return;
        }
        OneTrackNumBean build = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(build);
        final Intent intent = new Intent(HexDecryptUtils.decrypt( new byte[]{}, 69), Uri.parse(HyUtils.urlPrefix + HyUtils.getUrlParams(this.context)));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when starting an activity
        // from a context that is not an activity.
        intent.addFlags(268435456);
        // Checking resolution first avoids ActivityNotFoundException when no installed app takes
        // the URI. A toast duration of 0 is Toast.LENGTH_SHORT.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        }
        else {
            Toast.makeText(this.context, (CharSequence) HexDecryptUtils.decrypt( new byte[]{}, 146), 0).show();
        }
    }
}
