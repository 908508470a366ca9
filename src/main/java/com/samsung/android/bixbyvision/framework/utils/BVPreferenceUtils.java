/*
 * Reads and writes the framework's private SharedPreferences file, which stores version codes, the
 * model file path, whitelist server data with its save time, and stub list data. Writes use
 * apply(), so they are committed asynchronously. The whitelist expiry check depends on the
 * timestamp written by saveWhitelistInfo. getChecksum reads the JSON stored by saveStublistInfo.
 */
package com.samsung.android.bixbyvision.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BVPreferenceUtils {

    private static final String TAG = BVPreferenceUtils.class.getSimpleName();

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
     */
    private static final long WHITELIST_EXPIRY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Written by storePreferenceVersion; getPreferenceVersion returns -1 when it was never
     * written.
     */
    private static final int PREF_VERSION_CODE = 2;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("BixbyVisionFramework", Context.MODE_PRIVATE);
    }

    public static void storeFrameworkPreferences(Context context) {
        storePreferenceVersion(context);
        storeFrameworkVersion(context, BVUtils.getVersionCode(context));
    }

    /**
     * Deletes the model files before clearing every key, including the stored model path,
     * whitelist and stub data.
     */
    public static void clearFrameworkPreferences(Context context) {
        BVUtils.deleteModelFiles(context);
        clearPreferences(context);
    }

    public static void clearPreferences(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        SbvLog.w(TAG, "cleared the framework preferences ");
    }

    public static int getFrameworkVersion(Context context) {
        return getPreferences(context).getInt("version_code", -1);
    }

    public static int getPreferenceVersion(Context context) {
        return getPreferences(context).getInt("pref_version_code", -1);
    }

    public static void storePreferenceVersion(Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("pref_version_code", PREF_VERSION_CODE);
        editor.apply();
        SbvLog.d(TAG, "saved the framework preference version code <" + PREF_VERSION_CODE + "> ");
    }

    public static void storeFrameworkVersion(Context context, int version) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("version_code", version);
        editor.apply();
        SbvLog.d(TAG, "saved the framework version code <" + version + ">");
    }

    public static void saveModelFilePath(Context context, String filePath) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("model_file_path", filePath);
        editor.apply();
        SbvLog.d(TAG, "saved the model file path: " + filePath);
    }

    public static boolean isWhiteListExpired(Context context) {
        long currentTime = System.currentTimeMillis();
        // With no stored time the default makes the difference exactly one day, so a missing
        // timestamp counts as expired. If the clock moves back before the stored time, the
        // difference is negative and the list stays unexpired.
        long lastUpdateTime = getPreferences(context).getLong("white_list_update_time", (currentTime - WHITELIST_EXPIRY_TIME));
        SbvLog.d(TAG, "Whitelist expired " + ((currentTime - lastUpdateTime) >= WHITELIST_EXPIRY_TIME));
        return (currentTime - lastUpdateTime) >= WHITELIST_EXPIRY_TIME;
    }

    /**
     * Data and timestamp go in one editor, so the expiry check times the same data that was
     * stored.
     */
    public static void saveWhitelistInfo(Context context, String serverData) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("white_list_server_data", serverData);
        editor.putLong("white_list_update_time", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isWhiteListAvailable(Context context) {
        if (getPreferences(context).contains("white_list_server_data")) {
            SbvLog.v(TAG, "WhiteList JSON already available: ");
            return true;
        }
        return false;
    }


    /**
     * Returns "0" when no stub data is stored or it fails to parse. If the JSON parses but has no
     * "stubChecksum" key, optString returns "" instead.
     */
    public static String getChecksum(Context context) {

        SharedPreferences sharedPreferences = getPreferences(context);
        String stubListJsonStr = sharedPreferences.getString("stub_list_server_data", null);

        if (stubListJsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(stubListJsonStr);
                return jsonObject.optString("stubChecksum");
            } catch (JSONException e) {
                SbvLog.e(TAG, "unable to parse Json " + e.getMessage());
            }
        }
        return "0";
    }

    public static String getModelFilePath(Context context) {
        return getPreferences(context).getString("model_file_path", null);
    }


    /**
     * Stores the raw string without validating it; getChecksum parses it later.
     */
    public static void saveStublistInfo(Context context, String serverData) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("stub_list_server_data", serverData);
        editor.apply();
    }
}
