/*
 * Holds one vendor's binding profile and hands image or text input to the vendor's app through an
 * activity intent. Each of the three launchView overloads serves a single binding type, read from
 * mBindingType, and returns false for the others. All three share dumpImage, which writes bytes to
 * a fresh file in the app cache, turns it into a content URI and grants the vendor package read
 * access, so the intent carries a URI rather than the bytes. The remaining methods map the target
 * client between its int and string forms and resolve the vendor's display name from the vendor's
 * own resources.
 */
package com.samsung.android.sdk.bixbyvision.vision;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.samsung.android.sdk.bixbyvision.vision.detector.result.SbvCombinedGenericDetectorResult;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *
 * @ingroup BIXBYVISIONSDK
 * @brief Base class for vendor candidates.
 *
 */
public class SbvBaseVendor {
    private static final String TAG = SbvBaseVendor.class.getSimpleName();

    // SERVICE_TYPE DEFINITION
    /**
     * binding type for Vendor server in Remote.
     */
    public static final int BINDING_TYPE_PARTIAL = 2;

    /**
     * binding type for Vendor link in Local.
     */
    public static final int BINDING_TYPE_LINK = 4;

    /**
     * binding type for Vendor intent in Local.
     */
    public static final int BINDING_TYPE_GENERIC = 5;

    /**
     * binding type.
     */
    protected int mBindingType;
    /**
     * Vendor package name.
     */
    protected String mPackage;
    /**
     * Vendor remote activity name.
     */
    protected String mRemoteActivity;
    /**
     * Vendor link activity name.
     */
    protected String mLinkActivity;
    /**
     * Vendor name resource key.
     */
    protected String mNameKey;
    /**
     * ui input type.
     */
    protected int mUiInputType;
    /**
     * target client type.
     */
    protected int mTargetClient;

    /**
     * target client string.
     */
    protected String mTargetClientString;
    /**
     * Vendor search mode id.
     */
    protected int mModeId;
    /**
     * module profile.
     */
    protected ArrayList<SbvModule> mModuleProfiles;
    /**
     * application context.
     */
    protected Context mContext;

