/*
 * Client proxy a_3 for a four-method remote interface. a, b and d send transactions 2, 3 and 6
 * with just an interface token. a reads an int reply, b reads a string, and d reads only a
 * possible exception. c answers locally and makes no remote call. a_2 only encloses the proxy and
 * adds no members of its own.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface g extends IInterface {
    boolean a();

    String b();

    boolean c();

    void d();

    abstract class a_2 extends Binder implements g {

        public static class a_3 implements g {
            private IBinder a;

            public a_3(IBinder iBinder) {
                this.a = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.a;
            }

            @Override
            public boolean a() {
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 118));
                    this.a.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    if (obtain2.readInt() == 0) {
                        obtain2.recycle();
                        obtain.recycle();
                        z = true;
                    }
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    th.printStackTrace();
                }
                return z;
            }

            @Override
            public boolean c() {
                // Answered locally with false; no transaction is sent.
                return false;
            }

            @Override
            public String b() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                String str;
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 182));
                    this.a.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable th) {
                    str = null;
                }
                obtain2.recycle();
                obtain.recycle();
                return str;
            }

            @Override
            public void d() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                    this.a.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (Throwable th) {
                    // failures are ignored; the parcels are recycled below
                }
                obtain2.recycle();
                obtain.recycle();
            }
        }
    }
}
