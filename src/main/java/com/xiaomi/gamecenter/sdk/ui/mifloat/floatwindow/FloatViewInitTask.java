/*
 * A Runnable that shows the popup over the float container. It inflates the popup layout once and
 * keeps it in the manager, then stacks a full-screen overlay and the popup in the container. It
 * wires the checkbox, the dismiss button and the confirm button to listener classes that get this
 * task, the overlay and the checkbox. It starts the popup's frame animation and drops any pending
 * auto-hide-stop and guide messages from the manager's handler. Every lookup goes through
 * ResourceUtils by resource name, so a missing name or a wrong view type fails at run time.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class FloatViewInitTask implements Runnable {
    public final MiFloatManager manager;

    public FloatViewInitTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {

          if (PatchProxy.proxy(new Object[]{}, this,
                                          changeQuickRedirect, false, 1243,
                new Class[]{}, Void.TYPE).isSupported) {
                        return;
                  }

                // The popup is inflated only on the first run; later runs reuse the same view and
                // rewire it.
                if (MiFloatManager.getPopupView(manager) == null) {
            LayoutInflater mInflater = LayoutInflater.from(MiFloatManager.getContext(manager));
            MiFloatManager.setPopupView(manager, mInflater.inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 53)), null));
        }

        // A reused popup may still hang under an earlier parent, and a view with a parent cannot
        // be added again, so it is detached first.
        FloatViewUtils.removeFromParent(MiFloatManager.getPopupView(manager));

        // full-screen overlay behind the popup view
        View v = new View(MiFloatManager.getContext(manager));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 197)));
        // The overlay gets its own touch listener, which handles touches outside the popup.
        v.setOnTouchListener(new OverlayTouchListener(this));
        MiFloatManager.getContainer(manager).addView(v);
        // The overlay is added before the popup, so the popup is drawn above it by default.
        MiFloatManager.getContainer(manager).addView(MiFloatManager.getPopupView(manager));

        int re_id = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 156));
        CheckBox checkBox = (CheckBox) MiFloatManager.getPopupView(manager).findViewById(re_id);
        // The checkbox is cleared on every run, so a reused popup never keeps an earlier choice.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));

        final View tmp = v;
        int re_id2 = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 243));
        // The dismiss listener gets the overlay so it can take it down together with the popup.
        MiFloatManager.getPopupView(manager).findViewById(re_id2).setOnClickListener(new DismissClickListener(this, tmp));
        final CheckBox tmp_box = checkBox;

        int re_id3 = ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 97));
        // The confirm listener also gets the checkbox, so it can read the box's state when the
        // button is pressed.
        MiFloatManager.getPopupView(manager).findViewById(re_id3).setOnClickListener(new ConfirmClickListener(this, tmp, tmp_box));

        ImageView ivCri = (ImageView) MiFloatManager.getPopupView(manager).findViewById(ResourceUtils.getId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 192)));
        // The cast on the next line assumes this drawable resource is an AnimationDrawable; any
        // other type throws ClassCastException.
        ivCri.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 12)));
        ((AnimationDrawable) ivCri.getDrawable()).start();

        // Pending stop-auto-hide and show-guide messages are dropped, so they cannot act while the
        // popup is up.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_STOP_AUTO_HIDE);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_SHOW_GUIDE);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
