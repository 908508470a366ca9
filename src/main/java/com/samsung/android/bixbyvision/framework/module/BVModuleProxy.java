/*
 * Tracks one module proxy's lifecycle state and the timeouts of its pending operations, and passes
 * every outcome to the registered callback. Subclasses implement initialize, process and
 * deInitialize. configure must run first because timeouts post to mHandler, and registerCallback
 * must run before any outcome because the on* methods call mCallback without a null check. The
 * handleon* methods repost results onto mHandler, so the on* methods run on that handler. Timeouts
 * are keyed by query id for requests and by "" for initialisation and deinitialisation, and each
 * on* method clears the matching one.
 */
package com.samsung.android.bixbyvision.framework.module;

import android.content.Context;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.Map;

/**
 * Base of the module proxies (remote, native, local) a {@link BVModuleClient} drives.
 * States: 1 initialising, 2 initialised, 3 processing, 4 paused, 5 deinitialising, 6 deinitialised.
 */
abstract class BVModuleProxy {
    private static final String TAG = BVModuleProxy.class.getSimpleName();

    /**
     * Maps the numeric states to names for log messages.
     */
    public static final SparseArray<String> stateType = new SparseArray<>();

    static {
        stateType.put(1, "INITIALIZING");
        stateType.put(2, "INITIALIZED");
        stateType.put(3, "PROCESSING");
        stateType.put(4, "PAUSED");
        stateType.put(5, "DEINITIALIZING");
        stateType.put(6, "DEINITIALIZED");
    }

    protected int mProxyType;
    /**
     * A proxy starts deinitialised (6), the only state from which the native proxy accepts
     * initialize.
     */
    protected int mState = 6;
    protected int mClientId;
    protected Context mContext;
    protected Handler mHandler;
    protected SbvBlobChannelWriter mBlobWriter;
    protected SbvModuleConfig mModuleConfig;

    private IBVModuleProxyCallback mCallback;
    // timeouts of the pending operations: by query id for requests, by "" for (de)initialisation
    private final Map<String, Runnable> mTimeOutRunnables = new ArrayMap<>();

    public static String getProxyType(int proxyType) {
        switch (proxyType) {
            case 0:
                return "REMOTE";
            case 1:
                return "NATIVE";
            case 2:
                return "LOCAL";
            default:
                return "UNKNOWN";
        }
    }

    public abstract void initialize(SbvModuleConfig config);

    public abstract void process(SbvModuleRequest request);

    public abstract void deInitialize();

    public void configure(Context context, Handler handler, SbvBlobChannelWriter blobWriter) {
        mContext = context;
        mHandler = handler;
        mBlobWriter = blobWriter;
    }

    public int getId() {
        return mProxyType;
    }

    public boolean isInitialised() {
        // True for initialised, processing or paused (2 to 4), and false while initialising or
        // deinitialising.
        return mState >= 2 && mState <= 4;
    }

    public void registerCallback(IBVModuleProxyCallback callback, int clientId) {
        mCallback = callback;
        mClientId = clientId;
    }

    public void pause() {
        // Pausing only works from state 2, so a pause while processing (3) is ignored; resume
        // likewise only leaves state 4.
        if (mState == 2) {
            mState = 4;
        }
    }

    public void resume() {
        if (mState == 4) {
            mState = 2;
        }
    }

    public void postTimeOutRunnable() {
        // The delay is chosen from the current state, so callers must set mState first: 1 selects
        // the init timeout and any other state the deinit one. Both share the key "", so a deinit
        // timeout replaces a pending init one.
        postTimeOut("", mState == 1 ? SbvConstants.MODULE_INIT_TIME_OUT_MS : SbvConstants.MODULE_DEINIT_TIME_OUT_MS);
    }

    public void postTimeOutRunnable(String queryId) {
        // No per-request timeout is posted before a config is set or when the config disables it.
        if (mModuleConfig != null && mModuleConfig.isProcessTimeOutEnabled()) {
            postTimeOut(queryId, SbvConstants.MODULE_PROCESS_TIME_OUT_MS);
        }
    }

    private void postTimeOut(final String key, long delayMs) {
        Runnable timeOut = new Runnable() {
            @Override
            public void run() {
                // The runnable drops its own map entry before reporting, so a later clearTimeOut
                // for the same key finds nothing to cancel.
                mTimeOutRunnables.remove(key);
                SbvLog.e(TAG, getProxyType(mProxyType) + " proxy<" + mClientId + "> timed out in state "
                        + stateType.get(mState) + " " + key);
                // A non-empty key is a request timeout reported with that query id. For "", the
                // state at firing decides: 1 reports an init error, 5 completes deinitialisation
                // as if the module had answered, and any other state is only logged.
                if (!key.isEmpty()) {
                    onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_REQUEST_TIMEOUT, key);
                } else if (mState == 1) {
                    onError(SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_REQUEST_TIMEOUT, null);
                } else if (mState == 5) {
                    // treat it as successful deinitialization
                    handleonDeinitialized();
                }
            }
        };
        // Re-posting under an existing key cancels the old runnable, so at most one timeout is
        // live per key; posting query "q1" twice restarts its countdown.
        Runnable previous = mTimeOutRunnables.put(key, timeOut);
        if (previous != null) {
            mHandler.removeCallbacks(previous);
        }
        mHandler.postDelayed(timeOut, delayMs);
    }

    private void clearTimeOut(String key) {
        // A null key stands for "", so onInitialized's clearTimeOut(null) cancels the init or
        // deinit timeout.
        Runnable timeOut = mTimeOutRunnables.remove(key == null ? "" : key);
        if (timeOut != null) {
            mHandler.removeCallbacks(timeOut);
        }
    }

    public void handleonInitialized() {
        // Moves the module's reply onto mHandler, where the state and the timeout map are handled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onInitialized();
            }
        });
    }

    public void handleonProcessed(final SbvModuleResponse response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onProcessed(response);
            }
        });
    }

    public void handleonDeinitialized() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onDeinitialized();
            }
        });
    }

    public void onInitialized() {
        // The "" timeout is cleared before the state check; only a call in state 1 moves to 2 and
        // reaches the client, and in any other state it is logged and dropped.
        clearTimeOut(null);
        if (mState != 1) {
            SbvLog.w(TAG, "ignoring onInitialized in state " + stateType.get(mState));
            return;
        }
        mState = 2;
        mCallback.onInitialized(getId());
    }

    public void onProcessed(SbvModuleResponse response) {
        // The state goes back from processing to initialised, but the response is passed on in
        // every state.
        clearTimeOut(response.getQueryId());
        if (mState == 3) {
            mState = 2;
        }
        mCallback.onProcessed(getId(), response);
    }

    public void onDeinitialized() {
        // Every pending timeout, including per-request ones, is cancelled, and the state becomes 6
        // whatever it was.
        for (Runnable timeOut : mTimeOutRunnables.values()) {
            mHandler.removeCallbacks(timeOut);
        }
        mTimeOutRunnables.clear();
        mState = 6;
        mCallback.onDeinitialized(getId());
    }

    public void onError(int operationCode, int errorCode, String queryId) {
        // an error of a request, or of the pending initialisation, ends its timeout
        if (queryId != null || (operationCode == SbvConstants.OPERATION_INITIALIZE && mState == 1)) {
            // A null-query error outside initialisation, such as a rejected deInitialize, leaves
            // the pending timeouts running.
            clearTimeOut(queryId);
        }
        // Any error ends the processing state, as a response does.
        if (mState == 3) {
            mState = 2;
        }
        mCallback.onError(getId(), operationCode, errorCode, queryId);
    }
}
