/*
 * Binder interface to a remote module service: Stub decodes incoming transactions in the service,
 * and Proxy encodes calls in the client. Every call's parcel holds the interface token, then the
 * client id, then any argument. configure is the only two-way call; it waits and copies the
 * service's Bundle back into the caller's. initialize, process, deInitialize and release are
 * oneway, so they return without waiting and carry no reply or exception. _Parcel writes a 1 or 0
 * presence int before each Parcelable so that null arguments survive the trip.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Interface of a vendor's remote module service; results come back through the
 * {@link IBVVisionCallback} handed in with {@link #configure}.
 *
 * @hide
 */
public interface IBVRemoteModuleManager extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager";

    /**
     * Abstract class of IBVRemoteModuleManager.
     */
    public static abstract class Stub extends Binder implements IBVRemoteModuleManager {
        /**
         * Both sides dispatch on these offsets, so their numbering must match across the client
         * and every built service.
         */
        static final int TRANSACTION_configure = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_initialize = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_process = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_deInitialize = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 4);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the local Stub is returned and calls skip parceling; otherwise the
         * binder is wrapped in a Proxy.
         */
        public static IBVRemoteModuleManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IBVRemoteModuleManager) {
                return (IBVRemoteModuleManager) localInterface;
            }

            return new IBVRemoteModuleManager.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Checks the token that Proxy.obtain writes first; system codes above the user
                // range are not checked here.
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // system transactions (dump, shell commands) carry no client id
            int clientId = code <= IBinder.LAST_CALL_TRANSACTION ? data.readInt() : 0;
            switch (code) {
                case TRANSACTION_configure: {
                    Bundle params = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    configure(clientId, params);
                    reply.writeNoException();
                    // The possibly modified params go back after the no-exception marker with a
                    // presence int, matching the order the Proxy reads them in.
                    _Parcel.writeTypedObject(reply, params, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_initialize: {
                    // Oneway codes write nothing to the reply.
                    initialize(clientId, _Parcel.readTypedObject(data, SbvModuleConfig.CREATOR));
                    return true;
                }
                case TRANSACTION_process: {
                    process(clientId, _Parcel.readTypedObject(data, SbvModuleRequest.CREATOR));
                    return true;
                }
                case TRANSACTION_deInitialize: {
                    deInitialize(clientId);
                    return true;
                }
                case TRANSACTION_release: {
                    release(clientId);
                    return true;
                }
                default:
                    // Unknown and system codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBVRemoteModuleManager {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel obtain(int clientId) {
                // Writes the common header: the interface token, then the client id that
                // onTransact reads.
                Parcel parcel = Parcel.obtain();
                parcel.writeInterfaceToken(DESCRIPTOR);
                parcel.writeInt(clientId);
                return parcel;
            }

            private void transactOneway(int code, Parcel parcel) throws RemoteException {
                try {
                    // FLAG_ONEWAY with a null reply returns at once; the parcel is recycled in
                    // finally even if transact throws.
                    mRemote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void configure(int clientId, Bundle params) throws RemoteException {
                Parcel data = obtain(clientId);
                Parcel reply = Parcel.obtain();
                try {
                    _Parcel.writeTypedObject(data, params, 0);
                    mRemote.transact(TRANSACTION_configure, data, reply, 0);
                    // Rethrows an exception reported by the service; then a non-zero presence int
                    // means the caller's params are overwritten in place with the service's copy.
                    reply.readException();
                    if (reply.readInt() != 0) {
                        params.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void initialize(int clientId, SbvModuleConfig config) throws RemoteException {
                Parcel parcel = obtain(clientId);
                _Parcel.writeTypedObject(parcel, config, 0);
                transactOneway(TRANSACTION_initialize, parcel);
            }

            @Override
            public void process(int clientId, SbvModuleRequest request) throws RemoteException {
                Parcel parcel = obtain(clientId);
                _Parcel.writeTypedObject(parcel, request, 0);
                transactOneway(TRANSACTION_process, parcel);
            }

            @Override
            public void deInitialize(int clientId) throws RemoteException {
                transactOneway(TRANSACTION_deInitialize, obtain(clientId));
            }

            @Override
            public void release(int clientId) throws RemoteException {
                transactOneway(TRANSACTION_release, obtain(clientId));
            }
        }
    }

    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Reads the presence int that writeTypedObject wrote: 0 gives null, anything else lets
            // the creator read the object that follows.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    void configure(int clientId, Bundle params) throws RemoteException;

    void initialize(int clientId, SbvModuleConfig config) throws RemoteException;

    void process(int clientId, SbvModuleRequest request) throws RemoteException;

    void deInitialize(int clientId) throws RemoteException;

    void release(int clientId) throws RemoteException;
}
