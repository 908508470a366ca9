/*
 * Reads two JSON strings from the app's shared preferences and turns them into objects: a list of
 * stub vendors, and a map from each white-listed package to its JSON details. One shared instance
 * is kept through getInstance. configure must give it a Context before either read, because both
 * reads look up preferences through that Context. Parse errors are logged instead of thrown and
 * leave the parsed part of the result empty, so callers get an empty list or map when nothing
 * usable is stored.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArrayMap;

import com.samsung.android.bixbyvision.framework.utils.BVJsonUtils;
import com.samsung.android.bixbyvision.framework.utils.BVPreferenceUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the stub vendor list and the white list stored as JSON in {@link SharedPreferences}.
 */
class BVPreferenceAdapter {
    private static final String TAG = BVPreferenceAdapter.class.getSimpleName();
    /**
     * getInstance creates this on first use and release clears it; after release, the next
     * getInstance builds a new instance that has no Context.
     */
    private static BVPreferenceAdapter sInstance;
    private Context mContext;

    public BVPreferenceAdapter() {
    }

    public static synchronized BVPreferenceAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new BVPreferenceAdapter();
        }
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public void configure(Context context){
        mContext = context;
    }

    /**
     * Reads preferences fresh on every call; nothing is cached here.
     */
    public ArrayList<SbvStubVendor> getStubVendors(int categoryType) {
        ArrayList<SbvStubVendor> stubVendors = new ArrayList<>();
        // Every bit of the stub flag must be set in categoryType; other bits may also be set, so a
        // combined category still passes. Otherwise the method returns an empty list without
        // reading preferences.
        if ((categoryType & SbvConstants.CATEGORY_TYPE_CP_STUB) != SbvConstants.CATEGORY_TYPE_CP_STUB) {
            SbvLog.w(TAG, "getStubVendors(), no stubVendor found for categorytype " + categoryType);
            return stubVendors;
        }

        final SharedPreferences sharedPreferences = BVPreferenceUtils.getPreferences(this.mContext);
        String jsonString;
        try {
            // A missing key gives null, which skips parsing and returns the empty list.
            jsonString = sharedPreferences.getString("stub_list_server_data", null);
            if (jsonString != null) { // stored data is present, parse it
                final JSONObject jsonObject = new JSONObject(jsonString);
                stubVendors = BVJsonUtils.parseStubVendorJson(jsonObject);
            }
        } catch (JSONException e) {
            SbvLog.e(TAG, "unable to parse Json "+e.getMessage());
        }
        SbvLog.d(TAG, "getStubVendors(), "+stubVendors.size()+" stubVendor found for categorytype "+categoryType);
        for (SbvStubVendor stubVendor : stubVendors) {
            SbvLog.d(TAG, stubVendor.toString());
        }
        return stubVendors;
    }

    /**
     * Builds the white list from the stored server data and then, when the development flag is
     * set, adds preset packages.
     */
    public ArrayMap<String, JSONObject> getWhiteListPackages() {
        ArrayMap<String, JSONObject> whiteListPackages = new ArrayMap<>();

        final SharedPreferences sharedPreferences = BVPreferenceUtils.getPreferences(mContext);
        String jsonString;
        try {
            jsonString = sharedPreferences.getString("white_list_server_data", null);
            if (jsonString != null) { // stored data is present, parse it
                final JSONObject jsonObject = new JSONObject(jsonString);
                whiteListPackages = BVJsonUtils.parseWhiteListJson(jsonObject);
            }
        } catch (JSONException e) {
            SbvLog.e(TAG, "unable to parse Json "+e.getMessage());
        }

        // A preset package is added only when it is absent, so stored server data for the same
        // package takes precedence; each added package gets a JSON object whose "mode" comes from
        // the development mode mapping.
        if (SbvConstants.USE_DEV_PACKAGE_IN_WHITELIST) {
            SbvLog.d(TAG, "getWhiteListPackages(), adding white list packages for DEV purpose..\n"
                    + SbvConstants.PRE_WHITELIST_PACKAGES);
            for (String prePackage : SbvConstants.PRE_WHITELIST_PACKAGES) {
                if (!whiteListPackages.containsKey(prePackage)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mode", SbvConstants.DEV_PACKAGE_MODE_MAPPING.get(prePackage));
                        whiteListPackages.put(prePackage, jsonObject);
                    } catch (JSONException e) {
                        SbvLog.e(TAG, "unable to add package "+prePackage+" for DEV "+e.getMessage());
                    }
                }
            }
        }
        // This check runs after the development additions, so the warning means neither source
        // gave any package.
        if (whiteListPackages.isEmpty()) {
            SbvLog.w(TAG, "getWhiteListPackages(), no whiteList found");
        } else {
            SbvLog.d(TAG, "getWhiteListPackages(): cnt:  " + whiteListPackages.size() +"; "+ whiteListPackages);
        }
        return whiteListPackages;
    }

}
