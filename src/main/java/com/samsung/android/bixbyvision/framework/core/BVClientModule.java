/*
 * Drives one client's vision module through start, processing, paging of results and stop. It
 * forwards requests to BVModuleManager and turns the responses into callbacks on
 * IBVClientCallback. processStart builds a module config and moves the state to INITIALIZING.
 * handleOnInitialized then marks it INITIALIZED, reports the start and sends the first request for
 * static sources; process only runs in that state. Results come back through handleOnProcessed:
 * custom detector output is cached by ROI id and, for vendor modes, re-sent as ROI requests, while
 * vendor results are cached per ROI and handed out in pages of the vendor's result size, with
 * bookmark requests fetching more.
 */
package com.samsung.android.bixbyvision.framework.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.widget.Toast;

import com.samsung.android.bixbyvision.framework.module.BVModuleManager;
import com.samsung.android.bixbyvision.framework.storage.BVStorageManager;
import com.samsung.android.bixbyvision.framework.utils.BVFileUtil;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.IBVClientCallback;
import com.samsung.android.sdk.bixbyvision.vision.SbvModeResult;
import com.samsung.android.sdk.bixbyvision.vision.SbvModule;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleConfig;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleRequest;
import com.samsung.android.sdk.bixbyvision.vision.SbvModuleResponse;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvImageConfig;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.data.SbvRoiInfo;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvCombinedGenericDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvObjectBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.SbvVendorBaseResult;
import com.samsung.android.sdk.bixbyvision.vision.vendor.result.entry.SbvVendorBaseResultEntry;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one module instance, identified to BVModuleManager by mId on every call.
 */
class BVClientModule {

    private static final String TAG = BVClientModule.class.getSimpleName();

    /**
     * Lifecycle values: processStart moves DEINITIALIZED to INITIALIZING, handleOnInitialized sets
     * INITIALIZED, deinitializeModule sets DEINITIALIZING and handleOnDeinitialized returns to
     * DEINITIALIZED.
     */
    private static final int STATE_MODULE_INITIALIZING = 1;
    private static final int STATE_MODULE_INITIALIZED = 2;
    private static final int STATE_MODULE_DEINITIALIZING = 5;
    private static final int STATE_MODULE_DEINITIALIZED = 6;

    /**
     * Starts deinitialized, the only state processStart accepts; mModuleState is only ever
     * assigned one of the four constants above, so getModuleStateValue always finds a name.
     */
    private int mModuleState = STATE_MODULE_DEINITIALIZED;

    /**
     * Vendor the module was started with. It is null before processStart succeeds, after a START
     * error and after handleOnDeinitialized; getMoreResults replaces it with the vendor it is
     * passed.
     */
    private SbvVendor mCurrentVendor;
    private Context mContext;
    private int mId;
    private IBVClientCallback mCallback;
    private IBVClientModuleCallback mClientModuleCallback;
    private SbvModuleConfig mModuleConfig;
    private SbvSourceConfig mSourceConfig;
    /**
     * API version stamped on every mode result, start and stop callback sent to the client.
     */
    private int mMinApiVersion;
    private long mDeinitializeReferenceTime;
    private long mStartRefTime;

    /**
     * Latest generic detector result per ROI id from custom output; it decides which ROI ids
     * vendor results are accepted for and which vendor caches survive a new frame.
     */
    private HashMap<Integer, SbvObjectBaseResult> mNativeModuleResponses;
    /**
     * Vendor result per ROI id whose entry list holds the entries not yet handed to the client;
     * extractVendorResult removes entries from it as they are delivered.
     */
    private HashMap<Integer, SbvVendorBaseResult> mVendorModuleResponses;
    /**
     * Cached source image: passed into the native config on start, reused when the same file URI
     * is processed again, attached to ROI requests, and recycled by cleanUpLegacyResource.
     */
    private Bitmap mPreviousBitmap;
    private Uri mPreviousFileUri;
    /**
     * Read from the client's own mode configuration before enableRoiBuffer rewrites it; decides
     * whether ROI buffers go out as blobs.
     */
    private boolean mIsRoiBufferEnabled;
    /**
     * Names for the state values, used only for logging and toString.
     */
    private static Map<Integer, String> sModuleStateValues;
    private static final String MODULE_STATE_INITIALIZING_STRING = "INITIALIZING";
    private static final String MODULE_STATE_INITIALIZED_STRING = "INITIALIZED";
    private static final String MODULE_STATE_DEINITIALIZING_STRING = "DEINITIALIZING";
    private static final String MODULE_STATE_DEINITIALIZED_STRING = "DEINITIALIZED";
    /**
     * Output type of the last vendor response, reused to label the page getMoreResults hands out.
     */
    private int mVendorType;
    /**
     * Buffers handed to the module config just before initialize, so setBufferReader and
     * setBufferWriter only take effect for a later processStart.
     */
    private ByteBuffer mBufferReader;
    private ByteBuffer mBufferWriter;

    static {
        sModuleStateValues = new HashMap<>();
        sModuleStateValues.put(STATE_MODULE_INITIALIZING, MODULE_STATE_INITIALIZING_STRING);
        sModuleStateValues.put(STATE_MODULE_INITIALIZED, MODULE_STATE_INITIALIZED_STRING);
        sModuleStateValues.put(STATE_MODULE_DEINITIALIZING, MODULE_STATE_DEINITIALIZING_STRING);
        sModuleStateValues.put(STATE_MODULE_DEINITIALIZED, MODULE_STATE_DEINITIALIZED_STRING);
    }


    /**
     * Only stores its arguments and creates the caches; nothing is sent until processStart.
     * previousBitmap becomes the cached image, which static sources rely on for native setup and
     * for OCR.
     */
    public BVClientModule(Context context, int instanceId, IBVClientCallback clientCallback, int minApiVersion,
                   SbvSourceConfig sourceConfig, Bitmap previousBitmap
            , IBVClientModuleCallback clientModuleCallback) {
        mContext = context;
        mId = instanceId;
        mCallback = clientCallback;
        mMinApiVersion = minApiVersion;
        mSourceConfig = sourceConfig;
        mPreviousBitmap = previousBitmap;
        mClientModuleCallback = clientModuleCallback;

        // Both caches start empty and are cleared again on each deinitialization.
        mNativeModuleResponses = new HashMap<>();
        mVendorModuleResponses = new HashMap<>();
    }

