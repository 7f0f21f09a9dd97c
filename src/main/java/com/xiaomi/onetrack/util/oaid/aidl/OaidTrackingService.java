/*
 * Client-side binder proxy for a remote service that reports an OAID and a tracking-limited flag.
 * getOaid sends transaction 1 and reads a string; isOaidTrackingLimited sends transaction 2 and
 * reads an int. Both write only the interface token and recycle their Parcels on both the success
 * and failure paths. They fall back to null or false when the call throws.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * OAID 及限制追踪状态服务的 Binder 接口
 */
public interface OaidTrackingService extends IInterface
{
    String getOaid();

    boolean isOaidTrackingLimited();

    final class OaidTrackingServiceProxy
            implements OaidTrackingService
    {
        private IBinder remote;

        public OaidTrackingServiceProxy(IBinder impl)
        {
            remote = impl;
        }

        @Override
        public IBinder asBinder()
        {
            return remote;
        }

        @Override
        public String getOaid()
        {
            String returnStr = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 66));
                remote.transact(1, data, reply, 0);
                reply.readException();
                returnStr = reply.readString();
            } catch (Throwable e)
            {
                data.recycle();
                reply.recycle();
                e.printStackTrace();
                return returnStr;
            }
            data.recycle();
            reply.recycle();
            return returnStr;
        }

        @Override
        public boolean isOaidTrackingLimited()
        {
            // Stays false when the transaction throws, so a failed call reports not limited.
            boolean returnBool = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 182));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // A reply int of 0 makes the result true; any other value makes it false.
                returnBool = reply.readInt() == 0;
            } catch (Throwable e)
            {
                // Unlike getOaid, the failure path prints no stack trace.
                data.recycle();
                reply.recycle();
                return returnBool;
            }
            data.recycle();
            reply.recycle();
            return returnBool;
        }
    }
}
