/*
 * Single entry point that joins the preference-backed white and stub lists to the database-backed
 * vendor and package records. configure creates the two proxies once. registerAllPackages then
 * refreshes the caches, registers the packages found through the binding intent actions, and
 * passes the ones that registered to removeRedundantPackage. Vendor queries go to the database
 * proxy, and the results are then marked as stub or not, and given white-list details, from the
 * preference proxy. The query and registration methods use the proxies directly, so they assume
 * configure has already run.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.Context;
import android.util.Pair;

import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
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
    /**
     * Created on first use; clearInstance drops it, so the next getInstance builds a fresh,
     * unconfigured manager.
     */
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

    /**
     * Returns the white list's "mode" string for the package: null if the package is not
     * white-listed, and the empty string if its entry has no mode, because optString defaults to
     * "".
     */
    private String getModeName(String packageName) {
        JSONObject whiteListVendorInfo = mPreferenceProxy.getWhiteListVendorInfo(packageName);
        String modeName = null;
        if (whiteListVendorInfo != null) {
            modeName = whiteListVendorInfo.optString("mode");
        }

        return modeName;
    }

    /**
     * The order matters: the DB cache and both preference caches are refreshed first, so
     * registerPackage checks the white list and mode against current data. Each list keeps only
     * the packages that registered, and their union is handed to removeRedundantPackage at the
     * end.
     */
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

        List<String> privilegedPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_PRIVILEGED_APPLICATION);
        List<String> simpleBindingPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_SIMPLE_APPLICATION);
        // A package found under both the privileged and simple actions is registered only once, as
        // privileged.
        simpleBindingPackages.removeAll(privilegedPackages);

        SbvLog.v(TAG, "Privileged Packages:");
        for (ListIterator<String> pkgItr = privilegedPackages.listIterator(); pkgItr.hasNext(); ) {
            final String pkgName = pkgItr.next();
            SbvLog.v(TAG, " - " + pkgName);
            // Privileged packages go straight to the DB proxy with no mode and skip the white-list
            // check.
            if (!mDbProxy.registerPackage(pkgName, SbvConstants.PACKAGE_TYPE_PRIVILEGED, null)) {
                pkgItr.remove();
            }
        }

        SbvLog.v(TAG, "Simple Binding Packages:");
        for (ListIterator<String> pkgItr = simpleBindingPackages.listIterator(); pkgItr.hasNext(); ) {
            final String pkgName = pkgItr.next();
            SbvLog.d(TAG, " - " + pkgName);
            // registerPackage checks the white list only for the client type, so simple clients
            // are not filtered by it here.
            if (!registerPackage(pkgName, SbvConstants.PACKAGE_TYPE_SIMPLE_CLIENT)) {
                pkgItr.remove();
            }
        }

        List<String> fullBindingPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_REMOTE_MODULE);
        List<String> partialBindingPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_PARTIAL_BINDING);
        List<String> linkBindingPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_LINK_BINDING);
        List<String> genericBindingPackages = BVUtils.queryBindingPackages(mContext, SbvConstants.INTENT_ACTION_GENERIC_BINDING);

        // A package matching both full and partial binding stays only in the partial list; the
        // link and generic lists are added as they are.
        fullBindingPackages.removeAll(partialBindingPackages);

        boundPackagesForIBVModule.addAll(fullBindingPackages);
        boundPackagesForIBVModule.addAll(partialBindingPackages);
        boundPackagesForIBVModule.addAll(linkBindingPackages);
        boundPackagesForIBVModule.addAll(genericBindingPackages);

        SbvLog.v(TAG, "Full Binding Packages:");
        for (String pkg : fullBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Partial Binding Packages:");
        for (String pkg : partialBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Link Binding Packages:");
        for (String pkg : linkBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        SbvLog.v(TAG, "Generic Binding Packages:");
        for (String pkg : genericBindingPackages) {
            SbvLog.d(TAG, " - " + pkg);
        }

        for (ListIterator<String> pkgItr = boundPackagesForIBVModule.listIterator(); pkgItr.hasNext(); ) {
            final String pkg = pkgItr.next();
            // Client registration requires the package to be white-listed, so bound packages that
            // are not listed fail here and are dropped from the list.
            if (!registerPackage(pkg, SbvConstants.PACKAGE_TYPE_CLIENT)) {
                pkgItr.remove();
            }
        }

        // Privileged and simple packages are added only after the client loop, so they are not
        // registered a second time as clients.
        boundPackagesForIBVModule.addAll(privilegedPackages);
        boundPackagesForIBVModule.addAll(simpleBindingPackages);
        mDbProxy.removeRedundantPackage(boundPackagesForIBVModule);
    }

    /**
     * The proxies are created only on the first call; later calls reuse them but still replace the
     * stored Context and rerun the full registration.
     */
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

    /**
     * Before configure both proxies are null, and println prints them as "null".
     */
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

    /**
     * Sets each returned vendor's stub flag from the cached stub list, replacing any earlier
     * value.
     */
    public ArrayList<SbvVendor> getVendors(String packageName, int modeId, int variantId){
        ArrayList<SbvVendor> sbvVendors = mDbProxy.getVendors(packageName, modeId, variantId);
        for (SbvVendor sbvVendor : sbvVendors) {
            if (mPreferenceProxy.isStubVendor(sbvVendor.getPackage())){
                sbvVendor.setIsStub(true);
            }else {
                sbvVendor.setIsStub(false);
            }
        }
        return sbvVendors;
    }

    /**
     * Returns the database vendors for the category, each marked as stub or not and given
     * white-list details. They are paired with the cached stub vendors, each marked by whether its
     * package is registered in the database.
     */
    public Pair<ArrayList<SbvVendor>, ArrayList<SbvStubVendor>> getVendorsByCategory(String appPkgName, int categoryType, int categoryVariant){
        ArrayList<SbvVendor> vendorItems = mDbProxy.getVendorsByCategory(appPkgName, categoryType, categoryVariant);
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
                // optString returns "" rather than null for a missing key, so the empty check
                // chooses the branch. With a mode, the vendor gets a mode id and the white-list
                // fields, and any missing field becomes "". Without one, it gets the defaults
                // "all", "1.0" and "NA", and its mode id is not changed.
                if (mode != null && mode.length() != 0) {
                    // The mode name is uppercased with the English locale, so the lookup does not
                    // depend on the device language, for example the Turkish dotless i.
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
        // The stub list comes from the cache, so it is empty when the category lacks the stub
        // flag.
        ArrayList<SbvStubVendor> stubVendorItems = mPreferenceProxy.getStubVendors(categoryType);
        for (SbvStubVendor stubVendor : stubVendorItems) {
            if(mDbProxy.isRegistered(stubVendor.getPackageName())){
                stubVendor.setIsRegistered(true);
            }else {
                stubVendor.setIsRegistered(false);
            }
        }

        return new Pair<>(vendorItems, stubVendorItems);
    }

    /**
     * Reruns the full registration so that newly synced white and stub lists take effect.
     */
    public void handleCloudSyncCompletion() {
        registerAllPackages();
    }

    /**
     * Only the DB data and the stub vendors are reloaded; the cached white list stays as it was.
     */
    public void handleLocaleChanged() {
        mDbProxy.reload();
        mPreferenceProxy.cacheStubVendors();
    }

    public boolean isPackageWhiteListed(String packageName) {
        return mPreferenceProxy.isPackageWhiteListed(packageName);
    }

    public boolean registerPackage(String packageName, int packageType) {
        // Only client-type packages must be white-listed; other types register even when they are
        // not listed, and they still get a mode when they are listed.
        if (packageType == SbvConstants.PACKAGE_TYPE_CLIENT && !isPackageWhiteListed(packageName)) {
            SbvLog.w(TAG, "failed to register '" + packageName + "' - not white listed!");
            return false;
        }
        String modeName = getModeName(packageName);
        return mDbProxy.registerPackage(packageName, packageType, modeName);
    }

    /**
     * Releases whichever proxies exist and clears the singleton, so a later getInstance returns a
     * new, unconfigured manager.
     */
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
