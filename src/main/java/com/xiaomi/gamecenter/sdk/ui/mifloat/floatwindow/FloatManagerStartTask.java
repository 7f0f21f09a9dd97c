/*
 * A Runnable that brings up the float manager singleton. It calls init with the context taken from
 * the given manager, then calls start, and logs any Throwable instead of letting it reach the
 * thread that runs the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatManagerStartTask implements Runnable {
	public final MiFloatManager manager;

	public FloatManagerStartTask(MiFloatManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {

		// A supported patch replaces the whole body, so neither init nor start runs.
		if (PatchProxy.proxy(new Object[]{}, this,
				changeQuickRedirect, false, 1249,
				new Class[]{}, Void.TYPE).isSupported) {
			return;
		}

		try {
			// The singleton receives both calls, and the manager field only supplies the context.
			// Init must come first; if it throws, start is skipped and the stack trace is logged.
			MiFloatManager.getInstance()
					.init(MiFloatManager.getContext(manager));
			MiFloatManager.getInstance()
					.start();
		} catch (Throwable t) {
			Logger.e(MiFloatManager.getLogTag(), Base64DecryptUtils.decrypt(new byte[]{}, 146) + Logger.getStackTraceString(t));
		}
	}

	public static ChangeQuickRedirect changeQuickRedirect;
}
