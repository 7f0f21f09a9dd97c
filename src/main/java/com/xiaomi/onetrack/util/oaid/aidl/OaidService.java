/*
 * Client-side binder proxy for a remote service that returns an OAID string. getOaid writes only
 * the interface token, sends transaction code 3 and reads back a string; on any Throwable it
 * recycles both Parcels and returns null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

/**
 * OAID 服务的 Binder 接口
 */
public interface OaidService extends IInterface
{
    String getOaid();

    final class OaidServiceProxy
            implements OaidService
    {
        private IBinder remote;

        public OaidServiceProxy(IBinder impl)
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
                data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                // Code 3 must match the numbering of the remote service; flags 0 makes the call
                // block until a reply arrives.
                remote.transact(3, data, reply, 0);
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
    }
}
