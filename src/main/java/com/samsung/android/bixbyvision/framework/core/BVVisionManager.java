/*
 * Receives binder calls from vision client processes, checks or unpacks their arguments on the
 * calling thread, and posts the real work to BVClientManager through the vision handler taken from
 * BVThreadManager. Each client process registers through initService, which stores a
 * BVClientPackage keyed by the caller's process id and registers its callback in a
 * RemoteCallbackList, so that the process's death is routed to handleProcessDeath. Either
 * deinitService or that death removes the entry again. Large payloads such as JPEG snapshots and
 * makeup JSON arrive as shared-memory blob descriptors and are read out before posting. Framework
 * setup runs once, lazily, through configure or processPackageEvent, and release blocks on this
 * object's monitor until onReleased signals or a timeout passes.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.view.Surface;

import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;
import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.ext.SbvExtProperty;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Bridge between vision clients and framework
 */
public class BVVisionManager extends IBVVisionManager.Stub implements IBVVisionManagerCallback {
    private static final String TAG = BVVisionManager.class.getSimpleName();

    private Context mContext;
    /**
     * Volatile because it is written inside configureSynch and onReleased but read from binder
     * threads through isConfigured and processPackageEvent.
     */
    private volatile boolean mIsConfigured;
    private Handler mHandler;

    /**
     * Maps a client's process id, as seen by Binder.getCallingPid during initService, to its
     * package record. It is touched from binder threads and from the handler, so every access
     * locks on the map itself.
     */
    private final ArrayMap<Integer, BVClientPackage> mBoundPackages;
    private static BVVisionManager sInstance;

