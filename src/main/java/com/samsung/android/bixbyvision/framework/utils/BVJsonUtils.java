/*
 * Static helpers that turn JSON into framework structures: detector id lists, mode-to-solution
 * maps, a Bundle of solution-to-asset maps, stub vendor lists and package-keyed whitelist entries,
 * plus one that serialises an asset set back into a JSON array. The methods share no state beyond
 * the log tag and can be called in any order. The parsers that take a String pass JSONException to
 * the caller. The ones that take a JSONObject catch it, log it and return null, a partial list or
 * an empty map instead.
 */
package com.samsung.android.bixbyvision.framework.utils;

import android.os.Bundle;
import android.util.ArrayMap;

import com.samsung.android.bixbyvision.framework.core.BVAssetInfo;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVJsonUtils {

    private static final String TAG = BVJsonUtils.class.getSimpleName();

    /**
     * Builds one array element per asset from BVAssetInfo.toJSON(), in the set's iteration order;
     * an empty set gives an empty array.
     */
    public static JSONArray convertToJsonArray(Set<BVAssetInfo> assets) {
        JSONArray jsonArray = new JSONArray();
        for (BVAssetInfo assetInfo : assets) {
            jsonArray.put(assetInfo.toJSON());
        }
        return jsonArray;
    }

    /**
     * Expects the shape {"result": {"pkgname": [...]}}; returns null for null input or when either
     * key is missing or has the wrong type.
     */
    public static JSONArray getPackageJsonArray(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                JSONObject result = jsonObject.getJSONObject("result");
                return result.getJSONArray("pkgname");
            }

        } catch (JSONException e) {
            SbvLog.e(TAG, "unable to parse Json " + e.getMessage());
        }

        return null;
    }

    /**
     * Reads the "ModeId" array and converts each element through toString() and Integer.parseInt.
     * A numeric 3 and a string "3" both give 3, while "3.5" throws NumberFormatException. A
     * missing key or malformed text throws JSONException, and an empty array gives an empty list.
     */
    public static List<Integer> parseDetectors(String jsonString) throws JSONException {
        List<Integer> detectorIds = new ArrayList<>();
        {
            SbvLog.v(TAG, "parseDetectorList(): " + jsonString);
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONArray detectorIdStrs = jsonObj.getJSONArray("ModeId");
            for (int i = 0; i < detectorIdStrs.length(); i++) {
                detectorIds.add(Integer.parseInt(detectorIdStrs.get(i).toString()));
            }
        }
        return detectorIds;
    }


    /**
     * Groups solution names by mode id, so pairs (1,"A"), (1,"B"), (2,"A") give {1=[A,B], 2=[A]}.
     * A repeated pair collapses inside the set. Missing keys or an invalid string throw
     * JSONException.
     */
    public static Map<Integer, Set<String>> parseModeSolutions(String jsonString) throws JSONException {

        Map<Integer, Set<String>> modeSolutionsMap = new HashMap<>();
        JSONObject jsonObj = new JSONObject(jsonString);
        JSONArray modeSolutionPair = jsonObj.getJSONArray("ModeSolutionPair");

        for (int i = 0; i < modeSolutionPair.length(); i++) {
            JSONObject jsonObject = modeSolutionPair.getJSONObject(i);
            // The cast needs the parsed value to be an Integer object; a quoted id or a value
            // parsed as Long or Double fails the cast with ClassCastException.
            int modeId = (int) jsonObject.get("ModeId");
            String solution = (String) jsonObject.get("SolutionName");
            Set<String> solutionNames = modeSolutionsMap.get(modeId);
            if (solutionNames == null) {
                solutionNames = new HashSet<>();
                solutionNames.add(solution);
                modeSolutionsMap.put(modeId, solutionNames);
            } else {
                solutionNames.add(solution);
            }
        }

        return modeSolutionsMap;

    }

    /**
     * Produces a Bundle holding two serializable HashMaps: "SolutionAssetsMap" maps each solution
     * name to the hash codes of its assets, and "AssetsMap" maps each hash code to one
     * BVAssetInfo. Assets shared between solutions are stored once, so solutions refer to them by
     * hash code.
     */
    public static Bundle parseSolutionAssets(String jsonString) throws JSONException {

        Map<String, Set<Integer>> assetSolutionPairs = new HashMap<>();
        Map<Integer, BVAssetInfo> assetInfos = new HashMap<>();
        Bundle bundle = new Bundle();

        JSONObject jsonObj = new JSONObject(jsonString);
        JSONArray solutionAssetListPair = jsonObj.getJSONArray("SolutionAssetListPair");

        for (int i = 0; i < solutionAssetListPair.length(); i++) {

            JSONObject jsonObject = solutionAssetListPair.getJSONObject(i);
            String solutionName = (String) jsonObject.get("SolutionName");
            // A solution name seen before keeps its first asset list; later entries for it are
            // only logged and skipped.
            Set<Integer> solutionAssets = assetSolutionPairs.get(solutionName);

            if (solutionAssets == null) {
                // Layout: count;type;name;version;file;type;name;version;file;...
                String assetList = (String) jsonObject.get("AssetList");
                String[] assetFields = assetList.split(";");
                Set<Integer> assetHashCodes = new HashSet<>();

                // Five fields is the minimum for a count followed by one four-field asset record.
                if ((assetFields == null) || (assetFields.length < 5)) {
                    SbvLog.e(TAG, "not enough asset information present for solution - " + solutionName);
                    throw new JSONException("AssetList provided by Native is not Proper");
                }

                // Fields are read in groups of four after the count. "2;t1;n1;v1;f1;t2;n2;v2;f2"
                // reads fields 1-4 for j=0 and fields 5-8 for j=1. Fields past index 4*count are
                // ignored.
                int count = Integer.parseInt(assetFields[0]);
                for (int j = 0; j < count; j++) {
                    String assetType = assetFields[j * 4 + 1];
                    String assetName = assetFields[j * 4 + 2];
                    String assetVersion = assetFields[j * 4 + 3];
                    String assetFileName = assetFields[j * 4 + 4];

                    BVAssetInfo assetInfo = new BVAssetInfo(assetName, assetVersion, assetType);
                    // Deduplicates by hashCode: only the first asset with a given hash is built
                    // with its file name and stored, and later matches reuse that entry.
                    if (assetInfos.get(assetInfo.hashCode()) == null) {
                        assetInfo.build(assetFileName);
                        assetInfos.put(assetInfo.hashCode(), assetInfo);
                    }
                    assetHashCodes.add(assetInfo.hashCode());
                }
                // A count of zero or less adds no assets and ends the whole parse with
                // JSONException, even after earlier solutions were read.
                if (assetHashCodes.size() > 0) {
                    assetSolutionPairs.put(solutionName, assetHashCodes);
                } else {
                    throw new JSONException("AssetList provided by Native is not Proper");
                }
            } else {
                SbvLog.w(TAG, "solution already present solution Assets MAP " + solutionName);
            }
        }
        bundle.putSerializable("SolutionAssetsMap", (Serializable) assetSolutionPairs);
        bundle.putSerializable("AssetsMap", (Serializable) assetInfos);
        return bundle;
    }

    /**
     * Returns vendors only when "resultCode" equals the success constant; otherwise it returns an
     * empty list. If a JSONException occurs partway through, the vendors already added are still
     * returned.
     */
    public static ArrayList<SbvStubVendor> parseStubVendorJson(JSONObject jsonObject) {
        ArrayList<SbvStubVendor> stubVendorArrayList = new ArrayList<>();

        try {
            if (jsonObject.getInt("resultCode") == SbvConstants.JSON_RESPONSE_SUCCESS) {
                JSONArray stubVendorsArray = jsonObject.getJSONArray("stub");


                if (stubVendorsArray != null) {
                    for (int i = 0; i < stubVendorsArray.length(); i++) {
                        JSONObject stubObject = stubVendorsArray.getJSONObject(i);

                        SbvStubVendor stubVendor = new SbvStubVendor();

                        stubVendor.setPackageName(stubObject.optString("packageName"));
                        // optString yields "" for a missing key, so entries without a package name
                        // are dropped before any other field is read.
                        if (stubVendor.getPackageName().isEmpty()) {
                            continue;
                        }
                        stubVendor.setBindingType(stubObject.optInt("bindingType"));
                        stubVendor.setImage(stubObject.optString("image"));
                        stubVendor.setDeeplink(stubObject.optString("deeplink"));
                        stubVendor.setExpiration(stubObject.optString("expiration"));
                        stubVendor.setVersion(stubObject.optString("version"));
                        stubVendor.setVolume(stubObject.optString("volume"));
                        stubVendor.setProvider(stubObject.optString("provider"));
                        stubVendor.setTargetClient(stubObject.optString("targetClient"));
                        stubVendor.setDeviceCategory(stubObject.optString("deviceCategory"));
                        stubVendor.setMinVerOfHostAppSupported(stubObject.optString("min"));
                        stubVendor.setMaxVerOfHostAppSupported(stubObject.optString("max"));

                        // "appName" holds JSON array text inside a string rather than a nested
                        // array. When the key is absent, "[]" makes the loop run zero times and
                        // the name stays unset.
                        JSONArray appNameStringArray = new JSONArray(stubObject.optString("appName", "[]"));
                        String languageCode = Locale.getDefault().getLanguage();

                        for (int j = 0; j < appNameStringArray.length(); j++) {

                            JSONObject appNameObj = appNameStringArray.getJSONObject(j);
                            Iterator<?> keys = appNameObj.keys();

                            while (keys.hasNext()) {
                                String keyObject = (String) keys.next();

                                // A key matching the device language, ignoring case, sets the name
                                // and stops scanning that object. An "other" key is a fallback
                                // that a later language match replaces. A later appName object can
                                // overwrite a name set by an earlier one.
                                if (keyObject.equalsIgnoreCase(languageCode)) {
                                    stubVendor.setName(appNameObj.optString(keyObject));
                                    break;
                                } else if (keyObject.equalsIgnoreCase("other")) {
                                    stubVendor.setName(appNameObj.optString(keyObject));
                                }

                            }

                        }
                        stubVendorArrayList.add(stubVendor);

                    }
                } else {
                    SbvLog.e(TAG, "parseStubVendorJson(), No stub Vendors found in JSON responce from whitelist server");
                }

            } else {
                SbvLog.e(TAG, "parseStubVendorJson(), Unable to fetch WhiteList data from server");
            }


        } catch (JSONException e) {
            SbvLog.e(TAG, "parseStubVendorJson(), Unable to parse json data " + e);
        }


        return stubVendorArrayList;

    }

    /**
     * Indexes whitelist entries by their "pkgname" value. A repeated package name keeps the last
     * entry, and an entry without the key is stored under "".
     */
    public static ArrayMap<String, JSONObject> parseWhiteListJson(JSONObject whiteListServerData) {
        SbvLog.v(TAG, "parseWhiteListJson");
        ArrayMap<String, JSONObject> pkgName2JsonMap = new ArrayMap<>();

        try {
            if (whiteListServerData.getInt("resultCode") == SbvConstants.JSON_RESPONSE_SUCCESS) {
                JSONArray packagesArray = whiteListServerData.getJSONArray("pkginfo");
                if (packagesArray != null) {
                    for (int i = 0; i < packagesArray.length(); i++) {
                        JSONObject packageObject = packagesArray.getJSONObject(i);
                        pkgName2JsonMap.put(packageObject.optString("pkgname"), packageObject);
                    }

                } else {
                    SbvLog.e(TAG, "No stub Vendors found in JSON response from whitelist server");
                }
            } else {
                SbvLog.e(TAG, "Unable to fetch WhiteList data from server");
            }

        } catch (JSONException e) {
            SbvLog.e(TAG, "parseWhiteListJson(), Unable to parse json data " + e);
            // Replacing the map discards entries added before the failure, so callers get either
            // the full map or an empty one.
            pkgName2JsonMap = new ArrayMap<>();
        }

        return pkgName2JsonMap;

    }

}
