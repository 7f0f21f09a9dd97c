// Stand-in for the game-centre app's service interface (AIDL): the SDK binds it for sign-in, pay and the
// anti-addiction switches. Stub.asInterface gives the in-process GameCenterServiceStandIn behind a binder.
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IGameCenterSDK extends IInterface {

    /** Connects the game to the service; 0 when connected. */
    int ConnServiceNew(MiAppInfo appInfo, String token) throws RemoteException;

    void registCallback(IServiceCallback callback, String token) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(String sdkVersion, String extra, Bundle options) throws RemoteException;

    /** Pays for the purchase; 0 when paid, otherwise an error code. */
    int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extras) throws RemoteException;

    void disableAnti(String packageName, boolean disabled) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disabled) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind the binder when it lives in this process; null otherwise (no remote proxy here). */
        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
