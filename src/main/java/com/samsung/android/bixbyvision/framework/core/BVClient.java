/*
 * Tracks one remote client's image or camera source through a small state machine and forwards its
 * requests and results between the remote callback and the native layer reached through
 * BVNativeProxy. Requests such as configure, pause, resume and release check the source state,
 * move it to a transitional value and call native code; the matching handleOn* or handleOnError
 * call later settles the state and reports to IBVClientCallback. Module work such as start, stop
 * and process goes to a BVClientModule that processStart creates and handleOnReleased drops, and
 * which reports back through the IBVClientModuleCallback methods. A release asked for during a
 * transition is remembered in mReleaseRequested and retried when a later transition completes.
 * Errors that must end in a release are held as pending codes and sent in place of onReleased.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Pair;
import android.view.Surface;

import com.samsung.android.bixbyvision.framework.jni.BVNativeProxy;
import com.samsung.android.bixbyvision.framework.storage.BVStorageManager;
import com.samsung.android.bixbyvision.framework.utils.BVFileUtil;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback;
import com.samsung.android.sdk.bixbyvision.vision.SbvBlobInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvClientConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.SbvProperty;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvCameraConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvImageConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelReader;
import com.samsung.android.sdk.bixbyvision.vision.internal.SbvBlobChannelWriter;
import com.samsung.android.sdk.bixbyvision.vision.result.SbvCaptureResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IBVClientModuleCallback so the module created in processStart can route its errors
 * back through onError, onErrorCallback and onPendingError.
 */
class BVClient implements IBVClientModuleCallback {
    /**
     * Source states. RELEASED, CONFIGURED and PAUSED are stable; each other value is set just
     * before a native request and replaced by the matching handleOn* or handleOnError path
     * (CONFIGURING by handleOnConfigured or handleOnReleased, PAUSING and RESUMING by their
     * callbacks or errors, RELEASING by handleOnReleased).
     */
    private static final int STATE_SRC_CONFIGURING = 1;
    private static final String TAG = BVClient.class.getSimpleName();
    private static final int STATE_SRC_RELEASED = 0;
    private static final int STATE_SRC_CONFIGURED = 2;
    private static final int STATE_SRC_PAUSING = 3;
    private static final int STATE_SRC_PAUSED = 4;
    private static final int STATE_SRC_RESUMING = 5;
    private static final int STATE_SRC_RELEASING = 6;

    private static final String SOURCE_STATE_RELEASED_STRING = "RELEASED";
    private static final String SOURCE_STATE_CONFIGURING_STRING = "CONFIGURING";
    private static final String SOURCE_STATE_CONFIGURED_STRING = "CONFIGURED";
    private static final String SOURCE_STATE_PAUSING_STRING = "PAUSING";
    private static final String SOURCE_STATE_PAUSED_STRING = "PAUSED";
    private static final String SOURCE_STATE_RESUMING_STRING = "RESUMING";
    private static final String SOURCE_STATE_RELEASING_STRING = "RELEASING";

    /**
     * Read only by getSourceStateValue for log text and toString; a state value not put here maps
     * to null.
     */
    private static Map<Integer, String> sSrcStateValues = new HashMap<>();

    private int mId;
    private int mProcessId;
    /**
     * Smaller of the client's and the framework's API version, stamped on every vendor, client
     * config and blob info sent back so the client only sees fields it understands.
     */
    private int mMinApiVersion;
    private String mPackageName;
    private Context mContext;
    /**
     * Starts as STATE_SRC_RELEASED; the configure, pause, resume, capture, property and release
     * paths gate on it.
     */
    private int mSrcState;

    private SbvSourceConfig mSourceConfig;
    private BVClientModule mClientModule;

    private IBVClientCallback mCallback;
    private Handler mHandler;
    /**
     * Set by stopModulesAndRelease when a release cannot run yet; handleOnPaused, handleOnResumed,
     * handleOnDeinitialized and invokeErrorCallback clear it and retry the release, and
     * handleOnReleased clears it at the end.
     */
    private boolean mReleaseRequested;
    /**
     * Together with mPendingOperationCode, an error held back until the release finishes; set by
     * handleConfigureError, handleInitializeError and handleProcessError, and sent and reset by
     * handlePendingError.
     */
    private int mPendingErrorCode;
    private int mPendingOperationCode;

    /**
     * The writer is created in processStart for single-mode depth or fitting, and the reader maps
     * shared memory the vendor brings; releaseBlob frees both and nulls them.
     */
    private SbvBlobChannelWriter mBlobWriter;
    private SbvBlobChannelReader mBlobReader;
    private int mType;
    private SbvClientConfig mClientConfig;
    /**
     * Bitmap decoded or taken over in validateImageSource; handed to BVClientModule when it is
     * created and recycled by cleanUpLegacyResource once the source is released.
     */
    private Bitmap mPreviousBitmap;

    static {
        sSrcStateValues.put(STATE_SRC_RELEASED, SOURCE_STATE_RELEASED_STRING);
        sSrcStateValues.put(STATE_SRC_CONFIGURING, SOURCE_STATE_CONFIGURING_STRING);
        sSrcStateValues.put(STATE_SRC_CONFIGURED, SOURCE_STATE_CONFIGURED_STRING);
        sSrcStateValues.put(STATE_SRC_PAUSING, SOURCE_STATE_PAUSING_STRING);
        sSrcStateValues.put(STATE_SRC_PAUSED, SOURCE_STATE_PAUSED_STRING);
        sSrcStateValues.put(STATE_SRC_RESUMING, SOURCE_STATE_RESUMING_STRING);
        sSrcStateValues.put(STATE_SRC_RELEASING, SOURCE_STATE_RELEASING_STRING);
    }

