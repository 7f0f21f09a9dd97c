/*
 * Binder interface for a remote identifier service that exposes OAID, VAID, AAID, UDID and a
 * tracking-limited flag. DeviceIdStub serves incoming transactions by dispatching on the
 * transaction code to the abstract methods. asInterface gives callers either the same-process
 * implementation or a DeviceIdProxy that marshals each call across the binder. Both sides must
 * agree on the codes and on the Parcel layout: the interface token first, then the package name
 * for the AAID and UDID calls. Each proxy method recycles both Parcels on every path and returns
 * null or false when the remote call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface DeviceIdService extends IInterface
{
    String getOaid();

    String getVaid();

    boolean isTrackingLimited();

    String getAaid(String pkg);

    String getUdid(String pkg);

    abstract class DeviceIdStub extends Binder implements DeviceIdService
    {
        /**
         * Used only by asInterface to find a same-process implementation; onTransact computes its
         * own descriptor on each call.
         */
        private static final String DESCRIPTOR = Base64DecryptUtils.decrypt(new byte[]{}, 151);

        /**
         * Codes run from FIRST_CALL_TRANSACTION plus 0 to plus 4, but isTrackingLimited takes +2
         * and getAAID takes +3, so they do not follow declaration order; a remote service must use
         * exactly this mapping.
         */
        private static final int TRANSACTION_getOAID = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_getVAID = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_getAAID = IBinder.FIRST_CALL_TRANSACTION + 3;
        private static final int TRANSACTION_isTrackingLimited = IBinder.FIRST_CALL_TRANSACTION + 2;
        private static final int TRANSACTION_getUDID = IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Returns null for a null binder, the local object when the binder is in this process and
         * implements DeviceIdService, and otherwise a proxy that forwards calls through the
         * binder.
         */
        public static DeviceIdService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof DeviceIdService)
            {
                return (DeviceIdService) iInterface;
            }
            return new DeviceIdProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // INTERFACE_TRANSACTION replies with this value, and each method case passes it to
            // enforceInterface, which rejects a Parcel whose leading token differs.
            String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 21);
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getOAID:
                {
                    data.enforceInterface(descriptor);
                    String result = this.getOaid();
                    // The status header must be written before the result, because the proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getVAID:
                {
                    data.enforceInterface(descriptor);
                    String result = this.getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_isTrackingLimited:
                {
                    data.enforceInterface(descriptor);
                    boolean result = this.isTrackingLimited();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; the proxy reads
                    // any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getAAID:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String pkg;
                    // The package name is the only argument and is read straight after the token,
                    // in the same order the proxy writes it.
                    pkg = data.readString();
                    java.lang.String result = this.getAaid(pkg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getUDID:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String pkg;
                    pkg = data.readString();
                    java.lang.String result = this.getUdid(pkg);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                {
                    // Codes not handled here, such as the dump or ping transactions, go to
                    // Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client side of the interface. Each method obtains a request and a reply Parcel, writes
         * the token and any arguments, calls transact with flags 0 so the call blocks until the
         * reply arrives, then reads the status and the result.
         */
        public static class DeviceIdProxy implements DeviceIdService
        {
            private IBinder remote;

            public DeviceIdProxy(IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public String getOaid()
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    remote.transact(TRANSACTION_getOAID, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; the catch below
                    // turns it into a null result.
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // The finally block still recycles both Parcels before this return completes.
                    return null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getVaid()
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 32));
                    remote.transact(TRANSACTION_getVAID, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isTrackingLimited()
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts as false, so any Throwable reports tracking as not limited.
                boolean result = false;
                try
                {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 173));
                    remote.transact(TRANSACTION_isTrackingLimited, data, reply, 0);
                    reply.readException();
                    // Matches the stub's encoding: 1 means limited, 0 means not limited.
                    result = reply.readInt() != 0;
                } catch (Throwable e)
                {
                    // 失败时按未限制处理
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getAaid(String pkg)
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 188));
                    // The package name follows the token, the order in which onTransact reads it
                    // back.
                    data.writeString(pkg);
                    remote.transact(TRANSACTION_getAAID, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getUdid(String pkg)
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 219));
                    data.writeString(pkg);
                    remote.transact(TRANSACTION_getUDID, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
