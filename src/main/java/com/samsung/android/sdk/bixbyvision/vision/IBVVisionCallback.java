/*
 * Defines a Binder callback with four one-way notifications: initialized, processed with a
 * response, deinitialized, and error with a code and query id. On the calling side, Proxy writes
 * the interface token and arguments into a Parcel and sends it without waiting for a reply. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments in the same order and
 * calls the abstract method that the implementer supplies. asInterface returns the local object
 * for same-process callers and a Proxy otherwise. _Parcel writes a presence flag ahead of the
 * response so that a null response survives the trip.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Callback handed to a remote vendor module through {@link IBVRemoteModuleManager#configure}.
 *
 * @hide
 */
public interface IBVVisionCallback extends IInterface {
    String DESCRIPTOR = "com.samsung.android.sdk.bixbyvision.vision.IBVVisionCallback";

    /**
     * Abstract class of IBVVisionCallback.
     */
    public static abstract class Stub extends Binder implements IBVVisionCallback {
        /**
         * Proxy and Stub both map methods to these codes, so both ends must use the same
         * numbering; inserting or reordering an entry shifts every later code.
         */
        static final int TRANSACTION_onInitialized = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onProcessed = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onDeinitialized = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface find this
            // object, so same-process callers skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IBVVisionCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof IBVVisionCallback) {
                return (IBVVisionCallback) localInterface;
            }

            return new IBVVisionCallback.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the interface's own call range carries the token that Proxy.obtain writes;
            // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // A descriptor query is answered directly, and it falls outside the call range, so it
            // gets no token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_onInitialized: {
                    onInitialized();
                    return true;
                }
                case TRANSACTION_onProcessed: {
                    // This is null when the sender wrote a 0 presence flag.
                    SbvModuleResponse response = _Parcel.readTypedObject(data, SbvModuleResponse.CREATOR);
                    onProcessed(response);
                    return true;
                }
                case TRANSACTION_onDeinitialized: {
                    onDeinitialized();
                    return true;
                }
                case TRANSACTION_onError: {
                    // These reads must follow the order that Proxy.onError writes: the int first,
                    // then the string.
                    int errorCode = data.readInt();
                    String queryId = data.readString();
                    onError(errorCode, queryId);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IBVVisionCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void transact(int code, Parcel parcel) throws RemoteException {
                try {
                    // The reply is null because the call is one-way, so transact returns without
                    // waiting for the remote method to run.
                    mRemote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the pooled parcel to the pool even when
                    // transact throws.
                    parcel.recycle();
                }
            }

            private Parcel obtain() {
                Parcel parcel = Parcel.obtain();
                // The token goes first so that the receiving Stub's enforceInterface check passes.
                parcel.writeInterfaceToken(DESCRIPTOR);
                return parcel;
            }

            @Override
            public void onInitialized() throws RemoteException {
                transact(TRANSACTION_onInitialized, obtain());
            }

            @Override
            public void onProcessed(SbvModuleResponse response) throws RemoteException {
                Parcel parcel = obtain();
                _Parcel.writeTypedObject(parcel, response, 0);
                transact(TRANSACTION_onProcessed, parcel);
            }

            @Override
            public void onDeinitialized() throws RemoteException {
                transact(TRANSACTION_onDeinitialized, obtain());
            }

            @Override
            public void onError(int errorCode, String queryId) throws RemoteException {
                Parcel parcel = obtain();
                parcel.writeInt(errorCode);
                parcel.writeString(queryId);
                transact(TRANSACTION_onError, parcel);
            }
        }
    }

    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // For example, writing a null value stores a 0, and this read then returns null
            // without calling the creator; a non-null value stores a 1 and then its body.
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

    void onInitialized() throws RemoteException;

    void onProcessed(SbvModuleResponse response) throws RemoteException;

    void onDeinitialized() throws RemoteException;

    void onError(int errorCode, String queryId) throws RemoteException;
}
