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
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;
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
    private static int sVersionCode = -1;
    private static volatile String sVersionName;
    private static volatile int sApiVersionCode;

    public static void initialiseFramework(Context context) {
        int currentPreferenceVersion = BVPreferenceUtils.getPreferenceVersion(context);
        int storedFrameworkVersion = BVPreferenceUtils.getFrameworkVersion(context);
        int currentFrameworkVersion = BVUtils.getVersionCode(context);

        if (currentFrameworkVersion != storedFrameworkVersion || 2 != (currentPreferenceVersion)) {
            SbvLog.i(TAG, "Framework version: [ " + storedFrameworkVersion + "-> " + currentFrameworkVersion + " ]; Preference version: [ " + currentPreferenceVersion + "-> 2 ]");

            // Clear old preferences and store new
            BVPreferenceUtils.clearFrameworkPreferences(context);
            BVPreferenceUtils.storeFrameworkPreferences(context);
        }
        copyModelAssetsToInternalStorage(context);
    }

    /**
     * Copy model files from assets to internal storage
     */
    public static String copyModelAssetsToInternalStorage(final Context context) {
        String modelFilePath = BVPreferenceUtils.getModelFilePath(context);
        if (modelFilePath != null) {
            SbvLog.v(TAG, "Model files already available: path");
            return modelFilePath;
        }
        long startTime = System.currentTimeMillis();
        try {
            String[] assets = context.getAssets().list("models");
            SbvLog.v(TAG, "copyModelToInternalStorage(): " + ((assets != null) ? assets.length : "empty!"));

            if (assets != null && assets.length != 0) {
                for (String file : assets) {
                    SbvLog.v(TAG, "file: " + file);
                }
                if (!BVFileUtil.copyData(context, "models", "models")) {
                    SbvLog.e(TAG, "Copy failed! : models");
                    return null;
                }
                SbvLog.d(TAG, "Copied asset directory contents successfully in: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        } catch (IOException ioException) {
            ErrorReporter.logIoError("copyModelAssetsToInternalStorage(), IOException! ", ioException, TAG);
            return null;
        }

        SbvLog.i(TAG, "Model files copied successfully in " + (System.currentTimeMillis() - startTime) + "ms");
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
        if (BVFileUtil.delete(context, "models")) {
            SbvLog.i(TAG, "cleared: models");
        } else {
            SbvLog.w(TAG, "failed to remove model files: MODEL_ASSET_DIRECTORY_PATH");
        }

    }

    public static String getOutputTypeName(int type) {
        switch (type) {
            case 8:
                return "Book";
            case 5:
                return "Shopping";
            case 6:
                return "Image";
            case 17:
                return "FittingInfo";
            case 18:
                return "FaceInfo";
            case 26:
                return "ColorInfo";
            case 20:
                return "CustomInfo";
            case 1:
                return "StabilityDetectionInfo";
            case 30:
                return "SaliencyDetectionInfo";
            default:
                return "InvalidType";
        }
    }

    public static void registerForPackageEvents(final Context context, final BVPackageEventReceiver packageEventReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(100);
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        context.registerReceiver(packageEventReceiver, filter, Context.RECEIVER_EXPORTED);
        SbvLog.v(TAG, "registered for package events");
    }

    public static String getVersionName(final Context context) {
        if (sVersionName != null) {
            return sVersionName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (null != info) {
                sVersionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "" + e);
        }
        return sVersionName;
    }

    public static int fetchApiVersionCode(final Context context) {
        sApiVersionCode = context.getResources().getInteger(R.integer.api_version_code);
        SbvVisionCommonLibUtils.setApiVersionCode(sApiVersionCode);
        return sApiVersionCode;
    }

    public static int getApiVersionCode() {
        return sApiVersionCode;
    }
    public static int getVersionCode(final Context context) {
        if (sVersionCode == -1) {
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
        return -1;
    }

    public static int getCurrentApiVersionCode(final Context context, String pack) {
        try {
            PackageManager pm = context.getPackageManager();
            Resources resources = pm.getResourcesForApplication(pack);
            int resourceId=resources.getIdentifier("api_version_code", "integer", pack);
            if(resourceId != 0){
                return resources.getInteger(resourceId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SbvLog.e(TAG, "" + e);
        }
        return -1;
    }

    public static boolean isAssetValidationRequired(String modeConfiguration) {
        if (modeConfiguration == null) {
            SbvLog.e(TAG, "modeConfig is null!");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(modeConfiguration);
                return (boolean) jsonObject.get("ValidateAssets");
            } catch (JSONException e) {
                SbvLog.w(TAG, "JSONException in isValidateModeAsset" + e);
            }
        }
        return true;
    }

    public static boolean isRoiBufferEnabled(String modeconfig) {
        try {
            JSONObject jsonObject = new JSONObject(modeconfig);
            JSONArray modeId = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeId.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject configLength = modeId.getJSONObject(i);
                JSONObject configurableParams = configLength.getJSONObject("ConfigurableParams");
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

    public static boolean isRunningOnOreoOrGreater() {
        return true;
    }

    public static boolean isBindingTypeAvailableForPackage(final Context context, String packageName, String binding) {
        boolean isService = binding.equals("com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager");
        Intent intent = new Intent(binding);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = isService
                ? context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)
                : context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfos == null) {
            SbvLog.w(TAG, "isBindingPackage() - mo matching packages found!");
            return false;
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
            return true;
        }
        return false;
    }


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


    public static boolean doesModelFilePathExist(String modelFilePath) {
        return BVFileUtil.doesModelFilePathExist(modelFilePath);
    }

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

    public static int getPackageType(Context context, String packageName) {

        if (isBindingTypeAvailableForPackage(context, packageName, "com.samsung.android.sdk.bixbyvision.vision.ext")) {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_PRIVILEGED");
            return 1;
        } else if (isBindingTypeAvailableForPackage(context, packageName, "com.samsung.android.sdk.bixbyvision.vision")) {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_SIMPLE_CLIENT");
            return 3;
        } else {
            SbvLog.v(TAG, "getPackageType(): '" + packageName + "' PACKAGE_TYPE_CLIENT");
            return 2;
        }
    }


    public static ArrayList<Integer> getModeIdList(String modeConfig) {
        ArrayList<Integer> modeIdList = new ArrayList<>();
        if (modeConfig == null) {
            SbvLog.e(TAG, "modeConfig is null!");
            return modeIdList;
        }
        try {
            JSONObject jsonObject = new JSONObject(modeConfig);
            JSONArray modeId = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeId.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject configLength = modeId.getJSONObject(i);
                int newModeId = (int) configLength.get("ModeId");
                modeIdList.add(newModeId);
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in addDataPathfieldInJson" + e);
        }
        return modeIdList;
    }

    public static String getModeName(int mode) {
        switch (mode) {
            case 1:
                return "SHOPPING";
            case 5:
                return "IMAGE";
            case 17:
                return "FITTING";
            case 4:
                return "BOOK";
            case 9:
                return "TEXT";
            case 18:
                return "SALIENCY";
            case 2:
                return "WINE";
            case 6:
                return "FOOD";
            case 14:
                return "QUICK TAG";
            case 3:
                return "BARCODE";
            case 7:
                return "BEAUTY";
            case 8:
                return "PLACE";
            case 19:
                return "CAR";
            case 11:
                return "OCR";
            case 16:
                return "DEPTH";
            case 20:
                return "POSTER";
            case 21:
                return "COLOR";
            case 15:
                return "CUSTOM";
            default:
                return "INVALID MODE";
        }
    }

    public static String getModeIds(String modeConfig) {
        StringBuilder buffer = new StringBuilder();
        if (modeConfig == null) {
            return buffer.toString();
        }
        try {
            JSONObject jsonObject = new JSONObject(modeConfig);
            JSONArray modeId = jsonObject.getJSONArray("ModeConfiguration");
            int modeCount = modeId.length();
            for (int i = 0; i < modeCount; i++) {
                JSONObject configLength = modeId.getJSONObject(i);
                int newModeId = (int) configLength.get("ModeId");
                buffer.append(getModeName(newModeId));
                if (i != modeCount - 1) {
                    buffer.append(", ");
                }
            }
        } catch (JSONException e) {
            SbvLog.w(TAG, "JSONException in addDataPathfieldInJson" + e);
        }
        return buffer.toString();
    }

    // Reports -8 instead of the operation code when the state code does not allow a result
    public static int getHostSdkOperationCode(int operationCode, int stateCode, int mode) {
        if (operationCode == -2) {
            if (mode == 1) {
                if (stateCode != -17
                        && stateCode != -36) {
                    return -8;
                }
            }
        } else if (operationCode == -1) {
            if (stateCode != -17) {
                return -8;
            }
        }
        return operationCode;
    }
}
