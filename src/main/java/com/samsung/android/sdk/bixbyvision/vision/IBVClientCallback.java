/*
 * Defines a Binder callback contract through which a peer process reports events about a request,
 * with each call tagged by an int request id, and supplies both ends of the transport. Stub is the
 * receiving end: onTransact checks the interface token, reads the arguments from the incoming
 * Parcel in a fixed order and dispatches to the callback methods a subclass implements. Proxy is
 * the sending end: each method writes the token and the same arguments in the same order, then
 * calls transact on the wrapped IBinder. Every call except onModeResultBlob is one-way.
 * asInterface chooses between the local object and a Proxy, and _Parcel holds the null-marker
 * encoding both ends share.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;

import java.util.List;

/**
 * @hide
 */
public interface IBVClientCallback extends IInterface {
    /**
     * Interface token that every Proxy call writes first and Stub.onTransact checks; it is also
     * the key used by attachInterface and queryLocalInterface, so both ends must carry the
     * identical string.
     */
    String DESCRIPTOR = "com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback";

    /**
     * Default implementation for IBVClientCallback.
     */
    public static class Default implements IBVClientCallback {
        /**
         * Every callback here does nothing and throws nothing, so a subclass can override just the
         * events it cares about.
         */
        @Override
        public void onConfigured(int requestId, SbvClientConfig clientConfig) {

        }

        @Override
        public void onReleased(int requestId) {

        }

        @Override
        public void onError(int requestId, int error, int errorSource) {

        }

        @Override
        public void onScreenCaptured(int requestId, int status, SbvCaptureResult result) {

        }

        @Override
        public void onPaused(int requestId) {

        }

        @Override
        public void onResumed(int requestId) {

        }

        @Override
        public void onPreviewRenderingStatusChanged(int requestId, boolean isRendering) {

        }

        @Override
        public void onStarted(int requestId, SbvVendor vendor) {

        }

        @Override
        public void onStopped(int requestId, SbvVendor vendor) {

        }

        @Override
        public void onModeResult(int requestId, int modeType, SbvModeResult result) {

        }

        @Override
        public void onVendorResult(int requestId, int mode, List<SbvVendor> vendors) {

        }

        @Override
        public void onVendorResultByCategory(int requestId, int mode, List<SbvVendor> vendors, List<SbvStubVendor> excepts) {

        }

        @Override
        public void onModeResultVendor(int requestId, int modeType, SbvVendor vendor, SbvModeResult result) {

        }

        @Override
        public void onModeResultBlob(int requestId, int modeType, SbvModeResult result, SbvBlobInfo blobInfo) {

        }

        @Override
        public void onDestroyed(int requestId) {

        }

        @Override
        public void onPropertySet(int requestId, int propertyId, boolean result) {

        }

        @Override
        public IBinder asBinder() {
            // No Binder stands behind a Default instance, so it can serve only as an in-process
            // callback object.
            return null;
        }
    }

