package com.samsung.android.bixbyvision.framework.storage;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.SbvModule;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This class provides a common abstraction to access the stored vendor data kept in
 * {@link android.content.SharedPreferences} and {@link android.database.sqlite.SQLiteDatabase}.
 * Through this class, components part of the framework can perform the following:
 * <p>
 * <ul>
 * <li>Get vendor information from the stored data</li>
 * <li>Read stub vendors and white listed vendors {@link BVPreferenceProxy#getStubVendors(int)}</li>
 * <li>Register packages in the database {@link #registerPackage(String, int)}</li>
 * <li>Remove packages from the database {@link #unRegisterPackage(String)}</li>
 * <li>Check if a package is white listed {@link #isPackageWhiteListed(String)}</li>
 * </ul>
 *
 * @see SbvStubVendor
 * @see SbvVendor
 */
public class BVStorageManager {
    private static final String TAG = BVStorageManager.class.getSimpleName();
    private static BVStorageManager sInstance;

    private Context mContext;
    private BVDbProxy mDbProxy;
    private BVPreferenceProxy mPreferenceProxy;

    public static synchronized void clearInstance() {
        sInstance = null;
    }

    public synchronized static BVStorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new BVStorageManager();
        }
        return sInstance;
    }

    private String getModeId(String packageName) {
        JSONObject whiteListVendorInfo = mPreferenceProxy.getWhiteListVendorInfo(packageName);
        String modeId = null;
        if (whiteListVendorInfo != null) {
            modeId = whiteListVendorInfo.optString("mode");
        }

        return modeId;
    }

    private void registerAllPackages() {
        if (mDbProxy == null || mPreferenceProxy == null){
            SbvLog.w(TAG, "cannot register packages!!! DB is null");
            return;
        }

        mDbProxy.cacheDB();
        mPreferenceProxy.cacheWhiteListVendors();
        mPreferenceProxy.cacheStubVendors();

        // Full or Link Binding package gets registered
        List<String> boundPackagesForIBVModule = new ArrayList<>();

        String SBV_ACTION_EXT = "com.samsung.android.sdk.bixbyvision.vision.ext";
        List<String> privilegedPackages = BVUtils.queryBindingPackages(mContext, SBV_ACTION_EXT);
        String SBV_DEFAULT_ACTION = "com.samsung.android.sdk.bixbyvision.vision";
        List<String> simpleBindingPackages = BVUtils.queryBindingPackages(mContext, SBV_DEFAULT_ACTION);
        simpleBindingPackages.removeAll(privilegedPackages);

        SbvLog.v(TAG, "Privileged Packages:");
        for (ListIterator<String> pkgItr = privilegedPackages.listIterator(); pkgItr.hasNext(); ) {
            final String pkgName = pkgItr.next();
            SbvLog.v(TAG, " - " + pkgName);
            if (!mDbProxy.registerPackage(pkgName, 1, null)) {
                pkgItr.remove();
            }
        }

        SbvLog.v(TAG, "Simple Binding Packages:");
        for (ListIterator<String> pkgItr = simpleBindingPackages.listIterator(); pkgItr.hasNext(); ) {
            final String pkgName = pkgItr.next();
            SbvLog.d(TAG, " - " + pkgName);
            if (!registerPackage(pkgName, 3)) {
                pkgItr.remove();
            }
        }

        String SBV_LINK_BINDING_INTERFACE = "com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager";
        List<String> linkBindingPackages = BVUtils.queryBindingPackages(mContext, SBV_LINK_BINDING_INTERFACE);

        String SBV_PARTIAL_BINDING_INTERFACE = "com.samsung.android.sdk.bixbyvision.PartialBinding";
        List<String> partialBindingPackages = BVUtils.queryBindingPackages(mContext, SBV_PARTIAL_BINDING_INTERFACE);

        String SBV_LINK_BINDING_INTERFACE_PRIV = "com.samsung.android.sdk.bixbyvision.LinkBinding";
        List<String> linkBindingPackagesPriv = BVUtils.queryBindingPackages(mContext, SBV_LINK_BINDING_INTERFACE_PRIV);

        String SBV_GENERIC_BINDING_INTERFACE_PRIV = "com.samsung.android.sdk.bixbyvision.GenericBinding";
        List<String> genericBindingPackagesPriv = BVUtils.queryBindingPackages(mContext, SBV_GENERIC_BINDING_INTERFACE_PRIV);

        linkBindingPackages.removeAll(partialBindingPackages);

        boundPackagesForIBVModule.addAll(linkBindingPackages);
        boundPackagesForIBVModule.addAll(partialBindingPackages);
        boundPackagesForIBVModule.addAll(linkBindingPackagesPriv);
        boundPackagesForIBVModule.addAll(genericBindingPackagesPriv);

        SbvLog.v(TAG, "Full Binding Packages:");
        for (String pkg : linkBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Partial Binding Packages:");
        for (String pkg : partialBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Link Binding Packages:");
        for (String pkg : linkBindingPackagesPriv) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Generic Binding Packages:");
        for (String pkg : genericBindingPackagesPriv) {
            SbvLog.d(TAG, " - " + pkg);
        }

        for (ListIterator<String> pkgItr = boundPackagesForIBVModule.listIterator(); pkgItr.hasNext(); ) {
            final String pkg = pkgItr.next();
            if (!registerPackage(pkg, 2)) {
                pkgItr.remove();
            }
        }

        boundPackagesForIBVModule.addAll(privilegedPackages);
        boundPackagesForIBVModule.addAll(simpleBindingPackages);
        mDbProxy.removeRedundantPackage(boundPackagesForIBVModule);
    }

    public void configure(Context context) {
        mContext = context;
        if (mPreferenceProxy == null) {
            mPreferenceProxy = new BVPreferenceProxy();
            mPreferenceProxy.configure(mContext);
        }

        if(mDbProxy == null){
            mDbProxy = new BVDbProxy(context);
        }
        registerAllPackages();
    }

    public void dump(PrintWriter writer) {
        // detail dump
        writer.println("\nVendor List: ");
        writer.println(mDbProxy);
        writer.println("\nStub Vendor and WhiteList Vendor List: ");
        writer.println(mPreferenceProxy);
    }

    public int getAppId(String packageName){
        return mDbProxy.getAppId(packageName);
    }

    public ArrayList<SbvModule> getModule(long vendorId) {
        return mDbProxy.getModule(vendorId);
    }

    public SbvVendor getVendor(long vendorID){
        return mDbProxy.getVendor(vendorID);
    }

    public ArrayList<SbvVendor> getVendors(String deviceCategory, int visionConfigVersion, int apiVersion){
        ArrayList<SbvVendor> sbvVendors = mDbProxy.getVendors(deviceCategory , visionConfigVersion, apiVersion);
        for (SbvVendor sbvVendor : sbvVendors) {
            if (mPreferenceProxy.isStubVendor(sbvVendor.getPackage())){
                sbvVendor.setIsStub(true);
            }else {
                sbvVendor.setIsStub(false);
            }
        }
        return sbvVendors;
    }

    public Pair getVendorsByCategory(String category, int categoryType, int isRegistered){
        ArrayList<SbvVendor> vendorItems = mDbProxy.getVendorsByCategory(category, categoryType, isRegistered);
        for (SbvVendor item : vendorItems) {
            if (mPreferenceProxy.isStubVendor(item.getPackage())){
                item.setIsStub(true);
            }else {
                item.setIsStub(false);
            }


            // apply mode, device category and supported host app versions from the white list
            JSONObject vendorInfo = mPreferenceProxy.getWhiteListVendorInfo(item.getPackage());
            if(vendorInfo == null){
                SbvLog.w(TAG, "vendor info not present for package"+item.getPackage());
            }else {
                String mode = vendorInfo.optString("mode");
                if (mode != null && mode.length() != 0) {
                    item.setModeId(SbvFwUtils.findModeId(mode.toUpperCase(Locale.ENGLISH)));
                    item.setDeviceCategory(vendorInfo.optString("deviceCategory"));
                    item.setMinVerOfHostAppSupported(vendorInfo.optString("min"));
                    item.setMaxVerOfHostAppSupported(vendorInfo.optString("max"));
                } else {
                    item.setDeviceCategory("all");
                    item.setMinVerOfHostAppSupported("1.0");
                    item.setMaxVerOfHostAppSupported("NA");
                }
            }

        }
        ArrayList<SbvStubVendor> stubVendorItems = mPreferenceProxy.getStubVendors(categoryType);
        for (SbvStubVendor stubVendor : stubVendorItems) {
            if(mDbProxy.isRegistered(stubVendor.getPackageName())){
                stubVendor.setIsRegistered(true);
            }else {
                stubVendor.setIsRegistered(false);
            }
        }

        return new Pair(vendorItems, stubVendorItems);
    }

    public void handleCloudSyncCompletion() {
        registerAllPackages();
    }

    public void handleLocaleChanged() {
        mDbProxy.reload();
        mPreferenceProxy.cacheStubVendors();
    }

    public boolean isPackageWhiteListed(String packageName) {
        return mPreferenceProxy.isPackageWhiteListed(packageName);
    }

    public boolean registerPackage(String packageName, int moduleType) {
        if (moduleType == 2 && !isPackageWhiteListed(packageName)) {
            SbvLog.w(TAG, "failed to register '" + packageName + "' - not white listed!");
            return false;
        }
        String modeId = getModeId(packageName);
        return mDbProxy.registerPackage(packageName, moduleType, modeId);
    }

    public void release() {
        if (mPreferenceProxy != null) {
            mPreferenceProxy.release();
        }
        if (mDbProxy != null) {
            mDbProxy.release();
        }
        clearInstance();
    }

    public boolean unRegisterPackage(String packageName) {
        return mDbProxy.unRegisterPackage(packageName);
    }
}
