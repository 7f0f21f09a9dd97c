/*
 * Listens for a broadcast that carries a session id and turns its integer extras into calls on one
 * InstallCallback. onReceive accepts only intents whose action matches a fixed constant and whose
 * session extra equals the id given at construction. It then hands the decoding to
 * ThreadPools.workerPool, where the what, arg1 and arg2 extras choose a notify method. Each notify
 * method forwards to the current listener, if one is set, so callbacks run on a worker thread.
 * setListener and clearListener set and remove that listener.
 */
package app.download.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.ThreadPools;

public class InstallReceiver extends BroadcastReceiver {

  /**
   * Read by every notify method on the worker thread; while it is null, events are logged and then
   * dropped.
   */
  public InstallCallback listener;
  /**
   * Only broadcasts whose session extra equals this value are handled; TextUtils.equals treats two
   * nulls as equal.
   */
  public String sessionId;

  public InstallReceiver(String sessionId) {
    this.sessionId = sessionId;
  }

  @Override public void onReceive(final Context context, Intent intent) {
    // Null intents and empty actions are ignored before any extras are read.
    if (intent == null || TextUtils.isEmpty(intent.getAction())) return;
    String action =
        intent.getAction();
    if (!Base64DecryptUtils.decrypt(new byte[] {  }, 169).equals(action)) {
      return;
    }
    String sessionId = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[] {  }, 12));
    // Broadcasts for any other session stop here, so each receiver reacts only to its own session.
    if (!TextUtils.equals(this.sessionId, sessionId)) return;
    // 不放在主线程执行
    ThreadPools.workerPool.execute(new Runnable() {
      @Override public void run() {
        // Missing extras default to Integer.MIN_VALUE, which matches no case below, so such a
        // broadcast does nothing beyond the debug log.
        int what = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[] {  }, 158), Integer.MIN_VALUE);
        int arg1 = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[] {  }, 127), Integer.MIN_VALUE);
        int arg2 = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[] {  }, 233), Integer.MIN_VALUE);
        Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[] {  }, 42));
        // For example, what 5 with arg2 -2 and arg1 40 calls notifyStateChanged(40), while what -2
        // with arg2 40 calls notifyProgress(40).
        switch (what) {
          // 下载状态
          case 5:
            // Inside case 5 only arg2 values -2 and -3 act; any other arg2 is ignored.
            switch (arg2) {
              case -2:
                notifyStateChanged(arg1);
                break;
              case -3:
                notifyCancel();
                break;
            }
            break;
          case 1:
            notifyFinished();
            break;
          case 2:
            notifyError();
            break;
          case -3:
            notifyStatus(arg2);
            break;
          case -2:
            notifyProgress(arg2);
            break;
          case -8:
            notifyReady();
            break;

          // 安装状态
          case 4:
            // A what of 4 therefore yields two callbacks, onInstallSuccess followed by
            // onInstallStart.
            notifyInstallSuccess();
            // 继续执行 case 3
          case 3:
            notifyInstallStart();
            break;
        }
      }
    });
  }

  public final void notifyStateChanged(int progress) {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 0), HexDecryptUtils.decrypt(new byte[] {  }, 79));
    // Copying listener into a local keeps the null check and the call on the same object even if
    // clearListener runs on another thread in between.
    final InstallCallback callback = listener;
    if (callback == null) return;
    // No item object is available here, so null is passed; onProgress, onFinished and onCancel get
    // null the same way, and onError gets two nulls.
    callback.onStateChanged(null, progress);
  }

  public final void notifyProgress(int progress) {
    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 30), Base64DecryptUtils.decrypt(new byte[] {  }, 18));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onProgress(null, progress);
  }

  public final void notifyInstallStart() {
    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 188), HexDecryptUtils.decrypt(new byte[] {  }, 208));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onInstallStart();
  }

  public final void notifyInstallSuccess() {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 159), HexDecryptUtils.decrypt(new byte[] {  }, 98));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onInstallSuccess();
  }

  public final void notifyFinished() {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 178), HexDecryptUtils.decrypt(new byte[] {  }, 85));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onFinished(null);
  }

  public final void notifyReady() {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 2), Base64DecryptUtils.decrypt(new byte[] {  }, 78));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onInstallPrepared();
  }

  public final void notifyCancel() {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 229), HexDecryptUtils.decrypt(new byte[] {  }, 157));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onCancel(null);
  }

  public final void notifyStatus(int code) {
    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 1), HexDecryptUtils.decrypt(new byte[] {  }, 133));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onStatusChanged(code);
  }

  public final void notifyError() {
    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 69), Base64DecryptUtils.decrypt(new byte[] {  }, 39));
    final InstallCallback callback = listener;
    if (callback == null) return;
    callback.onError(null, null);
  }

  public void setListener(InstallCallback listener) {
    // A null argument leaves the current listener in place; only clearListener removes it.
    if (listener == null) return;
    this.listener = listener;
  }

  public void clearListener() {
    listener = null;
  }
}
