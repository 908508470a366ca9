/*
 * Keeps a registry of module clients by client id, creates each client on initialize, and forwards
 * pause, resume, process and deinitialize calls to it. Clients report back here through
 * IBVModuleCallback, and the manager relays those events to its own IBVModuleManagerCallback only
 * while the client is still registered. A client leaves the registry when it deinitializes, or
 * when it reports a dead remote client or an initialize failure. The manager is a lazily created
 * singleton that release discards.
 */
package com.samsung.android.bixbyvision.framework.module;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;

import com.samsung.android.bixbyvision.framework.core.ErrorReporter;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.Map;

public class BVModuleManager implements IBVModuleCallback {
    private static final String TAG = BVModuleManager.class.getSimpleName();
    /**
     * Created lazily under the class lock; release clears it, so the next getInstance builds a new
     * manager with an empty registry.
     */
    private static BVModuleManager sInstance = null;
    private IBVModuleManagerCallback mCallback;
    private Map<Integer, BVModuleClient> mClients;
    private Context mContext;
    private Handler mHandler;
    private SbvBlobChannelWriter mBlobWriter;

    private BVModuleManager() {
        mClients = new ArrayMap<>();
    }

    private synchronized static void clearInstance() {
        sInstance = null;
    }

    public synchronized static BVModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new BVModuleManager();
        }
        return sInstance;
    }

    /**
     * These values are passed to each client when it is created, so configure must come first;
     * later changes reach only clients created afterwards.
     */
    public void configure(Context context, Handler handler, SbvBlobChannelWriter blobWriter) {
        mContext = context;
        mHandler = handler;
        mBlobWriter = blobWriter;
    }

    public void deInitialize(int clientId) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to deInitialize - client<", "> not found!", clientId, TAG);
            return;
        }

        client.deInitialize();
    }

    /**
     * A duplicate id is logged and ignored. The client is registered before initialize, so any
     * callback it makes finds it in the map.
     */
    public void initialize(int clientId, SbvModuleConfig moduleConfig) {
        BVModuleClient existingClient = mClients.get(clientId);
        if (existingClient != null) {
            ErrorReporter.logErrorWithCode("failed to initialize - client<", "> already present!", clientId, TAG);
            return;
        }

        BVModuleClient client = new BVModuleClient(clientId, moduleConfig);
        mClients.put(client.getId(), client);
        client.configure(mContext, mHandler, mBlobWriter);
        client.registerCallback(this);
        client.initialize();
    }

    @Override
    public void onDeinitialized(int clientId) {
        BVModuleClient client = mClients.remove(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to process onDeinitialized callback - client<", "> not found!", clientId, TAG);
            return;
        }

        if (mCallback != null)
            mCallback.onDeinitialized(clientId);
    }

    @Override
    public void onError(int clientId, int operationCode, int errorCode, String queryId) {
        // if initialization fails or a proxy failed, remove client instance
        BVModuleClient client;
        // These are the cases the client treats as proxy failures, and it reports them only after
        // its last proxy is gone, so it has no live proxies when removed here. The query id is not
        // forwarded.
        if (errorCode == SbvConstants.ERROR_CODE_REMOTE_CLIENT_DIED || operationCode == SbvConstants.OPERATION_INITIALIZE)
            client = mClients.remove(clientId);
        else
            client = mClients.get(clientId);

        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to process onError callback - client<", "> not found!", clientId, TAG);
            return;
        }

        if (mCallback != null)
            mCallback.onError(clientId, operationCode, errorCode);
    }

    @Override
    public void onInitialized(int clientId) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("onInitialized<", "> not found! Aborting Callback", clientId, TAG);
            return;
        }

        if (mCallback != null)
            mCallback.onInitialized(clientId);
    }

    @Override
    public void onProcessed(int clientId, SbvModuleResponse response) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("onProcessed<", "> not found! Aborting Callback", clientId, TAG);
            return;
        }

        if (mCallback != null)
            mCallback.onProcessed(clientId, response);
    }

    public void pause(int clientId) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to pause - client<", "> not found!", clientId, TAG);
            return;
        }

        client.pause();
    }

    public void process(int clientId, SbvModuleRequest request) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to process - <", "> not found! Aborting process", clientId, TAG);
            return;
        }

        client.process(request);
    }

    public void registerCallback(IBVModuleManagerCallback callback) {
        mCallback = callback;
    }

    /**
     * Remaining clients are not deinitialized; the manager only logs that some are left and
     * discards the singleton, while those clients still hold this instance as their callback.
     */
    public synchronized void release() {
        if (!mClients.isEmpty()) {
            SbvLog.e(TAG, "failed to clean up some clients! ");
        }
        clearInstance();
    }

    public void resume(int clientId) {
        BVModuleClient client = mClients.get(clientId);
        if (client == null) {
            ErrorReporter.logErrorWithCode("failed to resume - client<", "> not found!", clientId, TAG);
            return;
        }

        client.resume();
    }
}
