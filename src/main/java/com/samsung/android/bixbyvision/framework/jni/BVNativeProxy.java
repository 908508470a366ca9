/*
 * Bridges the Java vision framework to a native processing library through a process-wide
 * singleton, or to a BVMockNative object when that library fails to load. Each client request,
 * such as configure, initialize, process, pause, resume or release, is forwarded either to a
 * native method or to the mock chosen at construction. The native calls that return a status turn
 * any code other than ERROR_NONE into an error callback. Events coming back arrive through the
 * IBVModuleCallback and IBVNativeProxyCallback methods, are reposted to the handler given in
 * configure(Context, Handler), and are then routed either to the single proxy callback or to a
 * per-client module child callback. Configure and release are guarded by timeouts on the main
 * looper, which are cleared when the matching reply or error arrives. Processed results arrive as
 * a Parcel that is decoded into an SbvModuleResponse; for depth and fitting output the delivering
 * thread blocks until the module callback has consumed the response.
 */
package com.samsung.android.bixbyvision.framework.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.ArrayMap;
import android.view.Surface;

import com.samsung.android.bixbyvision.framework.core.BVThreadManager;
import com.samsung.android.bixbyvision.framework.jni.mock.BVMockFactory;
import com.samsung.android.bixbyvision.framework.jni.mock.BVMockNative;
import com.samsung.android.bixbyvision.framework.module.IBVModuleCallback;
import com.samsung.android.bixbyvision.framework.module.IBVModuleChildProxyCallback;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvColorInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvDepthInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvFaceInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvSaliencyInfo;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvStabilityDetectionInfo;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvColorDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvCombinedGenericDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvDepthMapDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvFaceDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvSaliencyDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvStabilityDetectionResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvFaceAlignmentInfo;
import com.samsung.android.sdk.bixbyvision.vision.ext.data.SbvLightEstimationInfo;
import com.samsung.android.sdk.bixbyvision.vision.ext.detector.result.SbvFaceAlignmentDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.detector.result.SbvLightEstimationResult;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both callback interfaces itself, so native and mock code report into this object,
 * which reposts each event to the handler instead of handling it on the reporting thread.
 */
public final class BVNativeProxy implements IBVModuleCallback, IBVNativeProxyCallback {
    private static final String TAG = BVNativeProxy.class.getSimpleName();

    /**
     * Drops the singleton so the next getInstance call builds a new proxy; it is called only from
     * release().
     */
    private static synchronized void clearInstance() {
        sInstance = null;
    }

    /**
     * Created lazily by getInstance and guarded by the class lock, which getInstance and
     * clearInstance both hold.
     */
    private static BVNativeProxy sInstance = null;
    /**
     * Set by the static initializer once the native library loads. The constructor reads it to
     * pick native or mock mode, so its value is fixed before any instance exists.
     */
    private static boolean sNativeLoaded;

    /**
     * Creates the proxy on first use and again after each release(); the constructor then either
     * calls setUpNative or builds a mock.
     */
    public static synchronized BVNativeProxy getInstance() {
        if (sInstance == null) {
            sInstance = new BVNativeProxy();
        }
        return sInstance;
    }

    /**
     * Per-client module child callbacks keyed by client id. They receive initialize, deinitialize
     * and process results plus process or initialize errors, while all other events go to
     * mNativeCallback.
     */
    private final Map<Integer, IBVModuleChildProxyCallback> mModuleChildProxyCallbacks = new ArrayMap<>();

    /**
     * Single proxy-wide callback for configure, property, pause, resume, rendering, capture and
     * release events and most errors. A later registerCallback replaces it, and while it is null
     * those events are dropped without a log.
     */
    private IBVNativeProxyCallback mNativeCallback;
    // hold the timeout runnables for different operations so they can be cleared when
    // a valid response is received from native
    private Map<Integer, Runnable> mTimeOutRunnables = new ArrayMap<>();

    /**
     * Delivery handler set by configure(Context, Handler); until it is set, every on* callback
     * logs a warning and discards its event.
     */
    private Handler mHandler;
    /**
     * Runs the operation timeouts on the main looper, independent of mHandler.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Non-null only when the native library failed to load, and every public request checks it to
     * choose the mock path over the native call. initialize may swap it for a mode-specific mock.
     */
    private BVMockNative mMock;

    //Start debug variable
    private long mOnProcessedStartTime;
    /**
     * Maps the timestamp of each INPUT_TYPE_ARCORE request to the wall-clock time it was sent; an
     * entry is removed when a response with the same timestamp is delivered.
     */
    private HashMap<Long, Long> mProcessTime = new HashMap<>();
    private BVNativeProxyTimeProfile mTimeProfile;
    //End debug variable

