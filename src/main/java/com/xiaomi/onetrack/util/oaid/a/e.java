/*
 * Binder client side for a remote interface. a_2.a turns an IBinder into an e. When the binder
 * lives in this process, the local object is returned directly; otherwise the binder is wrapped in
 * the a_3 proxy. The proxy's three-string method writes an interface token and the strings, runs
 * transaction 1, and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface e extends IInterface {
    abstract class a_2 extends Binder implements e {
        public static e a(IBinder iBinder) {
            // A null binder gives a null result rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 104));
            // queryLocalInterface returns the implementation only for a same-process binder. Calls
            // on it then skip parceling entirely.
            if (queryLocalInterface != null && (queryLocalInterface instanceof e)) {
                return (e) queryLocalInterface;
            }
            return new a_3(iBinder);
        }

        public static class a_3 implements e {
            public IBinder a;

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            /**
             * The write order (token, then the strings in argument order) must match the order the
             * remote side reads them. Any exception, including a remote one rethrown by
             * readException, is printed and yields null. The finally block recycles both parcels
             * on every path.
             */
            public String a(String str, String str2, String str3) {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 95));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    // Flags 0 makes this a synchronous call that blocks until the reply parcel is
                    // filled.
                    this.a.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    obtain.recycle();
                    obtain2.recycle();
                }
            }
        }
    }
}
