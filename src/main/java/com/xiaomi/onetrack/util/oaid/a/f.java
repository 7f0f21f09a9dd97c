/*
 * Binder plumbing for an interface with one string-returning method. b attaches itself under a
 * descriptor, so a same-process lookup can find it. Its a method returns that local object when
 * queryLocalInterface finds one, and otherwise wraps the binder in the a_2 proxy. The proxy sends
 * transaction 1 with only an interface token and reads back a string.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface f extends IInterface {
    String a();

    abstract class b extends Binder implements f {
        public b() {
            // Registers this object with its descriptor, so queryLocalInterface with the same
            // descriptor returns this object instead of a proxy.
            attachInterface(this, Base64DecryptUtils.decrypt(new byte[]{}, 205));
        }

        /**
         * An instance method, unlike the static converter in the sibling interface e, so it needs
         * an existing b to call it.
         */
        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 31));
            if (local instanceof f) {
                return (f) local;
            }
            return new a_2(iBinder);
        }
    }

    class a_2 implements f {
        private IBinder a;

        public a_2(IBinder iBinder) {
            this.a = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return this.a;
        }

        @Override
        public String a() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str;
            try {
                obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 27));
                this.a.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
            } catch (Throwable th) {
                th.printStackTrace();
                str = null;
            }
            obtain2.recycle();
            obtain.recycle();
            return str;
        }
    }
}