    private ArrayMap<Integer, Integer> mClients = new ArrayMap<>();

    /**
     * Records the API version each configured client declared. Every access to mClients locks the
     * map itself, because requests, release callbacks and error handling all touch it.
     */
    private void addClient(int clientId, int apiVersion) {
        synchronized (mClients) {
            mClients.put(clientId, apiVersion);
        }
    }
    /**
     * Falls back to the framework's own API version for a client that was never configured or was
     * already removed, so decoding always has a version.
     */
    private int getClientApiVersion(int clientId) {
        synchronized (mClients) {
            return mClients.getOrDefault(clientId, BVUtils.getApiVersionCode());
        }
    }
    /**
     * Called when a release completes or times out and when a configure or release error is
     * handled.
     */
    private void removeClient(int clientId) {
        synchronized (mClients) {
            mClients.remove(clientId);
        }
    }

    /**
     * Request to capture Screen.
     *
     * @param clientId    clientId.
     * @param captureMode capture mode
     * @param buffer      buffer
     */
    public void captureScreen(int clientId, int captureMode, byte[] buffer) {
        // The mock path only logs the buffer length before forwarding; a null buffer is passed on
        // as is.
        if (mMock != null) {
            if (buffer != null) {
                SbvLog.w(TAG, "buffer size" + buffer.length);
            } else {
                SbvLog.w(TAG, "buffer size is null");
            }
            mMock.captureScreen(clientId, captureMode, buffer);
        } else {
            captureScreenNative(clientId, captureMode, buffer);
        }
    }

    /**
     * Configure the library with basic configuration.
     *
     * @param context The application context
     * @param handler Handler on which callbacks are delivered.
     */
    public void configure(Context context, Handler handler) {
        // Stored for both paths, because every later callback is posted to this handler; it must
        // be set before any reply is expected.
        mHandler = handler;
        // Native mode needs no per-context setup here, so only the mock receives the context and
        // handler.
        if (null != mMock) {
            mMock.configure(context, handler);
        }
    }

    /**
     * Configure source configuration.
     *
     * @param clientId     Client ID.
     * @param sourceConfig Camera configuration
     */
    public void configure(int clientId, SbvSourceConfig sourceConfig) {
        SbvLog.v(TAG, "configure(): " + sourceConfig.toString());
        // The timeout is armed before the request, so a configure that never answers still yields
        // an OPERATION_CONFIGURE error after NATIVE_TIME_OUT_MS. onConfigured or the error path
        // clears it.
        scheduleTimeOut(clientId, SbvConstants.OPERATION_CONFIGURE);
        if (mMock != null) {
            mMock.configure(clientId, sourceConfig);
            addClient(clientId, sourceConfig.getApiVersion());
        } else {
            // A synchronous failure code goes through onError, whose handler clears the timeout
            // and the client entry. The client's API version is then never recorded.
            int result = configureNative(clientId, sourceConfig);
            if (result != SbvConstants.ERROR_NONE) {
                onError(clientId, SbvConstants.OPERATION_CONFIGURE, result);
                return;
            }
            // Recorded only on success, so onProcessed decodes with this client's version; clients
            // that were never recorded use the default version.
            addClient(clientId, sourceConfig.getApiVersion());
        }
    }

    /**
     * Sends a processing request of the client to the library.
     *
     * @param clientId  Embedded client id in SbvModuleRequest.
     * @param request In-comming SbvModuleRequest.
     */
    public void process(int clientId, SbvModuleRequest request) {
        if (mMock != null) {
            mMock.process(clientId, request);
        } else {
            // Only INPUT_TYPE_ARCORE requests are timed; the entry is removed in onProcessed by
            // the response timestamp.
            if (request.getType() == SbvConstants.INPUT_TYPE_ARCORE) {
                mProcessTime.put(request.getTimeStamp(), System.currentTimeMillis());
            }
            processNative(clientId, request);
        }
    }

    /**
     * Release the instance for specific client.
     *
     * @param clientId Client ID.
     */
    public void release(int clientId) {
        // Release is guarded like configure: if no onReleased arrives in time, the timeout reports
        // onReleased with status false.
        scheduleTimeOut(clientId, SbvConstants.OPERATION_RELEASE);
        if (mMock != null) {
            mMock.release(clientId);
        } else {
            releaseNative(clientId);
        }
    }

    /**
     * Release the top level configuration.
     */
    public void release() {
        if (mMock != null) {
            mMock.release();
        } else {
            tearDownNative();
        }
        // Must come after teardown. From here on getInstance builds a fresh proxy, which runs
        // setUpNative again or creates a new mock and starts with no handler, callbacks or
        // clients.
        clearInstance();
    }

