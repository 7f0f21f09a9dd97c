/*
 * Handles a click on the support button of the connection-failed dialog that TimeoutDialogManager
 * builds. It records tracking count 2206, builds an intent from a decoded action and a URI of
 * HyUtils.urlPrefix followed by HyUtils.getUrlParams(context), and starts it in a new task. When
 * no activity resolves the intent, it shows a short toast instead.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class SupportClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TimeoutDialogManager owner;
    public final Context context;

    public SupportClickListener(TimeoutDialogManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // A supported result from the PatchProxy check ends the click here, before tracking or any
        // intent work.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackNumBean oneTrackBean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(oneTrackBean);
        Intent intent = new Intent(HexDecryptUtils.decrypt( new byte[]{}, 70),
                Uri.parse(HyUtils.urlPrefix + HyUtils.getUrlParams(context)));
        // The new-task flag lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null from resolveActivity means no app takes this URI. startActivity would then throw
        // ActivityNotFoundException, so a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, Base64DecryptUtils.decrypt( new byte[]{}, 23), Toast.LENGTH_SHORT).show();
        }
    }
}