    /**
     * Builds a follow-up ROI request from detector results: each SbvCombinedGenericDetectorResult
     * that passes isResultMatching contributes its buffer as ROI bytes under its ROI id. Returns
     * null when there are no results or none match, so callers send nothing. The previous file URI
     * and bitmap ride along when set.
     */
    private SbvModuleRequest composeModuleRequest(SbvModuleResponse response) {
        if (response.getModuleResults() == null || response.getModuleResults().isEmpty()) {
            SbvLog.w(TAG, "Module Request is either null or empty");
            return null;
        }
        ArrayList<SbvRoiInfo> roiInfoList = new ArrayList<>();
        for (SbvObjectBaseResult result : response.getModuleResults()) {
            if (result instanceof SbvCombinedGenericDetectorResult) {
                SbvCombinedGenericDetectorResult sbvCombinedGenericDetectorResult = (SbvCombinedGenericDetectorResult) result;
                if (isResultMatching(sbvCombinedGenericDetectorResult)) {
                    roiInfoList.add(createRoiInfoFrom(sbvCombinedGenericDetectorResult.getRoiId(),
                            sbvCombinedGenericDetectorResult.getBuffer()));
                }
            }
        }
        if (roiInfoList.isEmpty())
            return null;

        // Custom-mode requests carry only the type and the source, not the ROI images.
        SbvModuleRequest request = new SbvModuleRequest();
        if (mCurrentVendor.getModeId() != SbvConstants.MODE_TYPE_CUSTOM) {
            request.setRoiImages(roiInfoList);
        }
        request.setType(SbvConstants.INPUT_TYPE_ROI);
        if (mPreviousFileUri != null) {
            request.setFileURI(mPreviousFileUri);
        }
        if (mPreviousBitmap != null) {
            request.setRawBitmap(mPreviousBitmap);
        }
        return request;
    }

    /**
     * Asks the vendor for the next page of one ROI: the request holds the cached bookmark and an
     * SbvRoiInfo with only the ROI id, no bytes. It goes through process, so it is refused with an
     * invalid-state error unless the module is initialized, and its type keeps process from
     * loading an image.
     */
    private void composeAndSendBookmarkRequest(SbvVendorBaseResult cachedModuleResult) {
        SbvModuleRequest request = new SbvModuleRequest();
        ArrayList<SbvRoiInfo> roiInfoList = new ArrayList<>();
        request.setBookmark(cachedModuleResult.getBookmark());

        SbvRoiInfo sbvRoiInfo = new SbvRoiInfo();
        sbvRoiInfo.setId(cachedModuleResult.getId());
        roiInfoList.add(sbvRoiInfo);
        request.setRoiImages(roiInfoList);
        request.setType(SbvConstants.INPUT_TYPE_BOOKMARK);
        process(request);
    }

    /**
     * Fills mModuleConfig from the stored vendor record (dbVendor) and the client's vendor
     * (vendor), whose mode configuration is the one used. The first stored module wins when any
     * exist; otherwise a default config for the mode is created. Returns false only when native
     * setup fails, and that path has already reported the error.
     */
    private boolean createModuleConfig(SbvVendor dbVendor, SbvVendor vendor) {
        ArrayList<SbvModule> modules = BVStorageManager.getInstance().getModule(dbVendor.getId());
        if (modules.isEmpty()) {
            mModuleConfig = SbvModuleConfig.create(dbVendor.getModeId());
            // Shopping with no stored module accepts both ROI and barcode input.
            if (dbVendor.getModeId() == SbvConstants.MODE_TYPE_SHOPPING) {
                ArrayList<Integer> inputFormats = new ArrayList<>();
                inputFormats.add(SbvConstants.INPUT_TYPE_ROI);
                inputFormats.add(SbvConstants.INPUT_TYPE_BARCODE);
                mModuleConfig.setInputFormat(inputFormats);
            }
        } else {
            SbvModule sbvModule = modules.get(0);
            mModuleConfig = new SbvModuleConfig(sbvModule.getId(), sbvModule.getModeId(),
                    sbvModule.getClassName(), sbvModule.getPackageName(),
                    sbvModule.getInputFormat(), sbvModule.getOutputFormat());
        }
        mModuleConfig.setContext(mContext.getApplicationContext());
        boolean useLocalEngine = SbvConstants.LOCAL_MODES.contains(dbVendor.getModeId());
        mModuleConfig.useLocalEngine(useLocalEngine);
        // Uses the lower of the vendor's and the framework's API version: vendor 3 against
        // framework 5 gives 3, vendor 7 against 5 gives 5.
        if (dbVendor.getApiVersionCode() < BVUtils.getApiVersionCode()) {
            mModuleConfig.setApiVersion(dbVendor.getApiVersionCode());
        } else {
            mModuleConfig.setApiVersion(BVUtils.getApiVersionCode());
        }

        // A default shopping vendor on a source that asks for no native engine still runs native,
        // but for classification only; every other case runs native unless the mode is listed as
        // non-native.
        if (!mSourceConfig.useNativeEngine() && (dbVendor.getModeId() == SbvConstants.MODE_TYPE_SHOPPING) && dbVendor.isDefault()) {
            mModuleConfig.setUseClassificationOnly(true);
            mModuleConfig.useNativeEngine(true);
        } else
            mModuleConfig.useNativeEngine(!SbvConstants.NON_NATIVE_MODES.contains(dbVendor.getModeId()));

        // Native setup needs the cached image and the model paths; when it fails, the state stays
        // DEINITIALIZED.
        if (mModuleConfig.isNativeEngineUsed() && !updateConfigForNativeModule(dbVendor.getModeId(), vendor.getModeConfiguration()))
            return false;

        // Dynamic sources supply images on request, so the per-process timeout is turned off for
        // them.
        if (mSourceConfig.getInputAvailabilityType() == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_DYNAMIC) {
            mModuleConfig.enableProcessTimeOut(false);
        }
        return true;
    }

    private SbvRoiInfo createRoiInfoFrom(int roiId, byte[] roi) {
        SbvRoiInfo sbvRoiInfo = new SbvRoiInfo();
        sbvRoiInfo.setRoi(roi);
        sbvRoiInfo.setId(roiId);
        return sbvRoiInfo;
    }

    /**
     * Only leaves INITIALIZED; the state becomes DEINITIALIZED later in handleOnDeinitialized, and
     * process refuses requests in between.
     */
    private void deinitializeModule() {
        if (mModuleState != STATE_MODULE_INITIALIZED) {
            SbvLog.e(TAG, "failed to deinit! invalid state: " + getModuleStateValue());
            return;
        }
        mModuleState = STATE_MODULE_DEINITIALIZING;
        BVModuleManager.getInstance().deInitialize(mId);
    }

