/*
 * Keeps a registry of vision clients keyed by integer id and routes each incoming request and each
 * module or native callback to the matching client; when the id is unknown, it logs the id and
 * drops the call. The manager owns a shared-memory blob writer, created at construction, which it
 * uses for reading and writing blob batches and passes to the module manager on every per-client
 * configure. The three-argument configure must run before createClient or the per-client
 * configure, because clients and modules are built from the stored context and handler. Shutdown
 * happens in two phases. release() with live clients only marks a pending release and asks each
 * client to release. Each later destroyClient calls release() again, and once the map is empty it
 * tears down the storage, module and native singletons, notifies the service callback and drops
 * the singleton.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SharedMemory;
import android.util.ArrayMap;
import android.view.Surface;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.bixbyvision.framework.jni.IBVNativeProxyCallback;
import com.samsung.android.bixbyvision.framework.module.BVModuleManager;
import com.samsung.android.bixbyvision.framework.module.IBVModuleManagerCallback;
import com.samsung.android.bixbyvision.framework.storage.BVStorageManager;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BVClientManager implements IBVNativeProxyCallback, IBVModuleManagerCallback {

    private static final String TAG = BVClientManager.class.getSimpleName();
    /**
     * Cleared at the end of a full release, so the next getInstance builds a fresh manager with a
     * new blob writer.
     */
    private static BVClientManager sInstance;
    private Handler mHandler;
    private Context mContext;
    /**
     * Holds at most one client per id, because createClient refuses an id that is already present;
     * entries leave only through removeClient inside destroyClient.
     */
    private Map<Integer, BVClient> mClients = new ArrayMap<>();
    private SbvBlobChannelWriter mBlobWriter;
    /**
     * Set when release() finds live clients. While it is set, onReleased destroys each released
     * client and destroyClient re-enters release() once the map is empty.
     */
    private boolean mIsReleaseRequested;
    private IBVVisionManagerCallback mServiceCallback;

    private BVClientManager() {
        // The writer is sized to the SDK's maximum shared-memory size and initialized once per
        // manager instance; it is deinitialized and nulled only on the full-teardown path of
        // release().
        mBlobWriter = new SbvBlobChannelWriter(SbvConstants.MAX_SHARED_MEMORY_SIZE);
        mBlobWriter.initialize();
    }

    public void configure(Handler handler, Context context, IBVVisionManagerCallback serviceCallback) {
        mHandler = handler;
        mContext = context;
        mServiceCallback = serviceCallback;
        // Clears any pending two-phase release, so a manager reconfigured for the service starts
        // with destroyClient not triggering teardown.
        mIsReleaseRequested = false;
        BVStorageManager.getInstance().configure(context);
    }

    public void release(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to stop - client<", "> not found!", clientId,
                                           TAG);
            return;
        }

        client.release();
    }

    public void configure(int clientId, SbvSourceConfig sourceConfig) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to configure - client<", "> not found!",
                                           clientId, TAG);
            return;
        }
        // The module and native proxies are configured again and this manager is registered as
        // their callback on every per-client configure, before the client applies its source
        // config.
        configureModule();
        client.configure(sourceConfig);
    }

    public void release() {
        // The empty-map path is the real teardown. It is reached directly when no clients exist,
        // or through destroyClient once the last client is removed while a release is pending.
        if (mClients.isEmpty()) {
            // The null check keeps a repeated teardown on a held reference from calling
            // deinitialize on a writer that is already gone.
            if (null != mBlobWriter) {
                mBlobWriter.deinitialize();
                mBlobWriter = null;
            }
            BVStorageManager.getInstance().release();
            BVModuleManager.getInstance().release();
            BVNativeProxy.getInstance().release();
            // Clearing the flag before onReleased means no further destroyClient on this instance
            // can re-enter teardown.
            mIsReleaseRequested = false;

            if (mServiceCallback != null) {
                mServiceCallback.onReleased();
            }
            clearInstance();
        } else {
            mIsReleaseRequested = true;
            // Iterates over a copy, because destroyClient removes entries and can call release()
            // recursively. Iterating the live ArrayMap during that would modify it while it is
            // being walked.
            for (BVClient client : new ArrayList<>(mClients.values())) {
                if (client != null) {
                    // Clients that are already released are destroyed directly. The rest are asked
                    // to release and are destroyed later in onReleased, which destroys
                    // unconditionally while mIsReleaseRequested is set.
                    if (client.isReleased()) {
                        client.removeClientCallback();
                        destroyClient(client.getId());
                    } else {
                        client.release();
                    }
                }
            }
        }
    }

    private BVClient addClient(BVClient client) {
        // Returns the value the id previously mapped to; createClient only calls this after
        // checking the id is absent.
        return mClients.put(client.getId(), client);
    }

    private static synchronized void clearInstance() {
        sInstance = null;
    }

    private void configureModule() {
        BVModuleManager.getInstance().configure(mContext, mHandler, mBlobWriter);
        BVNativeProxy.getInstance().configure(mContext, mHandler);
        // Registers this manager for both native and module callbacks, which arrive in the on*
        // methods below keyed by client id.
        BVNativeProxy.getInstance().registerCallback(this);
        BVModuleManager.getInstance().registerCallback(this);
    }

    private BVClient getClient(int clientId) {
        return mClients.get(clientId);
    }

    public static synchronized BVClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new BVClientManager();
        }
        return sInstance;
    }


    private BVClient removeClient(int clientId) {
        return mClients.remove(clientId);
    }

    public void captureScreen(int clientId, int captureMode, Bundle captureInfo) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process capture screen event - client<", "> not found!", clientId,
                    TAG);
            return;
        }

        client.processCaptureScreenEvent(captureMode, captureInfo);
    }

    public void createClient(BVClientPackage clientPackage, int clientId, int clientType) {
        BVClient client = getClient(clientId);
        if (client == null) {
            // The client takes its callback from the package and the context and handler from the
            // earlier service configure, so that configure must come first.
            addClient(new BVClient(mContext, mHandler, clientId, clientPackage.getClientCallback(),
                                   clientPackage, clientType));
        } else {
            ErrorReporter.logErrorWithCode("failed to create - client<", "> already present!",
                                           clientId, TAG);
        }
    }

    public void destroyClient(int clientId) {
        // The client is removed before destroy() so the emptiness check below already reflects its
        // removal.
        BVClient client = removeClient(clientId);

        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to destroy - client<", "> not found!", clientId,
                                           TAG);
            return;
        }

        client.destroy();

        // Suppose release() ran with clients A and B still active. When A's onReleased arrives,
        // destroyClient leaves one entry and does nothing more. When B's arrives, the map becomes
        // empty and release() performs the full teardown.
        if (mIsReleaseRequested) {
            if (mClients.isEmpty()) {
                release();
            }
        }
    }

    public void dump(PrintWriter writer) {
        writer.println("\nClient List: ");
        // Prints each client's toString, followed by the storage manager's dump and the native
        // proxy's dump string.
        for (BVClient client : mClients.values()) {
            writer.println(client);
        }

        BVStorageManager.getInstance().dump(writer);

        writer.println("\n------------- Native dump--------------");
        writer.println(BVNativeProxy.getInstance().dump());
    }


    public SbvBlobInfo getBlobInfo() {
        return mBlobWriter.getBlobInfo();
    }

    public void getMoreResults(int clientId, SbvVendor vendor, int roiId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed getMoreResults: client with id<", "> not found",
                                      clientId, TAG);
            return;
        }
        client.getMoreResults(vendor, roiId);
    }

    public SharedMemory getSharedMemory() {
        return mBlobWriter.getSharedMemory();
    }

    public void getVendors(int clientId, int modeId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed getVendors: client with id<", "> not found", clientId,
                                      TAG);
            return;
        }
        client.getVendors(modeId);
    }

    public void getVendorsByCategory(int clientId, int categoryType) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed getVendors: client with id<", "> not found", clientId,
                                      TAG);
            return;
        }
        client.getVendorsByCategory(categoryType);
    }

    public void handleClientProcessDeath(BVClientPackage clientPackage) {
        if (mClients.isEmpty()) {
            return;
        }

        // Snapshots the clients into an array first, because destroyClient removes entries from
        // mClients during the loop.
        BVClient[] clients = new BVClient[mClients.size()];
        for (BVClient client : mClients.values().toArray(clients)) {
            // Matches by process id, so every client belonging to the dead process is handled, not
            // just one.
            if (clientPackage.getProcessId() == client.getProcessId()) {
                // Clients that are already released are destroyed immediately. Live ones get a
                // death event so they can release first.
                if (client.isReleased()) {
                    client.removeClientCallback();
                    destroyClient(client.getId());
                } else {
                    client.processDeathEvent();
                }
            }
        }
    }

    public void handleCloudSyncCompletion() {
        BVStorageManager.getInstance().handleCloudSyncCompletion();
        // After the storage manager processes the sync, each registered client is asked for its
        // vendor list in category 6, through the same lookup used by external callers.
        for (BVClient client : mClients.values()) {
            getVendorsByCategory(client.getId(), 6);
        }
    }

    public void handleLocaleChanged() {
        BVStorageManager.getInstance().handleLocaleChanged();
        for (BVClient client : mClients.values()) {
            getVendorsByCategory(client.getId(), 6);
        }
    }

    @Override
    public void onConfigured(int clientId, SbvClientConfig clientConfig) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process configured callback - client<", "> not found!", clientId,
                    TAG);
            return;
        }

        client.handleOnConfigured(clientConfig);
    }

    @Override
    public void onDeinitialized(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to handle onDeinitialized callback - client<", "> not found!",
                    clientId, TAG);
            return;
        }

        client.handleOnDeinitialized();
    }

    @Override
    public void onError(int clientId, int operationCode, int errorCode) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process error callback - client<", "> not found!", clientId, TAG);
            return;
        }

        client.handleOnError(operationCode, errorCode);

        // On errors, a client is destroyed only when its callback is gone and the failed operation
        // was configure or release. Other errors leave it registered.
        if (null == client.getCallback() && (operationCode == SbvConstants.OPERATION_CONFIGURE
                || operationCode == SbvConstants.OPERATION_RELEASE)) {
            destroyClient(clientId);
        }
    }

    @Override
    public void onInitialized(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to handle onInitialized callback - client<", "> not found!", clientId,
                    TAG);
            return;
        }

        client.handleOnInitialized();
    }


    @Override
    public void onPaused(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process pause callback - client<", "> not found!", clientId, TAG);
            return;
        }
        client.handleOnPaused();
    }

    @Override
    public void onPreviewRenderingStatusChanged(int clientId, boolean areRendered) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process preview render status callback - client<", "> not found!",
                    clientId, TAG);
            return;
        }
        client.handlePreviewRenderingStatusChanged(areRendered);
    }

    @Override
    public void onProcessed(int clientId, SbvModuleResponse response) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to handle onProcessed callback - client<", "> not found!", clientId,
                    TAG);
            return;
        }

        client.handleOnProcessed(response);
    }

    @Override
    public void onPropertySet(int clientId, int key, boolean status) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process property set callback - client<", "> not found!", clientId,
                    TAG);
            return;
        }
        client.handlePropertySet(key, status);
    }

    @Override
    public void onReleased(int clientId, boolean isRelease) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process released callback - client<", "> not found!", clientId,
                    TAG);
            return;
        }
        client.handleOnReleased();

        // A released client is destroyed when it no longer has a callback or when a manager-wide
        // release is pending. The second case drives the two-phase shutdown.
        if (null == client.getCallback() || mIsReleaseRequested) {
            destroyClient(clientId);
        }
    }

    @Override
    public void onResumed(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process resume callback - client<", "> not found!", clientId, TAG);
            return;
        }
        client.handleOnResumed();
    }

    @Override
    public void onScreenCaptured(int clientId, int captureMode, SbvCaptureResult captureResult) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode(
                    "failed to process screen captured callback - client<", "> not found!",
                    clientId, TAG);
            return;
        }
        client.handleScreenCaptured(captureMode, captureResult);
    }

    public void pause(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to pause - client<", "> not found!", clientId,
                                           TAG);
            return;
        }
        client.pause();
    }

    public void pausePreviewRendering(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to process pause preview render event - client"
                                                   + "<", "> not found!", clientId, TAG);
            return;
        }

        client.processPausePreviewRenderEvent();
    }

    public void process(int clientId, SbvModuleRequest request) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed process: client with id<", "> not found", clientId,
                                      TAG);
            return;
        }

        client.process(request);
    }

    public void processPackageEvent(String event, String packageName) {
        boolean isUpdated = false;
        // Registers the added package with its type as computed by BVUtils. Each storage call
        // returns whether the stored package set changed; events other than added or removed leave
        // isUpdated false.
        if (Intent.ACTION_PACKAGE_ADDED.equals(event)) {
            isUpdated =
                    BVStorageManager.getInstance().registerPackage(packageName,
                                                                   BVUtils.getPackageType(mContext,
                                                                                          packageName));
        } else if (event.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            isUpdated = BVStorageManager.getInstance().unRegisterPackage(packageName);
        }

        // Vendor lists in category 6 are refreshed for every client only when storage reports a
        // change, so repeated events for the same package cause no refresh.
        if (isUpdated) {
            for (BVClient client : mClients.values()) {
                getVendorsByCategory(client.getId(), 6);
            }
        }
    }

    public ArrayList<byte[]> readBlobs(int clientId, SbvBlobInfo blobInfo) {
        BVClient client = getClient(clientId);
        if (client == null) {
            SbvLog.e(TAG, "failed process: client with id<" + clientId + "> not found");
            // Unlike the other lookups, an unknown client here yields an empty list instead of a
            // plain return, so callers always get a list.
            return new ArrayList<>();
        }
        return client.readBlobs(blobInfo);
    }

    public void resume(int clientId, Surface previewSurface) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to resume - client<", "> not found!", clientId,
                                           TAG);
            return;
        }
        client.resume(previewSurface);
    }

    public void resumePreviewRendering(int clientId) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed to process resume preview render event - client<",
                                      "> not found!", clientId,
                                      TAG);
            return;
        }

        client.processResumePreviewRenderEvent();
    }

    public void setProperties(int clientId, List<SbvProperty> properties) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed to set property - client<", "> not found!", clientId,
                                      TAG);
            return;
        }

        client.processPropertySetting(properties);
    }


    public void start(int clientId, SbvVendor vendor) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed to start - client<", "> not found!", clientId, TAG);
            return;
        }
        client.processStart(vendor);
    }

    public void stop(int clientId, SbvVendor vendor) {
        BVClient client = getClient(clientId);
        if (client == null) {
            ErrorReporter
                    .logErrorWithCode("failed to stop - client<", "> not found!", clientId, TAG);
            return;
        }
        client.processStop(vendor);
    }

    public boolean writeBlobs(ArrayList<byte[]> blobArray) {
        // Returns the writer's result for the whole batch; the caller then reads the batch back
        // through readBlobs with a blob info.
        return mBlobWriter.writeBlobs(blobArray);
    }

}
