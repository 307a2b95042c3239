/*
 * Binder interface through which a client gives a remote service a listener for incoming data and
 * sends it byte arrays. asInterface returns the local object when the binder is in this process,
 * and otherwise a Proxy. The Proxy writes the descriptor token and the argument into a Parcel,
 * transacts by code and rethrows any exception recorded in the reply. Stub.onTransact checks that
 * token, reads the argument back and calls the implementation.
 */
package com.android.cloudapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the cloud phone's AIDL interface (not the platform's file), written by hand as a
 * Binder class: the cloud phone service ("CloudAppService" in package com.android.cloudapp) that the
 * app binds to, sends data through and registers its receiving callback with.
 */
public interface ICloudAppCommunication extends IInterface {

    void setOnCloudAppRecvDataListener(ICloudAppListener listener) throws RemoteException;

    void sendCloudAppData(byte[] bytes) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAppCommunication {
        private static final String DESCRIPTOR = "com.android.cloudapp.ICloudAppCommunication";
        static final int TRANSACTION_setOnCloudAppRecvDataListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendCloudAppData = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudAppCommunication asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICloudAppCommunication) {
                return (ICloudAppCommunication) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_setOnCloudAppRecvDataListener:
                    data.enforceInterface(DESCRIPTOR);
                    setOnCloudAppRecvDataListener(ICloudAppListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCloudAppData:
                    data.enforceInterface(DESCRIPTOR);
                    sendCloudAppData(data.createByteArray());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICloudAppCommunication {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setOnCloudAppRecvDataListener(ICloudAppListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener == null ? null : listener.asBinder());
                    remote.transact(TRANSACTION_setOnCloudAppRecvDataListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendCloudAppData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_sendCloudAppData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