    /**
     * Returns the clone of the cached result with its entries set to the first
     * totalResultsRequired of the cached list. Those entries are removed from the cached list, so
     * the next call continues after them. With 12 cached and 5 required, the clone gets entries 1
     * to 5 and 7 stay cached; with 3 cached, all 3 go. A zero or negative count gives an empty
     * page, and a null cached list leaves the clone as cloned.
     */
    private SbvVendorBaseResult extractVendorResult(SbvVendorBaseResult cachedModuleResult, int totalResultsRequired) {
        SbvVendorBaseResult baseResult = (SbvVendorBaseResult) cachedModuleResult.clone();
        if (cachedModuleResult.getVendorResultEntries() != null) {
            ArrayList<SbvVendorBaseResultEntry> resultEntriesList = cachedModuleResult.getVendorResultEntries();
            Iterator<SbvVendorBaseResultEntry> iterator = resultEntriesList.iterator();
            ArrayList<SbvVendorBaseResultEntry> allowedNumberOfResults = new ArrayList<>();
            while (iterator.hasNext() && totalResultsRequired > 0) {
                allowedNumberOfResults.add(iterator.next());
                iterator.remove();
                totalResultsRequired--;
            }
            if (baseResult != null)
                baseResult.setVendorResultEntries(allowedNumberOfResults);
        }
        return baseResult;
    }

    /**
     * Handles custom output in three steps. It refreshes the ROI cache from generic detector
     * results that carry a buffer and drops vendor caches for ROIs that vanished. For non-custom
     * modes it forwards matching ROIs to the vendor. Then it hands the frame's results to the
     * client, either as a blob or inline.
     */
    private void handOverCustomResult(SbvModuleResponse response, SbvModeResult modeResult) {
        ArrayList<SbvObjectBaseResult> sanitisedClientCustomModeResults = new ArrayList<>();
        boolean clearMap = false;
        ArrayList<byte[]> blobRef = new ArrayList<>();
        for (SbvObjectBaseResult result : response.getModuleResults()) {
            if (result.getResultType() == SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO
                    && result instanceof SbvCombinedGenericDetectorResult
                    && ((SbvCombinedGenericDetectorResult) result).getBuffer() != null) {
                // The ROI cache is cleared once, at the first buffered generic result, so it ends
                // up holding only this frame's ROIs; a frame with none leaves the old cache in
                // place.
                if (!clearMap) {
                    mNativeModuleResponses.clear();
                    clearMap = true;
                }
                SbvCombinedGenericDetectorResult sbvCombinedGenericDetectorResult = (SbvCombinedGenericDetectorResult) result;
                // Only non-empty buffers are queued for the blob, but every buffered generic
                // result is flagged and cached by ROI id.
                if (sbvCombinedGenericDetectorResult.getBuffer().length != 0) {
                    blobRef.add(sbvCombinedGenericDetectorResult.getBuffer());
                    sbvCombinedGenericDetectorResult.setIsBuffer(true);
                }
                sanitisedClientCustomModeResults.add(result);
                mNativeModuleResponses.put(sbvCombinedGenericDetectorResult.getRoiId(), sbvCombinedGenericDetectorResult);
            } else {
                sanitisedClientCustomModeResults.add(result);
            }
        }

        // keySet is a live view, so retainAll removes vendor entries whose ROI id is not in the
        // refreshed cache: native {2,3} and vendor {1,2} leave vendor {2}. It returns true only
        // when something was removed.
        Set<Integer> cachedRoiIds = mNativeModuleResponses.keySet();
        boolean isSet = mVendorModuleResponses.keySet().retainAll(cachedRoiIds);
        if (isSet) {
            SbvLog.w(TAG, "cleared legacy vendor responses as Roi got updated!");
        }

        // This must run before the buffers are nulled below, since composeModuleRequest copies
        // each buffer into the ROI request.
        if (mCurrentVendor.getModeId() != SbvConstants.MODE_TYPE_CUSTOM) {
            SbvModuleRequest sbvModuleRequest = composeModuleRequest(response);
            if (sbvModuleRequest != null)
                process(sbvModuleRequest);
        }

        // The blob path is taken only when the client enabled ROI buffers and at least one buffer
        // was non-empty; a failed write reports an internal error and no result is sent.
        if (!blobRef.isEmpty() && mIsRoiBufferEnabled) {
            if (!BVClientManager.getInstance().writeBlobs(blobRef)) {
                SbvLog.e(TAG, "handOverCustomResult()<" + mId + ">: blob write failed!");
                mClientModuleCallback.onError(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INTERNAL_ERROR);
                return;
            }

            // The cached ROI entries are these same objects, so their buffers are cleared too;
            // later lookups in that map use only ROI ids.
            for (SbvObjectBaseResult sbvObjectBaseResult : sanitisedClientCustomModeResults) {
                if (sbvObjectBaseResult.getResultType() == SbvVisionCommonLibConstants.OUTPUT_TYPE_GENERIC_INFO) {
                    // nullify buffer for this result as we will pass blob ref
                    ((SbvCombinedGenericDetectorResult) sbvObjectBaseResult).setBuffer(null);
                }
            }
            modeResult.setModuleResults(sanitisedClientCustomModeResults);

            try {
                modeResult.setApiVersion(mMinApiVersion);
                // The shared blob info from BVClientManager is stamped with the client's API
                // version and sent alongside the mode result.
                BVClientManager.getInstance().getBlobInfo().setApiVersion(mMinApiVersion);
                mCallback.onModeResultBlob(mId, mCurrentVendor.getModeId(), modeResult, BVClientManager.getInstance().getBlobInfo());
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handOverCustomResult()<" + mId + ">: " + e);
            }

        } else {
            // Without blob transfer the results keep their buffers and go inline.
            try {
                modeResult.setApiVersion(mMinApiVersion);
                mCallback.onModeResult(mId, mCurrentVendor.getModeId(), modeResult);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handOverCustomResult()<" + mId + ">: " + e);
            }
        }
    }

    /**
     * Wraps a response in an SbvModeResult carrying its type, timestamp and query id, then routes
     * it. Custom output goes through handOverCustomResult with the module results; the five vendor
     * types go straight to the client with the vendor results. Nothing is sent when the client
     * callback or the current vendor is missing.
     */
    private void handOverModeResult(SbvModuleResponse response) {
        if (mCallback == null) {
            SbvLog.w(TAG, "handOverModeResult(): mCallback is null!");
            return;
        }
        if (mCurrentVendor == null) {
            SbvLog.w(TAG, "handOverModeResult(): current vendor is null!");
            return;
        }
        SbvModeResult modeResult = new SbvModeResult();
        modeResult.setType(response.getType());
        modeResult.setTimeStamp(response.getTimeStamp());
        modeResult.setQueryId(response.getQueryId());
        if (response.getType() == SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO) {
            modeResult.setModuleResults(response.getModuleResults());
        } else {
            modeResult.setVendorResults(response.getVendorResults());
        }
        switch (response.getType()) {
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO:
                handOverCustomResult(response, modeResult);
                break;

            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SHOPPING:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_IMAGE:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_BOOK:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_WINE:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_OCR:
                handOverVendorResult(modeResult);
                break;
            default:
                SbvLog.e(TAG, "handOverModeResult(): invalid response type received-  " + response.getType() + "!");
        }
    }

