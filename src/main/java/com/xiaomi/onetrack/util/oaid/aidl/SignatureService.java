/*
 * Binder interface through which a remote service returns a string computed from three string
 * arguments. SignatureStub.asInterface returns a same-process implementation when the descriptor
 * lookup finds one; otherwise it wraps the binder in SignatureProxy, which sends the arguments
 * under FIRST_CALL_TRANSACTION and reads back the reply string. SignatureService itself declares
 * no methods, so callers need a SignatureProxy reference to call getDeviceSignature.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface SignatureService extends IInterface {

    /**
     * Stub class for {@link SignatureService}.
     */
    abstract class SignatureStub extends Binder implements SignatureService {
        private static final String DESCRIPTOR = HexDecryptUtils.decrypt(new byte[]{}, 17);

        /**
         * The only transaction code; the remote side must read the same three-string layout under
         * this code.
         */
        static final int TRANSACTION_getDeviceSignature = IBinder.FIRST_CALL_TRANSACTION;

        public static SignatureService asInterface(IBinder obj) {
            // A null binder yields null, so callers must check the result before use.
            if (obj == null) {
                return null;
            }
            android.os.IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof SignatureService) {
                return (SignatureService) iInterface;
            }
            return new SignatureProxy(obj);
        }

        public static class SignatureProxy implements SignatureService {
            public IBinder remote;

            public SignatureProxy(IBinder remote) {
                this.remote = remote;
            }

            // 三个参数依次写入请求，返回远端给出的签名字符串
            public String getDeviceSignature(String nameSpace, String deviceId, String payload) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 216));
                    data.writeString(nameSpace);
                    data.writeString(deviceId);
                    data.writeString(payload);
                    remote.transact(TRANSACTION_getDeviceSignature, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed transaction or a remote exception yields null; the finally block
                    // still recycles both Parcels.
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
