/*
 * Hand-written Binder plumbing for a one-method callback: asInterface returns the attached Stub
 * itself when the binder is local, otherwise a Proxy that parcels the bytes after the descriptor
 * token for onTransact to check, unpack and dispatch.
 */
package com.android.cloudapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the cloud phone's AIDL interface (not the platform's file), written by hand as a
 * Binder class: the app's callback that receives data sent to it by the cloud phone service.
 */
public interface ICloudAppListener extends IInterface {

    void onCloudAppRecvData(byte[] bytes) throws RemoteException;

    abstract class Stub extends Binder implements ICloudAppListener {
        private static final String DESCRIPTOR = "com.android.cloudapp.ICloudAppListener";
        static final int TRANSACTION_onCloudAppRecvData = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudAppListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICloudAppListener) {
                return (ICloudAppListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onCloudAppRecvData) {
                data.enforceInterface(DESCRIPTOR);
                onCloudAppRecvData(data.createByteArray());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICloudAppListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onCloudAppRecvData(byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(bytes);
                    remote.transact(TRANSACTION_onCloudAppRecvData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
