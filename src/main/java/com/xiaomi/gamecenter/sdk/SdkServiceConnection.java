/*
 * Receives the Android bind callbacks for the game center service and forwards them to the owning
 * SDKConnection. On connect it logs and, except on one ROM, signals a state change. It then wraps
 * the binder as IGameCenterSDK and hands the handshake to ConnectServiceTask on the work executor,
 * so its IPC calls run off the main thread that Android uses for these callbacks. On disconnect it
 * signals a state change and clears the stored service.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * ConnectServiceTask reads the app info, token, callback and latch of this SDKConnection
     * through this field.
     */
    public final SDKConnection sdkConnection;

    public SdkServiceConnection(SDKConnection sdkConnection) {
        this.sdkConnection = sdkConnection;
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 1));
        OSUtils.ROM rom = OSUtils.getRom();
        // The ROM's enum name is compared case-insensitively with one fixed name. On that ROM no
        // state change is signalled on connect, though one still is on disconnect.
        boolean isExcludedRom = HexDecryptUtils.decrypt(new byte[]{}, 196).equalsIgnoreCase(rom.name());
        if (!isExcludedRom) {
            sdkConnection.onServiceStateChanged();
        }
        // The service is not stored here; ConnectServiceTask stores it only after the handshake
        // returns 0.
        final IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(service);
        AppExecutors.getInstance().workExecutor().execute(new ConnectServiceTask(this, sdk));
    }


    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        sdkConnection.onServiceStateChanged();
        // This clears the service that ConnectServiceTask stored after a successful handshake.
        SDKConnection.setService(sdkConnection, null);
        Logger.i(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 20));
    }


}
