/*
 * Stand-in for the device-id vendor service's AIDL interface (org.repackage.a.a.a.a_2) that
 * app.settings.remote.ServiceClient binds to. Only what ServiceClient calls: a_3.a(IBinder) turns the bound
 * binder into the interface (a_3.a_4, the proxy), whose a(packageName, signatureHash, kind) asks the service for
 * one identifier over a plain binder transaction. A service answers by extending a_3.
 */
package org.repackage.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    String a(String packageName, String signatureHash, String kind) throws RemoteException;

    abstract class a_3 extends Binder implements a_2 {
        public static final int QUERY = IBinder.FIRST_CALL_TRANSACTION;

        public static a_2 a(IBinder binder) {
            return binder == null ? null : new a_4(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != QUERY) {
                return super.onTransact(code, data, reply, flags);
            }
            String result = a(data.readString(), data.readString(), data.readString());
            if (reply != null) {
                reply.writeString(result);
            }
            return true;
        }

        public static class a_4 implements a_2 {
            public final IBinder remote;

            public a_4(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String a(String packageName, String signatureHash, String kind) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(kind);
                    remote.transact(QUERY, data, reply, 0);
                    reply.setDataPosition(0);
                    return reply.readString();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