    /**
     * Every client starts RELEASED with no source config, module or blob channels.
     */
    public BVClient(Context context, Handler handler, int clientId, IBVClientCallback clientCallback, BVClientPackage clientPackage, int type) {
        mId = clientId;
        mCallback = clientCallback;
        mContext = context;
        mHandler = handler;
        mSrcState = STATE_SRC_RELEASED;
        mPackageName = clientPackage.getPackageName();
        mProcessId = clientPackage.getProcessId();
        int minApiVersion = clientPackage.getApiVersionCode();
        int bvApiVersion = BVUtils.getApiVersionCode();
        // Keeps the lower of the two versions: a client at 5 on a framework at 7 gets 5, and a
        // client at 9 on the same framework gets 7.
        if (minApiVersion < bvApiVersion) {
            mMinApiVersion = minApiVersion;
        } else {
            mMinApiVersion = bvApiVersion;
        }
        mType = type;
    }

    /**
     * Allowed only from RELEASED. A repeat call while CONFIGURING or CONFIGURED is only logged,
     * while any other state reports INVALID_STATE through handleOnError. The result comes later
     * through handleOnConfigured or handleOnError.
     */
    public void configure(SbvSourceConfig sbvSourceConfig) {
        if (mSrcState != STATE_SRC_RELEASED) {
            SbvLog.w(TAG, "failed to configure - called in invalid state! " + getSourceStateValue());
            if (mSrcState != STATE_SRC_CONFIGURING && mSrcState != STATE_SRC_CONFIGURED) {
                handleOnError(SbvConstants.OPERATION_CONFIGURE, SbvConstants.ERROR_CODE_INVALID_STATE);
            }
            return;
        }
        // Set before validation so that a failed image check, which goes through
        // handleConfigureError and a posted handleOnReleased, finds CONFIGURING, a state
        // handleOnReleased accepts; that handler then returns the state to RELEASED and sends the
        // pending error.
        mSrcState = STATE_SRC_CONFIGURING;
        // Only static image sources are decoded and sized here; every other source goes straight
        // to native configure.
        if (sbvSourceConfig.getInputAvailabilityType() == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_STATIC
                && sbvSourceConfig.getSourceType() == SbvSourceConfig.SOURCE_TYPE_IMAGE) {
            int result = validateImageSource((SbvImageConfig) sbvSourceConfig);
            if (result != SbvConstants.ERROR_NONE) {
                handleOnError(SbvConstants.OPERATION_CONFIGURE, result);
                return;
            }
        }
        // Kept before the native call because getSourceType, processStart and the error paths read
        // it while the native result is still outstanding.
        mSourceConfig = sbvSourceConfig;
        BVNativeProxy.getInstance().configure(mId, mSourceConfig);
    }

    /**
     * Frees the shared memory, drops the module reference without stopping it and tells the remote
     * side; the source state is left as it is and no native release is sent.
     */
    public void destroy() {
        releaseBlob();
        mClientModule = null;
        try {
            if (mCallback != null) {
                mCallback.onDestroyed(mId);
            }
        } catch (RemoteException e) {
            SbvLog.e(TAG, "destroy(), RemoteException! " + e);
        }
        SbvLog.w(TAG, "client<" + mId + "> destroyed successfully");
    }

