/*
 * Coordinates one client's module proxies (native, local and remote, chosen from the
 * SbvModuleConfig) through initialize, process, pause, resume and deinitialize, and merges their
 * per-proxy callbacks into single per-client callbacks to IBVModuleCallback. mState moves from
 * DEINITIALIZED to INITIALIZING to INITIALIZED to DEINITIALIZING and back, and each public
 * operation is refused and logged outside the state it needs. Proxies report back by module id
 * through the IBVModuleProxyCallback methods, and the client waits until every proxy in
 * mModuleProxyList has answered before it reports a client-level state change. A proxy that dies
 * or fails to initialize is removed, and its error is held in the pending fields until the
 * surviving proxies are torn down; it is then reported in place of the deinitialized callback.
 * Responses are validated against the type of the proxy that sent them, and remote and local
 * requests are tracked by query id so that each response must match an outstanding request.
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
import com.samsung.android.sdk.bixbyvision.vision.data.SbvStabilityDetectionInfo;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvColorDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvDepthMapDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvFaceDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvSaliencyDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvStabilityDetectionResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.detector.result.SbvFaceAlignmentDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.ext.detector.result.SbvLightEstimationResult;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.SbvVendorBaseResult;

import java.util.Iterator;
import java.util.Map;

/*package-private*/class BVModuleClient implements IBVModuleProxyCallback {
    private static final String TAG = BVModuleClient.class.getSimpleName();
    /**
     * Lifecycle values for mState; they are only ever compared for equality, never ordered.
     */
    private static final int INITIALIZING = 1;
    private static final int INITIALIZED = 2;
    private static final int DEINITIALIZING = 4;
    private static final int DEINITIALIZED = 5;

    private int mClientId;
    private int mState;
    /**
     * Error and operation held from a proxy failure while the remaining proxies are torn down;
     * ERROR_NONE means nothing is pending, and handlePendingError resets both fields after
     * reporting them.
     */
    private int mPendingErrorCode;
    private int mPendingOperationCode;
    private Context mContext;
    /**
     * Used to post the client-level initialized and deinitialized callbacks, so configure must set
     * it before any path that posts, or the post throws NullPointerException.
     */
    private Handler mHandler;

    /**
     * Requests sent to a remote or local proxy, keyed by query id; a response from those proxies
     * is accepted only while its query id is still here. Native frame and ARCore requests are
     * never stored.
     */
    private Map<String, SbvModuleRequest> mActiveModuleRequests;
    private SbvModuleConfig mModuleConfig;
    /**
     * Live proxies keyed by the module id they report in their callbacks; entries leave when a
     * proxy deinitializes or fails, and an empty map triggers the client-level completion
     * callbacks.
     */
    private Map<Integer, BVModuleProxy> mModuleProxyList;
    private IBVModuleCallback mModuleCallback;
    private SbvBlobChannelWriter mBlobWriter;

    public BVModuleClient(int clientId, SbvModuleConfig moduleConfig) {
        mClientId = clientId;
        mModuleConfig = moduleConfig;
        mState = DEINITIALIZED;
        mModuleProxyList = new ArrayMap<>();
        mActiveModuleRequests = new ArrayMap<>();
    }

    // class-private methods

    private void handleError(int moduleId, int operationCode, int errorCode, String queryId) {
        // A dead remote client or an initialize failure is handled as a proxy failure for
        // moduleId. A process failure drops the tracked requests with that query id and reports
        // the error at once. Any other operation code (pause, resume, deinitialize) gets no action
        // here beyond the caller's log. Client-level state errors pass moduleId -1, which
        // handleProxyFailure never finds in the map, so an invalid-state initialize is only
        // logged.
        if (errorCode == SbvConstants.ERROR_CODE_REMOTE_CLIENT_DIED) {
            handleProxyFailure(operationCode, errorCode, moduleId);
        } else if (operationCode == SbvConstants.OPERATION_INITIALIZE) {
            handleProxyFailure(operationCode, errorCode, moduleId);
        } else if (operationCode == SbvConstants.OPERATION_PROCESS) {
            // An explicit Iterator lets entries be removed during the loop; all entries are
            // compared by the query id of their value.
            Iterator<Map.Entry<String, SbvModuleRequest>> iterator = mActiveModuleRequests.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, SbvModuleRequest> entry = iterator.next();
                if (entry.getValue().getQueryId().equals(queryId))
                    iterator.remove();
            }
            invokeErrorCallback(operationCode, errorCode);
        }
    }

    /**
     * With immediate set, the state change and callback run on the calling thread, as
     * onDeinitialized does when it is already inside a proxy callback. Otherwise they are posted
     * to mHandler, so a caller of deInitialize receives the callback only after that call returns.
     */
    private void handleOnDeinitialized(boolean immediate) {
        SbvLog.v(TAG, "onDeinitialized<" + mClientId + ">");
        if (immediate) {
            mState = DEINITIALIZED;
            if (mModuleCallback != null) {
                mModuleCallback.onDeinitialized(mClientId);
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mState = DEINITIALIZED;
                    if (mModuleCallback != null) {
                        mModuleCallback.onDeinitialized(mClientId);
                    }
                }
            });
        }
    }

    /**
     * Posting means onInitialized reaches the callback after initialize returns. Until the
     * runnable runs, mState stays INITIALIZING, so process, pause and resume are refused in that
     * window.
     */
    private void handleOnInitialized() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mState = INITIALIZED;
                if (mModuleCallback != null) {
                    mModuleCallback.onInitialized(mClientId);
                }
            }
        });
    }

    /**
     * When a failure is pending, it is reported with state DEINITIALIZED in place of a
     * deinitialized callback, and the method returns true. When nothing is pending, it returns
     * false so the caller gives the normal callback.
     */
    private boolean handlePendingError() {
        if (mPendingErrorCode == SbvConstants.ERROR_NONE)
            return false;

        mState = DEINITIALIZED;
        invokeErrorCallback(mPendingOperationCode, mPendingErrorCode);
        mPendingErrorCode = SbvConstants.ERROR_NONE;
        mPendingOperationCode = SbvConstants.OPERATION_INVALID;
        return true;
    }

    /**
     * If the failed proxy was the last one, the error is reported immediately. Otherwise the error
     * is held, and how it surfaces depends on the state. If every survivor is initialised,
     * teardown starts here and onDeinitialized reports the error once the map empties. If a
     * survivor is still initializing, onInitialized starts the teardown when that survivor
     * finishes. If teardown is already under way, its completion reports the error. A second
     * failure before then overwrites the held codes, so only the latest one is reported.
     */
    private void handleProxyFailure(int operationCode, int errorCode, int moduleId) {
        BVModuleProxy proxy = mModuleProxyList.remove(moduleId);
        if (proxy == null) {
            SbvLog.e(TAG, "erroneous proxy not found! " + moduleId);
            return;
        }
        SbvLog.w(TAG, "cleared erroneous proxy! " + proxy.getId() + " in state " + mState);
        if (mModuleProxyList.isEmpty()) {
            mState = DEINITIALIZED;
            invokeErrorCallback(operationCode, errorCode);
        } else {
            mPendingOperationCode = operationCode;
            mPendingErrorCode = errorCode;
            updateModuleState();
            // updateModuleState lifts INITIALIZING to INITIALIZED when the failed proxy was the
            // only one still pending, which is what lets teardown start right away.
            if (mState == INITIALIZED) {
                mState = DEINITIALIZING;
                for (BVModuleProxy moduleProxy : mModuleProxyList.values()) {
                    moduleProxy.deInitialize();
                }
            }
        }
    }

    /**
     * The query id is not passed on; the client-level error callback always receives null for it.
     */
    private void invokeErrorCallback(int operationCode, int errorCode) {
        if (mModuleCallback != null) {
            mModuleCallback.onError(mClientId, operationCode, errorCode, null);
        }
    }

    /**
     * Sets INITIALIZED only if every proxy reports isInitialised; otherwise mState is left as it
     * was.
     */
    private void updateModuleState() {
        for (BVModuleProxy moduleProxy: mModuleProxyList.values()) {
            if (!moduleProxy.isInitialised())
                return;
        }
        mState = INITIALIZED;
    }

    /**
     * Checks a response against its proxy type (1 native, 0 remote, 2 local, as created in
     * initialize) and returns true only if it may be forwarded. Most rejections go through
     * handleError as an invalid-response process error, which notifies the callback. A native
     * response while the native engine is disabled is rejected with no error callback.
     */
    private boolean validateModuleResponse(int moduleId, int moduleType, SbvModuleResponse response) {
        // && binds tighter than ||, so this reads as (native and no module results) or (remote and
        // no vendor results); local responses skip this null check.
        if (moduleType == 1 && response.getModuleResults() == null ||
                moduleType == 0 && response.getVendorResults() == null) {
            SbvLog.e(TAG, "failed to parse module response - invalid/empty result found!");
            handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
            return false;
        }

        String queryId = response.getQueryId();
        int type = response.getType();

        switch (moduleType) {
            // native module
            case 1:
                if (!mModuleConfig.isNativeEngineUsed()) {
                    SbvLog.e(TAG, "failed to parse native module response - native module disabled!");
                    return false;
                }

                // a custom info response carries results of several types, each checked by its own result type
                if (type == SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO) {
                    for (SbvObjectBaseResult result : response.getModuleResults()) {
                        if (!validateModuleResult(moduleId, result.getResultType(), result, queryId)) {
                            return false;
                        }
                    }
                } else {
                    // Every result is checked against the response's own type, so each result must
                    // be of that type's result class, or the cast in validateModuleResult throws
                    // ClassCastException.
                    for (SbvObjectBaseResult result : response.getModuleResults()) {
                        if (!validateModuleResult(moduleId, type, result, queryId)) {
                            return false;
                        }
                    }
                }
                break;

            // remote module
            case 0:
                // Removal happens before the other checks, so the request is no longer tracked
                // even if the response is rejected below.
                if (mActiveModuleRequests.remove(queryId) == null) {
                    SbvLog.e(TAG, "failed to parse remote module response - no matching queryId< " + queryId + " > found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
                    return false;
                }

                // The response type must be one of the configured output formats; OCR responses
                // are then exempt from the non-empty entries check.
                if (!mModuleConfig.getOutputFormat().contains(type)) {
                    SbvLog.e(TAG, "Error. OutputType Not supported ");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
                    return false;
                }

                if (type != SbvVisionCommonLibConstants.OUTPUT_TYPE_OCR) {
                    for (SbvVendorBaseResult result : response.getVendorResults()) {
                        if (result.getVendorResultEntries() == null ||
                                result.getVendorResultEntries().isEmpty()) {
                            SbvLog.e(TAG, "failed to parse remote module response - invalid/empty result entries found!");
                            handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
                            return false;
                        }
                    }
                }
                break;

            // local module
            case 2:
                if (!mModuleConfig.isLocalEngineUsed()) {
                    SbvLog.e(TAG, "failed to parse local module response - local module disabled!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
                    return false;
                }

                // As with remote responses, the request stops being tracked once a response with
                // its query id is seen.
                if (mActiveModuleRequests.remove(queryId) == null) {
                    SbvLog.e(TAG, "failed to parse local module response - no matching queryId< " + queryId + " > found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, response.getQueryId());
                    return false;
                }
                break;

            // Proxy types other than 0, 1 and 2 pass unchecked.
            default:
                break;
        }
        return true;
    }

    /**
     * Casts result to the class that matches resultType and rejects it when its info payload is
     * null (for stability detection, also when its point list is null); the cast assumes
     * resultType matches the result's class. Unlisted types are logged and rejected as invalid
     * responses.
     */
    private boolean validateModuleResult(int moduleId, int resultType, SbvObjectBaseResult result, String queryId) {
        switch (resultType) {
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO:
                SbvStabilityDetectionInfo classifierInfo = ((SbvStabilityDetectionResult) result).getInfo();
                if (classifierInfo == null || classifierInfo.getPoints() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty classifierResult found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FACE_INFO:
                if (((SbvFaceDetectorResult) result).getInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty faceResult found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FITTING_INFO:
                if (((SbvFaceAlignmentDetectorResult) result).getInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty fittingResult found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SALIENCY_DETECTION_INFO:
                if (((SbvSaliencyDetectorResult) result).getInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty RoiTrackResult found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_COLOR_INFO:
                if (((SbvColorDetectorResult) result).getInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty colorInfo found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_DEPTH_INFO:
                if (((SbvDepthMapDetectorResult) result).getDepthInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty Depth results found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_LIGHT_ESTIMATION_INFO:
                if (((SbvLightEstimationResult) result).getInfo() == null) {
                    SbvLog.e(TAG, "failed to parse native module response - invalid/empty lightEstimationResult found!");
                    handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                    return false;
                }
                break;

            // accepted without further checks
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO:
                break;

            default:
                ErrorReporter.logErrorWithCode("invalid native module response<", "> received!", resultType, TAG);
                handleError(moduleId, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_RESPONSE, queryId);
                return false;
        }
        return true;
    }

    /**
     * Stores the values that initialize hands to each proxy, so it must run before initialize;
     * proxies get whatever is set at that moment.
     */
    public void configure(Context context, Handler handler, SbvBlobChannelWriter blobWriter) {
        mContext = context;
        mHandler = handler;
        mBlobWriter = blobWriter;
    }

    /**
     * Allowed only from INITIALIZED; otherwise the deinitialize code reaches handleError, which
     * takes no action beyond this log. With no proxies, the deinitialized callback is posted.
     * Otherwise each proxy is asked to deinitialize, and onDeinitialized reports once the last one
     * answers.
     */
    public void deInitialize() {
        if (mState != INITIALIZED) {
            SbvLog.e(TAG, "failed to deintialize. client<" + mClientId + "> module not initialised!");
            handleError(-1, SbvConstants.OPERATION_DEINITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        // Set before calling the proxies so that onDeinitialized, which ignores replies outside
        // DEINITIALIZING, accepts replies even if they arrive during this loop.
        mState = DEINITIALIZING;
        if (mModuleProxyList.isEmpty()) {
            SbvLog.w(TAG, "no proxies are being used! giving de-initialised callback");
            handleOnDeinitialized(false);
        } else {
            for (Map.Entry<Integer, BVModuleProxy> entry : mModuleProxyList.entrySet()) {
                BVModuleProxy moduleProxy = entry.getValue();
                moduleProxy.deInitialize();
            }
        }
    }

    public int getId() {
        return mClientId;
    }

    /**
     * Allowed only from DEINITIALIZED. Creates up to three proxies in the order native, local,
     * remote, each requested from BVModuleFactory only when the config enables it; remote needs
     * both package and class names. A type for which the factory returns null is skipped without
     * error.
     */
    public void initialize() {
        if (mState != DEINITIALIZED) {
            SbvLog.e(TAG, "failed to intialize. Client <" + mClientId + "> already active!");
            handleError(-1, SbvConstants.OPERATION_INITIALIZE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        mState = INITIALIZING;
        if (mModuleConfig.isNativeEngineUsed()) {
            BVModuleProxy moduleProxy = BVModuleFactory.getProxy(1);
            if (moduleProxy != null) {
                // The callback is registered before configure and initialize. The proxy enters the
                // map only after its initialize returns, under its own id, which its callbacks
                // must pass back as moduleId.
                moduleProxy.registerCallback(this, mClientId);
                moduleProxy.configure(mContext, mHandler, mBlobWriter);
                moduleProxy.initialize(mModuleConfig);
                mModuleProxyList.put(moduleProxy.getId(), moduleProxy);
            }
        }

        if (mModuleConfig.isLocalEngineUsed()) {
            BVModuleProxy moduleProxy = BVModuleFactory.getProxy(2);
            if (moduleProxy != null) {
                moduleProxy.registerCallback(this, mClientId);
                moduleProxy.configure(mContext, mHandler, mBlobWriter);
                moduleProxy.initialize(mModuleConfig);
                mModuleProxyList.put(moduleProxy.getId(), moduleProxy);
            }
        }

        if (mModuleConfig.getPackageName() != null && mModuleConfig.getClassName() != null) {
            BVModuleProxy moduleProxy = BVModuleFactory.getProxy(0);
            if (moduleProxy != null) {
                moduleProxy.registerCallback(this, mClientId);
                moduleProxy.configure(mContext, mHandler, mBlobWriter);
                moduleProxy.initialize(mModuleConfig);
                mModuleProxyList.put(moduleProxy.getId(), moduleProxy);
            }
        }

        // With no proxies there is nothing to wait for, so completion goes through the posted
        // callback; otherwise onInitialized completes initialization.
        if (mModuleProxyList.isEmpty()) {
            SbvLog.w(TAG, "no proxies are being used! giving initialised callback");
            handleOnInitialized();
            return;
        }
    }

    /**
     * Accepts proxy replies only during DEINITIALIZING and removes the replying proxy. When the
     * map empties, it reports the held error or gives the deinitialized callback synchronously,
     * because it is already running inside a proxy callback.
     */
    @Override
    public void onDeinitialized(int moduleId) {
        if (mState != DEINITIALIZING) {
            SbvLog.w(TAG, "onDeinitialized(),ignoring callback in invalid state :" + mState);
            return;
        }
        BVModuleProxy proxy = mModuleProxyList.remove(moduleId);
        if (proxy == null) {
            ErrorReporter.logErrorWithCode("failed to remove ModuleProxy in onDeinitialized<", "> !", moduleId, TAG);
            return;
        }
        SbvLog.w(TAG, "onDeinitialized: <" + BVModuleProxy.getProxyType(proxy.mProxyType) + "> found."
                + " State :" + BVModuleProxy.stateType.get(proxy.mState)
                + " ModuleProxyList Size: " + mModuleProxyList.size());
        if (mModuleProxyList.isEmpty()) {
            if (!handlePendingError()) {
                handleOnDeinitialized(true);
            }
        }
    }

    /**
     * Proxy errors follow the same routing as client-level errors.
     */
    @Override
    public void onError(int moduleId, int operationCode, int errorCode, String queryId) {
        handleError(moduleId, operationCode, errorCode, queryId);
    }

    /**
     * Earlier replies just return; initialization completes only when every proxy in the map is
     * initialised. If a failure was held meanwhile, the state passes through INITIALIZED straight
     * to DEINITIALIZING and the survivors are torn down instead of success being reported, so the
     * held error surfaces from onDeinitialized.
     */
    @Override
    public void onInitialized(int moduleId) {
        BVModuleProxy proxy = mModuleProxyList.get(moduleId);
        if (proxy == null) {
            ErrorReporter.logErrorWithCode("failed to get ModuleProxy in onInitialized<", "> !", moduleId, TAG);
            return;
        }
        SbvLog.d(TAG, "onInitialized: <" + BVModuleProxy.getProxyType(proxy.mProxyType) + ">  state :" + BVModuleProxy.stateType.get(proxy.mState));
        for (Map.Entry<Integer, BVModuleProxy> entry : mModuleProxyList.entrySet()) {
            BVModuleProxy moduleProxy = entry.getValue();
            if (!moduleProxy.isInitialised())
                return;
        }

        mState = INITIALIZED;
        if (mPendingErrorCode != SbvConstants.ERROR_NONE){
            SbvLog.w(TAG, "onInitialized(): cleaning up internally to handle pending error...");
            mState = DEINITIALIZING;
            for (BVModuleProxy moduleProxy : mModuleProxyList.values()) {
                moduleProxy.deInitialize();
            }
        } else if (mModuleCallback != null){
            mModuleCallback.onInitialized(mClientId);
        }
    }

    /**
     * The proxy is looked up to get its type for validation; accepted responses are forwarded
     * under the client id, not the module id.
     */
    @Override
    public void onProcessed(int moduleId, SbvModuleResponse response) {
        BVModuleProxy proxy = mModuleProxyList.get(moduleId);
        if (proxy == null) {
            ErrorReporter.logErrorWithCode("failed to get ModuleProxy in onProcessed<", "> !", moduleId, TAG);
            return;
        }
        if (validateModuleResponse(moduleId, proxy.mProxyType, response)){
            if (mModuleCallback != null)
                mModuleCallback.onProcessed(mClientId, response);
        }
    }

    /**
     * Forwarded to every proxy, but only in INITIALIZED; an invalid-state pause gets no error
     * callback, because handleError takes no action for the pause code.
     */
    public void pause() {
        if (mState != INITIALIZED) {
            SbvLog.e(TAG, "failed to pause. client<" + mClientId + "> module not initialised!");
            handleError(-1, SbvConstants.OPERATION_PAUSE, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        for (Map.Entry<Integer, BVModuleProxy> entry : mModuleProxyList.entrySet()) {
            BVModuleProxy moduleProxy = entry.getValue();
            moduleProxy.pause();
        }
    }

    /**
     * Picks one proxy per type from the map, where a later entry of a type replaces an earlier
     * one. Routing is by input type: ROI and bookmark requests go to remote, or to local if there
     * is no remote, and are tracked by query id. Frame and ARCore input go only to native. Unknown
     * input types are reported as invalid-request process errors.
     */
    public void process(SbvModuleRequest request) {
        if (mState != INITIALIZED) {
            SbvLog.e(TAG, "failed to process. client<" + mClientId + "> not initialised! " + mState);
            handleError(-1, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_STATE, request.getQueryId());
            return;
        }

        int requestType = request.getType();

        BVModuleProxy localProxy = null;
        BVModuleProxy remoteProxy = null;
        BVModuleProxy nativeProxy = null;
        for (Map.Entry<Integer, BVModuleProxy> entry : mModuleProxyList.entrySet()) {
            if (entry.getValue().mProxyType == 1)
                nativeProxy = entry.getValue();
            else if (entry.getValue().mProxyType == 0)
                remoteProxy = entry.getValue();
            else if (entry.getValue().mProxyType == 2)
                localProxy = entry.getValue();
        }

        switch (requestType) {
            case SbvConstants.INPUT_TYPE_ROI:
            case SbvConstants.INPUT_TYPE_BOOKMARK:
                // Tracked before sending so that a response arriving during process can still be
                // matched; with neither a remote nor a local proxy, the request is dropped without
                // an error.
                if (remoteProxy != null) {
                    mActiveModuleRequests.put(request.getQueryId(), request);
                    remoteProxy.process(request);
                } else if (localProxy != null) {
                    mActiveModuleRequests.put(request.getQueryId(), request);
                    localProxy.process(request);
                }
                break;

            case SbvConstants.INPUT_TYPE_FRAME:
                if (nativeProxy != null) {
                    nativeProxy.process(request);
                }
                else {
                    SbvLog.w(TAG, "failed to process frame i/p type - no valid proxy!");
                }
                break;

            // Unlike frame input, a missing native proxy is not logged here.
            case SbvConstants.INPUT_TYPE_ARCORE:
                if (nativeProxy != null)
                    nativeProxy.process(request);
                break;

            default:
                SbvLog.e(TAG, "failed to process. Invalid request!");
                handleError(-1, SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_REQUEST, request.getQueryId());
                break;
        }
    }

    public void registerCallback(IBVModuleCallback callback) {
        mModuleCallback = callback;
    }

    /**
     * Same rules as pause: forwarded to every proxy only in INITIALIZED, with no error callback
     * otherwise.
     */
    public void resume() {
        if (mState != INITIALIZED) {
            SbvLog.e(TAG, "failed to resume. client<" + mClientId + "> module not initialised!");
            handleError(-1, SbvConstants.OPERATION_RESUME, SbvConstants.ERROR_CODE_INVALID_STATE, null);
            return;
        }

        for (Map.Entry<Integer, BVModuleProxy> entry : mModuleProxyList.entrySet()) {
            BVModuleProxy moduleProxy = entry.getValue();
            moduleProxy.resume();
        }
    }
}
