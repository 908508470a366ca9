/*
 * Static helpers for a vision framework's startup, package queries and mode-configuration JSON.
 * initialiseFramework drives startup: it compares the installed version code and the preference
 * schema version against the stored ones, resets preferences when either differs, then makes sure
 * the model assets are copied to internal storage and their path is cached in preferences. The
 * running package's version name and code are read from PackageManager and kept in static fields.
 * The API version code is held only after fetchApiVersionCode loads it from resources. The
 * remaining helpers find which packages expose a binding action, classify a package by those
 * actions, and read or edit the "ModeConfiguration" array of a mode-config JSON string.
 */
package com.samsung.android.bixbyvision.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;

import com.samsung.android.bixbyvision.framework.R;
import com.samsung.android.bixbyvision.framework.core.ErrorReporter;
import com.samsung.android.bixbyvision.framework.receivers.BVPackageEventReceiver;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.config.SbvSourceConfig;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibConstants;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvVisionCommonLibUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVUtils {
    private static final String TAG = BVUtils.class.getSimpleName();
    /**
     * Holds the sentinel until getVersionCode succeeds once; while it stays at the sentinel, every
     * call queries PackageManager again.
     */
    private static int sVersionCode = SbvConstants.VERSION_CODE_INVALID;
    /**
     * Null until getVersionName finds a name; volatile so a value written by one thread is visible
     * to others.
     */
    private static volatile String sVersionName;
    /**
     * Stays zero, the int default, until fetchApiVersionCode runs, because getApiVersionCode does
     * no loading of its own.
     */
    private static volatile int sApiVersionCode;

    public static void initialiseFramework(Context context) {
        int currentPreferenceVersion = BVPreferenceUtils.getPreferenceVersion(context);
        int storedFrameworkVersion = BVPreferenceUtils.getFrameworkVersion(context);
        int currentFrameworkVersion = BVUtils.getVersionCode(context);

        // Either mismatch triggers the reset, for example a stored framework code of 5 against a
        // current code of 6, or a stored preference version that differs from the expected
        // constant.
        if (currentFrameworkVersion != storedFrameworkVersion || SbvConstants.PREF_VALUE_PREF_VERSION_CODE != currentPreferenceVersion) {
            SbvLog.i(TAG, "Framework version: [ " + storedFrameworkVersion + "-> " + currentFrameworkVersion + " ]; Preference version: [ " + currentPreferenceVersion + "-> 2 ]");

            // Clear old preferences and store new
            BVPreferenceUtils.clearFrameworkPreferences(context);
            // Storing follows clearing so the freshly written defaults are not wiped by the clear.
            BVPreferenceUtils.storeFrameworkPreferences(context);
        }
        // Runs on every start, not only after a reset; when a model path is already saved, the
        // call returns at once without touching the assets.
        copyModelAssetsToInternalStorage(context);
    }

    /**
     * Copy model files from assets to internal storage
     */
    public static String copyModelAssetsToInternalStorage(final Context context) {
        // A saved path is used as is, and its directory is not checked here;
        // doesModelFilePathExist is the separate check for that.
        String modelFilePath = BVPreferenceUtils.getModelFilePath(context);
        if (modelFilePath != null) {
            SbvLog.v(TAG, "Model files already available: path");
            return modelFilePath;
        }
        long startTime = System.currentTimeMillis();
        try {
            // Lists the entry names directly inside the "models" assets folder; these are only
            // logged, and the whole folder is copied in one call below.
            String[] assets = context.getAssets().list("models");
            SbvLog.v(TAG, "copyModelToInternalStorage(): " + ((assets != null) ? assets.length : "empty!"));

            // When the folder is empty, nothing is copied, but control still falls through to save
            // and return the internal "models" path.
            if (assets != null && assets.length != 0) {
                for (String file : assets) {
                    SbvLog.v(TAG, "file: " + file);
                }
                // On failure this returns null without saving a path, so a later call attempts the
                // copy again.
                if (!BVFileUtil.copyData(context, "models", "models")) {
                    SbvLog.e(TAG, "Copy failed! : models");
                    return null;
                }
                SbvLog.d(TAG, "Copied asset directory contents successfully in: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        } catch (IOException ioException) {
            // An IOException also returns null and saves nothing, so the next start retries.
            ErrorReporter.logIoError("copyModelAssetsToInternalStorage(), IOException! ", ioException, TAG);
            return null;
        }

        SbvLog.i(TAG, "Model files copied successfully in " + (System.currentTimeMillis() - startTime) + "ms");
        // The path is built as the "models" folder under the app's files directory and saved, so
        // the next call takes the early return above.
        File file = new File(context.getFilesDir(), "models");
        BVPreferenceUtils.saveModelFilePath(context, file.getAbsolutePath());

        return file.getAbsolutePath();
    }

    /**
     * Removes the model files from internal storage
     *
     * @param context App context
     */
    public static void deleteModelFiles(final Context context) {
        // Only the outcome is logged; nothing is returned to the caller.
        if (BVFileUtil.delete(context, "models")) {
            SbvLog.i(TAG, "cleared: models");
        } else {
            SbvLog.w(TAG, "failed to remove model files: MODEL_ASSET_DIRECTORY_PATH");
        }

    }

    /**
     * Maps an output-type constant to a label for logs; any value not listed yields "InvalidType".
     */
    public static String getOutputTypeName(int type) {
        switch (type) {
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_BOOK:
                return "Book";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SHOPPING:
                return "Shopping";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_IMAGE:
                return "Image";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FITTING_INFO:
                return "FittingInfo";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_FACE_INFO:
                return "FaceInfo";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_COLOR_INFO:
                return "ColorInfo";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_CUSTOM_INFO:
                return "CustomInfo";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_STABILITY_DETECTION_INFO:
                return "StabilityDetectionInfo";
            case SbvVisionCommonLibConstants.OUTPUT_TYPE_SALIENCY_DETECTION_INFO:
                return "SaliencyDetectionInfo";
            default:
                return "InvalidType";
        }
    }

    public static void registerForPackageEvents(final Context context, final BVPackageEventReceiver packageEventReceiver) {
        IntentFilter filter = new IntentFilter();
        // The priority orders this receiver among others when a broadcast is delivered as an
        // ordered broadcast.
        filter.setPriority(SbvConstants.INTENT_FILTER_PRIORITY);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // match none of the four actions.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // RECEIVER_EXPORTED allows broadcasts sent from outside this app, such as the system's
        // package events, to reach the receiver.
        context.registerReceiver(packageEventReceiver, filter, Context.RECEIVER_EXPORTED);
        SbvLog.v(TAG, "registered for package events");
    }

    public static String getVersionName(final Context context) {
        // Once a name has been cached, PackageManager is not queried again.
        if (sVersionName != null) {
            return sVersionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (null != info) {
                // If the manifest declares no version name, the field stays null and the next call
                // queries again.
                sVersionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup the error is logged and the still-null cached value is returned.
            SbvLog.e(TAG, "" + e);
        }
        return sVersionName;
    }

    public static int fetchApiVersionCode(final Context context) {
        // Reads this package's own resource on every call, overwriting the cached value, and
        // passes it to the common library so both report the same number.
        sApiVersionCode = context.getResources().getInteger(R.integer.api_version_code);
        SbvVisionCommonLibUtils.setApiVersionCode(sApiVersionCode);
        return sApiVersionCode;
    }

    public static int getApiVersionCode() {
        return sApiVersionCode;
    }
    public static int getVersionCode(final Context context) {
        // Only the sentinel triggers a lookup, so after one success the cached code is returned
        // forever.
        if (sVersionCode == SbvConstants.VERSION_CODE_INVALID) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                if (null != info) {
                    sVersionCode = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                SbvLog.e(TAG, "" + e);
            }
        }
        return sVersionCode;
    }

    /**
     * Unlike getVersionCode, this looks up any package by name with no caching, and returns the
     * sentinel when the package is not installed.
     */
    public static int getAppVersionCode(final Context context, String pack) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(pack, 0);
            if (null != info) {
                return info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "" + e);
        }
        return SbvConstants.VERSION_CODE_INVALID;
    }

    public static int getCurrentApiVersionCode(final Context context, String pack) {
        try {
            PackageManager pm = context.getPackageManager();
            // Loads the other package's resources so its own "api_version_code" integer can be
            // read by name.
            Resources resources = pm.getResourcesForApplication(pack);
            int resourceId=resources.getIdentifier("api_version_code", "integer", pack);
            // getIdentifier returns 0 when no such resource exists; that case falls through to the
            // sentinel.
            if(resourceId != 0){
                return resources.getInteger(resourceId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "" + e);
        }
        return SbvConstants.VERSION_CODE_INVALID;
    }

    /**
     * Defaults to true: null input, unparsable JSON and a missing "ValidateAssets" key (get throws
     * JSONException) all end up returning true.
     */
    public static boolean isAssetValidationRequired(String modeConfiguration) {
        if (modeConfiguration == null) {
            SbvLog.e(TAG, "modeConfig is null!");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(modeConfiguration);
                // The value is cast directly, so only a JSON boolean is handled here.
                return (boolean) jsonObject.get("ValidateAssets");
            } catch (JSONException e) {
                SbvLog.w(TAG, "JSONException in isValidateModeAsset" + e);
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any mode's ConfigurableParams has RoiInformation set; optBoolean
     * treats a missing key as false.
     */
    public static boolean isRoiBufferEnabled(String modeconfig) {
        try {
            JSONObject jsonObject = new JSONObject(modeconfig);
            JSONArray modeConfigurations = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeConfigurations.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject modeConfiguration = modeConfigurations.getJSONObject(i);
                // getJSONObject throws when an entry lacks ConfigurableParams, which ends the scan
                // and returns false even if a later entry has the flag.
                JSONObject configurableParams = modeConfiguration.getJSONObject("ConfigurableParams");
                boolean value = configurableParams.optBoolean("RoiInformation");
                if(value){
                    return true;
                }
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in isRoiBufferEnabled" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true without checking the platform level.
     */
    public static boolean isRunningOnOreoOrGreater() {
        return true;
    }

    public static boolean isBindingTypeAvailableForPackage(final Context context, String packageName, String binding) {
        // Only the remote module manager action is resolved as a service; every other action
        // string is matched against activities.
        boolean isService = binding.equals("com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager");
        Intent intent = new Intent(binding);
        // Restricting the intent to packageName makes the query report only components of that one
        // package.
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = isService
                ? context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)
                : context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfos == null) {
            SbvLog.w(TAG, "isBindingPackage() - mo matching packages found!");
            return false;
        }
        // The first entry with a non-empty package name yields true; entries with a null or empty
        // name are skipped, and if every entry is skipped the result is false.
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageValue = null;
            if (isService) {
                // Service queries fill serviceInfo and activity queries fill activityInfo, so the
                // field read must match the query type chosen above.
                packageValue = resolveInfo.serviceInfo.packageName;
            } else {
                packageValue = resolveInfo.activityInfo.packageName;
            }
            if (packageValue == null || packageValue.isEmpty()) {
                SbvLog.e(TAG, "invalid package received!");
                continue;
            }
            return true;
        }
        return false;
    }


    /**
     * Resolves the same way as isBindingTypeAvailableForPackage but with no package restriction,
     * so it gathers matches across all installed packages. A package with several matching
     * components appears once per component. The list is empty, never null, when nothing matches.
     */
    public static List<String> queryBindingPackages(Context context, String binding) {
        List<String> bindingPackages = new ArrayList<>();
        boolean isService = binding.equals("com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager");
        Intent intent = new Intent(binding);
        List<ResolveInfo> resolveInfos = isService
                ? context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)
                : context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfos == null) {
            SbvLog.w(TAG, "queryBindingPackages() - mo matching packages found!");
            return bindingPackages;
        }
        for (ResolveInfo resolveInfo : resolveInfos) {
            String packageValue = null;
            if (isService) {
                packageValue = resolveInfo.serviceInfo.packageName;
            } else {
                packageValue = resolveInfo.activityInfo.packageName;
            }
            if (packageValue == null || packageValue.isEmpty()) {
                SbvLog.e(TAG, "invalid package received!");
                continue;
            }
            bindingPackages.add(packageValue);
        }
        return bindingPackages;
    }


    /**
     * Delegates to BVFileUtil with the path unchanged.
     */
    public static boolean doesModelFilePathExist(String modelFilePath) {
        return BVFileUtil.doesModelFilePathExist(modelFilePath);
    }

    /**
     * Sets RoiInformation to true only in the first mode's ConfigurableParams and returns the
     * re-serialized JSON. An empty array or a parse failure returns null, not the original string.
     */
    public static String enableRoiBuffer(String modeConfig) {
        try {
            JSONObject jsonObject = new JSONObject(modeConfig);
            JSONArray jsonArray = jsonObject.getJSONArray("ModeConfiguration");
            if (jsonArray.length() > 0) {
                JSONObject firstConfigObj = jsonArray.getJSONObject(0);
                JSONObject configurableParams = firstConfigObj.getJSONObject("ConfigurableParams");
                configurableParams.put("RoiInformation", true);
                return jsonObject.toString();
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in enableRoiBuffer" + e.getMessage());
        }
        return null;
    }

    /**
     * The checks run in order, the extension action first and then the plain action, so a package
     * exposing both is privileged, and one exposing neither is treated as a plain client.
     */
    public static int getPackageType(Context context, String packageName) {

        if (isBindingTypeAvailableForPackage(context, packageName, "com.samsung.android.sdk.bixbyvision.vision.ext")) {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_PRIVILEGED");
            return SbvConstants.PACKAGE_TYPE_PRIVILEGED;
        } else if (isBindingTypeAvailableForPackage(context, packageName, "com.samsung.android.sdk.bixbyvision.vision")) {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_SIMPLE_CLIENT");
            return SbvConstants.PACKAGE_TYPE_SIMPLE_CLIENT;
        } else {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_CLIENT");
            return SbvConstants.PACKAGE_TYPE_CLIENT;
        }
    }


    /**
     * Collects each entry's ModeId in array order; for example, entries with ids 3 then 7 give [3,
     * 7]. Null input gives an empty list, and a failure partway keeps the ids already added.
     */
    public static ArrayList<Integer> getModeIdList(String modeConfig) {
        ArrayList<Integer> modeIdList = new ArrayList<>();
        if (modeConfig == null) {
            SbvLog.e(TAG, "modeConfig is null!");
            return modeIdList;
        }
        try {
            JSONObject jsonObject = new JSONObject(modeConfig);
            JSONArray modeConfigurations = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeConfigurations.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject modeConfiguration = modeConfigurations.getJSONObject(i);
                // The cast unboxes the parsed number, so ModeId is expected to arrive as an
                // integer value.
                int modeId = (int) modeConfiguration.get("ModeId");
                modeIdList.add(modeId);
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in addDataPathfieldInJson" + e);
        }
        return modeIdList;
    }

    /**
     * Maps a mode constant to an upper-case label for logs; any value not listed yields "INVALID
     * MODE".
     */
    public static String getModeName(int mode) {
        switch (mode) {
            case SbvConstants.MODE_TYPE_SHOPPING:
                return "SHOPPING";
            case SbvConstants.MODE_TYPE_IMAGE:
                return "IMAGE";
            case SbvConstants.MODE_TYPE_FITTING:
                return "FITTING";
            case SbvConstants.MODE_TYPE_BOOK:
                return "BOOK";
            case SbvConstants.MODE_TYPE_TEXT:
                return "TEXT";
            case SbvConstants.MODE_TYPE_SALIENCY:
                return "SALIENCY";
            case SbvConstants.MODE_TYPE_WINE:
                return "WINE";
            case SbvConstants.MODE_TYPE_FOOD:
                return "FOOD";
            case SbvConstants.MODE_TYPE_QUICK_TAG:
                return "QUICK TAG";
            case SbvConstants.MODE_TYPE_BARCODE:
                return "BARCODE";
            case SbvConstants.MODE_TYPE_BEAUTY:
                return "BEAUTY";
            case SbvConstants.MODE_TYPE_PLACE:
                return "PLACE";
            case SbvConstants.MODE_TYPE_CAR:
                return "CAR";
            case SbvConstants.MODE_TYPE_OCR:
                return "OCR";
            case SbvConstants.MODE_TYPE_DEPTH:
                return "DEPTH";
            case SbvConstants.MODE_TYPE_POSTER:
                return "POSTER";
            case SbvConstants.MODE_TYPE_COLOR:
                return "COLOR";
            case SbvConstants.MODE_TYPE_CUSTOM:
                return "CUSTOM";
            default:
                return "INVALID MODE";
        }
    }

    /**
     * Builds a comma-separated list of mode names; for example, two entries whose ids map to
     * SHOPPING and BOOK give "SHOPPING, BOOK". Null input returns an empty string.
     */
    public static String getModeIds(String modeConfig) {
        StringBuilder buffer = new StringBuilder();
        if (modeConfig == null) {
            return buffer.toString();
        }
        try {
            JSONObject jsonObject = new JSONObject(modeConfig);
            JSONArray modeConfigurations = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeConfigurations.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject modeConfiguration = modeConfigurations.getJSONObject(i);
                int modeId = (int) modeConfiguration.get("ModeId");
                buffer.append(getModeName(modeId));
                // The separator is skipped after the last index; if parsing fails on a later
                // entry, the partial string is returned and may end with ", ".
                if (i != modeCount - 1) {
                    buffer.append(", ");
                }
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in addDataPathfieldInJson" + e);
        }
        return buffer.toString();
    }

    // Reports the start operation instead of the operation code when the error code does not allow a result
    public static int getHostSdkOperationCode(int operationCode, int errorCode, int inputAvailabilityType) {
        // Traces: PROCESS with static input and any error other than timeout or engine failure
        // returns START; PROCESS with a timeout, or with a non-static input, stays PROCESS.
        if (operationCode == SbvConstants.OPERATION_PROCESS) {
            if (inputAvailabilityType == SbvSourceConfig.INPUT_AVAILABILITY_TYPE_STATIC) {
                if (errorCode != SbvConstants.ERROR_CODE_REQUEST_TIMEOUT
                        && errorCode != SbvConstants.ERROR_CODE_ENGINE_FAILURE) {
                    return SbvConstants.OPERATION_START;
                }
            }
        } else if (operationCode == SbvConstants.OPERATION_INITIALIZE) {
            // INITIALIZE with engine failure returns START, while INITIALIZE with a timeout keeps
            // INITIALIZE; any other operation code is returned unchanged.
            if (errorCode != SbvConstants.ERROR_CODE_REQUEST_TIMEOUT) {
                return SbvConstants.OPERATION_START;
            }
        }
        return operationCode;
    }
}