    /**
     * Stamps both the result and the current vendor with the client's API version before the
     * callback; a RemoteException is logged and dropped.
     */
    private void handOverVendorResult(SbvModeResult modeResult) {
        try {
            modeResult.setApiVersion(mMinApiVersion);
            mCurrentVendor.setMinApiVersion(mMinApiVersion);
            mCallback.onModeResultVendor(mId, mCurrentVendor.getModeId(), mCurrentVendor, modeResult);
        } catch (RemoteException e) {
            SbvLog.e(TAG, "handOverModeResult()<" + mId + ">: " + e);
        }
    }

    /**
     * Merges each vendor result with what is already cached for its ROI. It then either asks for
     * more through a bookmark or hands the client one page of at most the vendor's result size,
     * with one callback per ROI.
     */
    private void handleVendorResponse(SbvModuleResponse response) {
        if (mCurrentVendor == null)
            return;
        mVendorType = response.getType();
        int modeId = mCurrentVendor.getModeId();
        for (SbvVendorBaseResult singleModuleResult : response.getVendorResults()) {
            SbvLog.v(TAG, "vendor result(isValid: " + mNativeModuleResponses.containsKey(singleModuleResult.getId())
                    + "): " + singleModuleResult.toString());
            // A result is accepted when no native engine is in use, when its ROI id is in the
            // native cache, or in OCR mode; otherwise it belongs to an ROI that is no longer
            // current.
            if ((mSourceConfig.useNativeEngine() && mNativeModuleResponses.containsKey(singleModuleResult.getId()))
                    || !mSourceConfig.useNativeEngine() || modeId == SbvConstants.MODE_TYPE_OCR) {
                SbvVendorBaseResult cachedModuleResult = mVendorModuleResponses.get(singleModuleResult.getId());
                // With nothing cached, a toast shows how many vendor results arrived and the new
                // result is stored as it is. Otherwise leftover cached entries come first, then
                // the new ones: 3 cached plus 10 new gives 13 entries stored under the ROI id.
                if (cachedModuleResult == null) {
                    Toast.makeText(mContext, "Vendor response received for " + response.getVendorResults().size() + " ROI", Toast.LENGTH_LONG).show();
                } else {
                    SbvLog.d(TAG, "Cached module result entries size : " + cachedModuleResult.getVendorResultEntries().size() + " roiId : " + singleModuleResult.getId());
                    ArrayList<SbvVendorBaseResultEntry> extractedVendorResultEntries = cachedModuleResult.getVendorResultEntries();
                    extractedVendorResultEntries.addAll(singleModuleResult.getVendorResultEntries());
                    singleModuleResult.setVendorResultEntries(extractedVendorResultEntries);
                }
                ArrayList<SbvVendorBaseResult> extractedVendorResults = new ArrayList<>(response.getVendorResults().size());
                mVendorModuleResponses.put(singleModuleResult.getId(), singleModuleResult);

                // Too few entries with a bookmark means the vendor has more. With a result size of
                // 10, 4 entries and a bookmark trigger a bookmark request and nothing is handed
                // over yet; a later vendor response for that ROI merges with those 4.
                if (singleModuleResult.getVendorResultEntries().size() < mCurrentVendor.getResultSize() && singleModuleResult.getBookmark() != null) {
                    composeAndSendBookmarkRequest(singleModuleResult);
                } else {
                    // hand over at most the client's expected number of entries
                    SbvVendorBaseResult extractedModuleResult = extractVendorResult(singleModuleResult, mCurrentVendor.getResultSize());
                    extractedVendorResults.add(extractedModuleResult);

                    // Each page travels as its own response, so handOverModeResult sends one
                    // result per ROI, tagged with the original query id.
                    SbvModuleResponse splitModuleResponse = new SbvModuleResponse();
                    splitModuleResponse.setType(mVendorType);
                    splitModuleResponse.setVendorResults(extractedVendorResults);
                    splitModuleResponse.setQueryId(response.getQueryId());

                    handOverModeResult(splitModuleResponse);
                }
            } else {
                SbvLog.w(TAG, "Ignoring Vendor response of ::ROIid " + singleModuleResult.getId());
            }
        }
    }

    /**
     * Accepts a detector result only when it has non-empty ROI bytes and carries the info object
     * that fits the vendor's mode, such as object info for shopping or scan info for barcode; any
     * other mode never matches. The caller must pass an SbvCombinedGenericDetectorResult, since it
     * is cast directly.
     */
    private boolean isResultMatching(SbvObjectBaseResult result) {
        int modeId = mCurrentVendor.getModeId();
        SbvCombinedGenericDetectorResult sbvCombinedGenericDetectorResult = (SbvCombinedGenericDetectorResult) result;
        if (sbvCombinedGenericDetectorResult.getBuffer() == null || sbvCombinedGenericDetectorResult.getBuffer().length == 0)
            return false;
        if (modeId == SbvConstants.MODE_TYPE_SHOPPING && sbvCombinedGenericDetectorResult.getObjectInfo() != null)
            return true;
        else if (modeId == SbvConstants.MODE_TYPE_IMAGE && sbvCombinedGenericDetectorResult.getImageInfo() != null)
            return true;
        else if (modeId == SbvConstants.MODE_TYPE_FOOD && sbvCombinedGenericDetectorResult.getFoodInfo() != null)
            return true;
        else if (modeId == SbvConstants.MODE_TYPE_WINE && sbvCombinedGenericDetectorResult.getWineInfo() != null)
            return true;
        else if (modeId == SbvConstants.MODE_TYPE_BARCODE && sbvCombinedGenericDetectorResult.getScanInfo() != null)
            return true;
        SbvLog.e(TAG, "result not relevant to vendor! roiId : " + result.getId() + ", vendor modeId : " + mCurrentVendor.getModeId()
                + ", resultType : " + result.getResultType());
        return false;
    }

