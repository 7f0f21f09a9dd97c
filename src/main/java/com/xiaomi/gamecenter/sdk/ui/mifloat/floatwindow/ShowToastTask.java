/*
 * A Runnable that shows a long toast with a fixed decrypted message, using the context held by the
 * given manager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ShowToastTask implements Runnable {
	public final MiFloatManager manager;

	public ShowToastTask(MiFloatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {

		// A supported patch replaces the body, and then no toast is shown.
		if (PatchProxy.proxy(new Object[]{}, this,
				changeQuickRedirect, false, 1250,
				new Class[]{}, Void.TYPE).isSupported) {
			return;
		}

		Toast.makeText(MiFloatManager.getContext(manager),
				Base64DecryptUtils.decrypt(new byte[]{}, 216),
				Toast.LENGTH_LONG).show();
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