    /**
     * Pause client and internal processing.
     *
     * @param clientId Client ID
     */
    public void pause(int clientId) {
        if (mMock != null) {
            mMock.pause(clientId);
        } else {
            pauseNative(clientId);
        }
    }

    /**
     * Pause preview rendering.
     *
     * @param clientId Client ID
     */
    public void pausePreviewRendering(int clientId) {
        if (mMock != null) {
            mMock.pausePreviewRendering(clientId);
        } else {
            pausePreviewRenderingNative(clientId);
        }
    }

    /**
     * Resume the client and internal processing with provided {@code surface} .
     *
     * @param clientId Client ID
     * @param surface  Surface to be used to display the camera preview.
     */
    public void resume(int clientId, Surface surface) {
        if (mMock != null) {
            mMock.resume(clientId, surface);
        } else {
            resumeNative(clientId, surface);
        }
    }

    /**
     * Resume client preview rendering.
     *
     * @param clientId Client ID
     */
    public void resumePreviewRendering(int clientId) {
        if (mMock != null) {
            mMock.resumePreviewRendering(clientId);
        } else {
            resumePreviewRenderingNative(clientId);
        }
    }

    /**
     * Set property.
     *
     * @param clientId Client ID
     * @param property Property to enable.
     */
    public void setProperties(int clientId, List<SbvProperty> property) {
        if (mMock != null) {
            mMock.setProperties(clientId, property);
        } else {
            // The native path casts the list, so callers must pass an ArrayList here or a
            // ClassCastException is thrown.
            setPropertiesNative(clientId, (ArrayList<SbvProperty>) property);
        }
    }

    /**
     * Called to dump internal logs of Native library.
     *
     * @return dump string
     */
    public String dump() {
        SbvLog.v(TAG, "dump()");
        if (mMock != null) {
            // Mock mode has no native state to dump and returns a fixed marker instead.
            return "-mock native-";
        } else {
            return dumpNative();
        }
    }

    /**
     * Get the model list from the native library.
     *
     * @return model list
     */
    public String getModelList() {
        if (mMock != null) {
            // Mock mode has no model list, so callers get null.
            return null;
        }
        return getModelListNative();
    }

    /**
     * Initialize the instance for the given client id.
     *
     * @param clientId Client ID
     * @param config   Module configuration
     */
    public void initialize(int clientId, SbvModuleConfig config) {
        // In mock mode, each initialize picks a mock suited to the config's mode ids and carries
        // over the previous mock.
        if (mMock != null) {
            BVMockNative previousMock = mMock;
            // The factory may return null for a mode list it does not support. The previous mock
            // is then kept and this client gets no onInitialized.
            mMock = BVMockFactory.getMock(config.getModeIdList());

            if (mMock == null) {
                SbvLog.e(TAG, "not able to get mock Class!");
                mMock = previousMock;
                return;
            }

            // The new mock takes over from the previous one before it handles initialize.
            mMock.configure(previousMock);

            mMock.initialize(clientId, config);
        } else {
            SbvLog.d(TAG, "initializeNative : " +clientId + " " + config.toString());
            // A non-ERROR_NONE result is reported as OPERATION_INITIALIZE, which handleOnError
            // routes to this client's module child callback rather than to mNativeCallback.
            int result = initializeNative(clientId, config);
            if (result != SbvConstants.ERROR_NONE) {
                onError(clientId, SbvConstants.OPERATION_INITIALIZE, result);
            }
        }
    }

    /**
     * Deinitialize the instance for the given client id.
     *
     * @param clientId Client ID
     */
    public void deInitialize(int clientId) {
        if (mMock != null) {
            mMock.deInitialize(clientId);
        } else {
            // A failure is reported through onError as OPERATION_DEINITIALIZE.
            int result = deInitializeNative(clientId);
            if (result != SbvConstants.ERROR_NONE) {
                onError(clientId, SbvConstants.OPERATION_DEINITIALIZE, result);
            }
        }
    }

    /**
     * Recycle the given buffer.
     *
     * @param clientId Client ID
     */
    public void recycle(int clientId, ByteBuffer buffer) {
        // The mock's recycle call takes neither the client id nor the buffer.
        if (mMock != null) {
            mMock.recycle();
        } else {
            recycleNative(clientId, buffer);
        }
    }

    /**
     * Method to register the native proxy callback.
     *
     * @param callback Callback to be invoked by {@link BVNativeProxy}.
     */
    public void registerCallback(IBVNativeProxyCallback callback) {
        // Replaces any previous proxy callback, since one callback serves all clients.
        mNativeCallback = callback;
    }

