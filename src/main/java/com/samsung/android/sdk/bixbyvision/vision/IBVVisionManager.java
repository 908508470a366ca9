/*
 * Defines a Binder IPC contract for a vision service. A caller gets an IBVVisionManager from
 * Stub.asInterface: either the service object itself when it lives in the same process, or a Proxy
 * that flattens each call into a Parcel and sends it under a numbered transaction code. On the
 * service side, Stub.onTransact checks the interface token, reads the arguments back in the order
 * the Proxy wrote them, and calls the matching abstract method that a concrete subclass supplies.
 * Nine methods are two-way and wait for a reply that can carry an exception; the other fifteen are
 * sent one-way and return at once. The _Parcel helpers fix the null-marker layout both sides
 * share, and Default is a do-nothing implementation.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Surface;

import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;

import java.util.List;

/**
 * Contract shared by client and service. Every method returns void and may throw RemoteException
 * when the binder call fails, so even the get and is methods hand back no value through the call
 * itself.
 */
public interface IBVVisionManager extends IInterface
{
    /**
     * Interface token written at the head of every Proxy request and checked by enforceInterface
     * in onTransact. It is also the key used by attachInterface and queryLocalInterface, so both
     * processes must hold the identical string or their calls are rejected.
     */
    String DESCRIPTOR = "com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager";
    /**
     * Declaration order here carries no meaning on the wire. What ties a call to its handler is
     * its TRANSACTION_ constant in Stub, and those constants follow a different order.
     */
    void captureScreen(int client_id, int type, SbvBlobInfo info) throws android.os.RemoteException;
    void captureScreenV2(int client_id, int type, Bundle params) throws android.os.RemoteException;
    void configure(int client_id, SbvSourceConfig config) throws android.os.RemoteException;
    void createAssetDownloader(int client_id, int type, String workspace) throws android.os.RemoteException;
    void createClient(int client_id, int type) throws android.os.RemoteException;
    void deinitService() throws android.os.RemoteException;
    void destroyClient(int client_id) throws android.os.RemoteException;
    void getMoreResults(int client_id, SbvVendor vendor, int requested_count) throws android.os.RemoteException;
    void getVendors(int client_id, int app_id) throws android.os.RemoteException;
    void getVendorsByCategory(int client_id, int app_id) throws android.os.RemoteException;
    /**
     * The only method whose argument travels both ways: the service may change the Bundle, and the
     * Proxy copies the returned contents back into the caller's object.
     */
    void initService(Bundle params) throws android.os.RemoteException;
    void isDownloadRequired(int client_id, int type) throws android.os.RemoteException;
    void pause(int client_id) throws android.os.RemoteException;
    void pausePreviewRendering(int client_id) throws android.os.RemoteException;
    void process(int client_id, SbvModuleRequest request) throws android.os.RemoteException;
    void release(int client_id) throws android.os.RemoteException;
    void resume(int client_id, Surface surface) throws android.os.RemoteException;
    void resumePreviewRendering(int client_id) throws android.os.RemoteException;
    void setProperties(int client_id, List<SbvProperty> properties) throws android.os.RemoteException;
    void setProperty(int client_id, Bundle params) throws android.os.RemoteException;
    void start(int client_id, SbvVendor vendor) throws android.os.RemoteException;
    void startAssetDownload(int client_id, int type) throws android.os.RemoteException;
    void stop(int client_id, SbvVendor vendor) throws android.os.RemoteException;
    void stopAssetDownload(int client_id, int type) throws android.os.RemoteException;
    /**
     * Marshalling helpers that fix the byte layout for nullable parcelables and lists. Proxy
     * writes with them and onTransact reads with readTypedObject, so any change here must be made
     * on both sides at once.
     */
    class _Parcel {
        /**
         * Writes an int presence marker before the object, so the reader can tell null apart
         * without knowing the object's size: 1 followed by the object's own fields, or just 0 for
         * null. The flags pass through to writeToParcel; Proxy uses 0, and the initService reply
         * uses 1, the framework's return-value flag.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
        /**
         * Mirror of writeTypedObject. It reads the marker and, when the marker is non-zero, lets
         * the creator rebuild the object from the bytes that follow. A 0 marker yields null
         * without consuming anything more. Any non-zero value counts as present, not only 1.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return (T) c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
        /**
         * Encodes a list as a count followed by each element in writeTypedObject form, with -1 as
         * the count for a null list, so an empty list (count 0) and null stay distinct. Example:
         * the list [a, null] writes 2, then 1 and a's fields, then 0. The service reads this with
         * Parcel.createTypedArrayList, which expects the same layout.
         */
        private static <T extends Parcelable> void writeTypedList(Parcel parcel, List<T> list,
                                                                int parcelableFlags) {
            if (list == null) {
                parcel.writeInt(-1);
            } else {
                int n = list.size(); parcel.writeInt(n);
                for (int index = 0; index < n; ++index) {
                    // Null elements are allowed; each gets its own 0 marker and comes back as a
                    // null entry in the rebuilt list.
                    writeTypedObject(parcel, list.get(index), parcelableFlags);
                }
            }
        }
    }
    /**
     * Service-side base class. A concrete service extends it and implements the interface methods;
     * Binder delivers incoming transactions to onTransact, which decodes them and calls those
     * methods.
     */
    public static abstract class Stub extends Binder implements com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager
    {
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface on its binder
            // returns it. This is what lets asInterface hand in-process callers the object
            // directly.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Turns a raw binder into the interface. A null binder gives null. If the binder belongs
         * to an object in this process registered under DESCRIPTOR, that object is returned and
         * calls run as plain Java method calls with no parceling. Otherwise a new Proxy wraps the
         * binder and every call goes through transact.
         */
        public static com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager asInterface(IBinder obj)
        {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager) {
                return (com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager) iin;
            }
            return new com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager.Stub.Proxy(obj);
        }
        /**
         * On the service side the Stub itself is the binder handed to clients.
         */
        @Override public IBinder asBinder()
        {
            return this;
        }
        /**
         * Client-side implementation. Each method obtains a request Parcel, writes the token and
         * then the arguments in a fixed order, and sends it under the method's transaction code.
         * Two-way methods also obtain a reply Parcel and call readException. One-way methods pass
         * a null reply and FLAG_ONEWAY, so they return without waiting, and the service's outcome,
         * including any exception, never reaches the caller.
         */
        public static class Proxy implements com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager
        {
            /**
             * Binder of the remote service, fixed at construction; every call transacts on it.
             */
            private IBinder mRemote;
            public Proxy(IBinder remote)
            {
                mRemote = remote;
            }
            @Override public IBinder asBinder()
            {
                return mRemote;
            }
            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            /**
             * Sent two-way because the reply carries the Bundle back. The request holds a presence
             * marker and the Bundle. After readException, a non-zero marker in the reply means the
             * service wrote the Bundle again, and its contents are read into the caller's own
             * params object rather than a new one.
             */
            @Override public void initService(Bundle params) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, params, 0);
                    // Flags of 0 make this a blocking call that waits until the service's
                    // onTransact has returned.
                    mRemote.transact(Stub.TRANSACTION_initService, _data, _reply, 0);
                    // Rethrows an exception the service side recorded in the reply. It must run
                    // before any reply data is read, because that exception header comes first in
                    // the reply.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                                params.readFromParcel(_reply);
                    }
                }
                finally {
                    // Both parcels go back to the framework pool in finally, so they are released
                    // even when transact or readException throws; neither may be used after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Two-way, so the caller waits until the service has handled it, and errors come back
             * through readException. The second int is named app_id here and type in the
             * interface; only its position in the parcel matters.
             */
            @Override public void createClient(int client_id, int app_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(app_id);
                    mRemote.transact(Stub.TRANSACTION_createClient, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One-way: the transaction is queued with no reply Parcel, so this returns before the
             * service acts and cannot report a failure. Only the request parcel is obtained and
             * recycled.
             */
            @Override public void destroyClient(int client_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    mRemote.transact(Stub.TRANSACTION_destroyClient, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Carries nothing beyond the token; two-way, so the caller waits for the service
             * method to finish.
             */
            @Override public void deinitService() throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_deinitService, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * The config is written with a presence marker, so a null config reaches the service
             * as null.
             */
            @Override public void configure(int client_id, SbvSourceConfig config) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, config, 0);
                    mRemote.transact(Stub.TRANSACTION_configure, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One-way, so the caller cannot learn from this call whether the release succeeded.
             */
            @Override public void release(int client_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    mRemote.transact(Stub.TRANSACTION_release, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * One-way. The vendor goes as marker plus parcelable, and the service reads it back
             * with SbvVendor.CREATOR.
             */
            @Override public void start(int client_id, SbvVendor vendor) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, vendor, 0);
                    mRemote.transact(Stub.TRANSACTION_start, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Same layout as start and also sent one-way. Only the transaction code differs, so
             * the two constants must not be swapped in the table.
             */
            @Override public void stop(int client_id, SbvVendor vendor) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, vendor, 0);
                    mRemote.transact(Stub.TRANSACTION_stop, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Writes the list with writeTypedList: a count (or -1 for null), then each element
             * with its own marker. The matching case in onTransact reads it with
             * createTypedArrayList, which builds a new list, so the service never sees the
             * caller's list object.
             */
            @Override public void setProperties(int client_id, List<SbvProperty> properties) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedList(_data, properties, 0);
                    mRemote.transact(Stub.TRANSACTION_setProperties, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Argument order is client_id, type, then the blob info with its marker, and the
             * service case reads the two ints first in the same order. Two-way, so the caller
             * waits until the service method returns.
             */
            @Override public void captureScreen(int client_id, int type, SbvBlobInfo info) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(type);
                    _Parcel.writeTypedObject(_data, info, 0);
                    mRemote.transact(Stub.TRANSACTION_captureScreen, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One-way; nothing but the client id follows the token.
             */
            @Override public void pause(int client_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    mRemote.transact(Stub.TRANSACTION_pause, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * The Surface is passed as a parcelable with a presence marker, so a null Surface
             * arrives at the service as null. The call is one-way.
             */
            @Override public void resume(int client_id, Surface handle) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, handle, 0);
                    mRemote.transact(Stub.TRANSACTION_resume, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * One-way and carrying only the client id; resumePreviewRendering below has the same
             * layout under the next code.
             */
            @Override public void pausePreviewRendering(int client_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    mRemote.transact(Stub.TRANSACTION_pausePreviewRendering, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void resumePreviewRendering(int client_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    mRemote.transact(Stub.TRANSACTION_resumePreviewRendering, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Two-way: the request is marshalled with its marker, and the caller blocks until the
             * service's process returns, with errors rethrown by readException.
             */
            @Override public void process(int client_id, SbvModuleRequest request) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, request, 0);
                    mRemote.transact(Stub.TRANSACTION_process, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Writes three fields in order: client id, vendor with marker, then requested_count.
             * One-way, so nothing comes back through the call.
             */
            @Override public void getMoreResults(int client_id, SbvVendor vendor, int requested_count) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, vendor, 0);
                    _data.writeInt(requested_count);
                    mRemote.transact(Stub.TRANSACTION_getMoreResults, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * One-way, so the caller gets no vendor list from this call itself; the request
             * carries just two ints.
             */
            @Override public void getVendors(int client_id, int app_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(app_id);
                    mRemote.transact(Stub.TRANSACTION_getVendors, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Same payload as getVendors; only the transaction code tells the service which one
             * was called.
             */
            @Override public void getVendorsByCategory(int client_id, int app_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(app_id);
                    mRemote.transact(Stub.TRANSACTION_getVendorsByCategory, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Two-way variant of captureScreen that passes a Bundle instead of blob info. Unlike
             * initService, the Bundle travels one way only, so changes the service makes to it are
             * not copied back.
             */
            @Override public void captureScreenV2(int client_id, int type, Bundle params) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(type);
                    _Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_captureScreenV2, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Two-way; a single Bundle with its marker follows the client id, whereas
             * setProperties sends a list.
             */
            @Override public void setProperty(int client_id, Bundle params) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _Parcel.writeTypedObject(_data, params, 0);
                    mRemote.transact(Stub.TRANSACTION_setProperty, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * One-way. The workspace string is written with writeString, which encodes null
             * distinctly, so readString on the service side yields null for a null argument.
             */
            @Override public void createAssetDownloader(int client_id, int client_type, String workspace_id) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(client_type);
                    _data.writeString(workspace_id);
                    mRemote.transact(Stub.TRANSACTION_createAssetDownloader, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Sent one-way and declared void, so whatever the service decides is not returned by
             * this call.
             */
            @Override public void isDownloadRequired(int client_id, int client_type) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(client_type);
                    mRemote.transact(Stub.TRANSACTION_isDownloadRequired, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * startAssetDownload and stopAssetDownload share this two-int layout and are both
             * one-way.
             */
            @Override public void startAssetDownload(int client_id, int client_type) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(client_type);
                    mRemote.transact(Stub.TRANSACTION_startAssetDownload, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
            @Override public void stopAssetDownload(int client_id, int client_type) throws android.os.RemoteException
            {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(client_id);
                    _data.writeInt(client_type);
                    mRemote.transact(Stub.TRANSACTION_stopAssetDownload, _data, null, android.os.IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }
        }
        /**
         * Wire numbers for each method, counted up from FIRST_CALL_TRANSACTION. Proxy sends them
         * and onTransact switches on them, so both processes must use the same table. Renumbering
         * an entry, or inserting one in the middle, shifts every later code and makes an older
         * peer run the wrong method.
         */
        static final int TRANSACTION_initService = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_createClient = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_destroyClient = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_deinitService = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_configure = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_release = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setProperties = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_captureScreen = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_pause = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_resume = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_pausePreviewRendering = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_resumePreviewRendering = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_process = (IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getMoreResults = (IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getVendors = (IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_getVendorsByCategory = (IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_captureScreenV2 = (IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_setProperty = (IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_createAssetDownloader = (IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_isDownloadRequired = (IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_startAssetDownload = (IBinder.FIRST_CALL_TRANSACTION + 22);
        /**
         * The highest code in use is FIRST_CALL_TRANSACTION + 23, well under
         * LAST_CALL_TRANSACTION, so all 24 codes pass through the token check in onTransact.
         */
        static final int TRANSACTION_stopAssetDownload = (IBinder.FIRST_CALL_TRANSACTION + 23);
        /**
         * Binder calls this for each incoming transaction. It reads the arguments in the order the
         * Proxy wrote them and invokes the subclass method. For two-way codes it then writes a
         * no-exception header before returning true. Codes with no case here fall through to
         * Binder's own onTransact.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException
        {
            // Every call in the user transaction range, known or not, must carry this interface's token
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                // Answers the framework's descriptor query. This code lies outside the user call
                // range, so it is handled without the token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_initService: {
                    Bundle params= _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.initService(params);
                    // Writes the exception header before the return value, which is the order the
                    // Proxy's readException and then readInt expect.
                    reply.writeNoException();
                    // Flag 1 marks the Bundle as a return value. It is written back even when
                    // null, as marker 0, and in that case the Proxy leaves params unchanged.
                    _Parcel.writeTypedObject(reply, params, 1);
                    break;
                }
                case TRANSACTION_createClient: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.createClient(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_destroyClient: {
                    int _arg0;
                    _arg0 = data.readInt();
                    // No writeNoException here or in the other one-way cases, because the caller
                    // passed no reply parcel and reads nothing.
                    this.destroyClient(_arg0);
                    break;
                }
                case TRANSACTION_deinitService: {
                    this.deinitService();
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_configure: {
                    int _arg0;
                    _arg0 = data.readInt();
                    com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig _arg1;
                    _arg1 = _Parcel.readTypedObject(data, com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig.CREATOR);
                    this.configure(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_release: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.release(_arg0);
                    break;
                }
                case TRANSACTION_start: {
                    int _arg0;
                    _arg0 = data.readInt();
                    SbvVendor _arg1;
                    _arg1 = _Parcel.readTypedObject(data, SbvVendor.CREATOR);
                    this.start(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_stop: {
                    int _arg0;
                    _arg0 = data.readInt();
                    SbvVendor _arg1;
                    _arg1 = _Parcel.readTypedObject(data, SbvVendor.CREATOR);
                    this.stop(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_setProperties: {
                    int client_id;
                    client_id = data.readInt();
                    List<SbvProperty> properties;
                    // Reads the count written by writeTypedList: -1 gives a null list, and each
                    // element is rebuilt from its own marker.
                    properties = data.createTypedArrayList(SbvProperty.CREATOR);
                    this.setProperties(client_id, properties);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_captureScreen: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    SbvBlobInfo _arg2;
                    _arg2 = _Parcel.readTypedObject(data, SbvBlobInfo.CREATOR);
                    this.captureScreen(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_pause: {
                    int client_id;
                    client_id = data.readInt();
                    this.pause(client_id);
                    break;
                }
                case TRANSACTION_resume: {
                    int _arg0;
                    _arg0 = data.readInt();
                    Surface _arg1;
                    // The Surface is rebuilt through the framework's own creator for that class.
                    _arg1 = _Parcel.readTypedObject(data, android.view.Surface.CREATOR);
                    this.resume(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_pausePreviewRendering: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.pausePreviewRendering(_arg0);
                    break;
                }
                case TRANSACTION_resumePreviewRendering: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.resumePreviewRendering(_arg0);
                    break;
                }
                case TRANSACTION_process: {
                    int _arg0;
                    _arg0 = data.readInt();
                    SbvModuleRequest _arg1;
                    _arg1 = _Parcel.readTypedObject(data, SbvModuleRequest.CREATOR);
                    this.process(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_getMoreResults: {
                    int _arg0;
                    _arg0 = data.readInt();
                    SbvVendor _arg1;
                    _arg1 = _Parcel.readTypedObject(data, SbvVendor.CREATOR);
                    int _arg2;
                    // requested_count is read only after the vendor marker and bytes, mirroring
                    // the Proxy's write order; reading it first would shift every field that
                    // follows.
                    _arg2 = data.readInt();
                    this.getMoreResults(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getVendors: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.getVendors(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getVendorsByCategory: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.getVendorsByCategory(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_captureScreenV2: {
                    int client_id;
                    client_id = data.readInt();
                    int type;
                    type = data.readInt();
                    Bundle _arg2;
                    _arg2 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.captureScreenV2(client_id, type, _arg2);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_setProperty: {
                    int _arg0;
                    _arg0 = data.readInt();
                    Bundle _arg1;
                    _arg1 = _Parcel.readTypedObject(data, Bundle.CREATOR);
                    this.setProperty(_arg0, _arg1);
                    reply.writeNoException();
                    break;
                }
                case TRANSACTION_createAssetDownloader: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    String _arg2;
                    // readString returns null when the caller sent a null string.
                    _arg2 = data.readString();
                    this.createAssetDownloader(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_isDownloadRequired: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.isDownloadRequired(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_startAssetDownload: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.startAssetDownload(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_stopAssetDownload: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.stopAssetDownload(_arg0, _arg1);
                    break;
                }
                default: {
                    // Unknown codes, and framework codes such as dump, go to Binder, which returns
                    // false for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Every handled case reaches this line, and true tells Binder the code was recognised.
            return true;
        }
    }
    /**
     * No-op implementation: every method returns immediately without doing anything, and asBinder
     * returns null, so it has no binder to hand to another process.
     */
    public static class Default implements com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager
    {
        @Override public IBinder asBinder()
        {
            return null;
        }
        @Override public void captureScreen(int client_id, int type, SbvBlobInfo info)
        {
        }
        @Override public void captureScreenV2(int client_id, int type, Bundle params)
        {
        }
        @Override public void configure(int client_id, SbvSourceConfig config)
        {
        }
        @Override public void createAssetDownloader(int client_id, int type, String workspace)
        {
        }
        @Override public void createClient(int client_id, int type)
        {
        }
        @Override public void deinitService()
        {
        }
        @Override public void destroyClient(int client_id)
        {
        }
        @Override public void getMoreResults(int client_id, SbvVendor vendor, int requested_count)
        {
        }
        @Override public void getVendors(int client_id, int app_id)
        {
        }
        @Override public void getVendorsByCategory(int client_id, int app_id)
        {
        }
        /**
         * Unlike the Stub path, nothing is written back into params here, so a caller relying on
         * initService to fill the Bundle gets it back unchanged.
         */
        @Override public void initService(Bundle params)
        {
        }
        @Override public void isDownloadRequired(int client_id, int type)
        {
        }
        @Override public void pause(int client_id)
        {
        }
        @Override public void pausePreviewRendering(int client_id)
        {
        }
        @Override public void process(int client_id, SbvModuleRequest request)
        {
        }
        @Override public void release(int client_id)
        {
        }
        @Override public void resume(int client_id, Surface surface)
        {
        }
        @Override public void resumePreviewRendering(int client_id)
        {
        }
        /**
         * The list is neither read nor stored, so the caller keeps sole use of it.
         */
        @Override public void setProperties(int client_id, List<SbvProperty> properties)
        {
        }
        @Override public void setProperty(int client_id, Bundle params)
        {
        }
        @Override public void start(int client_id, SbvVendor vendor)
        {
        }
        @Override public void startAssetDownload(int client_id, int type)
        {
        }
        @Override public void stop(int client_id, SbvVendor vendor)
        {
        }
        @Override public void stopAssetDownload(int client_id, int type)
        {
        }
    }
}