    /**
     * launches vendor generic binding view.
     *
     * @param context           activity context to launch the vendor activity.
     * @param previewBuffer     preview Buffer that needs to be processed by vendor server.
     * @param text              text to be processed by vendor server.
     * @return {@link Boolean} status of launch.
     */
    public boolean launchView(Context context, byte[] previewBuffer, String text) {
        // The binding type check comes first, so a wrong-type call returns false even when context
        // is null.
        if (this.mBindingType != BINDING_TYPE_GENERIC) {
            SbvLog.e(TAG, "failed to launch vendor view - not supported in type<" + this.mBindingType + ">");
            return false;
        }

        if (context == null) {
            SbvLog.e(TAG, "failed to launch activity - null activity context!");
            // A null context is treated as a caller error and throws, unlike the other failures
            // here, which log and return false.
            throw new IllegalArgumentException("failed to launch activity - null activity context!");
        } else {
            // ACTION_SEND delivers the input the way a share would, and setPackage limits
            // resolution to the vendor's app.
            Intent remoteIntent = new Intent(Intent.ACTION_SEND);
            remoteIntent.setPackage(this.mPackage);

            // always match mode id
            boolean moduleFound = false;
            // Every profile whose mode id equals mModeId is processed, not only the first; when
            // several match, each adds its extras to the same intent, and any one with a bad
            // format or missing input fails the whole launch.
            for (SbvModule module : mModuleProfiles) {
                //If exact mode is not found.
                if (module.getModeId() != mModeId) {
                    continue;
                }
                moduleFound = true;

                // An ROI input is an image, a text input is text.
                List<Integer> inputFormat = module.getInputFormat();
                //If input format is invalid.
                if (!inputFormat.contains(SbvVisionCommonLibConstants.INPUT_TYPE_ROI)
                        && !inputFormat.contains(SbvVisionCommonLibConstants.INPUT_TYPE_TEXT)) {
                    SbvLog.e(TAG, "failed to launch vendor view -  i/p format doesn't match!");
                    return false;
                }

                //Puts the vendor image stream in case required by vendor server.
                if (inputFormat.contains(SbvVisionCommonLibConstants.INPUT_TYPE_ROI)) {
                    // An empty array is rejected as well as null, so no zero-byte file is dumped.
                    if (previewBuffer == null || previewBuffer.length == 0) {
                        SbvLog.e(TAG, "failed to launch vendor view - invalid params given!");
                        return false;
                    }

                    Uri previewUri = dumpImage(previewBuffer);
                    if (previewUri == null) {
                        SbvLog.e(TAG, "Preview buffer could not be dumped!");
                        return false;
                    }

                    remoteIntent.putExtra(Intent.EXTRA_STREAM, previewUri);
                    remoteIntent.setType("image/*");
                }

                //Puts the vendor text stream in case required by vendor server.
                if (inputFormat.contains(SbvVisionCommonLibConstants.INPUT_TYPE_TEXT)) {
                    // Only null is rejected here; an empty string is sent as it is.
                    if (text == null) {
                        SbvLog.e(TAG, "failed to launch vendor view - invalid params given!");
                        return false;
                    } else {
                        remoteIntent.putExtra(Intent.EXTRA_TEXT, text);
                        if (!inputFormat.contains(SbvVisionCommonLibConstants.INPUT_TYPE_ROI)) {
                            remoteIntent.setType("text/plain");
                        }
                    }
                }
            }
            // Reached when no profile has the vendor's mode id, including when mModuleProfiles is
            // empty.
            if (!moduleFound) {
                SbvLog.e(TAG, "no module profile");
                return false;
            }

            // The read grant flag lets the receiving activity open the content URI, and NEW_TASK
            // allows starting it from a context that is not an activity.
            remoteIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            remoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Only ActivityNotFoundException is turned into false; any other exception from
                // startActivity propagates to the caller.
                context.startActivity(remoteIntent);
            } catch (ActivityNotFoundException e) {
                SbvLog.e(TAG, "launchView(): package " + mPackage + " Exception : " + e);
                return false;
            }
            return true;
        }
    }

    /**
     * launches vendor Partial BINDING API.
     *
     * @param context           activity context to launch the vendor activity.
     * @param previewBuffer     preview Buffer that needs to be processed by vendor server.
     * @param results           results.
     * @return {@link Boolean} status of launch.
     */
    public boolean launchView(Context context, byte[] previewBuffer, ArrayList<SbvCombinedGenericDetectorResult> results) {
        if (this.mBindingType != BINDING_TYPE_PARTIAL) {
            SbvLog.e(TAG, "failed to launch vendor view - not supported in type<" + this.mBindingType + ">");
            return false;
        }

        if (context == null) {
            SbvLog.e(TAG, "failed to launch activity - null activity context!");
            throw new IllegalArgumentException("failed to launch activity - null activity context!");
        } else if (previewBuffer != null && previewBuffer.length != 0) {
            if (mUiInputType == SbvVisionCommonLibConstants.INPUT_TYPE_INVALID) {
                SbvLog.e(TAG, "failed to launch vendor view - inputType is empty or invalid in ui profile!");
                return false;
            }

            // For input types other than ROI the caller's list is used unchanged, so every
            // result's ROI is forwarded.
            ArrayList<SbvCombinedGenericDetectorResult> filteredList = results;

            //For an ROI input, only the results matching the vendor mode are sent.
            if (mUiInputType == SbvVisionCommonLibConstants.INPUT_TYPE_ROI) {
                filteredList = filterResultsForVendor(results);
            }

            // Checked before dumpImage, so no cache file is written when nothing matches.
            if (filteredList.isEmpty()) {
                SbvLog.e(TAG, "failed to launch view - matching roi not found!");
                return false;
            }

            Uri previewUri = dumpImage(previewBuffer);
            if (previewUri == null) {
                SbvLog.e(TAG, "Preview buffer could not be dumped!");
                return false;
            }

            Bundle data = new Bundle();
            data.putParcelable("preview_buffer", previewUri);
            // Results with a null ROI are skipped, so the rect list can be shorter than
            // filteredList, or even empty.
            ArrayList<Rect> roiArray = new ArrayList<>();
            for (SbvCombinedGenericDetectorResult result : filteredList) {
                Rect roi = result.getRoi();
                if (roi != null) {
                    roiArray.add(roi);
                }
            }

            // The preview URI and the rect list travel together inside one Bundle, stored below
            // under the extra key bundle.
            data.putParcelableArrayList("roi_rect_list", roiArray);
            Intent remoteIntent = new Intent();

            remoteIntent.setPackage(this.mPackage);

            //Targets the remote activity directly when one is given.
            if (this.mRemoteActivity == null) {
                remoteIntent.setPackage(this.mPackage);
                remoteIntent.setAction("com.samsung.android.sdk.bixbyvision.PartialBinding");
            } else {
                // With a remote activity name the intent targets that class explicitly; without
                // one, Android resolves it by action within the vendor package.
                remoteIntent.setClassName(this.mPackage, this.mRemoteActivity);
            }

            // The action is set in both branches, so an explicitly targeted class still receives
            // it.
            remoteIntent.setAction("com.samsung.android.sdk.bixbyvision.PartialBinding");
            remoteIntent.putExtra("bundle", data);
            remoteIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            remoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SbvLog.d(TAG, "launchView(): previewBuffer: " + previewBuffer.length + " package: " + this.mPackage + " remoteActivity: " + this.mRemoteActivity);

            try {
                context.startActivity(remoteIntent);
            } catch (ActivityNotFoundException e) {
                SbvLog.e(TAG, "launchView(): package " + mPackage + " Exception : " + e);
                return false;
            }
            return true;
        } else {
            SbvLog.e(TAG, "failed to launch vendor view - empty buffer given!");
            return false;
        }
    }

    /**
     * launches vendor Link API.
     *
     * @param bitmap an image to be sent to vendor.
     * @return {@link Boolean} status of launch.
     */
    public boolean launchView(Bitmap bitmap) {
        if (this.mBindingType != BINDING_TYPE_LINK) {
            SbvLog.e(TAG, "failed to launch vendor view - not supported in type<" + this.mBindingType + ">");
            return false;
        }

        if (bitmap == null) {
            SbvLog.e(TAG, "failed to launch vendor view - no bitmap available!");
            return false;
        }

        // This overload takes no context argument and uses the stored mContext for both dumping
        // and launching; a missing one fails with false rather than throwing.
        if (this.mContext == null) {
            SbvLog.e(TAG, "failed to launch vendor view - no context available!");
            return false;
        }

        if (this.mLinkActivity == null) {
            SbvLog.e(TAG, "failed to launch vendor view - link activity not available!");
            return false;
        }

        Uri jpegUri = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 100, so the vendor receives a JPEG file
        // whatever the bitmap's source.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] jpegByteArray = stream.toByteArray();
        if (jpegByteArray != null) {
            jpegUri = dumpImage(jpegByteArray);
            if (jpegUri == null) {
                SbvLog.e(TAG, "Preview buffer could not be dumped!");
                return false;
            }
        }

        Intent remoteIntent = new Intent();
        // The link activity is addressed by package and class name, with no action set.
        remoteIntent.setClassName(this.mPackage, this.mLinkActivity);
        Bundle data = new Bundle();
        // The URI is nested in a Bundle under jpeg_uri, which is itself stored as the extra
        // bundle.
        data.putParcelable("jpeg_uri", jpegUri);
        remoteIntent.putExtra("bundle", data);
        remoteIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        remoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SbvLog.d(TAG, "launchView(): jpegUri: " + jpegUri + " package: " + this.mPackage);

        try {
            this.mContext.startActivity(remoteIntent);
        } catch (ActivityNotFoundException e) {
            SbvLog.e(TAG, "launchView(): package " + mPackage + " Exception : " + e);
            return false;
        }
        return true;
    }

    /**
     * Builds a new list of the results whose info kind suits mModeId, leaving the input list
     * untouched; the branches are tried in order and each result is added at most once. Example:
     * with mModeId MODE_TYPE_FOOD, a result carrying both object and food info fails the first
     * branch, since the mode is neither shopping nor image, and is kept by the food branch, while
     * a result with only text info is logged and dropped.
     */
    private ArrayList<SbvCombinedGenericDetectorResult> filterResultsForVendor(ArrayList<SbvCombinedGenericDetectorResult> combinedResults) {
        ArrayList<SbvCombinedGenericDetectorResult> targetResults = new ArrayList<>();

        // Keeps only results whose info kind matches the vendor mode id.
        for (SbvCombinedGenericDetectorResult result : combinedResults) {
            // Object info serves two modes, shopping and image; each other mode maps to one info
            // kind.
            if ((result.getObjectInfo() != null
                    && (this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_SHOPPING
                    || this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_IMAGE))) {
                targetResults.add(result);
            } else if ((result.getFoodInfo() != null && this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_FOOD)) {
                targetResults.add(result);
            } else if (((result.getTextInfo() != null) && this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_TEXT)) {
                targetResults.add(result);
            } else if ((result.getWineInfo() != null && this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_WINE)) {
                targetResults.add(result);
            } else if ((result.getScanInfo() != null && this.mModeId == SbvVisionCommonLibConstants.MODE_TYPE_BARCODE)) {
                targetResults.add(result);
            } else {
                SbvLog.w(TAG, "ignoring result as the vendor mode " + this.mModeId + "is not matching with result " + result.toString());
            }
        }
        return targetResults;
    }

    /**
     * Writes the buffer to a uniquely named file under the cache subdirectory previewBufferDump
     * and returns a FileProvider content URI for it, or null when the context, directory or write
     * fails. The returned URI has already been granted for reading to mPackage.
     */
    public Uri dumpImage(byte[] previewBuffer) {
        if (this.mContext == null || this.mContext.getCacheDir() == null) {
            SbvLog.e(TAG, "failed to dump Image - invalid context!");
            return null;
        } else {
            //Checks if the buffer dump directory exists or clears old preview buffers.
            File dir = new File(this.mContext.getCacheDir().getAbsolutePath() + File.separator + "previewBufferDump");
            if (dir.exists()) {
                SbvVisionCommonLibUtils.clearPreviewBufferCache(mContext); //Clears old image caches.
            } else if (!dir.mkdirs() || !dir.canRead() || !dir.canWrite()) {
                SbvLog.e(TAG, "directory does not exist");
                return null;
            }

            //Creates a file using the output dir for dumping the buffer.
            File file = new File(dir, UUID.randomUUID().toString());
            FileOutputStream fos = null;
            Uri previewUri = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(previewBuffer);
                // The authority is the host app's package name plus .visionsdk.provider; a
                // FileProvider with that authority whose paths cover this directory must be
                // declared, or getUriForFile throws IllegalArgumentException, which this method
                // does not catch.
                previewUri = FileProvider.getUriForFile(mContext, this.mContext.getPackageName() + ".visionsdk.provider", file);
                // Grants read access straight to the vendor package, in addition to the grant flag
                // each launch puts on its intent.
                mContext.grantUriPermission(mPackage, previewUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                SbvLog.d(TAG, "dumped preview buffer file path:" + file.getAbsolutePath() + " uri:" + previewUri.toString());
            } catch (FileNotFoundException e) {
                // On either failure previewUri keeps its null value, which every caller here
                // treats as a failed dump.
                SbvLog.e(TAG, "File not found: " + e.getMessage());
            } catch (IOException e) {
                SbvLog.e(TAG, "I/O Exception: " + e.getMessage());
            } finally {
                // Attempt to close the FileOutputStream instance.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        SbvLog.e(TAG, "Could not close OutputStream: " + e.getMessage());
                    }
                }
            }

            return previewUri;
        }
    }

    /**
     * get target client.
     *
     * @return {@link Integer} vendor client target type int (1: camera, 2: image, 3: both).
     */
    public int fetchTargetClientIntValue() {
        // Any string other than IMAGE or CAMERA, including BOTH or a different case such as
        // camera, maps to TARGET_SESSION_BOTH. mTargetClientString must be non-null, since a
        // switch on a null String throws NullPointerException.
        int tmpTarget = SbvStubVendor.TARGET_SESSION_BOTH;
        switch (this.mTargetClientString) {
            case "IMAGE":
                tmpTarget = SbvStubVendor.TARGET_SESSION_IMAGE;
                break;
            case "CAMERA":
                tmpTarget = SbvStubVendor.TARGET_SESSION_CAMERA;
                break;
        }

        return tmpTarget;
    }

    /**
     * get target client.
     *
     * @return {@link String} vendor client target type string.
     */
    public String fetchTargetClientStringValue() {
        // Reads mTargetClient, not mTargetClientString, so the two fetch methods work on separate
        // fields; an unrecognised int yields null after a warning.
        String tmpTarget = null;
        switch (this.mTargetClient) {
            case SbvStubVendor.TARGET_SESSION_CAMERA:
                tmpTarget = "CAMERA";
                break;
            case SbvStubVendor.TARGET_SESSION_IMAGE:
                tmpTarget = "IMAGE";
                break;
            case SbvStubVendor.TARGET_SESSION_BOTH:
                tmpTarget = "BOTH";
                break;
            default:
                SbvLog.w(TAG, "invalid source type");
        }

        return tmpTarget;
    }

    /**
     * get name of vendor from mNameKey.
     *
     * @return {@link String} vendor name.
     */
    public String getNameFromKey(Context context) throws InstantiationException {
        // The sentinel key yields null without any lookup; any other key must resolve in the
        // vendor's resources, otherwise this throws.
        if (this.mNameKey.equals("INVALID_NAME_KEY")) {
            return null;
        }

        String name = SbvVisionCommonLibUtils.getResourceStringValue(context, this.mPackage, this.mNameKey);
        if (name == null) {
            throw new InstantiationException("failed to load resource for package: " + this.mPackage + " and resKey: " + this.mNameKey);
        }

        return name;
    }
}
