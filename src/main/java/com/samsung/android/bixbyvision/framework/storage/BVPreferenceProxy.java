/*
 * Keeps in-memory copies of the stub vendor list and the white list, so lookups do not reread
 * preferences. cacheStubVendors and cacheWhiteListVendors fill these copies from the shared
 * preference adapter, and configure must run first so the adapter has a Context. Until the cache
 * methods run, every lookup sees empty maps. Queries such as isStubVendor and
 * getWhiteListVendorInfo are then plain map lookups by package name.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.Context;
import android.util.ArrayMap;

import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;

import org.json.JSONObject;

class BVPreferenceProxy {

    private static final String TAG = BVPreferenceProxy.class.getSimpleName();
    private Context mContext;
    /**
     * Keyed by package name, so when two stub vendors share a package only the later one is kept.
     */
    private ArrayMap<String, SbvStubVendor> mStubVendors;
    private ArrayMap<String, JSONObject> mWhiteListVendors;

    public BVPreferenceProxy() {
        mStubVendors = new ArrayMap<>();
        mWhiteListVendors = new ArrayMap<>();
    }

    public void cacheStubVendors() {
        // Passing the stub flag itself always satisfies the adapter's category check.
        ArrayList<SbvStubVendor> stubVendors = BVPreferenceAdapter.getInstance().getStubVendors(SbvConstants.CATEGORY_TYPE_CP_STUB);
        // Cleared before refilling, so vendors removed from preferences drop out; the map object
        // itself is kept.
        mStubVendors.clear();
        for (SbvStubVendor entry : stubVendors) {
            mStubVendors.put(entry.getPackageName(), entry);
        }
    }

    public void cacheWhiteListVendors() {
        // Replaced as a whole by the adapter's new map, rather than cleared and refilled.
        mWhiteListVendors = BVPreferenceAdapter.getInstance()
                .getWhiteListPackages();
    }

    public void configure(Context context){
        mContext = context;
        BVPreferenceAdapter.getInstance().configure(mContext);
    }

    /**
     * Builds a new list on each call, so callers can change it without touching the cache; the
     * list is empty when the category lacks the stub flag or nothing is cached.
     */
    public ArrayList<SbvStubVendor> getStubVendors(int categoryType) {
        ArrayList<SbvStubVendor> stubVendors = new ArrayList<>();
        if ((categoryType & SbvConstants.CATEGORY_TYPE_CP_STUB) == SbvConstants.CATEGORY_TYPE_CP_STUB) {
            stubVendors = new ArrayList<>(mStubVendors.values());
        }

        if (stubVendors.isEmpty()) {
            SbvLog.w(TAG, "getStubVendors(), no stubVendor found for categorytype "+categoryType);
        } else {
            SbvLog.i(TAG, "getStubVendors(), "+stubVendors.size()+" stubVendor found for categorytype "+categoryType);
            for (SbvStubVendor stubVendor : stubVendors) {
                SbvLog.v(TAG, "stubVendor : "+stubVendor.toString());
            }
        }

        return stubVendors;
    }

    public JSONObject getWhiteListVendorInfo(String packageName) {
        // Returns null for a package that is not on the white list.
        return mWhiteListVendors.get(packageName);
    }

    public ArrayList<String> getWhiteListVendors() {
        return new ArrayList<String>(mWhiteListVendors.keySet());
    }

    public boolean isPackageWhiteListed(String packageName) {
        return mWhiteListVendors.containsKey(packageName);
    }

    public boolean isStubVendor(String packageName) {
        return mStubVendors.containsKey(packageName);
    }

    public void release() {
        // Drops the adapter's shared instance; the caches held here are left unchanged.
        BVPreferenceAdapter.getInstance().release();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (SbvStubVendor item : mStubVendors.values()) {
            builder.append("\n" + item);
        }

        return "BVPreferenceProxy{" +
                "StubVendors='" + builder +
                "'\n\nWhiteListVendors='" + mWhiteListVendors.toString() + '\'' +
                '}';
    }
}