    /**
     * Validates a bitmap input: a missing bitmap or an unsupported pixel format reports an error
     * and returns false. A new image whose pixels differ from the cached one clears the cache
     * first, while one with the same pixels leaves it alone. On success the request records the
     * bitmap's width and height as the original size.
     */
    private boolean loadBitmap(SbvModuleRequest moduleRequest) {
        if (moduleRequest.getRawBitmap() == null) {
            SbvLog.e(TAG, "Bitmap is null!");
            mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return false;
        }
        if (mPreviousBitmap != null && !moduleRequest.getRawBitmap().sameAs(mPreviousBitmap))
            cleanUpLegacyResource();
        Bitmap unCompressedBitmap = moduleRequest.getRawBitmap();
        if (unCompressedBitmap != null) {
            Bitmap.Config config = unCompressedBitmap.getConfig();
            if (SbvFwUtils.INVALID_ORDINAL == SbvFwUtils.getBitmapFormatOrdinalValue(unCompressedBitmap)) {
                SbvLog.e(TAG, "decoded bitmap. format not Supported !! " + config.name());
                mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED);
                return false;
            }
            moduleRequest.setOriginalImageWidth(unCompressedBitmap.getWidth());
            moduleRequest.setOriginalImageHeight(unCompressedBitmap.getHeight());
        }
        return true;
    }

    /**
     * Opens the request's URI through BVFileUtil; loadFileUri treats a null return as invalid
     * params.
     */
    private ParcelFileDescriptor loadFileDescriptor(SbvModuleRequest moduleRequest) {
        return BVFileUtil.getFileDescriptor(mContext, moduleRequest.getFileURI());
    }

    /**
     * Resolves a file or URI input into a bitmap on the request. The same URI as last time,
     * compared case-insensitively as text, reuses the cached bitmap without opening the file. A
     * new URI drops the cache, opens and decodes the file and records the URI. An open or decode
     * failure reports an error, and a decode that yields no bitmap returns false.
     */
    private boolean loadFileUri(SbvModuleRequest moduleRequest) {
        if (moduleRequest.getFileURI() == null) {
            SbvLog.e(TAG, "fil uri is null!");
            mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return false;
        }
        if (mPreviousFileUri != null && moduleRequest.getFileURI().toString().equalsIgnoreCase(mPreviousFileUri.toString())) {
            moduleRequest.setRawBitmap(mPreviousBitmap);
            // The size is read from SbvFwUtils rather than from the cached bitmap, as on the first
            // load below.
            moduleRequest.setOriginalImageWidth(SbvFwUtils.getImageResolutionActual().first);
            moduleRequest.setOriginalImageHeight(SbvFwUtils.getImageResolutionActual().second);
            return true;
        }
        cleanUpLegacyResource();
        ParcelFileDescriptor parcelFileDescriptor = loadFileDescriptor(moduleRequest);
        if (parcelFileDescriptor == null) {
            mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return false;
        }
        // The URI is recorded before decoding; an IOException clears it again through
        // cleanUpLegacyResource.
        mPreviousFileUri = moduleRequest.getFileURI();

        try {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            if (fileDescriptor != null) {
                // A bitmap the caller left on the request is recycled before the decoded one
                // replaces it.
                Bitmap pBitmap = moduleRequest.getRawBitmap();
                if (pBitmap != null && !pBitmap.isRecycled()) {
                    pBitmap.recycle();
                }
                Bitmap bitmap = SbvFwUtils.getRawBitmap(fileDescriptor);
                moduleRequest.setRawBitmap(bitmap);
                moduleRequest.setExifRotation(SbvFwUtils.getExifRotation(fileDescriptor));
                moduleRequest.setOriginalImageWidth(SbvFwUtils.getImageResolutionActual().first);
                moduleRequest.setOriginalImageHeight(SbvFwUtils.getImageResolutionActual().second);
                SbvLog.i(TAG, "loadFileUri: setting resolution" + SbvFwUtils.getImageResolutionActual().first
                        + "x" + SbvFwUtils.getImageResolutionActual().second);
                return bitmap != null;
            } else {
                SbvLog.w(TAG, "failed to load raw bitmap - fd is null!");
            }
        } catch (IOException e) {
            SbvLog.e(TAG, "process(): failed to load raw bitmap " + e);
            cleanUpLegacyResource();
            mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED);
            return false;
        } finally {
            // The descriptor is closed on every path out of the try; a failure to close is only
            // logged.
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                ErrorReporter.logIoError("process(): IOException while trying to close file descriptor", e, TAG);
            }
        }
        return false;
    }

    /**
     * Prepares native-engine settings. A cached source image goes into the config with its format
     * and the source's EXIF rotation; then model assets are copied to internal storage and the
     * mode configuration is rewritten to point at them. Returns true only when both steps succeed.
     * An unsupported image reports a PROCESS error, and a missing model path or a JSON failure
     * reports an internal START error.
     */
    private boolean updateConfigForNativeModule(int modeId, String availableVendorModeConfig) {
        if (mPreviousBitmap != null) {
            int format = SbvFwUtils.getBitmapFormatOrdinalValue(mPreviousBitmap);
            if (format != SbvFwUtils.INVALID_ORDINAL) {
                mModuleConfig.setRawBitmap(mPreviousBitmap);
                mModuleConfig.setBitmapFormat(format);
                mModuleConfig.setExifRotation(mSourceConfig.getExifRotation());
            } else {
                SbvLog.e(TAG, "failed to updateConfigForNativeModule - invalid bitmapFormatOrdinalValue!");
                mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED);
                return false;
            }
        }

        // A null or empty path from the copy means no model assets, which fails the start.
        String modelPath = BVUtils.copyModelAssetsToInternalStorage(mContext);
        if (modelPath != null && !modelPath.isEmpty()) {
            String modeConfigurationApk = updateDataPath(availableVendorModeConfig, modelPath);
            if (modeConfigurationApk != null) {
                mModuleConfig.setModeConfiguration(modeConfigurationApk);
                // The mode id list is derived from the rewritten configuration, not from the one
                // passed in.
                mModuleConfig.setModeIdList(BVUtils.getModeIdList(modeConfigurationApk));
                return true;
            } else {
                SbvLog.w(TAG, "failed to update data path in modeconfiguration json object!");
            }
        } else {
            SbvLog.w(TAG, "failed to configure native module - empty model file path!");
        }
        mClientModuleCallback.onError(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INTERNAL_ERROR);
        return false;
    }

    /**
     * Recycles the cached bitmap unless it is already recycled and forgets both the bitmap and the
     * URI, so the next file load decodes again.
     */
    public void cleanUpLegacyResource() {
        if (mPreviousBitmap != null) {
            if (!mPreviousBitmap.isRecycled()) {
                mPreviousBitmap.recycle();
            }
            mPreviousBitmap = null;
        }
        mPreviousFileUri = null;
    }

    public int getCurrentMode() {
        if (mCurrentVendor == null) {
            return SbvConstants.MODE_TYPE_INVALID;
        } else return mCurrentVendor.getModeId();
    }

    /**
     * Returns the state name for logs; every state the field can hold has one.
     */
    public String getModuleStateValue() {
        return sModuleStateValues.get(mModuleState);
    }

    /**
     * Hands the client another page of cached vendor entries for ROI id, sized by the passed
     * vendor's result size, or asks the vendor for more through the bookmark when fewer are
     * cached. The vendor must match the current one by id and exist in storage. Errors go through
     * onErrorCallback, and a vendor missing from storage is only logged.
     */
    public void getMoreResults(SbvVendor vendor, int id) {
        if (mCallback == null) {
            SbvLog.w(TAG, "mCallback is null!");
            return;
        }
        if (mCurrentVendor == null || (vendor.getId() != mCurrentVendor.getId())) {
            SbvLog.e(TAG, "getMoreResults: Vendor Mismatch vendorId<" + vendor.getId() + "> != currentVendor<" + mCurrentVendor + ">");
            mClientModuleCallback.onErrorCallback(SbvConstants.OPERATION_GET_MORE_RESULTS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return;
        }
        SbvVendor dbVendor = BVStorageManager.getInstance().getVendor(vendor.getId());
        if (dbVendor == null) {
            SbvLog.w(TAG, "no vendor<" + vendor.getId() + "> found!");
        } else {
            int resultSize = vendor.getResultSize();
            if (resultSize <= 0) {
                SbvLog.e(TAG, "getMoreResults: Invalid result size: " + resultSize);
                mClientModuleCallback.onErrorCallback(SbvConstants.OPERATION_GET_MORE_RESULTS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                return;
            } else {
                SbvVendorBaseResult cachedModuleResult = mVendorModuleResponses.get(id);
                if (cachedModuleResult == null) {
                    ErrorReporter.logErrorWithCode("Result not found corresponding to roiId<", ">", id, TAG);
                    mClientModuleCallback.onErrorCallback(SbvConstants.OPERATION_GET_MORE_RESULTS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                    return;
                } else {
                    // The passed vendor replaces the current one, so its result size also governs
                    // later pages in handleVendorResponse.
                    this.mCurrentVendor = vendor;
                    SbvLog.d(TAG, "cachedModuleResult.getVendorResultEntries().size() : " + cachedModuleResult.getVendorResultEntries().size());
                    // Requesting 10 with 6 cached and a bookmark fetches more instead; with no
                    // bookmark the 6 are handed over as they are.
                    if (cachedModuleResult.getBookmark() != null && cachedModuleResult.getVendorResultEntries().size() < resultSize) {
                        composeAndSendBookmarkRequest(cachedModuleResult);
                    } else {
                        SbvVendorBaseResult extractedModuleResult = extractVendorResult(cachedModuleResult, resultSize);
                        ArrayList<SbvVendorBaseResult> list = new ArrayList<>(1);
                        list.add(extractedModuleResult);

                        SbvModeResult modeResult = new SbvModeResult();
                        // The page is labelled with the type of the last vendor response.
                        modeResult.setType(mVendorType);
                        modeResult.setVendorResults(list);
                        try {
                            modeResult.setApiVersion(mMinApiVersion);
                            mCurrentVendor.setMinApiVersion(mMinApiVersion);
                            mCallback.onModeResultVendor(mId, mCurrentVendor.getModeId(), mCurrentVendor, modeResult);
                        } catch (RemoteException e) {
                            SbvLog.e(TAG, "getMoreResults(), RemoteException! " + e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Completes a stop: the state returns to DEINITIALIZED and both result caches empty. Dynamic
     * sources also drop the cached image, while static ones keep it for a later start. onStopped
     * is skipped when the client module callback reports a pending error or no client callback is
     * set. The current vendor is cleared last, after the callback has used it.
     */
    public void handleOnDeinitialized() {
        SbvLog.w(TAG, "onDeinitialized() Vendor : " + mCurrentVendor.getName() + " , Modes " +
                BVUtils.getModeIds(mCurrentVendor.getModeConfiguration()));
        mModuleState = STATE_MODULE_DEINITIALIZED;
        mNativeModuleResponses.clear();
        mVendorModuleResponses.clear();
        if (mSourceConfig.getInputAvailabilityType() == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_DYNAMIC)
            cleanUpLegacyResource();
        if (!mClientModuleCallback.onPendingError() && mCallback != null) {
            try {
                // The vendor carries the client's API version into onStopped, as it does into
                // onStarted.
                mCurrentVendor.setApiVersionCode(mMinApiVersion);
                mCallback.onStopped(mId, mCurrentVendor);
            } catch (RemoteException e) {
                SbvLog.e(TAG, "handleOnDeinitialized(), RemoteException! " + e);
            }
        }
        mCurrentVendor = null;
    }

    /**
     * A START failure forgets the vendor; a STOP failure changes nothing, and mModuleState is left
     * as it is in both cases.
     */
    public void handleOnError(int operationCode, int errorCode) {
        SbvLog.e(TAG, "handleOnError() errorCode: " + errorCode + " operationCode: " + operationCode);
        switch (operationCode) {
            case SbvConstants.OPERATION_STOP:
                break;
            case SbvConstants.OPERATION_START:
                mCurrentVendor = null;
                break;
            default:
                SbvLog.e(TAG, "failed to handle error - invalid operation code!");
                break;
        }
    }

    /**
     * Finishes a start. The state must be INITIALIZED before startProcessing, because process
     * refuses any other state. The client hears onStarted before the first request goes out; a
     * RemoteException or a null current vendor is logged and skips the rest. Without a client
     * callback only the state changes.
     */
    public void handleOnInitialized() {
        SbvLog.d(TAG, "handleOnInitialized() ... ");
        mModuleState = STATE_MODULE_INITIALIZED;
        if (mCallback != null) {
            try {
                SbvLog.d(TAG, "handleOnInitialized() Vendor : " + mCurrentVendor.getName() + " , Modes " +
                        BVUtils.getModeIds(mCurrentVendor.getModeConfiguration()));
                mCurrentVendor.setApiVersionCode(mMinApiVersion);

                mCallback.onStarted(mId, mCurrentVendor);
                mStartRefTime = System.currentTimeMillis();
                startProcessing();
            } catch (RemoteException | NullPointerException e) {
                SbvLog.e(TAG, "handleOnInitialized(), RemoteException! " + e);
            }
        }
    }

    /**
     * Entry point for module output. Null responses, and responses with neither module nor vendor
     * results, are dropped. Vendor output types go to handleVendorResponse for caching and paging,
     * and custom output goes to handOverModeResult.
     */
    public void handleOnProcessed(SbvModuleResponse response) {
        if (response == null || (response.getModuleResults() == null && response.getVendorResults() == null)) {
            SbvLog.w(TAG, "onProcessed() empty response/result received! ");
            return;
        }
        switch (response.getType()) {
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SHOPPING:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_IMAGE:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_BOOK:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_WINE:
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_OCR:
                handleVendorResponse(response);
                break;
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO:
                handOverModeResult(response);
                break;
            default:
                SbvLog.e(TAG, "invalid module response<" + response.getType() + "> received!");
        }
    }

    public boolean isDeinitialized() {
        return mModuleState == STATE_MODULE_DEINITIALIZED;
    }

    public boolean isDeinitializing() {
        return mModuleState == STATE_MODULE_DEINITIALIZING;
    }

    public boolean isInitialized() {
        return mModuleState == STATE_MODULE_INITIALIZED;
    }

    public boolean isInitializing() {
        return mModuleState == STATE_MODULE_INITIALIZING;
    }

    /**
     * Pause and resume are ignored outside INITIALIZED, with no error to the client.
     */
    public void pauseModule() {
        if (mModuleState == STATE_MODULE_INITIALIZED)
            BVModuleManager.getInstance().pause(mId);
    }

    /**
     * Sends a request to the module, but only in INITIALIZED; otherwise the client gets an
     * invalid-state error. For image sources that supply images on demand, the image is first
     * loaded from a file, a URI or a bitmap, its format is checked and it becomes the cached
     * bitmap. Without a native engine, the image, cropped if asked, becomes one JPEG ROI and the
     * request goes out as an ROI request.
     */
    public void process(SbvModuleRequest request) {
        if (mModuleState != STATE_MODULE_INITIALIZED) {
            SbvLog.e(TAG, "failed to process - invalid state! " + getModuleStateValue());
            mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }

        SbvLog.v(TAG, "process(): " + request);
        // a bookmark request pages on from results the vendor gave: it carries no image
        if (mSourceConfig.getSourceType() == SbvSourceConfig.SOURCE_TYPE_IMAGE
                && mSourceConfig.getInputAvailabilityType() == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_DYNAMIC
                && request.getType() != SbvConstants.INPUT_TYPE_BOOKMARK) {
            // Input types other than file path, URI or bitmap load nothing and carry on.
            boolean isLoadBitmapSuccess = true;

            if (((SbvImageConfig) mSourceConfig).getInputType() == SbvImageConfig.INPUT_TYPE_FILE_PATH
                    || ((SbvImageConfig) mSourceConfig).getInputType() == SbvImageConfig.INPUT_TYPE_URI)
                isLoadBitmapSuccess = loadFileUri(request);
            else if (((SbvImageConfig) mSourceConfig).getInputType() == SbvImageConfig.INPUT_TYPE_BITMAP)
                isLoadBitmapSuccess = loadBitmap(request);
            if (!isLoadBitmapSuccess)
                return;
            Bitmap bitmap = request.getRawBitmap();
            if (bitmap != null) {
                //  Update cached bitmap with new value
                int format = SbvFwUtils.getBitmapFormatOrdinalValue(bitmap);
                if (format != SbvFwUtils.INVALID_ORDINAL) {
                    // The loaded bitmap becomes the cached image used by later ROI requests and by
                    // repeat URI loads.
                    mPreviousBitmap = bitmap;
                    request.setBitmapFormat(format);
                } else {
                    SbvLog.e(TAG, "failed to process - invalid format : " + bitmap.getConfig().name());
                    mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_IMAGE_NOT_SUPPORTED);
                    return;
                }
            }

            if (!mModuleConfig.isNativeEngineUsed()) {
                // A null result means the crop was out of bounds, and the error has already been
                // sent.
                SbvModuleRequest sbvModuleRequest = composeModuleRequest(request.getRawBitmap(), request.getCroppingInfo());
                if (sbvModuleRequest == null)
                    return;
                request.setRoiImages(sbvModuleRequest.getRoiImages());
                request.setType(SbvConstants.INPUT_TYPE_ROI);
            }
        }
        BVModuleManager.getInstance().process(mId, request);
    }

    /**
     * Starts the module for a vendor. A custom-mode vendor is used as given; any other must exist
     * in storage. The state must be DEINITIALIZED, checked after the lookup, so a missing vendor
     * is reported as invalid params first. On success the vendor is remembered, the state becomes
     * INITIALIZING and the config with the shared buffers goes to BVModuleManager.
     */
    public void processStart(SbvVendor vendor) {
        if (vendor == null) {
            SbvLog.e(TAG, "vendorReceived Null! ");
            mClientModuleCallback.onError(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INVALID_PARAMS);
            return;
        }
        SbvVendor dbVendor;
        if (vendor.getModeId() == SbvConstants.MODE_TYPE_CUSTOM) {
            dbVendor = vendor;
        } else {
            dbVendor = BVStorageManager.getInstance().getVendor(vendor.getId());
            if (dbVendor == null) {
                SbvLog.e(TAG, "no vendor found! " + vendor.toString());
                mClientModuleCallback.onError(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                return;
            }
        }

        if (mModuleState != STATE_MODULE_DEINITIALIZED) {
            SbvLog.e(TAG, "failed to start - invalid state! " + getModuleStateValue());
            mClientModuleCallback.onError(SbvConstants.OPERATION_START, SbvConstants.ERROR_CODE_INVALID_STATE);
            return;
        }

        boolean validateAsset = BVUtils.isAssetValidationRequired(vendor.getModeConfiguration());
        SbvLog.d(TAG, "validateAsset : " + validateAsset);

        // Read before the rewrite below, so the flag reflects the client's own setting; non-custom
        // vendors then get their configuration passed through enableRoiBuffer.
        mIsRoiBufferEnabled = BVUtils.isRoiBufferEnabled(vendor.getModeConfiguration());
        if (vendor.getModeId() != SbvConstants.MODE_TYPE_CUSTOM) {
            vendor.setModeConfiguration(BVUtils.enableRoiBuffer(vendor.getModeConfiguration()));
        }

        // A failed config leaves the state DEINITIALIZED and the vendor unset, so the client may
        // try again.
        if (!createModuleConfig(dbVendor, vendor)) {
            return;
        }
        mCurrentVendor = vendor;
        mModuleState = STATE_MODULE_INITIALIZING;
        mModuleConfig.setBufferReader(mBufferReader);
        mModuleConfig.setBufferWriter(mBufferWriter);
        BVModuleManager.getInstance().initialize(mId, mModuleConfig);
    }

    /**
     * Stops the module; only valid in the initialized state.
     */
    public void processStop() {
        // Any state other than INITIALIZED, including INITIALIZING, reports an invalid-state error
        // for OPERATION_STOP.
        SbvLog.v(TAG, "processStop(): module state: " + getModuleStateValue());
        if (mModuleState == STATE_MODULE_INITIALIZED)
            deinitializeModule();
        else {
            SbvLog.e(TAG, "failed to stop - invalid state! " + getModuleStateValue());
            mClientModuleCallback.onError(SbvConstants.OPERATION_STOP, SbvConstants.ERROR_CODE_INVALID_STATE);
        }
    }

    /**
     * After this no client callbacks are made: result hand-over, getMoreResults, onStarted and
     * onStopped all check for null first.
     */
    public void removeCallback() {
        mCallback = null;
    }

    public void resumeModule() {
        if (mModuleState == STATE_MODULE_INITIALIZED)
            BVModuleManager.getInstance().resume(mId);
    }

    public void setBufferReader(ByteBuffer buffer) {
        this.mBufferReader = buffer;
    }

    public void setBufferWriter(ByteBuffer buffer) {
        this.mBufferWriter = buffer;
    }

    /**
     * Sends the first request for static sources, whose image is fixed at start; dynamic sources
     * wait for process calls. OCR gets the whole cached image as one JPEG ROI, and other modes get
     * a FRAME request with no image.
     */
    public void startProcessing() {
        if (mSourceConfig.getInputAvailabilityType() == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_STATIC) {
            SbvModuleRequest request;
            if (mCurrentVendor.getModeId() == SbvConstants.MODE_TYPE_OCR) {
                // OCR is never native: the module config holds no image, the source's is here
                request = composeModuleRequest(mPreviousBitmap, null);
                if (request == null)
                    return;
                request.setType(SbvConstants.INPUT_TYPE_ROI);
            } else {
                request = new SbvModuleRequest();
                request.setType(SbvConstants.INPUT_TYPE_FRAME);
            }
            process(request);
        }
    }

    @Override
    public String toString() {
        return "BVClientModule{" +
                "mModuleState=" + getModuleStateValue() +
                ", mCurrentVendor='" + mCurrentVendor + '\'' +
                '}';
    }

    /**
     * Encodes the bitmap, or the part of it inside croppingInfo, as a quality-100 JPEG and wraps
     * it as one ROI with id 0. Only the right and bottom edges are checked against the bitmap:
     * with a width of 1000, a crop that starts at 800 and is 300 wide ends at 1100 and is
     * rejected. A rejected crop drops the cached image and reports invalid params.
     */
    private SbvModuleRequest composeModuleRequest(Bitmap rawBitmap, Rect croppingInfo) {
        SbvModuleRequest request;
        Bitmap sourceBitmap = rawBitmap;
        if (croppingInfo != null) {
            if (croppingInfo.left + croppingInfo.width() > rawBitmap.getWidth()) {
                SbvLog.e(TAG, "invalid croppingInfo provided");
                cleanUpLegacyResource();
                mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                return null;
            }
            if (croppingInfo.top + croppingInfo.height() > rawBitmap.getHeight()) {
                SbvLog.e(TAG, "invalid croppingInfo provided");
                cleanUpLegacyResource();
                mClientModuleCallback.onError(SbvConstants.OPERATION_PROCESS, SbvConstants.ERROR_CODE_INVALID_PARAMS);
                return null;
            }
            // The copy covers only the crop rectangle, so the JPEG holds just that region.
            rawBitmap = Bitmap.createBitmap(rawBitmap, croppingInfo.left, croppingInfo.top, croppingInfo.width(), croppingInfo.height());
        } else {
            rawBitmap = Bitmap.createBitmap(rawBitmap);
        }
        // Only the JPEG bytes leave this method; the temporary bitmap is freed below.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        byte[] array = outStream.toByteArray();
        // createBitmap hands back the source itself where it can: that stays the caller's
        if (!rawBitmap.isRecycled() && rawBitmap != sourceBitmap) {
            rawBitmap.recycle();
        }

        request = new SbvModuleRequest();
        ArrayList<SbvRoiInfo> roiInfoList = new ArrayList<>();
        roiInfoList.add(createRoiInfoFrom(0, array));
        request.setRoiImages(roiInfoList);
        return request;
    }

    /**
     * Rewrites a mode configuration JSON so each entry under ModeConfiguration gets
     * ConfigurableParams.ModelFilePath set according to its ModeId. Modes with model data use the
     * matching subfolder of modelPath when it exists and a fixed device path otherwise; depth and
     * unknown modes always get a fixed path. Returns the rewritten JSON as text, or null when
     * parsing fails or a key is missing.
     */
    public String updateDataPath(String availableVendorModeConfig, String modelPath) {
        String modeConfigurationApk = null;
        try {
            JSONObject jobj = new JSONObject(availableVendorModeConfig);
            JSONArray jArray = jobj.getJSONArray("ModeConfiguration");
            for (int i = 0, size = jArray.length(); i < size; i++) {
                String value;
                JSONObject jsonObject = jArray.getJSONObject(i);
                int modeId = (int) jsonObject.get("ModeId");
                JSONObject foundjson = jsonObject.getJSONObject("ConfigurableParams");
                switch (modeId) {
                    case SbvConstants.MODE_TYPE_SHOPPING:
                    case SbvConstants.MODE_TYPE_WINE:
                    case SbvConstants.MODE_TYPE_BARCODE:
                    case SbvConstants.MODE_TYPE_IMAGE:
                    case SbvConstants.MODE_TYPE_FOOD:
                    case SbvConstants.MODE_TYPE_TEXT:
                    case SbvConstants.MODE_TYPE_QUICK_TAG:
                    case SbvConstants.MODE_TYPE_CAR:
                    case SbvConstants.MODE_TYPE_POSTER:
                        // For example, when modelPath/db exists, a shopping entry gets modelPath
                        // plus /db/.
                        if (BVUtils.doesModelFilePathExist(modelPath + "/db"))
                            value = modelPath + "/db/";
                        else value = "/vendor/saiv/image_understanding/db/";
                        break;
                    case SbvConstants.MODE_TYPE_FITTING:
                        if (BVUtils.doesModelFilePathExist(modelPath + "/fitting"))
                            value = modelPath + "/fitting/";
                        else value = "/system/cameradata/";
                        break;
                    case SbvConstants.MODE_TYPE_BEAUTY:
                        if (BVUtils.doesModelFilePathExist(modelPath + "/makeup"))
                            value = modelPath + "/makeup/";
                        else value = "/system/saiv/data/composite/";
                        break;
                    case SbvConstants.MODE_TYPE_DEPTH:
                        value = "/system/saiv/data/depth/";
                        break;
                    default:
                        value = "/vendor/saiv/image_understanding/db/";
                        break;
                }
                foundjson.put("ModelFilePath", value);
            }
            modeConfigurationApk = jobj.toString();
            SbvLog.i(TAG, "updated ModeConfiguration set:" + modeConfigurationApk);
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in addDataPathfieldInJson" + e);
        }
        return modeConfigurationApk;
    }
}