    /**
     * Method to register the module proxy callback.
     */
    public void registerModuleCallback(int clientId, IBVModuleChildProxyCallback callback) {
        // Allows one module callback per client id; registering again replaces the old one and
        // logs a warning.
        if (mModuleChildProxyCallbacks.put(clientId, callback) != null) {
            SbvLog.w(TAG, "calback overwritten for clientId: " + clientId);
        }
    }

    /**
     * Method to unregister the module proxy callback.
     */
    public void unregisterModuleCallback(int clientId) {
        // Removing a client that has no callback only logs a warning and does not throw.
        if (mModuleChildProxyCallbacks.remove(clientId) == null) {
            SbvLog.w(TAG, "failed to unregister module callback -  not registered for client<" + clientId + ">!");
        }
    }

    @Override
    public void onConfigured(final int clientId, final SbvClientConfig config) {
        // Pattern shared by all on* callbacks: without a handler from configure(Context, Handler)
        // the event is logged and lost. Otherwise it is reposted, so listeners run on the
        // handler's thread and not on the reporting one.
        if (mHandler == null) {
            SbvLog.w(TAG, "onConfigured mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears the configure timeout on the handler thread before notifying, so a reply
                // that arrives in time stops the timeout error from being raised.
                clearTimeOut(clientId);

                if (null != mNativeCallback) {
                    mNativeCallback.onConfigured(clientId, config);
                }

            }
        });
    }

    @Override
    public void onInitialized(final int clientId) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onInitialized : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Initialization results go to the child callback registered through
                // registerModuleCallback; if none is registered yet, the event is only logged.
                IBVModuleChildProxyCallback proxyChildCallback = mModuleChildProxyCallbacks.get(clientId);

                if (proxyChildCallback == null) {
                    SbvLog.w(TAG, "failed to deliver onInitialized callback for client<" + clientId + ">!");
                } else {
                    proxyChildCallback.onInitialized();
                }
            }
        });
    }

    @Override
    public void onDeinitialized(final int clientId) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onDeinitialized : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                IBVModuleChildProxyCallback proxyChildCallback = mModuleChildProxyCallbacks.get(clientId);

                if (proxyChildCallback == null) {
                    SbvLog.w(TAG, "failed to deliver onDeinitialized callback to ModuleManager for client<" + clientId + ">!");
                } else {
                    proxyChildCallback.onDeinitialized();
                }
            }
        });
    }

    @Override
    public void onPropertySet(final int clientId, final int key, final boolean status) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onPropertySet : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mNativeCallback) {
                    mNativeCallback.onPropertySet(clientId, key, status);
                }
            }
        });
    }

    @Override
    public void onReleased(final int clientId, final boolean status) {
        // Drops the client's version entry on the reporting thread right away, even when no
        // handler is set. Later decoding for this id then falls back to the default version.
        removeClient(clientId);
        if (mHandler == null) {
            SbvLog.w(TAG, "onReleased : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // When the timeout itself triggered this call, its runnable is still in the map.
                // Removing it here frees the slot, and removeCallbacks has nothing left to cancel.
                clearTimeOut(clientId);

                if (null != mNativeCallback) {
                    mNativeCallback.onReleased(clientId, status);
                }
            }
        });
    }

    @Override
    public void onResumed(final int clientId) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onResumed : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mNativeCallback) {
                    mNativeCallback.onResumed(clientId);
                }
            }
        });
    }

    @Override
    public void onPaused(final int clientId) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onPaused : mHandler - " + mHandler);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mNativeCallback) {
                    mNativeCallback.onPaused(clientId);
                }
            }
        });
    }

    @Override
    public void onPreviewRenderingStatusChanged(final int clientId, final boolean status) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onPreviewRenderingStatusChanged : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mNativeCallback) {
                    mNativeCallback.onPreviewRenderingStatusChanged(clientId, status);
                }
            }
        });
    }

    /**
     * Arms a timeout for one client on the main looper. The map keeps one runnable per client id,
     * so if one is already stored the new one replaces it and a warning is logged. Configure and
     * release must therefore not overlap for the same client.
     */
    private void scheduleTimeOut(int clientId, int operationCode) {
        // Schedule operation timeout
        TimeOutRunnable timeOut = new TimeOutRunnable(this, clientId, operationCode);
        // After NATIVE_TIME_OUT_MS, TimeOutRunnable reports the operation as failed unless
        // clearTimeOut removed it first.
        mMainHandler.postDelayed(timeOut, SbvConstants.NATIVE_TIME_OUT_MS);
        if (mTimeOutRunnables.put(clientId, timeOut) != null) {
            SbvLog.w(TAG, "replaced an existing timeout for client<" + clientId + "> - this should not happen!");
        }
    }

    /**
     * Cancels and forgets the client's pending timeout. For a client with none it does nothing, so
     * both the success and error paths may call it.
     */
    private void clearTimeOut(int clientId) {
        Runnable runnable = mTimeOutRunnables.remove(clientId);
        if (runnable != null) {
            mMainHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Private constructor.
     */
    private BVNativeProxy() {
        // The static initializer has already run, so the flag shows whether the library loaded.
        // Native mode sets up the native side once per proxy instance.
        if (sNativeLoaded) {
            setUpNative();
        } else {
            // Fallback when the library is missing: every request then goes to this mock.
            mMock = new BVMockNative();
        }
    }

    @Override
    public void onScreenCaptured(final int clientId, final int captureMode,
                                 final SbvCaptureResult captureResult) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onScreenCaptured : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mNativeCallback) {
                    mNativeCallback.onScreenCaptured(clientId, captureMode, captureResult);
                }
            }
        });
    }

    @Override
    public void onError(int clientId, int operationCode, int errorCode) {
        onError(clientId, operationCode, errorCode, null);
    }

    @Override
    public void onError(final int clientId, final int operationCode, final int errorCode,
                        final String customMessage) {
        // The error is logged on the reporting thread even when no handler is set and it is then
        // dropped.
        SbvLog.e(TAG, "onError(): errorCode: " + errorCode + " operationCode: " + operationCode);
        if (mHandler == null) {
            SbvLog.w(TAG, "onError : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleOnError(clientId, operationCode, errorCode, customMessage);
            }
        });
    }

    /**
     * Routes errors by operation. Process and initialize failures belong to one module instance,
     * so they go to its child callback with the custom message. The other listed operations go to
     * mNativeCallback without the message.
     */
    private void handleOnError(int clientId, int operationCode, int errorCode, String customMessage) {
        switch (operationCode) {
            case SbvConstants.OPERATION_PROCESS:
            case SbvConstants.OPERATION_INITIALIZE: {
                IBVModuleChildProxyCallback proxyChildCallback = mModuleChildProxyCallbacks.get(clientId);
                if (proxyChildCallback == null) {
                    SbvLog.w(TAG, "failed to deliver error callback to ModuleManager for client<" + clientId + ">!");
                } else {
                    proxyChildCallback.onError(operationCode, errorCode, customMessage);
                }
                break;
            }
            // Configure and release end the client's pending operation, so their timeout is
            // cancelled and the version entry dropped before falling through to the shared
            // notification.
            case SbvConstants.OPERATION_CONFIGURE:
            case SbvConstants.OPERATION_RELEASE:
                clearTimeOut(clientId);
                removeClient(clientId);
                // falls through
            case SbvConstants.OPERATION_RESUME_PREVIEW_RENDERING:
            case SbvConstants.OPERATION_PAUSE_PREVIEW_RENDERING:
            case SbvConstants.OPERATION_CAPTURE_SCREEN:
            case SbvConstants.OPERATION_SET_PROPERTIES:
            case SbvConstants.OPERATION_PAUSE:
            case SbvConstants.OPERATION_RESUME: {
                if (null != mNativeCallback) {
                    mNativeCallback.onError(clientId, operationCode, errorCode);
                }
                break;
            }
            // Any other operation code is logged and not delivered.
            default:
                SbvLog.e(TAG, "failed to deliver error callback - invalid operation code!");
        }
    }

    /**
     * Set by the depth and fitting decoders during one onProcessed(Parcel) call.
     * onProcessed(SbvModuleResponse) reads it on the caller's thread and in the posted runnable to
     * decide whether delivery is synchronous.
     */
    private boolean postInSync;

    /**
     * Entry point for native results in Parcel form. The expected layout is a query id string, a
     * section count int and a timestamp long, followed by sections decoded as custom output. The
     * parcel is decoded into an SbvModuleResponse, delivered, then recycled.
     */
    public void onProcessed(int clientId, Parcel bvmResponseParcel) {
        mOnProcessedStartTime = System.currentTimeMillis();
        // Accepts only a parcel still at its start. A null parcel, or one that has already been
        // read from, is logged, ignored and not recycled here.
        if (bvmResponseParcel != null && bvmResponseParcel.dataPosition() <= 0) {
            int clientApiVersion = getClientApiVersion(clientId);
            StringBuilder stringBuilder = new StringBuilder();

            String queryId = bvmResponseParcel.readString();
            // The top level is always treated as custom output, so count is the number of typed
            // sections that follow, not the number of results.
            int type = SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO;
            int count = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();

            SbvModuleResponse sbvBvmResponse = new SbvModuleResponse();

            sbvBvmResponse.setType(type);
            sbvBvmResponse.setQueryId(queryId);
            sbvBvmResponse.setTimeStamp(timestamp);

            ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList = new ArrayList<>();

            // Reset before each decode so that an earlier depth or fitting response does not make
            // this one synchronous.
            postInSync = false;
            processResult(clientApiVersion, type, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);

            sbvBvmResponse.setModuleResults(sbvObjectBaseResultList);

            SbvLog.v(TAG, "onProcessed<" + clientId + ">" + ", type<" + BVUtils.getOutputTypeName(type)
                    + ">, queryId<" + queryId + ">, result<" + stringBuilder.toString() + ">");

            // When postInSync was set, this call blocks until the handler has delivered the
            // response.
            onProcessed(clientId, sbvBvmResponse);

            // Recycled after onProcessed returns. In synchronous mode that is after the module
            // callback has run; otherwise the posted delivery may still be pending.
            bvmResponseParcel.recycle();

        } else {
            SbvLog.w(TAG, "onProcessed() type:20 - invalid parcel received!");
        }
    }

    /**
     * Posts delivery to the client's child callback. When postInSync is set, the calling thread
     * then waits on the response object until the runnable marks it notified, so mHandler's looper
     * must run on a different thread from the caller.
     */
    @Override
    public void onProcessed(final int clientId, final SbvModuleResponse bvmResponse) {
        if (mHandler == null) {
            SbvLog.w(TAG, "onProcessed : mHandler - " + mHandler);
            return;
        }

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Drops the timing entry that process() recorded for this timestamp; remove
                // ignores keys that are absent.
                mProcessTime.remove(bvmResponse.getTimeStamp());

                IBVModuleChildProxyCallback proxyChildCallback = mModuleChildProxyCallbacks.get(clientId);
                if (proxyChildCallback == null) {
                    SbvLog.e(TAG, "failed to deliver callback to ModuleManager - callback not found for client<" + clientId + ">!");
                    // Even when it cannot be delivered, a synchronous response must be marked
                    // notified, or the waiting thread would never wake.
                    if (postInSync) {
                        synchronized (bvmResponse) {
                            bvmResponse.notifyAll();
                            bvmResponse.setNotified(true);
                        }
                    }
                    return;
                }

                // The callback runs under the response's monitor and the notification follows it,
                // so the waiting thread resumes only after the consumer has returned.
                synchronized (bvmResponse) {
                    proxyChildCallback.onProcessed(bvmResponse);
                }
                if (postInSync) {
                    synchronized (bvmResponse) {
                        bvmResponse.setNotified(true);
                        bvmResponse.notifyAll();
                    }
                }
            }
        });
        // Waits on the same monitor the runnable notifies.
        if (postInSync) {
            synchronized (bvmResponse) {
                // An interrupt ends the wait early and is only logged; the response may still be
                // delivered later.
                try {
                    // Rechecks the flag, so a notification sent before the wait began, or a
                    // spurious wakeup, is handled.
                    while (!bvmResponse.isNotified()) {
                        bvmResponse.wait();
                    }
                } catch (InterruptedException e) {
                    SbvLog.e(TAG, "process() InterruptedException: " + e);
                }
            }
        }
    }

    /**
     * Dispatches one section by output type. count is the number of entries of that type, or for
     * custom output the number of nested typed sections. Each decoder consumes parcel bytes in
     * order and appends results to the shared list and a description to stringBuilder, so decoding
     * must match the exact layout the native side wrote.
     */
    private void processResult(int clientApiVersion, int type, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList,
                               StringBuilder stringBuilder) {
        switch (type) {
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO: {
                processCustomOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO: {
                processGenericInfoOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SALIENCY_DETECTION_INFO: {
                processSaliencyInfoOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_COLOR_INFO: {
                processColorInfoOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_DEPTH_INFO: {
                processDepthFrameOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_LIGHT_ESTIMATION_INFO: {
                processLightEstimationInfoOutput(bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FACE_INFO: {
                processFaceInfoOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO: {
                processStabilityDetectionInfoOutput(bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FITTING_INFO: {
                processFittingInfoOutput(clientApiVersion, bvmResponseParcel, count, sbvObjectBaseResultList, stringBuilder);
                break;
            }
            // An unknown type reads nothing from the parcel and adds no result.
            default: {
                SbvLog.e(TAG, "Incorrect response from Native! " + type);
                break;
            }
        }
    }

    /**
     * Each nested section starts with an int type and an int count, followed by its payload, and
     * the count is passed on as that section's count. For example, a top-level count of 2 with
     * headers (depth type, 1) and (face type, 3) yields one depth result and then three face
     * results. Nested custom sections recurse.
     */
    private void processCustomOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList,
                                     StringBuilder stringBuilder) {
        // The post-decrement runs the loop exactly count times; a zero or negative count decodes
        // nothing.
        while (count-- > 0) {
            int type = bvmResponseParcel.readInt();
            int size = bvmResponseParcel.readInt();
            processResult(clientApiVersion, type, bvmResponseParcel, size, sbvObjectBaseResultList, stringBuilder);
        }
    }

    private void processGenericInfoOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList,
                                          StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            // The result reads all its own fields from the parcel; no mode id or timestamp header
            // is read here.
            SbvCombinedGenericDetectorResult sbvCombinedGenericDetectorResult = SbvCombinedGenericDetectorResult.makeFromNativeParcel(bvmResponseParcel);
            stringBuilder.append(sbvCombinedGenericDetectorResult.toString());
            sbvObjectBaseResultList.add(sbvCombinedGenericDetectorResult);
        }

    }

    private void processSaliencyInfoOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList,
                                           StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            // Each entry has a header of an int mode id and a long timestamp, followed by the info
            // payload.
            int modeId = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();
            SbvSaliencyInfo sbvSaliencyInfo = SbvSaliencyInfo.makeFromNativeParcel(bvmResponseParcel);
            stringBuilder.append("Mode id : " + modeId + "'");
            stringBuilder.append(sbvSaliencyInfo.toString());
            SbvObjectBaseResult sbvObjectBaseResult = new SbvSaliencyDetectorResult(modeId, sbvSaliencyInfo);
            // Saliency is the only decoder that copies an id from the decoded info onto the
            // result.
            sbvObjectBaseResult.setId(sbvSaliencyInfo.getId());
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);

        }
    }

    private void processColorInfoOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {

        for (int i = 0; i < count; i++) {
            int modeId = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();
            SbvColorInfo sbvColorInfo = SbvColorInfo.makeFromNativeParcel(bvmResponseParcel);
            stringBuilder.append("Mode id : " + modeId + "'");
            stringBuilder.append(sbvColorInfo.toString());
            SbvObjectBaseResult sbvObjectBaseResult = new SbvColorDetectorResult(modeId, sbvColorInfo);
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);
        }
    }

    /**
     * Depth output switches the current response to synchronous delivery, even when count is zero.
     */
    private void processDepthFrameOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {
        postInSync = true;
        for (int i = 0; i < count; i++) {
            int modeId = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();
            SbvDepthInfo depthInfo = SbvDepthInfo.makeFromNativeParcel(bvmResponseParcel);
            // Stamps each depth info with the wall-clock time at which it was decoded.
            depthInfo.setStartTime(System.currentTimeMillis());
            stringBuilder.append("Mode id : " + modeId + "'");
            stringBuilder.append(depthInfo.toString());
            SbvObjectBaseResult sbvObjectBaseResult = new SbvDepthMapDetectorResult(modeId, depthInfo);
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);
        }
    }

    private void processLightEstimationInfoOutput(Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            // Entries here carry no mode id, only a timestamp before the info, and results are
            // tagged MODE_TYPE_GENERIC.
            long timestamp = bvmResponseParcel.readLong();
            // Decoded through the class's Parcelable CREATOR rather than a native-parcel factory.
            SbvLightEstimationInfo sbvLightEstimationInfo = SbvLightEstimationInfo.CREATOR.createFromParcel(bvmResponseParcel);
            stringBuilder.append("Mode id : 13'");
            stringBuilder.append(sbvLightEstimationInfo.toString());
            SbvObjectBaseResult sbvObjectBaseResult = new SbvLightEstimationResult(SbvConstants.MODE_TYPE_GENERIC, sbvLightEstimationInfo);
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);
        }
    }

    private void processFaceInfoOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            int modeId = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();
            SbvFaceInfo faceInfo = SbvFaceInfo.makeFromNativeParcel(bvmResponseParcel);
            stringBuilder.append("Mode id : " + modeId + "'");
            stringBuilder.append(faceInfo.toString());
            SbvObjectBaseResult sbvObjectBaseResult = new SbvFaceDetectorResult(modeId, faceInfo);
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);
        }
    }

    private void processStabilityDetectionInfoOutput(Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {
        for (int i = 0; i < count; i++) {
            // As with light estimation, there is no mode id, only a timestamp. The description is
            // appended after the timestamp is set and comes from the result object rather than the
            // info.
            long timestamp = bvmResponseParcel.readLong();
            SbvStabilityDetectionInfo sbvStabilityDetectionInfo = SbvStabilityDetectionInfo.makeFromNativeParcel(bvmResponseParcel);
            stringBuilder.append("Mode id : 13 ");
            SbvStabilityDetectionResult sbvStabilityDetectionResultObject = new SbvStabilityDetectionResult(SbvConstants.MODE_TYPE_GENERIC, sbvStabilityDetectionInfo);
            sbvStabilityDetectionResultObject.setTimeStamp(timestamp);
            stringBuilder.append(sbvStabilityDetectionResultObject.toString());
            sbvObjectBaseResultList.add(sbvStabilityDetectionResultObject);
        }
    }

    private void processFittingInfoOutput(int clientApiVersion, Parcel bvmResponseParcel, int count, ArrayList<SbvObjectBaseResult> sbvObjectBaseResultList, StringBuilder stringBuilder) {
        // Fitting output also forces synchronous delivery, even when count is zero.
        postInSync = true;
        for (int i = 0; i < count; i++) {
            int modeId = bvmResponseParcel.readInt();
            long timestamp = bvmResponseParcel.readLong();
            // Each entry consumes only a mode id and a timestamp from the parcel; the result wraps
            // a newly created info object.
            SbvFaceAlignmentInfo faceAlignmentInfo = new SbvFaceAlignmentInfo();
            SbvObjectBaseResult sbvObjectBaseResult = new SbvFaceAlignmentDetectorResult(modeId, faceAlignmentInfo);
            sbvObjectBaseResult.setTimeStamp(timestamp);
            sbvObjectBaseResultList.add(sbvObjectBaseResult);
        }
    }

    // Native methods

    private native void setUpNative();

    /**
     * Native counterparts of the public requests. Only configureNative, initializeNative and
     * deInitializeNative return a status, which is checked against ERROR_NONE.
     */
    private native void captureScreenNative(int clientId, int captureMode, byte[] buffer);
    private native int configureNative(int clientId, SbvSourceConfig sourceConfig);
    private native void processNative(int clientId, SbvModuleRequest bvmRequest);
    private native void tearDownNative();
    private native void releaseNative(int clientId);
    private native void pauseNative(int clientId);
    private native void pausePreviewRenderingNative(int clientId);
    private native void resumePreviewRenderingNative(int clientId);
    private native void resumeNative(int clientId, Surface surface);
    private native void setPropertiesNative(int clientId, ArrayList<SbvProperty> property);
    private native String getModelListNative();
    private native String dumpNative();
    private native int initializeNative(int clientId, SbvModuleConfig config);
    private native int deInitializeNative(int clientId);
    private native void recycleNative(int clientId, ByteBuffer image);

    /**
     * Fires on the main looper when a configure or release got no reply within NATIVE_TIME_OUT_MS.
     * It holds the proxy weakly, so a pending timeout does not keep a discarded proxy alive.
     */
    public static class TimeOutRunnable implements Runnable {
        private WeakReference<BVNativeProxy> wProxyRef;
        private int clientId;
        private int operationCode;

        public TimeOutRunnable(BVNativeProxy proxy, int clientId, int operationCode) {
            this.wProxyRef = new WeakReference<>(proxy);
            this.clientId = clientId;
            this.operationCode = operationCode;
        }

        @Override
        public void run() {
            // Does nothing if the proxy has already been collected; otherwise it dumps the vision
            // handler's state before reporting.
            BVNativeProxy proxy = wProxyRef.get();
            if (proxy != null) {
                BVThreadManager.getInstance().dumpVisionHandler();
                if (operationCode == SbvConstants.OPERATION_RELEASE) {
                    SbvLog.e(TAG, "release request has timed out for client<" + clientId + ">!");
                    // A timed-out release is reported as a failed release, which also drops the
                    // client entry and clears the timeout.
                    proxy.onReleased(clientId, false);
                } else if (operationCode == SbvConstants.OPERATION_CONFIGURE) {
                    SbvLog.e(TAG, "configure request has timed out for client<" + clientId + ">!");
                    // A timed-out configure becomes an internal error. Its handler clears the
                    // timeout and the client entry, then notifies mNativeCallback.
                    proxy.onError(clientId, SbvConstants.OPERATION_CONFIGURE, SbvConstants.ERROR_CODE_INTERNAL_ERROR);
                } else {
                    // Only configure and release schedule timeouts, so other codes are just
                    // logged.
                    SbvLog.e(TAG, "unknown operationCode: " + operationCode + " has timed out for client<" + clientId + ">!");
                }
            }
        }
    }

    /**
     * Load the library.
     */
    static {
        // Runs once, when the class is initialized and before any instance exists.
        try {
            SbvLog.v(TAG, "loading libBixbyVisionNative...");
            System.loadLibrary("BixbyVisionNative");
            sNativeLoaded = true;
            SbvLog.i(TAG, "loaded libBixbyVisionNative");
        } catch (UnsatisfiedLinkError e) {
            SbvLog.e(TAG, "failed to load library 'BixbyVisionNative' : " + e);
        }
    }
}
