/*
 * Runs a vision module inside a separate Android service, bound by the package and class name in
 * the module config. initialize only starts the binding. When the connection arrives on mHandler,
 * the service is configured with the API version, a callback binder and optional shared memory,
 * and then the deferred InitialiseRunnable sends the real initialize. process forwards requests,
 * and for ROI input it moves image bytes into shared memory through mBlobWriter. deInitialize asks
 * the service to shut down, and the deinit callback unbinds it. Two fields track the lifecycle
 * together: the base mState, with numeric codes, and mRemoteServiceState, which holds the binding
 * state.
 */
package com.samsung.android.bixbyvision.framework.module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager;
import com.samsung.android.sdk.bixbyvision.vision.IBVVisionCallback;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvRoiInfo;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BVRemoteModuleProxy extends BVModuleProxy {

    private static final String TAG = BVRemoteModuleProxy.class.getSimpleName();

    /**
     * Binding states are kept apart from mState, so a proxy can be, for example, in mState 1 while
     * the service is still BINDING.
     */
    private static final int REMOTE_SERVICE_STATE_BINDING = 1;
    private static final int REMOTE_SERVICE_STATE_BOUND = 2;
    private static final int REMOTE_SERVICE_STATE_UNBOUND = 3;


    /**
     * Null until handleServiceConnected receives a valid binder; each call through it assumes the
     * binding has completed.
     */
    private IBVRemoteModuleManager mRemoteServiceProxy;
    private RemoteServiceConnection mServiceConnection;
    private int mRemoteServiceState;
    /**
     * Holds the smaller of the framework's API version and the config's. It is sent to the service
     * in configure, in each request and in the blob info.
     */
    private int mMinApiVersion;
    /**
     * Created by initialize but run only once the service connects, because the service proxy does
     * not exist before then.
     */
    private InitialiseRunnable mInitRunnable;

    public BVRemoteModuleProxy() {
        mProxyType = 0;
        mRemoteServiceState = REMOTE_SERVICE_STATE_UNBOUND;
    }

    @Override
    public void initialize(SbvModuleConfig config) {
        // Initialization is accepted only from base state 6. Any other state reports an
        // invalid-state error through the handler.
        if (mState != 6) {
            SbvLog.e(TAG, "Error initialize !! Remote Proxy is in invalid State. State:" + BVModuleProxy.stateType.get(mState));
            handleonError(SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        // A second initialize while binding or bound is dropped with only a log line, and no error
        // callback is made.
        if (mRemoteServiceState != REMOTE_SERVICE_STATE_UNBOUND) {
            SbvLog.e(TAG, "initialize Error : mRemoteServiceState not in Unbound State. State:" + mRemoteServiceState);
            return;
        }

        // State 1 is the state that handleRemoteError and handleServiceDisconnected map to
        // initialize errors. The timeout is posted before binding starts.
        mState = 1;
        postTimeOutRunnable();

        // These fields must be set before handleServiceConnected reads mModuleConfig and
        // mInitRunnable on the handler.
        if (bindToServiceAndInit(config)) {
            mModuleConfig = config;
            // For example, a framework version of 5 and a config version of 3 give 3, and 4 with 7
            // gives 4.
            mMinApiVersion = (BVUtils.getApiVersionCode() < mModuleConfig.getApiVersion()) ? BVUtils.getApiVersionCode() : mModuleConfig.getApiVersion();
            mInitRunnable = new InitialiseRunnable(this);
        } else {
            SbvLog.e(TAG, "initialize Error : bindToServiceAndInit : false");
            handleonError(SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_SERVICE_BINDING_FAILED, null);
        }
    }

    @Override
    public void process(final SbvModuleRequest request) {
        // Unlike the not-bound case below, an uninitialised proxy only logs here and sends no
        // error callback.
        if (!isInitialised()) {
            SbvLog.w(TAG, "client<" + mClientId + "> proxy failed to process! queryId " + request.getQueryId()
                    + "; invalid state: " + stateType.get(mState));
            return;
        }

        if (mRemoteServiceState != REMOTE_SERVICE_STATE_BOUND) {
            SbvLog.e(TAG, "process error: RemoteService not in Bound State! State:" + mRemoteServiceState);
            handleonError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_STATE, request.getQueryId());
            return;
        }

        // The request type must be one of the input formats declared at initialize time.
        if (!mModuleConfig.getInputFormat().contains(request.getType())) {
            handleonError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_INPUT_TYPE, request.getQueryId());
            return;
        }

        mState = 3;

        try {
            postTimeOutRunnable(request.getQueryId());
            // The API version is written into the caller's own request object, not just into the
            // clone sent below.
            request.setApiVersion(mMinApiVersion);

            // Bookmark requests are always sent inline, even when a blob writer exists.
            if (request.getType() == SbvConstants.INPUT_TYPE_BOOKMARK) {
                mRemoteServiceProxy.process(mClientId, request);
            } else if (mBlobWriter != null) {

                //write blobs in shared memory and clear roi images in the request
                ArrayList<byte[]> roiList = new ArrayList<>();
                for (SbvRoiInfo roiInfo : request.getRoiImages()) {
                    roiList.add(roiInfo.getRoi());
                }

                SbvModuleRequest reqClone = (SbvModuleRequest) request.clone();
                // A null clone aborts with a log line only, after the per-query timeout has
                // already been posted.
                if (reqClone == null) {
                    SbvLog.e(TAG, "cannot continue with this process request: request clone null!");
                    return;
                }

                // The inline ROI bytes and the raw bitmap are cleared only if the shared-memory
                // write succeeds. If it fails, the clone still carries them inline, with the blob
                // info attached as well.
                if (mBlobWriter.writeBlobs(roiList)) {
                    for (SbvRoiInfo roiInfo : reqClone.getRoiImages()) {
                        roiInfo.setRoi(null);
                    }
                    reqClone.setRawBitmap(null);
                }

                // The blob info is stamped with the negotiated version on every request before it
                // is attached.
                mBlobWriter.getBlobInfo().setApiVersion(mMinApiVersion);
                reqClone.setBlobInfo(mBlobWriter.getBlobInfo());

                mRemoteServiceProxy.process(mClientId, reqClone);
            } else {
                mRemoteServiceProxy.process(mClientId, request);
            }
        } catch (RemoteException e) {
            SbvLog.e(TAG, "RemoteException " + e);
        }
    }

    @Override
    public void deInitialize() {
        if (!isInitialised()) {
            SbvLog.e(TAG, "error deInitialize! proxy is in invalid state: " + stateType.get(mState));
            handleonError(SbvConstants.OPERATION_DEINITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        // Handlers read state 5 as deinitializing: a service disconnect in this state counts as a
        // completed deinit.
        mState = 5;

        try {
            SbvLog.w(TAG, "remote service deinitializing...");
            postTimeOutRunnable();
            // Completion comes back asynchronously through BVVisionCallbackImpl.onDeinitialized.
            mRemoteServiceProxy.deInitialize(mClientId);
        } catch (RemoteException e) {
            e.printStackTrace();

            // treat it as successful deinitialization
            handleonDeinitialized();
        }
    }

    /**
     * Posts to the handler, unbinds the service if it is not already unbound, and then reports
     * deinit to the base class. With no handler, nothing happens.
     */
    @Override
    public void handleonDeinitialized() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SbvLog.w(TAG, "handleonDeinitialized() <" + mClientId + "> state: " + mState);

                    if (mRemoteServiceState != REMOTE_SERVICE_STATE_UNBOUND) {
                        unBindRemoteService();
                    }

                    onDeinitialized();
                }
            });
        }
    }

    /**
     * Error callbacks always go out through the handler, so they run after the current call
     * returns. With a null handler they are dropped.
     */
    private void handleonError(final int operationCode, final int errorCode, final String queryId) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SbvLog.e(TAG, "handleonError() <" + mClientId + "> state: " + mState);
                    onError(operationCode, errorCode, queryId);
                }
            });
        }
    }


    /**
     * Turns an error reported by the service into a proxy callback. States 1 to 4 choose the
     * operation, and every other state, such as 5 during deinit, ignores the error. For example, a
     * REMOTE_ERROR_NETWORK_ERROR in state 3 becomes OPERATION_PROCESS with
     * ERROR_CODE_NETWORK_FAILURE.
     */
    private void handleRemoteError(final int errorCode, final String queryId) {
        if (mHandler == null) {
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //check the client state first and ignore remote request if not in right state

                int operationCode;
                switch (mState) {
                    case 1:
                        operationCode = SbvConstants.OPERATION_INITIALIZE;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        operationCode = SbvConstants.OPERATION_PROCESS;
                        break;
                    default:
                        operationCode = SbvConstants.OPERATION_INVALID;
                        break;
                }

                if (operationCode == SbvConstants.OPERATION_INVALID) {
                    SbvLog.w(TAG, "ignoring remote error in state: " + mState);
                    return;
                }

                // map the remote error code to the proxy's error code
                int proxyErrorCode = errorCode;
                switch (errorCode) {
                    case SbvConstants.REMOTE_ERROR_INVALID_PARAMETERS:
                        proxyErrorCode = SbvConstants.ERROR_CODE_INVALID_PARAMS;
                        break;
                    case SbvConstants.REMOTE_ERROR_INVALID_REQUEST:
                        proxyErrorCode = SbvConstants.ERROR_CODE_INVALID_REQUEST;
                        break;
                    case SbvConstants.REMOTE_ERROR_INVALID_RESPONSE:
                        proxyErrorCode = SbvConstants.ERROR_CODE_INVALID_RESPONSE;
                        break;
                    case SbvConstants.REMOTE_ERROR_DUPLICATE_REQUEST:
                        proxyErrorCode = SbvConstants.ERROR_CODE_DUPLICATE_REQUEST;
                        break;
                    case SbvConstants.REMOTE_ERROR_INSUFFICIENT_PERMISSIONS:
                        proxyErrorCode = SbvConstants.ERROR_CODE_INSUFFICIENT_PERMISSION;
                        break;
                    case SbvConstants.REMOTE_ERROR_REQUEST_TIMEOUT:
                        proxyErrorCode = SbvConstants.ERROR_CODE_REQUEST_TIMEOUT;
                        break;
                    case SbvConstants.REMOTE_ERROR_NETWORK_ERROR:
                        proxyErrorCode = SbvConstants.ERROR_CODE_NETWORK_FAILURE;
                        break;
                    case SbvConstants.REMOTE_ERROR_SSDK_INIT_ERROR:
                        proxyErrorCode = SbvConstants.ERROR_CODE_SSDK_FAILURE;
                        break;
                    case SbvConstants.REMOTE_ERROR_INTERNAL:
                        proxyErrorCode = SbvConstants.ERROR_CODE_INTERNAL_ERROR;
                        break;
                }

                // handleonError posts again, so onError runs in a later handler message than this
                // one.
                handleonError(operationCode, proxyErrorCode, queryId);
            }
        });
    }

    /**
     * Only starts the binding; the actual initialize waits for the connection callback. It returns
     * false when bindService refuses or throws SecurityException, and either way the state is
     * restored to UNBOUND.
     */
    private boolean bindToServiceAndInit(SbvModuleConfig config) {
        try {
            mServiceConnection = new RemoteServiceConnection(this);
            Intent intent = new Intent();
            intent.setClassName(config.getPackageName(), config.getClassName());

            // Set before bindService so the state is already BINDING if the connection callback
            // comes quickly.
            mRemoteServiceState = REMOTE_SERVICE_STATE_BINDING;

            // - BIND_AUTO_CREATE: automatically create service as long as binding exists
            // - BIND_IMPORTANT: the service is important to the client
            if (!mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT)) {
                SbvLog.e(TAG, "binding to remote service failed!");

                mRemoteServiceState = REMOTE_SERVICE_STATE_UNBOUND;

                return false;
            }
        } catch (SecurityException se) {
            SbvLog.e(TAG, "binding to Remote service failed! - permission denied!");

            mRemoteServiceState = REMOTE_SERVICE_STATE_UNBOUND;

            return false;
        }

        return true;
    }

    /**
     * Holds the proxy weakly so the binding does not keep it alive. Both callbacks are posted to
     * the proxy's handler, so the handle methods run on that thread.
     */
    public static class RemoteServiceConnection implements ServiceConnection {

        private WeakReference<BVRemoteModuleProxy> mProxy;

        public RemoteServiceConnection(BVRemoteModuleProxy proxy) {
            this.mProxy = new WeakReference<>(proxy);
        }

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            final BVRemoteModuleProxy proxy = mProxy.get();

            if (proxy != null) {
                proxy.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        proxy.handleServiceConnected(name, binder);
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            final BVRemoteModuleProxy proxy = mProxy.get();

            if (proxy != null) {
                proxy.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        proxy.handleServiceDisconnected(name);
                    }
                });
            }
        }
    }

    private void handleServiceConnected(ComponentName name, IBinder binder) {
        // A null binder or name undoes the binding without any error callback, leaving the client
        // to its timeout.
        if (binder == null || name == null) {
            SbvLog.e(TAG, "onServiceConnected(): invalid binder received for Remote Service!" + binder);
            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
            mRemoteServiceState = REMOTE_SERVICE_STATE_UNBOUND;

            return;
        }

        mRemoteServiceProxy = IBVRemoteModuleManager.Stub.asInterface(binder);

        // The state is set to BOUND before configure, so process and unbinding see a bound service
        // even if configure then fails.
        mRemoteServiceState = REMOTE_SERVICE_STATE_BOUND;

        SharedMemory sharedMemory = null;
        // Shared memory is passed only for ROI input; otherwise the bundle carries a null
        // parcelable.
        boolean isModuleInputOfBlobType = mModuleConfig.getInputFormat().contains(SbvConstants.INPUT_TYPE_ROI);

        if (isModuleInputOfBlobType) {
            sharedMemory = mBlobWriter.getSharedMemory();
        }

        Bundle configParams = new Bundle();
        configParams.putInt("api_version_code", mMinApiVersion);
        // The service reports all later results through this binder, which holds only a weak
        // reference to the proxy.
        configParams.putBinder("vision_callback", new BVVisionCallbackImpl(this));
        configParams.putParcelable("shared_memory", sharedMemory);

        try {
            mRemoteServiceProxy.configure(mClientId, configParams);
            String version = configParams.getString("version_name");

            SbvLog.i(TAG, "remote service connected<" + mClientId + "> " + name.getClassName()
                    + " ver: " + version + " minApiVer: " + mMinApiVersion);

            mRemoteServiceState = REMOTE_SERVICE_STATE_BOUND;

            // Cleared after it runs, so the initialize call goes to the service at most once per
            // initialize.
            if (mInitRunnable != null) {
                mInitRunnable.run();
                mInitRunnable = null;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the handler but posts once more before acting on the current mState.
     */
    private void handleServiceDisconnected(ComponentName name) {
        // rare scenario where Service crashes during runtime
        //  Should arrive at this callback ONLY as a result of
        //  "bindService()" callback. Calling "unbindService()"
        //  will NOT callback to this method

        SbvLog.w(TAG, "remote service disconnected<" + mClientId + "; " + BVRemoteModuleProxy.this + ">: " +
                (name != null ? name.getClassName() : "null!"));

        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A disconnect during deinit counts as a finished deinit rather than an error.
                    if (mState == 5) {
                        SbvLog.w(TAG, "treating svc. disconnection gracefully as in DEINITIALIZING state...");
                        handleonDeinitialized();
                        return;
                    }

                    // The service is unbound before the error is reported, so mRemoteServiceState
                    // is UNBOUND by the time onError runs.
                    unBindRemoteService();

                    // State 1 gives an initialize error and an initialised proxy gives a process
                    // error; any other state reports nothing.
                    if (mState == 1) {
                        // callback init. error
                        onError(SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_REMOTE_CLIENT_DIED, null);
                    } else if (isInitialised()) {
                        // callback generic error
                        onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_REMOTE_CLIENT_DIED, null);
                    }
                }
            });
        }
    }

    /**
     * Releases the client on the service before unbinding. A failed release is only logged and
     * unbinding still goes ahead. The state becomes UNBOUND even when there was no connection.
     */
    private void unBindRemoteService() {
        if (mServiceConnection != null) {
            try {
                mRemoteServiceProxy.release(mClientId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            mContext.unbindService(mServiceConnection);
            mServiceConnection = null;
        }

        mRemoteServiceState = REMOTE_SERVICE_STATE_UNBOUND;

        SbvLog.w(TAG, "remote service unbound successfully for client<" + mClientId + ">");
    }


    /**
     * Binder stub handed to the service in configure. Initialized and processed results go to the
     * base class handlers, while deinit and error go through this class's handler-posting methods.
     */
    public static class BVVisionCallbackImpl extends IBVVisionCallback.Stub {
        private WeakReference<BVRemoteModuleProxy> mProxy;

        public BVVisionCallbackImpl(BVRemoteModuleProxy proxy) {
            mProxy = new WeakReference<>(proxy);
        }

        @Override
        public void onInitialized() {
            BVModuleProxy proxy = mProxy.get();
            if (proxy != null) {
                proxy.handleonInitialized();
            }
        }

        @Override
        public void onProcessed(SbvModuleResponse response) {
            BVModuleProxy proxy = mProxy.get();
            if (proxy != null) {
                proxy.handleonProcessed(response);
            }
        }

        @Override
        public void onDeinitialized() {
            BVRemoteModuleProxy proxy = mProxy.get();
            if (proxy != null) {
                proxy.handleonDeinitialized();
            }
        }

        @Override
        public void onError(int errorCode, String queryId) {
            BVRemoteModuleProxy proxy = mProxy.get();
            if (proxy != null) {
                proxy.handleRemoteError(errorCode, queryId);
            }
        }
    }

    /**
     * Sends the real initialize once the service is connected. It is invoked directly from
     * handleServiceConnected and not posted, and success comes back via
     * BVVisionCallbackImpl.onInitialized.
     */
    public static class InitialiseRunnable implements Runnable {
        private WeakReference<BVRemoteModuleProxy> mProxy;

        public InitialiseRunnable(BVRemoteModuleProxy proxy) {
            mProxy = new WeakReference<>(proxy);
        }

        @Override
        public void run() {
            try {
                BVRemoteModuleProxy proxy = mProxy.get();

                if (proxy == null) {
                    return;
                }

                SbvLog.v(TAG, "remote service initializing...");
                // Overwrites the config's API version with the negotiated minimum, so the service
                // sees the same version as in configure.
                proxy.mModuleConfig.setApiVersion(proxy.mMinApiVersion);
                proxy.mRemoteServiceProxy.initialize(proxy.mClientId, proxy.mModuleConfig);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
