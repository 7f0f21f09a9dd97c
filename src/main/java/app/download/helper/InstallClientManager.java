/*
 * Keeps one AdClickInfo per ad, keyed by the ad object, and starts that client's download when
 * asked. obtainClient reuses the client made for an equal ad, attaches the caller's callback,
 * wrapped in CallbackDelegate, only when it creates the client, and calls startDownload unless the
 * download already succeeded. AdClickInfo's own guard turns calls during a running download into
 * no-ops, while a failed one starts again. The delegate logs every callback and forwards five of
 * them to the wrapped callback.
 */
package app.download.helper;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class InstallClientManager<T extends BaseAdInfo> {

  public static volatile InstallClientManager instance;
  /**
   * Keyed by the ad's equals and hashCode; entries are never removed here.
   */
  public Map<T, AdClickInfo> clients = new HashMap<>();

  public static InstallClientManager getInstance() {
    if (instance == null) {
      synchronized (InstallClientManager.class) {
        if (instance == null) {
          instance = new InstallClientManager();
        }
      }
    }
    return instance;
  }

  /**
   * 同一个广告信息不新建实例，取第一次传入的数据
   */
  public AdClickInfo obtainClient(Context context, T info, InstallCallback callback) {
    // A delegate is built on every call but only attached to a newly created client, so a callback
    // passed for a known ad is not used.
    CallbackDelegate delegate = null;

    if (callback != null) {
      delegate = new CallbackDelegate(callback);
    }
    AdClickInfo clickInfo = clients.get(info);
    if (clickInfo == null) {
      clickInfo = new AdClickInfo(context);
      if (delegate != null) {
        clickInfo.setListener(delegate);
      }
      clients.put(info, clickInfo);
    }
    // For a running download this call is ignored by startDownload; after a failure it starts a
    // new one.
    if (!clickInfo.finished) {
      clickInfo.startDownload(info.getActionUrl(), info.getPackageName());
    }
    return clickInfo;
  }

  public static class CallbackDelegate implements InstallCallback {

    /**
     * The caller's callback that five of the methods below forward to.
     */
    public InstallCallback delegate;

    public CallbackDelegate(InstallCallback delegate) {
      this.delegate = delegate;
    }

    @Override public void onInstallPrepared() {
      // Only logs; nothing is forwarded.
      Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 7), Base64DecryptUtils.decrypt(new byte[] {  }, 164));
    }

    @Override public void onStatusChanged(int action) {
      // Logs the action value without forwarding it.
      Logger2.logError(Base64DecryptUtils.decrypt(new byte[] {  }, 134), Base64DecryptUtils.decrypt(new byte[] {  }, 232) + action);
    }

    @Override public void onStateChanged(AdClickInfo info, int state) {
      Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[] {  }, 29));
      // Logs, then forwards progress unchanged.
      delegate.onStateChanged(info, state);
    }

    @Override public void onError(AdClickInfo info, String msg) {
      Logger2.logDebugObjects(HexDecryptUtils.decrypt(new byte[] {  }, 110));
      delegate.onError(info, msg);
    }

    @Override public void onCancel(AdClickInfo info) {
      Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 73), Base64DecryptUtils.decrypt(new byte[] {  }, 240));
      delegate.onCancel(info);
    }

    @Override public void onFinished(AdClickInfo info) {
      Logger2.logDebug(HexDecryptUtils.decrypt(new byte[] {  }, 117), HexDecryptUtils.decrypt(new byte[] {  }, 10));
      delegate.onFinished(info);
    }

    @Override public void onProgress(AdClickInfo info, int progress) {
      Logger2.logDebugObjects(Base64DecryptUtils.decrypt(new byte[] {  }, 212));
      delegate.onProgress(info, progress);
    }

    @Override public void onInstallStart() {
      // Only logs; the wrapped callback is not told that the installer opens.
      Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 89), HexDecryptUtils.decrypt(new byte[] {  }, 233));
    }

    @Override public void onInstallSuccess() {
      Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {  }, 243), Base64DecryptUtils.decrypt(new byte[] {  }, 225));
    }
  }
}