    /**
     * The cookie given at registration is the client's process id. When a client process dies, its
     * id is handed to the handler so that cleanup runs off the binder death-notification thread.
     */
    private RemoteCallbackList<IBVClientCallback> mRemoteCallbackList = new RemoteCallbackList<IBVClientCallback>() {
        @Override
        public void onCallbackDied(IBVClientCallback callback, Object cookie) {
            SbvLog.e(TAG, "client application died!");
            // Only callbacks registered with a process id can be matched back to a bound package,
            // so a callback without a cookie is only logged.
            if (cookie == null) {
                return;
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleProcessDeath((int) cookie);
                }
            });
        }
    };

    private BVVisionManager(Context context) {
        mContext = context;

        mBoundPackages = new ArrayMap<>();
        // All posted work in this class goes through this one handler, so the client manager is
        // called in the order the posts were made.
        mHandler = BVThreadManager.getInstance().getVisionHandler();
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return BVVisionManager singleton instance
     */
    public synchronized static BVVisionManager getInstance(Context context) {
        // The context is used only by the first call. Later calls return the existing instance and
        // ignore their argument until clearInstance resets it.
        if (sInstance == null) {
            sInstance = new BVVisionManager(context);
        }
        return sInstance;
    }

    private synchronized static void clearInstance() {
        sInstance = null;
    }

    /**
     * Reads the jpeg bytes from the shared memory blob described by {@code blobInfo}
     *
     * @param clientId client Id
     * @param blobInfo blobinfo objects which says all the info required for shared memory.
     * @return Jpeg byte array
     */
    private byte[] getJpegFromBlob(int clientId, SbvBlobInfo blobInfo) {
        if (blobInfo == null) {
            return null;
        }

        // Exactly one blob is expected. A wrong count or a null descriptor yields null, and the
        // callers still post the capture with a null "jpeg" entry.
        ArrayList<byte[]> snapshots = BVClientManager.getInstance().readBlobs(clientId, blobInfo);

        if (snapshots.size() != 1) {
            SbvLog.e(TAG, "captureScreen() Invalid blobs size: " + snapshots.size());
            return null;
        }

        return snapshots.remove(0);
    }

    /**
     * Gets the json content from the json blob received from the client
     *
     * @param jsonBlobInfo blobinfo objects which says all the info required for shared memory.
     * @return json content
     */
    private String getMakeUpJsonFromBlob(int clientId, Object jsonBlobInfo) {
        SbvBlobInfo blobInfo;
        // Property values arrive typed as Object, so anything other than a blob descriptor is
        // rejected with null, and setProperties then drops the whole request.
        if (jsonBlobInfo instanceof SbvBlobInfo) {
            blobInfo = (SbvBlobInfo) jsonBlobInfo;
        } else {
            SbvLog.e(TAG, "getMakeUpJsonFromBlob() invalid blob info received! " + jsonBlobInfo);
            return null;
        }

        ArrayList<byte[]> blobs = BVClientManager.getInstance().readBlobs(clientId, blobInfo);
        if (blobs.size() != 1) {
            SbvLog.e(TAG, "getMakeUpJsonFromBlob() Invalid blobs size: " + blobs.size());
            return null;
        }

        // The bytes are decoded with the platform default charset, not a fixed encoding named by
        // the client.
        return new String(blobs.remove(0), Charset.defaultCharset());
    }

    /**
     * Adds a client package to the packages maintained by framework.
     *
     * @param processId process id of the client
     * @param clientPkg pkgInfo to add
     */
    private void addBoundPackage(int processId, BVClientPackage clientPkg) {

        synchronized (mBoundPackages) {
            mBoundPackages.put(processId, clientPkg);
        }
    }

    /**
     * Fetches client package for the given process.
     *
     * @param processId process id of the client
     * @return package
     */
    private BVClientPackage getBoundPackage(int processId) {
        synchronized (mBoundPackages) {
            return mBoundPackages.get(processId);
        }
    }

    /**
     * Removes a client package from the packages maintained by framework.
     *
     * @param processId process id of the client
     */
    private BVClientPackage removeBoundPackage(int processId) {
        synchronized (mBoundPackages) {
            return mBoundPackages.remove(processId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void captureScreen(final int clientId, final int captureMode, SbvBlobInfo blobInfo) {
        SbvLog.v(TAG, "captureScreen()");
        // The shared-memory read happens here, on the binder thread, so only the copied byte array
        // is captured by the runnable.
        final byte[] jpegBuffer = getJpegFromBlob(clientId, blobInfo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle captureInfo = new Bundle();
                captureInfo.putByteArray("jpeg", jpegBuffer);
                BVClientManager.getInstance().captureScreen(clientId, captureMode, captureInfo);
            }
        });
    }

    /**
     * Captures the screen using the blob info carried in {@code captureInfo}.
     */
    @Override
    public void captureScreenV2(final int clientId, final int captureMode, final Bundle captureInfo) {
        SbvLog.v(TAG, "captureScreenV2()");

        // The class loader must be set before getParcelable, or the bundle cannot unmarshal the
        // SbvBlobInfo the client packed into it.
        captureInfo.setClassLoader(SbvBlobInfo.class.getClassLoader());
        SbvBlobInfo blobInfo = captureInfo.getParcelable("blob_info");
        final byte[] jpegBuffer = getJpegFromBlob(clientId, blobInfo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The client's own bundle is reused as the capture info, so any extra keys it
                // carried reach the client manager together with the JPEG bytes.
                captureInfo.putByteArray("jpeg", jpegBuffer);
                BVClientManager.getInstance().captureScreen(clientId, captureMode, captureInfo);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void configure(final int clientId, final SbvSourceConfig config) {
        // A null config is refused here so the client manager never receives one.
        if (config == null) {
            SbvLog.e(TAG, "Invalid config");
            return;
        }
        SbvLog.d(TAG, "configure(), SourceConig:" + config.toString());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().configure(clientId, config);
            }
        });
    }

    /**
     * Posting keeps initialisation on the handler thread, in order with any client calls queued
     * before it.
     */
    public void configure() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                configureSynch();
            }
        });
    }

    private void configureSynch() {
        // Makes repeated configure posts harmless: only the first one initialises the framework
        // and the client manager.
        if (mIsConfigured) {
            return;
        }

        BVUtils.initialiseFramework(mContext);
        BVClientManager.getInstance().configure(mHandler, mContext, BVVisionManager.getInstance(mContext));

        // The flag is set before onConfigured runs, so isConfigured already returns true during
        // that callback.
        mIsConfigured = true;
        onConfigured();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createClient(final int clientId, final int clientType) {
        // The calling pid is read here on the binder thread. Inside the posted runnable it would
        // no longer identify the client. A client that never called initService, or that gave no
        // callback, gets no client created.
        final BVClientPackage clientPkg = getBoundPackage(Binder.getCallingPid());
        if (clientPkg == null || clientPkg.getClientCallback() == null) {
            SbvLog.e(TAG, "createClient() invalid Client Pid -> " + Binder.getCallingPid());
            return;
        }
        SbvLog.v(TAG, "createClient() <" + clientId + "> clientType: " + clientType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().createClient(clientPkg, clientId, clientType);
            }
        });
    }

    @Override
    public void deinitService() {
        // The package is keyed by the caller's pid, so only the process that called initService
        // can unbind itself. Unregistering the callback stops its later death from reaching
        // handleProcessDeath.
        BVClientPackage clientPkg = removeBoundPackage(Binder.getCallingPid());
        if (clientPkg == null) {
            SbvLog.e(TAG, "deinitService(): invalid processId-> " + Binder.getCallingPid());
            return;
        }
        mRemoteCallbackList.unregister(clientPkg.getClientCallback());
        SbvLog.w(TAG, "deinitService(), package removed : " + clientPkg.getPackageName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyClient(final int clientId) {
        SbvLog.v(TAG, "destroyClient() <" + clientId + ">");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().destroyClient(clientId);
            }
        });
    }

    /**
     * Prints all the available client packages.
     *
     * @param writer will be used for printing
     */
    public void dump(PrintWriter writer) {
        writer.println("Bound Packages List: ");
        // The map is locked while iterating so a concurrent initService or death cleanup cannot
        // change it during the dump.
        synchronized (mBoundPackages) {
            for (BVClientPackage pkg : mBoundPackages.values()) {
                writer.println(pkg);
            }
        }
        BVClientManager.getInstance().dump(writer);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getMoreResults(final int clientId, final SbvVendor vendor, final int roiId) {
        SbvLog.v(TAG, "getMoreResults()<" + clientId + ">: vendor " + vendor + " roiId<" + roiId + ">");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().getMoreResults(clientId, vendor, roiId);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVendors(final int clientId, final int modeId) {
        SbvLog.v(TAG, "getVendors()<" + clientId + " modeId<" + modeId + ">");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().getVendors(clientId, modeId);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getVendorsByCategory(final int clientId, final int categoryType) {
        SbvLog.v(TAG, "getVendorsByCategory()<" + clientId + " categoryType<" + categoryType + ">");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                BVClientManager.getInstance().getVendorsByCategory(clientId, categoryType);
            }
        });
    }

    /**
     * Signals the client manager that cloud sync is complete
     */
    public void handleCloudSyncCompletion() {
        SbvLog.i(TAG, "handleCloudSyncCompletion()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().handleCloudSyncCompletion();
            }
        });
    }

    /**
     * Handles locale change by forwarding it to the client manager
     */
    public void handleLocaleChanged() {
        SbvLog.v(TAG, "handleLocaleChanged()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().handleLocaleChanged();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initService(Bundle bundle) {
        // The bundle works both ways: it carries the client's details in, and after clear() it is
        // refilled with the framework's reply, which the caller reads back.
        BVClientPackage clientPackage = new BVClientPackage();

        clientPackage.setProcessId(Binder.getCallingPid());

        clientPackage.setSdkVersionName(bundle.getString("version_name"));
        clientPackage.setPackageName(bundle.getString("package_name"));

        // If the client sent no usable version code, the sentinel default makes the code look one
        // up from the installed package by name.
        int versionCode = bundle.getInt("api_version_code", SbvConstants.VERSION_CODE_INVALID);
        if (versionCode == SbvConstants.VERSION_CODE_INVALID) {
            versionCode = BVUtils.getCurrentApiVersionCode(mContext,
                    clientPackage.getPackageName());
        }
        clientPackage.setApiVersionCode(versionCode);
        // The client's callback travels as a raw binder under "service_callback" and is wrapped
        // into the IBVClientCallback proxy here.
        clientPackage.setClientCallback(
                IBVClientCallback.Stub.
                        asInterface(bundle.getBinder("service_callback"))
        );

        addBoundPackage(Binder.getCallingPid(), clientPackage);
        // The pid is registered as the cookie that onCallbackDied later passes to
        // handleProcessDeath.
        mRemoteCallbackList.register(clientPackage.getClientCallback(),
                Binder.getCallingPid());

        SbvLog.i(TAG, "initService(): Pid-> " +
                Binder.getCallingPid() + "; -> " + clientPackage.toString());

        bundle.clear();
        // Both sides agree on the lower of the two API version codes. For example, a framework at
        // 5 and a client at 7 settle on 5; a client at 3 settles on 3.
        int clientVer = BVUtils.getApiVersionCode() < clientPackage.getApiVersionCode()
                ? BVUtils.getApiVersionCode()
                : clientPackage.getApiVersionCode();

        bundle.putInt("api_version_code", clientVer);
        bundle.putString("version_name", BVUtils.getVersionName(mContext));
        bundle.putBoolean("is_mock", false);
        bundle.putParcelable("shared_memory",
                BVClientManager.getInstance().getSharedMemory());
        // Tells the client which process hosts the framework, next to the shared memory it will
        // use for blobs.
        bundle.putInt("framework_pid", android.os.Process.myPid());
    }

    public boolean isConfigured() {
        return mIsConfigured;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigured() {
        SbvLog.i(TAG, "onConfigured");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void onReleased() {
        SbvLog.d(TAG, "onReleased");

        // Clearing the singleton makes the next getInstance build a fresh manager, and clearing
        // the flag lets configure run its setup again.
        clearInstance();
        BVThreadManager.getInstance().release();
        mIsConfigured = false;
        // Wakes a thread blocked in release(). That method's wait gives up this monitor, which is
        // why this synchronized method can enter at all.
        notifyAll();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pause(final int clientId) {
        SbvLog.v(TAG, "pause()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().pause(clientId);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void pausePreviewRendering(final int clientId) {
        SbvLog.v(TAG, "pausePreviewRendering()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().pausePreviewRendering(clientId);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void process(final int clientId, final SbvModuleRequest moduleRequest) throws RemoteException {
        if (moduleRequest == null) {
            SbvLog.e(TAG, "Invalid module request");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().process(clientId, moduleRequest);
                // For ARCore requests the flag is set and waiters are notified only after the
                // client manager has returned, which releases the binder thread waiting below.
                if (moduleRequest.getType() == SbvConstants.INPUT_TYPE_ARCORE) {
                    synchronized (moduleRequest) {
                        moduleRequest.setNotified(true);
                        moduleRequest.notifyAll();
                    }
                }
            }
        });
        // ARCore requests block the caller until the handler has processed them
        if (moduleRequest.getType() == SbvConstants.INPUT_TYPE_ARCORE) {
            synchronized (moduleRequest) {
                try {
                    // The loop covers spurious wakeups. The flag also covers the case where the
                    // handler finished before this thread reached wait, which would otherwise
                    // block forever.
                    while (!moduleRequest.isNotified()) {
                        moduleRequest.wait();
                    }
                } catch (InterruptedException e) {
                    SbvLog.e(TAG, "process() InterruptedException: " + e);
                    // An interrupt is turned into a RemoteException so the failure goes back to
                    // the client through the binder call.
                    throw new RemoteException(e.getMessage());
                }
            }
        }
    }

    public void processPackageEvent(String action, String pkgName) {
        try {
            // Package events can come before anyone called configure, so setup runs directly on
            // the calling thread here instead of being posted.
            if (!mIsConfigured) {
                configureSynch();
            }

            BVClientManager.getInstance().processPackageEvent(action, pkgName);
        } catch (RuntimeException re) {
            SbvLog.e(TAG, "exception while executing action " + action + " " + re.getMessage());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resume(final int clientId, final Surface previewSurface) {
        SbvLog.v(TAG, "resume()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().resume(clientId, previewSurface);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resumePreviewRendering(final int clientId) {
        SbvLog.v(TAG, "resumePreviewRendering()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().resumePreviewRendering(clientId);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProperties(final int clientId, final List<SbvProperty> properties) {
        // Beauty face and makeup properties carry a blob descriptor as their value. Each one is
        // replaced in the list by the JSON text read from shared memory, before the list is
        // posted.
        for (SbvProperty property : properties) {
            if (property.getKey() == SbvExtProperty.PROPERTY_KEY_BEAUTY_FACE_PARAM
                    || property.getKey() == SbvExtProperty.PROPERTY_KEY_BEAUTY_MAKEUP_PARAM) {
                property.setValue(getMakeUpJsonFromBlob(clientId, property.getValue()));
                String makeUpJson = (String) property.getValue();
                // If one makeup blob cannot be read, nothing from this call is posted, not even
                // the properties that were already fine.
                if (makeUpJson == null) {
                    SbvLog.e(TAG, "getMakeUpJsonFromBlob() makeup json is null!");
                    return;
                }
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().setProperties(clientId, properties);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProperty(final int clientId, final Bundle bundle) {

        final ArrayList<SbvProperty> properties = new ArrayList<>();
        // Setting the class loader lets the bundle unmarshal the SbvProperty parcelables. Each
        // element is then cast and sent through the same path as setProperties.
        bundle.setClassLoader(SbvProperty.class.getClassLoader());
        Parcelable[] parcelables = bundle.getParcelableArray("property_array");
        for (Parcelable property: parcelables) {
            properties.add((SbvProperty) property);
        }
        setProperties(clientId, properties);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final int clientId, final SbvVendor vendor) {
        // A null vendor is rejected before posting, so the client manager never sees start without
        // one. stop below does the same.
        if (vendor == null) {
            SbvLog.e(TAG, "start(): Null Vendor");
            return;
        }
        SbvLog.d(TAG, "start(): vendorId<" + vendor.getId() + ">" +
                ", resultSize<" + vendor.getResultSize() + ">" +
                ", modeConfiguration<" + vendor.getModeConfiguration() + ">");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().start(clientId, vendor);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop(final int clientId, final SbvVendor vendor) {
        if (vendor == null) {
            SbvLog.e(TAG, "stop(): Null Vendor");
            return;
        }
        SbvLog.v(TAG, "stop(): vendorId<" + vendor.getId() + ">,");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().stop(clientId, vendor);
            }
        });
    }

    /**
     * Synchronized so that wait can be used. It blocks for at most SERVICE_ONDESTROY_TIME_OUT_MS
     * for onReleased's notifyAll, and returns after the timeout even if no signal came.
     */
    public synchronized void release() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().release();
            }
        });
        try {
            wait(SbvConstants.SERVICE_ONDESTROY_TIME_OUT_MS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SbvLog.w(TAG, "released ..");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release(final int clientId) {
        SbvLog.v(TAG, "release()");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BVClientManager.getInstance().release(clientId);
            }
        });
    }

    /**
     * Runs on the handler after a client process died. It drops the process's package and
     * callback, then posts the client manager's cleanup as a separate task.
     */
    private void handleProcessDeath(final int processId) {
        final BVClientPackage clientPkg = removeBoundPackage(processId);

        // The package may already be gone, for example when deinitService removed it first, so a
        // missing entry is only logged with the pid.
        if (clientPkg == null) {
            ErrorReporter.logErrorWithCode("failed to process package death - process<",
                    "> not found!", processId, TAG);
            return;
        }
        mRemoteCallbackList.unregister(clientPkg.getClientCallback());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SbvLog.w(TAG, "removed pkgInfo: " + clientPkg);
                BVClientManager.getInstance().handleClientProcessDeath(clientPkg);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startAssetDownload(int clientId, int assetType) {
        SbvLog.e(TAG, "startAssetDownload in BVVisionManager");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopAssetDownload(int clientId, int assetType) {
        SbvLog.e(TAG, "stopAssetDownload in BVVisionManager");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void isDownloadRequired(int clientId, int assetType) {
        SbvLog.e(TAG, "isDownloadRequired in BVVisionManager");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createAssetDownloader(int clientId, int assetType, String notificationTitle) {
        SbvLog.e(TAG, "createAssetDownloader in BVVisionManager");
    }
}
