/*
 * Callbacks an AdClickInfo download reports through; AdClickInfo calls five of them, with meanings
 * its class comment gives.
 */
package app.download.helper;

public interface InstallCallback {
  void onInstallPrepared();
  void onStatusChanged(int action);
  void onStateChanged(AdClickInfo info, int state);
  void onError(AdClickInfo info, String msg);
  void onCancel(AdClickInfo info);
  void onFinished(AdClickInfo info);
  void onProgress(AdClickInfo info, int progress);
  void onInstallStart();
  void onInstallSuccess();
}