    /**
     * Equality uses only the client id, and hashCode returns that same id, so clients stay
     * consistent as map keys and set members.
     */
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return mId == ((BVClient) o).getId();
    }

    public IBVClientCallback getCallback() {
        return mCallback;
    }

    public int getId() {
        return mId;
    }

    /**
     * Gives INVALID before configure and after handleOnReleased, which nulls mSourceConfig.
     */
    public int getInputAvailabilityType() {
        if (mSourceConfig != null) {
            return mSourceConfig.getInputAvailabilityType();
        }
        return SbvSourceConfig.INPUT_AVAILABILITY_TYPE_INVALID;
    }

    /**
     * Ignored until processStart has created a module.
     */
    public void getMoreResults(SbvVendor sbvVendor, int roiId) {
        if (mClientModule != null) {
            mClientModule.getMoreResults(sbvVendor, roiId);
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getProcessId() {
        return mProcessId;
    }

    public int getSourceType() {
        if (mSourceConfig != null) {
            return mSourceConfig.getSourceType();
        }
        return SbvSourceConfig.SOURCE_TYPE_INVALID;
    }

    public int getType() {
        return mType;
    }

    /**
     * Only MODE_TYPE_CUSTOM yields a vendor; any other mode is logged and the callback still gets
     * an empty list. Each vendor sent back carries the min API version and no shared memory.
     */
    public void getVendors(int mode) {
        ArrayList<SbvVendor> sbvVendors = new ArrayList<>();
        if (mode == SbvConstants.MODE_TYPE_CUSTOM) {
            sbvVendors.add(new SbvVendor(mode));
        } else {
            SbvLog.e(TAG, "getVendors(), mode not supported : " + mode);
        }
        if (mCallback != null) {
            try {
                for (SbvVendor vendor : sbvVendors) {
                    vendor.setMinApiVersion(mMinApiVersion);
                    vendor.setSharedMemory(null);
                }
                mCallback.onVendorResult(mId, mode, sbvVendors);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "getVendors(), RemoteException! " + e);
            }
        }
    }

    /**
     * Both lists come from the storage manager, filtered by package, category and client type;
     * regular vendors get the min API version and no shared memory, stub vendors get the API
     * version, and a RemoteException is only logged.
     */
    public void getVendorsByCategory(int category) {
        if (mCallback != null) {
            try {
                Pair<ArrayList<SbvVendor>, ArrayList<SbvStubVendor>> sbvVendors = BVStorageManager.getInstance().getVendorsByCategory(mPackageName, category, mType);
                for (SbvVendor vendor : sbvVendors.first) {
                    vendor.setMinApiVersion(mMinApiVersion);
                    vendor.setSharedMemory(null);
                }
                for (SbvStubVendor vendor : sbvVendors.second) {
                    vendor.setApiVersion(mMinApiVersion);
                }
                mCallback.onVendorResultByCategory(mId, category, sbvVendors.first, sbvVendors.second);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "getVendorsByCategory(), RemoteException! " + e);
            }
        }
    }

    /**
     * Reached from handleScreenCaptured, which has already checked mCallback. The JPEG bytes go
     * into the client manager's blob channel, and the result is sent with that channel's blob info
     * so the client can read the bytes from shared memory.
     */
    public void handleJpegCaptureFromNative(int captureMode, SbvCaptureResult captureResult) {
        if (captureResult.getJpeg() == null) {
            SbvLog.e(TAG, "handleJpegCaptureFromNative() jpeg[] is null!");
            return;
        }
        SbvLog.d(TAG, "handleJpegCaptureFromNative captureMode: " + captureMode + " encodedBuffer: " + captureResult.getJpeg().length);
        BVClientManager clientManager = BVClientManager.getInstance();
        ArrayList<byte[]> jpegArray = new ArrayList<>();
        jpegArray.add(captureResult.getJpeg());
        clientManager.writeBlobs(jpegArray);
        captureResult.setBlobInfo(clientManager.getBlobInfo());
        try {
            clientManager.getBlobInfo().setApiVersion(mMinApiVersion);
            mCallback.onScreenCaptured(mId, captureMode, captureResult);
        } catch (RemoteException e) {
            SbvLog.e(TAG, "handleScreenCaptured(), RemoteException! " + e);
        }
    }

    /**
     * If the remote client has gone, processDeathEvent has removed the callback, so the new source
     * is released at once instead of being reported.
     */
    public void handleOnConfigured(SbvClientConfig config) {
        SbvLog.d(TAG, "handleOnConfigured(): clientId: " + mId);
        mSrcState = STATE_SRC_CONFIGURED;
        mClientConfig = config;
        if (mCallback == null) {
            releaseInternal();
        } else {
            try {
                mClientConfig.setApiVersion(mMinApiVersion);
                mCallback.onConfigured(mId, mClientConfig);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handleOnConfigured()<" + mId + ">: " + e);
            }
        }
    }

    /**
     * Called by the native layer and also directly by handleInitializeError and
     * handleProcessError. It lets the module update first, frees the shared memory, then runs a
     * release that was deferred while the module was active.
     */
    public void handleOnDeinitialized() {
        if (mClientModule != null) {
            mClientModule.handleOnDeinitialized();
        }
        releaseBlob();
        if (mReleaseRequested) {
            mReleaseRequested = false;
            releaseInternal();
        }
    }

    /**
     * Errors arrive from request checks in this class, from native code and from the module
     * through onError; each operation code chooses how the source state is repaired and whether
     * the client hears of it now or after release.
     */
    public void handleOnError(int operationCode, int errorCode) {
        SbvLog.e(TAG, "handleOnError() errorCode: " + errorCode + " operationCode: " + operationCode);
        switch (operationCode) {
            case SbvConstants.OPERATION_CONFIGURE:
                handleConfigureError(operationCode, errorCode);
                break;
            case SbvConstants.OPERATION_INITIALIZE:
                handleInitializeError(operationCode, errorCode);
                break;
            case SbvConstants.OPERATION_PAUSE_PREVIEW_RENDERING:
                SbvLog.w(TAG, "error not handled!");
                break;
            case SbvConstants.OPERATION_PROCESS:
                handleProcessError(operationCode, errorCode);
                break;
            case SbvConstants.OPERATION_STOP:
            case SbvConstants.OPERATION_START:
                // Start and stop failures free the shared memory, let the module update its own
                // state, and then report to the client.
                releaseBlob();
                if (mClientModule != null) {
                    mClientModule.handleOnError(operationCode, errorCode);
                }
                invokeErrorCallback(operationCode, errorCode);
                break;
            case SbvConstants.OPERATION_PAUSE:
                // a failed pause leaves the source configured
                if (errorCode != SbvConstants.ERROR_CODE_INVALID_STATE) {
                    mSrcState = STATE_SRC_CONFIGURED;
                }
                invokeErrorCallback(operationCode, errorCode);
                break;
            case SbvConstants.OPERATION_RESUME:
                // a failed resume leaves the source paused
                if (errorCode != SbvConstants.ERROR_CODE_INVALID_STATE) {
                    mSrcState = STATE_SRC_PAUSED;
                }
                invokeErrorCallback(operationCode, errorCode);
                break;
            // These operations do not change the source state, so the error is only reported.
            case SbvConstants.OPERATION_RESUME_PREVIEW_RENDERING:
            case SbvConstants.OPERATION_CAPTURE_SCREEN:
            case SbvConstants.OPERATION_SET_PROPERTIES:
            case SbvConstants.OPERATION_RELEASE:
                invokeErrorCallback(operationCode, errorCode);
                break;
            default:
                SbvLog.e(TAG, "failed to handle error - invalid operation code!");
                break;
        }
    }

    /**
     * A client that died while the module was initializing has no callback, so the module is
     * stopped right after it reports initialized.
     */
    public void handleOnInitialized() {
        if (mClientModule != null) {
            mClientModule.handleOnInitialized();
        }
        if (mCallback == null && mClientModule != null) {
            mClientModule.processStop();
        }
    }

    /**
     * The source config's resources are released on every pause. If a release was waiting, it runs
     * instead of onPaused; otherwise the module is paused and the client told.
     */
    public void handleOnPaused() {
        SbvLog.d(TAG, "onPaused()");
        mSrcState = STATE_SRC_PAUSED;
        if (mSourceConfig != null) {
            mSourceConfig.release();
        }
        if (mReleaseRequested) {
            mReleaseRequested = false;
            // The flag is cleared first because stopModulesAndRelease sets it again whenever it
            // must wait. For example, with the module still initialized it starts a module stop
            // and returns true, and handleOnDeinitialized then does the release.
            if (stopModulesAndRelease()) {
                return;
            }
        } else {
            if (mClientModule != null) {
                mClientModule.pauseModule();
            }
            try {
                mCallback.onPaused(mId);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handleOnPaused()<" + mId + ">: " + e);
            }
        }
    }

    /**
     * Responses are dropped when no module exists.
     */
    public void handleOnProcessed(SbvModuleResponse sbvModuleResponse) {
        if (mClientModule != null) {
            mClientModule.handleOnProcessed(sbvModuleResponse);
        }
    }

    /**
     * Accepted only in RELEASING, the normal case after releaseInternal, or CONFIGURING, the case
     * handleConfigureError posts; in any other state the call is ignored and nothing is freed.
     */
    public void handleOnReleased() {
        if (!(mSrcState == STATE_SRC_RELEASING || mSrcState == STATE_SRC_CONFIGURING)) {
            SbvLog.w(TAG, "handleOnReleased(): ignoring callback in wrong state! " + getSourceStateValue());
        } else {
            if (mClientModule == null) {
                SbvLog.w(TAG, "handleOnReleased():");
            } else {
                SbvLog.w(TAG, "handleOnReleased(): moduleState: "
                        + mClientModule.getModuleStateValue());
                // Module resources are cleaned before the client is told, and the module reference
                // is dropped at the end.
                mClientModule.cleanUpLegacyResource();
            }
            mSrcState = STATE_SRC_RELEASED;
            cleanUpLegacyResource();
            if (mCallback != null) {
                try {
                    // A held error replaces onReleased. For example, a configure that fails with
                    // INVALID_PARAMS ends with a single onError, not with onError and onReleased.
                    if (!handlePendingError()) {
                        mCallback.onReleased(mId);
                    }
                } catch (RemoteException e) {
                    SbvLog.e(TAG, "handleOnReleased()<" + mId + ">: " + e);
                }
            }
            // Both configs are released and cleared and the flag reset, so the next configure
            // starts from an empty client.
            if (mSourceConfig != null) {
                mSourceConfig.release();
                mSourceConfig = null;
            }
            if (mClientConfig != null) {
                mClientConfig.release();
                mClientConfig = null;
            }
            mClientModule = null;
            mReleaseRequested = false;
        }
    }

    /**
     * A resumed source is CONFIGURED again. As in handleOnPaused, a waiting release runs instead
     * of resuming the module and telling the client.
     */
    public void handleOnResumed() {
        SbvLog.d(TAG, "onResumed()");
        mSrcState = STATE_SRC_CONFIGURED;
        if (mReleaseRequested) {
            mReleaseRequested = false;
            if (stopModulesAndRelease()) {
                return;
            }
        } else {
            if (mClientModule != null) {
                mClientModule.resumeModule();
            }
            try {
                if (mCallback != null) {
                    mCallback.onResumed(mId);
                }
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handleOnResumed()<" + mId + ">: " + e);
            }
        }
    }

    /**
     * Forwarded only while a client callback exists; a RemoteException is logged.
     */
    public void handlePreviewRenderingStatusChanged(boolean status) {
        SbvLog.d(TAG, "onPreviewRenderingStatusChanged() status: " + status);
        if (mCallback != null) {
            try {
                mCallback.onPreviewRenderingStatusChanged(mId, status);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handlePreviewRenderingStatusChanged(), RemoteException! " + e);
            }
        }
    }

    /**
     * Reports whether one property key was applied; forwarded only while a client callback exists.
     */
    public void handlePropertySet(int key, boolean success) {
        SbvLog.d(TAG, "handlePropertySet()<" + mId + "> Key: " + key + " Status: " + success);
        if (mCallback != null) {
            try {
                mCallback.onPropertySet(mId, key, success);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handlePropertySet(), RemoteException! " + e);
            }
        }
    }

    /**
     * Builds an ARGB_8888 bitmap of width by height and copies the native pixels into it, so the
     * buffer must hold at least width*height*4 bytes; for 1080x2340 that is 10,108,800 bytes. The
     * bitmap is recycled once the callback returns, and the native buffer goes back through
     * recycle.
     */
    public void handleRawCaptureFromNative(int captureMode, SbvCaptureResult captureResult) {
        if (!isCaptureResultValid(captureResult)) {
            SbvLog.e(TAG, "invalid captureResult received: " + captureResult.toString());
            return;
        }
        SbvLog.d(TAG, "creating bitmap from " + captureResult.toString());
        Bitmap bitmap = Bitmap.createBitmap(captureResult.getWidth(), captureResult.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            SbvLog.e(TAG, "failed to create bitmap!");
            return;
        }
        bitmap.copyPixelsFromBuffer(captureResult.getByteBuffer());
        captureResult.setBitmap(bitmap);
        try {
            mCallback.onScreenCaptured(mId, captureMode, captureResult);
        } catch (RemoteException e) {
            SbvLog.e(TAG, "handleRawCaptureFromNative(), RemoteException! " + e);
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        BVNativeProxy.getInstance().recycle(mId, captureResult.getByteBuffer());
    }

    /**
     * Chooses the path by format: ARGB_8888 becomes a bitmap and JPEG goes through the shared blob
     * channel; any other format, a null result or a missing callback is only logged.
     */
    public void handleScreenCaptured(int captureMode, SbvCaptureResult captureResult) {
        if (mCallback == null) {
            SbvLog.w(TAG, "handleScreenCaptured(): mCallback is null!");
            return;
        }
        if (captureResult == null) {
            SbvLog.e(TAG, "handleScreenCaptured() captureResult is null!");
            return;
        }
        if (captureResult.getFormat() == SbvCaptureResult.FORMAT_ARGB_8888) {
            handleRawCaptureFromNative(captureMode, captureResult);
        } else if (captureResult.getFormat() == SbvCaptureResult.FORMAT_JPEG) {
            handleJpegCaptureFromNative(captureMode, captureResult);
        } else {
            SbvLog.e(TAG, "invalid format: " + captureResult.getFormat());
        }
    }

    @Override
    public int hashCode() {
        return mId;
    }

    /**
     * While a release is waiting, the error is not reported and the release is retried instead.
     * Otherwise the operation code is mapped to the host SDK code using the input availability
     * type, with static assumed when no source config exists.
     */
    public void invokeErrorCallback(int operationCode, int errorCode) {
        if (mReleaseRequested) {
            mReleaseRequested = false;
            stopModulesAndRelease();
        } else {
            try {
                int type;
                if (mSourceConfig == null) {
                    type = SbvSourceConfig.INPUT_AVAILABILITY_TYPE_STATIC;
                } else {
                    type = mSourceConfig.getInputAvailabilityType();
                }
                mCallback.onError(mId, BVUtils.getHostSdkOperationCode(operationCode, errorCode, type), errorCode);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "invokeErrorCallback()<" + mId + ">: " + e);
            }
        }
    }

    public boolean isConfigured() {
        return mSrcState == STATE_SRC_CONFIGURED;
    }

    public boolean isReleased() {
        return mSrcState == STATE_SRC_RELEASED;
    }

    @Override
    public void onError(int operationCode, int errorCode) {
        handleOnError(operationCode, errorCode);
    }

    @Override
    public void onErrorCallback(int operationCode, int errorCode) {
        invokeErrorCallback(operationCode, errorCode);
    }

    @Override
    public boolean onPendingError() {
        return handlePendingError();
    }

    /**
     * Allowed only from CONFIGURED; the state becomes PAUSING until handleOnPaused, or a
     * handleOnError for OPERATION_PAUSE, settles it.
     */
    public void pause() {
        if (mSrcState != STATE_SRC_CONFIGURED) {
            SbvLog.w(TAG, "failed to pause - called in invalid state! " + getSourceStateValue());
            handleOnError(SbvConstants.OPERATION_PAUSE, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }
        SbvLog.v(TAG, "pause(): srcState: " + getSourceStateValue() + (mClientModule == null ? "" : "; moduleState: " + mClientModule.getModuleStateValue()));
        mSrcState = STATE_SRC_PAUSING;
        BVNativeProxy.getInstance().pause(mId);
    }

    public void process(SbvModuleRequest sbvModuleRequest) {
        if (mClientModule != null) {
            mClientModule.process(sbvModuleRequest);
        }
    }

    /**
     * getByteArray gives null when the bundle has no "jpeg" entry, and that null is passed on to
     * native code. A capture is allowed only in CONFIGURED.
     */
    public void processCaptureScreenEvent(int captureMode, Bundle data) {
        byte[] jpeg = data.getByteArray("jpeg");
        if (mSrcState != STATE_SRC_CONFIGURED) {
            SbvLog.w(TAG, "capture called in wrong state " + getSourceStateValue());
            handleOnError(SbvConstants.OPERATION_CAPTURE_SCREEN, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }
        BVNativeProxy.getInstance().captureScreen(mId, captureMode, jpeg);
    }

    /**
     * The callback is removed first so that later handlers see no client, for example
     * handleOnConfigured and handleOnInitialized then release or stop instead of reporting.
     */
    public void processDeathEvent() {
        removeClientCallback();
        stopModulesAndRelease();
    }

    /**
     * No state check; the result comes back through handlePreviewRenderingStatusChanged or an
     * error.
     */
    public void processPausePreviewRenderEvent() {
        BVNativeProxy.getInstance().pausePreviewRendering(mId);
    }

    /**
     * Properties can be set only in CONFIGURED; each key's outcome comes back through
     * handlePropertySet.
     */
    public void processPropertySetting(List<SbvProperty> properties) {
        if (mSrcState != STATE_SRC_CONFIGURED) {
            SbvLog.w(TAG, "failed to set property- invalid source state: " + getSourceStateValue());
            handleOnError(SbvConstants.OPERATION_SET_PROPERTIES, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }
        BVNativeProxy.getInstance().setProperties(mId, properties);
    }

    public void processResumePreviewRenderEvent() {
        BVNativeProxy.getInstance().resumePreviewRendering(mId);
    }

    /**
     * The module is created once per source lifetime, capturing the current source config and
     * bitmap, and is reused on later starts until handleOnReleased drops it. Incoming vendor
     * shared memory is mapped for reading, and the outgoing shared memory is replaced by a new
     * writer for single-mode depth or fitting and cleared otherwise.
     */
    public void processStart(SbvVendor sbvVendor) {
        if (sbvVendor == null) {
            SbvLog.e(TAG, "null vendor received!");
            invokeErrorCallback(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return;
        }
        if (mClientModule == null) {
            mClientModule = new BVClientModule(
                    mContext,
                    mId,
                    mCallback,
                    mMinApiVersion,
                    mSourceConfig,
                    mPreviousBitmap,
                    this);
        }
        // A vendor config with more than one mode always gets no output shared memory, even when
        // one of its modes is depth or fitting.
        ArrayList<Integer> modeIdList = BVUtils.getModeIdList(sbvVendor.getModeConfiguration());
        if (sbvVendor.getSharedMemory() != null) {
            mBlobReader = new SbvBlobChannelReader();
            if (!mBlobReader.map(sbvVendor.getSharedMemory())) {
                invokeErrorCallback(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                return;
            }
            mClientModule.setBufferReader(mBlobReader.getByteBuffer());
        }
        if (modeIdList.size() == 1) {
            int mode = modeIdList.get(0);
            switch (mode) {
                case SbvConstants.MODE_TYPE_DEPTH:
                case SbvConstants.MODE_TYPE_FITTING:
                    // Depth and fitting need the source config to be a SbvCameraConfig; the
                    // preview size sets the output buffer size.
                    int width = ((SbvCameraConfig) mSourceConfig).getPreviewWidth();
                    int height = ((SbvCameraConfig) mSourceConfig).getPreviewHeight();
                    // Fitting reserves ARGB_MULTIPLICATION_FACTOR bytes per preview pixel plus the
                    // fitting info maximum, and depth reserves one per pixel plus the depth planes
                    // maximum; for a 640x480 preview that is 307,200 times the factor, or 307,200,
                    // plus the extra.
                    int sharedMemSize = mode == SbvConstants.MODE_TYPE_FITTING
                            ? (width * height * SbvConstants.ARGB_MULTIPLICATION_FACTOR) + SbvConstants.MAX_FITTING_INFO_OUTPUT_DATA
                            : (width * height) + SbvConstants.MAX_DEPTH_INFO_OUTPUT_PLANES;
                    // The writer is initialized before its memory is put on the vendor and its
                    // mapping given to the module.
                    mBlobWriter = new SbvBlobChannelWriter(sharedMemSize);
                    mBlobWriter.initialize();
                    sbvVendor.setSharedMemory(mBlobWriter.getSharedMemory());
                    mClientModule.setBufferWriter(mBlobWriter.getSharedMemoryMap());
                    break;
                default:
                    sbvVendor.setSharedMemory(null);
                    break;
            }
        } else {
            sbvVendor.setSharedMemory(null);
        }
        mClientModule.processStart(sbvVendor);
    }

    /**
     * Without a module no start has happened, so the request is reported as INVALID_STATE.
     */
    public void processStop(SbvVendor sbvVendor) {
        if (mClientModule == null) {
            SbvLog.e(TAG, "stop called in invalid state!");
            invokeErrorCallback(SbvConstants.OPERATION_STOP, SbvConstants.ERROR_CODE_INVALID_STATE);
        } else {
            mClientModule.processStop();
        }
    }

    /**
     * Gives an empty list when no reader was mapped in processStart or after releaseBlob.
     */
    public ArrayList<byte[]> readBlobs(SbvBlobInfo info) {
        if (mBlobReader != null) {
            return mBlobReader.readBlobs(info);
        }
        return new ArrayList<>();
    }

    /**
     * When stopModulesAndRelease returns false it has just set mReleaseRequested, so the
     * INVALID_STATE error goes to invokeErrorCallback's waiting branch, which retries the release
     * and leaves the flag set; the client gets no onError and the release waits for the next
     * transition.
     */
    public void release() {
        if (!stopModulesAndRelease()) {
            SbvLog.w(TAG, "failed to release - called in invalid state! " + getSourceStateValue());
            handleOnError(SbvConstants.OPERATION_RELEASE, SbvConstants.ERROR_CODE_INVALID_STATE);
        }
    }

    /**
     * Clears the callback here and in the module so that later results are not sent to a client
     * that has gone.
     */
    public void removeClientCallback() {
        mCallback = null;
        if (mClientModule != null) {
            mClientModule.removeCallback();
        }
    }

    /**
     * Allowed only from PAUSED. A non-null surface is stored on a camera config as the preview
     * surface, and the surface, which may be null, is passed to native resume.
     */
    public void resume(Surface surface) {
        if (mSrcState != STATE_SRC_PAUSED) {
            SbvLog.w(TAG, "failed to resume - called in invalid state! " + getSourceStateValue());
            handleOnError(SbvConstants.OPERATION_RESUME, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }
        SbvLog.v(TAG, "resume():  srcState: " + getSourceStateValue() + (mClientModule == null ? "" : "; moduleState: " + mClientModule.getModuleStateValue()));
        if (surface != null && mSourceConfig instanceof SbvCameraConfig) {
            ((SbvCameraConfig) mSourceConfig).setPreviewSurface(surface);
        }
        mSrcState = STATE_SRC_RESUMING;
        BVNativeProxy.getInstance().resume(mId, surface);
    }

    public String toString() {
        return "BVClient{" +
                "mId=" + mId +
                ", mProcessId=" + mProcessId +
                ", mSrcState=" + getSourceStateValue() +
                ", mMinApiVersion=" + mMinApiVersion +
                ", mPackageName='" + mPackageName + '\'' +
                ", mSourceConfig='" + (mSourceConfig == null ? "null" : mSourceConfig) + '\'' +
                ", mClientModule='" + (mClientModule == null ? "null" : mClientModule) + '\'' +
                '}';
    }

    /**
     * Recycles the bitmap kept by validateImageSource, if it is not already recycled, and drops
     * the reference.
     */
    private void cleanUpLegacyResource() {
        if (mPreviousBitmap != null) {
            if (!mPreviousBitmap.isRecycled()) {
                mPreviousBitmap.recycle();
            }
            mPreviousBitmap = null;
        }
    }

    /**
     * Returns null for a state value that has no name in sSrcStateValues.
     */
    private String getSourceStateValue() {
        return sSrcStateValues.get(mSrcState);
    }

    /**
     * For the listed codes the error is held and handleOnReleased is posted to the handler, so it
     * runs after the current call returns and then sends the error in place of onReleased. Other
     * codes are only logged, and the state is left as it is.
     */
    private void handleConfigureError(int operationCode, int errorCode) {
        switch (errorCode) {
            case SbvConstants.ERROR_CODE_ANOTHER_CAMERA_SESSION_ACTIVE:
            case SbvConstants.ERROR_CODE_INVALID_FILE_PATH:
            case SbvConstants.ERROR_CODE_INVALID_SURFACE:
            case SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED:
            case SbvConstants.ERROR_CODE_CAMERA_SESSION_ACTIVE:
            case SbvConstants.ERROR_CODE_INVALID_STATE:
            case SbvConstants.ERROR_CODE_INVALID_PARAMS:
            case SbvConstants.ERROR_CODE_INTERNAL_ERROR:
                break;
            default:
                SbvLog.w(TAG, "error not handled!");
                return;
        }
        mPendingOperationCode = operationCode;
        mPendingErrorCode = errorCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handleOnReleased();
            }
        });
    }

    /**
     * For the listed codes the error is held and the deinitialize path runs right away, freeing
     * the shared memory and running any waiting release; the held error is sent by
     * handleOnReleased or when the module calls onPendingError. Other codes are only logged.
     */
    private void handleInitializeError(int operationCode, int errorCode) {
        switch (errorCode) {
            case SbvConstants.ERROR_CODE_ENGINE_FAILURE_FACE_STATUS:
            case SbvConstants.ERROR_CODE_INVALID_MODE:
            case SbvConstants.ERROR_CODE_REQUEST_TIMEOUT:
            case SbvConstants.ERROR_CODE_INVALID_PARAMS:
            case SbvConstants.ERROR_CODE_INTERNAL_ERROR:
            case SbvConstants.ERROR_CODE_SERVICE_BINDING_FAILED:
                mPendingOperationCode = operationCode;
                mPendingErrorCode = errorCode;
                handleOnDeinitialized();
                return;
            default:
                SbvLog.w(TAG, "error not handled!");
                return;
        }
    }

    /**
     * Returns true only when a held error was sent, and then resets both codes so it is sent just
     * once.
     */
    private boolean handlePendingError() {
        if (mPendingErrorCode == SbvConstants.ERROR_NONE) {
            return false;
        }
        invokeErrorCallback(mPendingOperationCode, mPendingErrorCode);
        mPendingErrorCode = SbvConstants.ERROR_NONE;
        mPendingOperationCode = SbvConstants.OPERATION_INVALID;
        return true;
    }

    /**
     * Most process errors are reported at once and leave the module running. REMOTE_CLIENT_DIED is
     * held and goes through the deinitialize path, so it reaches the client only after cleanup.
     */
    private void handleProcessError(int operationCode, int errorCode) {
        switch (errorCode) {
            case SbvConstants.ERROR_CODE_ENGINE_FAILURE:
            case SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED:
                invokeErrorCallback(operationCode, errorCode);
                return;
            case SbvConstants.ERROR_CODE_REMOTE_CLIENT_DIED:
                mPendingOperationCode = operationCode;
                mPendingErrorCode = errorCode;
                handleOnDeinitialized();
                return;
            case SbvConstants.ERROR_CODE_REQUEST_TIMEOUT:
            case SbvConstants.ERROR_CODE_INVALID_PARAMS:
            case SbvConstants.ERROR_CODE_INVALID_RESPONSE:
            case SbvConstants.ERROR_CODE_INVALID_STATE:
                invokeErrorCallback(operationCode, errorCode);
                return;
            default:
                SbvLog.w(TAG, "error not handled!");
                return;
        }
    }

    /**
     * A capture needs positive dimensions, ARGB_8888 format and a pixel buffer before a bitmap is
     * made from it.
     */
    private boolean isCaptureResultValid(SbvCaptureResult captureResult) {
        return captureResult.getWidth() > 0 && captureResult.getHeight() > 0 && captureResult.getFormat() == SbvCaptureResult.FORMAT_ARGB_8888 && captureResult.getByteBuffer() != null;
    }

    /**
     * Only image sources have a file to open; for any other source type it returns null, which
     * validateImageSource reports as INVALID_PARAMS.
     */
    private ParcelFileDescriptor loadFileDescriptor(SbvSourceConfig sourceConfig) {
        if (sourceConfig.getSourceType() == SbvSourceConfig.SOURCE_TYPE_IMAGE) {
            return BVFileUtil.getFileDescriptor(mContext, ((SbvImageConfig) sourceConfig).getFileURI());
        }
        return null;
    }

    /**
     * Can be called repeatedly: each channel is freed once and then nulled.
     */
    private void releaseBlob() {
        if (mBlobWriter != null) {
            mBlobWriter.deinitialize();
            mBlobWriter = null;
        }
        if (mBlobReader != null) {
            mBlobReader.unmap();
            mBlobReader = null;
        }
    }

    /**
     * Sends native release with no state check; callers must check the state first. The state
     * stays RELEASING until handleOnReleased.
     */
    private void releaseInternal() {
        SbvLog.v(TAG, "release():  srcState: " + getSourceStateValue() + (mClientModule == null ? "" : "; moduleState: " + mClientModule.getModuleStateValue()));
        mSrcState = STATE_SRC_RELEASING;
        BVNativeProxy.getInstance().release(mId);
    }

    /**
     * Returns true when native release was sent or a module stop was started, and false when
     * nothing can run yet. In both waiting cases mReleaseRequested is set so a later transition
     * finishes the release.
     */
    private boolean stopModulesAndRelease() {
        SbvLog.d(TAG, "stopModulesAndRelease for client <" + mId + ">");
        if (!validateReleaseCall()) {
            SbvLog.w(TAG, "release requested in " + getSourceStateValue() + (mClientModule == null ? "" : " + " + mClientModule.getModuleStateValue()) + " state - waiting for state transition...");
            mReleaseRequested = true;
            // A module stop is started only in a stable state with an initialized module; during
            // CONFIGURING, PAUSING, RESUMING or RELEASING the call just waits for that
            // transition's callback.
            if (!(mSrcState == STATE_SRC_CONFIGURING || mSrcState == STATE_SRC_PAUSING || mSrcState == STATE_SRC_RESUMING || mSrcState == STATE_SRC_RELEASING) && mClientModule != null && mClientModule.isInitialized()) {
                mClientModule.processStop();
                return true;
            }
            return false;
        }
        releaseInternal();
        return true;
    }

    /**
     * File path and URI inputs are opened and decoded; bitmap inputs are taken over from the
     * config; any other input type passes unchanged. The return value is ERROR_NONE or the error
     * code for configure to report.
     */
    private int validateImageSource(SbvImageConfig sourceConfig) {
        if (sourceConfig.getInputType() == SbvImageConfig.INPUT_TYPE_FILE_PATH
                || sourceConfig.getInputType() == SbvImageConfig.INPUT_TYPE_URI) {
            ParcelFileDescriptor fd = loadFileDescriptor(sourceConfig);
            if (fd == null) {
                return SbvConstants.ERROR_CODE_INVALID_PARAMS;
            }
            try {
                // The decoded bitmap is stored before the null check, and the original size and
                // EXIF rotation are set on the config for later use.
                mPreviousBitmap = SbvFwUtils.getRawBitmap(fd.getFileDescriptor());
                if (mPreviousBitmap == null) {
                    return SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED;
                }
                sourceConfig.setExifRotation(SbvFwUtils.getExifRotation(fd.getFileDescriptor()));
                sourceConfig.setOriginalImageWidth(SbvFwUtils.getImageResolutionActual().first);
                sourceConfig.setOriginalImageHeight(SbvFwUtils.getImageResolutionActual().second);
                SbvLog.v(TAG, "validateImageSource: setting resolution" + SbvFwUtils.getImageResolutionActual().first
                        + "x" + SbvFwUtils.getImageResolutionActual().second);
            } catch (IOException e) {
                SbvLog.e(TAG, "configure(): IOException while trying to load raw bitmap" + e);
                return SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED;
            } finally {
                // The descriptor is closed on every path once it was opened, including failed
                // decodes; a close failure is logged only.
                try {
                    fd.close();
                } catch (IOException e) {
                    ErrorReporter.logIoError("configure(): IOException while trying to close file descriptor", e, TAG);
                }
            }
        } else if (sourceConfig.getInputType() == SbvImageConfig.INPUT_TYPE_BITMAP) {
            if (sourceConfig.getRawBitmap() == null) {
                SbvLog.w(TAG, "Bitmap is null!");
                return SbvConstants.ERROR_CODE_INVALID_PARAMS;
            }
            mPreviousBitmap = sourceConfig.getRawBitmap();
            // The bitmap moves from the config to mPreviousBitmap, so cleanUpLegacyResource alone
            // recycles it.
            sourceConfig.setRawBitmap(null);
            sourceConfig.setOriginalImageWidth(mPreviousBitmap.getWidth());
            sourceConfig.setOriginalImageHeight(mPreviousBitmap.getHeight());
        }
        return SbvConstants.ERROR_NONE;
    }

    /**
     * A release can go straight to native only in a stable CONFIGURED or PAUSED source with no
     * module, or with a module that is already deinitialized.
     */
    private boolean validateReleaseCall() {
        return (mSrcState == STATE_SRC_CONFIGURED || mSrcState == STATE_SRC_PAUSED)
                && (mClientModule == null || mClientModule.isDeinitialized());
    }
}
