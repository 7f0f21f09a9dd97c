/*
 * Runs the connect handshake with the bound game center service on a worker thread, started from
 * SdkServiceConnection.onServiceConnected. It stores the service's version code, then calls
 * ConnServiceNew with the app info and connect token held by the SDKConnection. On result 0 it
 * registers the callback and publishes the service on that SDKConnection. On any other result it
 * reports a denial, failure or error. The finally block always releases the connection latch, and
 * every nonzero outcome ends in handleConnectFailure.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ConnectServiceTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection connection;
    public final IGameCenterSDK sdk;

    public ConnectServiceTask(SdkServiceConnection connection, IGameCenterSDK sdk) {
        this.connection = connection;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starting at -1 means that if anything throws before ConnServiceNew returns, the finally
        // block still treats the attempt as failed.
        int result = -1;
        try {
            // The version code is kept in a static field on MiAppInfo, so it is shared state
            // rather than part of this task.
            MiAppInfo.sServiceVerCode = DeviceInfo.getVersionCode(
                    SDKConnection.getContext(connection.sdkConnection), DeviceInfo.targetPackageName);
            result = sdk.ConnServiceNew(
                    SDKConnection.getAppInfo(connection.sdkConnection), SDKConnection.getConnectToken(connection.sdkConnection));
            // Only 0 counts as success; the callback is registered with the same token before
            // setService stores the service.
            if (result == 0) {
                sdk.registCallback(SDKConnection.getCallback(connection.sdkConnection), SDKConnection.getConnectToken(connection.sdkConnection));
                SDKConnection.setService(connection.sdkConnection, sdk);
            } else {
                ErrorInfo errorInfo;
                // Result 2 maps to onConnectDenied and any other nonzero result maps to
                // onConnectFailed, but in both branches a non-null ErrorInfo from
                // getLastConnectError wins and goes to onConnectError instead.
                if (result == 2) {
                    errorInfo = sdk.getLastConnectError(SDKConnection.getAppInfo(connection.sdkConnection).getAppId());
                    if (errorInfo == null) {
                        connection.sdkConnection.onConnectDenied();
                    } else {
                        connection.sdkConnection.onConnectError(errorInfo);
                    }
                } else {
                    errorInfo = sdk.getLastConnectError(SDKConnection.getAppInfo(connection.sdkConnection).getAppId());
                    if (errorInfo == null) {
                        connection.sdkConnection.onConnectFailed();
                    } else {
                        connection.sdkConnection.onConnectError(errorInfo);
                    }
                }

            }
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 143) + result);
        } catch (Exception e) {
            Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 169), Logger.getStackTraceString(e));
        } finally {
            // The countDown runs even when an exception was caught, so a thread waiting on the
            // latch is released in every case; the null check skips it when no latch is set.
            if (SDKConnection.getLatch(connection.sdkConnection) != null) {
                SDKConnection.getLatch(connection.sdkConnection).countDown();
            }
            // For example, -1 left by an exception or 2 from a denial both reach
            // handleConnectFailure, after the listener callbacks above have already run.
            if (result != 0) {
                SDKConnection.handleConnectFailure(connection.sdkConnection);
            }
        }
    }

}