    /**
     * Abstract class of IBVClientCallback.
     */
    public static abstract class Stub extends Binder implements IBVClientCallback {
        /**
         * Transaction codes shared by Stub and Proxy, numbered upward from FIRST_CALL_TRANSACTION
         * in declaration order. Sender and receiver must agree on each value, so inserting or
         * renumbering one code shifts every later call, and a peer using the old numbers would
         * dispatch to the wrong method.
         */
        static final int TRANSACTION_onConfigured = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onReleased = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onScreenCaptured = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onPaused = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onResumed = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onPreviewRenderingStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onStarted = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onStopped = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_onModeResult = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_onVendorResult = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_onVendorResultByCategory = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_onModeResultVendor = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_onModeResultBlob = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_onDestroyed = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_onPropertySet = (IBinder.FIRST_CALL_TRANSACTION + 15);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on it returns the
            // object itself; asInterface relies on that to skip the Proxy when caller and callback
            // share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns IBVClientCallback interface when the interface and a client caller are in the same
         * process.
         * Otherwise, returns a wrapped IBinder Proxy interface.
         */
        public static IBVClientCallback asInterface(IBinder iBinder) {
            // A null binder yields null rather than a Proxy wrapping nothing.
            if (iBinder == null) {
                return null;
            }

            // In the same process this returns the Stub registered in its constructor; for a
            // remote handle the query gives null, so a Proxy is built.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test covers a local object registered under this descriptor that does
            // not implement the interface; such a binder falls through and gets wrapped in a
            // Proxy.
            if (localInterface != null && localInterface instanceof IBVClientCallback) {
                return (IBVClientCallback) localInterface;
            }

            return new IBVClientCallback.Stub.Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            // A Stub is itself the Binder, so this object is what gets sent to the remote side.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only real call codes must carry the token. enforceInterface throws if the sender
            // wrote a different descriptor, which stops the call before any argument is read.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            // The descriptor query arrives without a token, which is why the range check above
            // skips it; answering with DESCRIPTOR tells the asker which interface this binder
            // implements.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Each case reads its fields in exactly the order the matching Proxy method wrote
            // them; reading one out of order would misalign every later value in the Parcel. Only
            // the onModeResultBlob case writes to reply, because Proxy sends all the other calls
            // one-way and nothing waits for an answer.
            switch (code) {
                case TRANSACTION_onConfigured: {
                    int id = data.readInt();
                    // A leading 0 marker means the sender passed null, so config can be null here
                    // and the callback must accept that.
                    SbvClientConfig config = _Parcel.readTypedObject(data, SbvClientConfig.CREATOR);

                    onConfigured(id, config);
                    return true;
                }
                case TRANSACTION_onReleased: {
                    int id = data.readInt();
                    onReleased(id);
                    return true;
                }
                case TRANSACTION_onError: {
                    int id = data.readInt();
                    int error = data.readInt();
                    int errorSource = data.readInt();
                    onError(id, error, errorSource);
                    return true;
                }
                case TRANSACTION_onScreenCaptured: {
                    int id = data.readInt();
                    int status = data.readInt();
                    SbvCaptureResult result = _Parcel.readTypedObject(data, SbvCaptureResult.CREATOR);

                    onScreenCaptured(id, status, result);
                    return true;
                }
                case TRANSACTION_onPaused: {
                    int id = data.readInt();
                    onPaused(id);
                    return true;
                }
                case TRANSACTION_onResumed: {
                    int id = data.readInt();
                    onResumed(id);
                    return true;
                }
                case TRANSACTION_onPreviewRenderingStatusChanged: {
                    int id = data.readInt();
                    // Booleans travel as ints: Proxy writes 1 or 0, and any non-zero value reads
                    // as true.
                    boolean isRendering = (0 != data.readInt());

                    onPreviewRenderingStatusChanged(id, isRendering);
                    return true;
                }

                case TRANSACTION_onStarted: {
                    int id = data.readInt();
                    SbvVendor vendor = _Parcel.readTypedObject(data, SbvVendor.CREATOR);

                    onStarted(id, vendor);
                    return true;
                }
                case TRANSACTION_onStopped: {
                    int id = data.readInt();
                    SbvVendor vendor = _Parcel.readTypedObject(data, SbvVendor.CREATOR);

                    onStopped(id, vendor);
                    return true;
                }
                case TRANSACTION_onModeResult: {
                    int id = data.readInt();
                    int modeType = data.readInt();
                    SbvModeResult modeResult =
                            _Parcel.readTypedObject(data, SbvModeResult.CREATOR);

                    onModeResult(id, modeType, modeResult);
                    return true;
                }
                case TRANSACTION_onVendorResult: {
                    int id = data.readInt();
                    int mode = data.readInt();
                    // A count of -1, written for a null list, comes back as a null list, and a
                    // count of 0 comes back as an empty list; entries sent with a 0 marker come
                    // back as null elements.
                    List<SbvVendor> vendors = data.createTypedArrayList(SbvVendor.CREATOR);

                    onVendorResult(id, mode, vendors);
                    return true;
                }

                case TRANSACTION_onVendorResultByCategory: {
                    int id = data.readInt();
                    int mode = data.readInt();
                    List<SbvVendor> included = data.createTypedArrayList(SbvVendor.CREATOR);
                    // The second list is read only after the first has been fully consumed,
                    // matching Proxy's order of included then excluded.
                    List<SbvStubVendor> excluded = data.createTypedArrayList(SbvStubVendor.CREATOR);

                    onVendorResultByCategory(id, mode, included, excluded);
                    return true;
                }
                case TRANSACTION_onModeResultVendor: {
                    int id = data.readInt();
                    int modeType = data.readInt();
                    SbvVendor vendor = _Parcel.readTypedObject(data, SbvVendor.CREATOR);
                    // vendor comes before result, the same order Proxy.onModeResultVendor writes
                    // them; either one can come back null.
                    SbvModeResult result = _Parcel.readTypedObject(data, SbvModeResult.CREATOR);

                    onModeResultVendor(id, modeType, vendor, result);
                    return true;
                }
                case TRANSACTION_onModeResultBlob: {
                    int id = data.readInt();
                    int modeType = data.readInt();
                    SbvModeResult result = _Parcel.readTypedObject(data, SbvModeResult.CREATOR);
                    // blobInfo follows result, matching the write order in Proxy.onModeResultBlob.
                    SbvBlobInfo blobInfo = _Parcel.readTypedObject(data, SbvBlobInfo.CREATOR);

                    onModeResultBlob(id, modeType, result, blobInfo);
                    // Only this case answers the caller. onModeResultBlob arrives as a blocking
                    // two-way call, and this no-exception header lets Proxy's readException return
                    // normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDestroyed: {
                    int id = data.readInt();
                    onDestroyed(id);
                    return true;
                }
                case TRANSACTION_onPropertySet: {
                    int id = data.readInt();
                    int propertyId = data.readInt();
                    boolean result = data.readInt() != 0;
                    onPropertySet(id, propertyId, result);
                    return true;
                }
                default:
                    break;
            }
            // Codes not listed fall through to Binder's own handling, which deals with the
            // standard system transactions and returns false for anything else.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending end, used when the callback lives in another process; each method builds a fresh
         * Parcel in the layout that Stub.onTransact reads.
         */
        public static class Proxy implements IBVClientCallback {
            /**
             * Handle to the remote Stub; every call goes through its transact.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped handle, so sending a Proxy onward passes along the same
                // remote object it wraps.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConfigured(int id, SbvClientConfig config) throws RemoteException {
                // Parcels come from a shared pool, which is why each one is recycled in finally
                // even when transact throws.
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    _Parcel.writeTypedObject(parcel, config, 0);
                    // FLAG_ONEWAY makes transact return once the call is queued, so the sender
                    // neither waits for the receiving callback nor learns of any exception it
                    // throws. The null reply follows from that.
                    mRemote.transact(TRANSACTION_onConfigured, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Returns the Parcel to the pool, so it must not be used after this point.
                    parcel.recycle();
                }
            }

            @Override
            public void onReleased(int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    mRemote.transact(TRANSACTION_onReleased, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onError(int id, int error, int errorSource) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    // Worked layout for onError(7, 3, 1): the token, then the ints 7, 3 and 1,
                    // which Stub reads back as id, error and errorSource in that order.
                    parcel.writeInt(id);
                    parcel.writeInt(error);
                    parcel.writeInt(errorSource);
                    mRemote.transact(TRANSACTION_onError, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onScreenCaptured(int id, int status, SbvCaptureResult captureResult) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(status);
                    _Parcel.writeTypedObject(parcel, captureResult, 0);
                    mRemote.transact(TRANSACTION_onScreenCaptured, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onPaused(int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    mRemote.transact(TRANSACTION_onPaused, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onResumed(int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    mRemote.transact(TRANSACTION_onResumed, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onPreviewRenderingStatusChanged(int id, boolean isRendering) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    // Encoded as 1 or 0 because the receiving side decodes it with a non-zero
                    // test.
                    parcel.writeInt(isRendering ? 1 : 0);
                    mRemote.transact(TRANSACTION_onPreviewRenderingStatusChanged, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onStarted(int id, SbvVendor vendor) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    // A null vendor is written as a single 0 int, which the receiver's
                    // readTypedObject turns back into null without calling the Creator.
                    _Parcel.writeTypedObject(parcel, vendor, 0);
                    mRemote.transact(TRANSACTION_onStarted, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onStopped(int id, SbvVendor vendor) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    _Parcel.writeTypedObject(parcel, vendor, 0);
                    mRemote.transact(TRANSACTION_onStopped, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void onModeResult(int id, int modeType, SbvModeResult result) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(modeType);
                    _Parcel.writeTypedObject(parcel, result, 0);
                    mRemote.transact(TRANSACTION_onModeResult, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onVendorResult(int id, int mode, List<SbvVendor> vendors) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(mode);
                    // Example with two vendors: the count 2 is written, then for each entry a 1
                    // marker followed by its fields. A null list writes only -1, and a null entry
                    // writes a 0 in place of its marker and fields.
                    _Parcel.writeTypedList(parcel, vendors, 0);
                    mRemote.transact(TRANSACTION_onVendorResult, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onVendorResultByCategory(int id, int mode, List<SbvVendor> included, List<SbvStubVendor> excluded) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(mode);
                    // included must be written before excluded because Stub reads the two lists
                    // back in that order.
                    _Parcel.writeTypedList(parcel, included, 0);
                    _Parcel.writeTypedList(parcel, excluded, 0);
                    mRemote.transact(TRANSACTION_onVendorResultByCategory, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }


            @Override
            public void onModeResultVendor(int id, int modeType, SbvVendor vendor, SbvModeResult result) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(modeType);
                    _Parcel.writeTypedObject(parcel, vendor, 0);
                    _Parcel.writeTypedObject(parcel, result, 0);
                    mRemote.transact(TRANSACTION_onModeResultVendor, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onModeResultBlob(int id, int modeType, SbvModeResult result, SbvBlobInfo blobInfo) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                // Unlike the other methods, this one needs a reply Parcel because the call is
                // two-way.
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(modeType);
                    _Parcel.writeTypedObject(parcel, result, 0);
                    _Parcel.writeTypedObject(parcel, blobInfo, 0);
                    // Flags of 0 make the call synchronous: this thread blocks until the receiving
                    // onModeResultBlob returns, so a slow receiver stalls the sender here.
                    mRemote.transact(TRANSACTION_onModeResultBlob, parcel, reply, 0);
                    // Rethrows any exception the receiving side recorded in the reply header;
                    // after Stub's writeNoException it returns normally.
                    reply.readException();
                } finally {
                    // Both Parcels go back to the pool whether the call succeeded or threw.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onDestroyed(int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    mRemote.transact(TRANSACTION_onDestroyed, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }

            @Override
            public void onPropertySet(int id, int propertyId, boolean result) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(IBVClientCallback.Stub.DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeInt(propertyId);
                    parcel.writeInt((result) ? 1 : 0);
                    mRemote.transact(TRANSACTION_onPropertySet, parcel, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }

    /**
     * Null-aware encoding shared by Proxy and Stub: each single object is preceded by a 1 or 0
     * presence marker, and each list by its size or -1, so the reading side always knows whether
     * an object follows.
     */
    class _Parcel {
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            // Reads the marker written by writeTypedObject. On 0 it returns null and leaves the
            // Parcel positioned at the next argument; otherwise the Creator consumes the object's
            // fields.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * parcelableFlags goes straight to writeToParcel, and every caller here passes 0.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }

        private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> value, int parcelableFlags) {
            if (value == null) {
                // -1 tells a null list apart from an empty one, which writes 0 and no elements.
                parcel.writeInt(-1);
            } else {
                int N = value.size();
                int i = 0;
                parcel.writeInt(N);
                while (i < N) {
                    // Each element gets its own presence marker, so null entries survive the trip
                    // as null.
                    writeTypedObject(parcel, value.get(i), parcelableFlags);
                    i++;
                }
            }
        }
    }

    /**
     * Every callback takes the request id first, and both Stub and Proxy carry it as the first int
     * after the token.
     */
    void onConfigured(int id, SbvClientConfig clientConfig) throws RemoteException;

    void onReleased(int id) throws RemoteException;

    void onError(int id, int error, int errorSource) throws RemoteException;

    void onScreenCaptured(int id, int status, SbvCaptureResult result) throws RemoteException;

    void onPaused(int id) throws RemoteException;

    void onResumed(int id) throws RemoteException;

    /**
     * isRendering crosses the process boundary as an int, 1 for true and 0 for false.
     */
    void onPreviewRenderingStatusChanged(int id, boolean isRendering) throws RemoteException;

    void onStarted(int id, SbvVendor vendor) throws RemoteException;

    void onStopped(int id, SbvVendor vendor) throws RemoteException;

    void onModeResult(int id, int modeType, SbvModeResult modeResult) throws RemoteException;

    void onVendorResult(int id, int mode, List<SbvVendor> vendors) throws RemoteException;

    /**
     * vendors and excepts are lists of different element types, each sent with its own count and
     * per-entry null markers.
     */
    void onVendorResultByCategory(int id, int mode, List<SbvVendor> vendors, List<SbvStubVendor> excepts) throws RemoteException;

    void onModeResultVendor(int id, int modeType, SbvVendor vendor, SbvModeResult result) throws RemoteException;

    /**
     * The only callback whose Proxy waits for the receiver and can pass its exceptions back to the
     * sender; every other one returns as soon as the call is queued.
     */
    void onModeResultBlob(int id, int modeType, SbvModeResult result, SbvBlobInfo blobInfo) throws RemoteException;

    void onDestroyed(int id) throws RemoteException;

    /**
     * result is carried as an int in the same 1 or 0 form as the other booleans.
     */
    void onPropertySet(int id, int propertyId, boolean result) throws RemoteException;

}
