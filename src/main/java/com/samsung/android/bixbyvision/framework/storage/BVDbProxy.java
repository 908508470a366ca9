/*
 * Keeps in-memory maps of vendors, modes and package info that mirror the database behind the
 * BVDBAdapter singleton, and answers every query from those maps. registerPackage drives
 * registration: it checks whether the installed package changed, then parses the package's config
 * XML into modes (privileged packages) or vendors (client packages). It stores the package info
 * last, and any failed step calls unRegisterPackage to drop the whole package. cacheDB must load
 * packages, then modes, then vendors, because building the vendor map reads the other two maps.
 * The constructor configures the adapter before anything else touches it.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.Context;
import android.util.ArrayMap;

import com.samsung.android.bixbyvision.framework.utils.BVFileUtil;
import com.samsung.android.bixbyvision.framework.utils.BVUtils;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.vision.SbvMode;
import com.samsung.android.sdk.bixbyvision.vision.SbvModule;
import com.samsung.android.sdk.bixbyvision.vision.SbvPackageInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvStubVendor;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import util.ModeKey;

/**
 * Inserts go to the database first, and the matching map is updated only when the adapter does not
 * return DB_INSERT_ERROR. Removals drop the cached entries first and then call the adapter,
 * whatever it returns.
 */
class BVDbProxy {
    public interface IDbProxyCallback {
        void onConfigured();
    }
    private static final String TAG = BVDbProxy.class.getSimpleName();

    /**
     * Keyed by each vendor's getId(); holds both default vendors made from modes and vendors
     * parsed from client packages.
     */
    private ArrayMap<Long, SbvVendor> mVendors;
    /**
     * Keyed by the pair (appId, modeId), so the same mode id can exist under different host apps
     * without one entry replacing another.
     */
    private ArrayMap<ModeKey, SbvMode> mModes;
    /**
     * Keyed by package name; whether a package is present here is all that isRegistered reports.
     */
    private ArrayMap<String, SbvPackageInfo> mPackageInfo;
    private Context mContext;

    /**
     * All three maps start empty; nothing is readable until cacheDB or a registration fills them.
     */
    public BVDbProxy(Context context) {
        mVendors = new ArrayMap<>();
        mModes = new ArrayMap<>();
        mPackageInfo = new ArrayMap<>();
        mContext = context;
        BVDBAdapter.getInstance().configure(context);
    }

    /**
     * Adds the given modes to the database and registers a default vendor for
     * every mode that supports one.
     *
     * @param vendorModules List of modes
     * @return true if all the modes (and default vendors) are inserted, otherwise false
     */
    private boolean addModes(ArrayList<SbvMode> vendorModules, int apiVersionCode) {
        // An empty list counts as failure, so registerPackage rolls back the package instead of
        // storing package info with no modes.
        if (vendorModules.isEmpty()) {
            SbvLog.w(TAG, "addModes(), mode data not found");
            return false;
        }

        // Stops at the first failing insert. Modes already inserted stay in the database and the
        // cache until the caller's unRegisterPackage removes them by package name.
        for (SbvMode mode : vendorModules) {
            long modeId = BVDBAdapter.getInstance().addMode(mode);
            if (modeId == SbvConstants.DB_INSERT_ERROR) {
                SbvLog.e(TAG, "addModes(), error in inserting mode : " + mode.toString());
                return false;
            }
            mModes.put(new ModeKey(mode.getAppId(), mode.getModeId()), mode);
            SbvLog.d(TAG, "mode registered successfully=> " + mode);

            //check and add default vendor
            if (mode.hasDefaultVendorSupport()) {
                // A default vendor is built from the mode itself: it takes the mode's package,
                // name, mode id and app id, and is flagged as default. A constructor failure
                // aborts the whole call with false.
                SbvVendor defaultVendor = null;
                try {
                    defaultVendor = new SbvVendor(mContext, "INVALID_NAME_KEY", mode.getPackage());
                } catch (InstantiationException e) {
                    SbvLog.e(TAG,"" + e);
                    return false;
                }
                // Replaces the placeholder name key passed to the constructor with the mode's
                // name.
                defaultVendor.setName(mode.getName());
                defaultVendor.setModeId(mode.getModeId());
                defaultVendor.setIsDefault(true);
                defaultVendor.setHostAppId(mode.getAppId());
                defaultVendor.setTargetClient(SbvStubVendor.TARGET_SESSION_BOTH);
                defaultVendor.setApiVersionCode(apiVersionCode);

                // A module is attached only when the mode declares a non-empty input format;
                // otherwise the default vendor is stored with no module profiles.
                if (validateModule(mode)) {
                    SbvModule sbvModule = new SbvModule(null, mode.getPackage(), mode.getModeId(), mode.getModuleInputFormat(), new ArrayList<>());
                    defaultVendor.addModule(sbvModule);
                }


                long vendorId = BVDBAdapter.getInstance().addVendor(defaultVendor);
                if (vendorId == SbvConstants.DB_INSERT_ERROR) {
                    SbvLog.e(TAG, "error in inserting default vendor : " + defaultVendor.toString());
                    return false;
                }
                // Cached only after the insert succeeds; the key is read from the vendor object,
                // not from the returned vendorId.
                mVendors.put(defaultVendor.getId(), defaultVendor);
                SbvLog.d(TAG, "default vendor registered successfully=> " + defaultVendor);
            }
        }
        return true;
    }


    /**
     * Adds all the vendors in DB after validation
     *
     * @param vendors vendor list
     * @return true - on atleast one vendor added successfully in DB
     *         false - unable to add any vendor in db
     */
    private boolean addVendors(ArrayList<SbvVendor> vendors, int apiVersionCode, String modeName) {
        // Becomes true once any vendor is inserted. For example, of three vendors with one failing
        // validation, one failing insert and one succeeding, the result is true, and only the
        // third is cached.
        boolean vendorAdded = false;
        for (SbvVendor vendor : vendors) {
            // Validation runs before the mode id is overwritten on the next lines, so the mode
            // lookup inside validateVendor uses the mode id parsed from the XML.
            if (!validateVendor(vendor)) {
                continue;
            }

            // Every vendor in one call gets the same mode id, derived from modeName, which must be
            // non-null. Upper-casing with Locale.ENGLISH keeps the result independent of the
            // device locale, so the Turkish dotless-i mapping cannot change the lookup key.
            vendor.setModeId(SbvFwUtils.findModeId(modeName.toUpperCase(Locale.ENGLISH)));
            vendor.setApiVersionCode(apiVersionCode);

            long vendorId = BVDBAdapter.getInstance().addVendor(vendor);
            if (vendorId == SbvConstants.DB_INSERT_ERROR) {
                SbvLog.e(TAG, "addVendors(), error in inserting vendor : " + vendor.toString());
                continue;
            }
            mVendors.put(vendor.getId(), vendor);
            SbvLog.i(TAG,"vendor registered successfully => " + vendor.toString());
            vendorAdded = true;
        }
        return vendorAdded;
    }

    private void cacheModes() {
        // Cleared first so modes no longer in the database do not linger in the cache.
        mModes.clear();
        ArrayList<SbvMode> modes = BVDBAdapter.getInstance().getModes(null, null);
        for (SbvMode mode : modes) {
            mModes.put(new ModeKey(mode.getAppId(), mode.getModeId()), mode);
        }
        SbvLog.i(TAG, "cacheModes(), total modes cached : " + modes.size());
    }

    private void cachePackages() {
        mPackageInfo.clear();
        ArrayList<SbvPackageInfo> packageInfo = BVDBAdapter.getInstance().getPackageInfos();
        for (SbvPackageInfo sbvPackageInfo : packageInfo) {
            mPackageInfo.put(sbvPackageInfo.getName(), sbvPackageInfo);
        }
        SbvLog.i(TAG, "cachePackages(), Total package cached : " + packageInfo.size());
    }

    /**
     * Reads mModes and mPackageInfo, so those must already be loaded. When the adapter returns
     * null or an empty list, the map is left empty.
     */
    private void cacheVendors() {
        mVendors.clear();
        ArrayList<SbvVendor> vendors = BVDBAdapter.getInstance().getVendors(null, null);
        if (vendors == null || vendors.isEmpty()) {
            return;
        }

        for (SbvVendor vendor : vendors) {
            if (vendor.isDefault()) {
                // Default vendors take their display name from the cached mode with the same host
                // app id and mode id; if no such mode exists, the vendor keeps the name loaded
                // from the database.
                SbvMode mode = mModes.get(new ModeKey(vendor.getHostAppId(), vendor.getModeId()));
                if (mode != null) {
                    vendor.setName(mode.getName());
                }
            }

            SbvPackageInfo pkgInfo = mPackageInfo.get(vendor.getPackage());
            // The vendor's API version is overwritten with the one stored for its package, when
            // that package is cached.
            if (pkgInfo != null) {
                vendor.setApiVersionCode(pkgInfo.getApiVersionCode());
            }

            mVendors.put(vendor.getId(), vendor);
        }
        SbvLog.i(TAG,"cacheVendors(), total vendors cached : " + vendors.size());
    }

    private SbvMode createCustomMode(SbvMode mode) {
        return new SbvMode("CUSTOM", mode.getPackage(), SbvConstants.MODE_TYPE_CUSTOM,
                mode.getAppId(), new ArrayList<>(), true);
    }

    /**
     * Returns VERSION_CODE_INVALID for a package not in the cache; registerPackageInfo uses this
     * value to choose between insert and update.
     */
    private int getRegisteredVersionCode(String pkgName) {
        int regAppVersionCode = SbvConstants.VERSION_CODE_INVALID;
        SbvPackageInfo packageInfo = mPackageInfo.get(pkgName);
        if (packageInfo != null) {
            regAppVersionCode = packageInfo.getVersionCode();
        }
        return regAppVersionCode;
    }

    /**
     * Checks ig client package registration is required for the given package
     *
     * @param pkgName App identifier
     * @return true if client package registration required, otherwise false;
     */
    private boolean isRegistrationRequired(String pkgName) {
        // Checks run in order: a package that is not installed needs no registration, and an
        // installed package missing from the cache always needs one.
        int currentAppVersionCode = BVUtils.getAppVersionCode(mContext, pkgName);
        if (currentAppVersionCode == SbvConstants.VERSION_CODE_INVALID) {
            SbvLog.w(TAG,"registration not required - package -> '" + pkgName + "' not found!");
            return false;
        }

        SbvPackageInfo packageInfo = mPackageInfo.get(pkgName);
        if (packageInfo == null) {
            SbvLog.d(TAG, "registration required for package '" + pkgName);
            return true;
        }

        int regAppVersionCode = packageInfo.getVersionCode();

        // If visionConfigFile is available get the latest version
        // and compare with registered version number.
        // if the version match -> does not require re-registration
        // no match -> requires re-registration.
        int currentVisionConfigVersion = SbvFwUtils.getVisionConfigVersion(mContext, pkgName);
        // When a vision config version is available, only that version is compared and the app
        // version is ignored. Example: stored config 3, installed config 3, app version 10 changed
        // to 11 → returns false.
        if (currentVisionConfigVersion != SbvConstants.VERSION_CODE_INVALID) {
            int regVisionConfigVersion = packageInfo.getVisionConfigVersion();
            if (currentVisionConfigVersion != regVisionConfigVersion) {
                SbvLog.i(TAG, "registration required for package '" + pkgName + "'=> currentVisionConfigVersion: " + currentVisionConfigVersion
                        + " (regVisionConfigVersion: " + regVisionConfigVersion + ")");
                return true;
            }
        } else {
            // Consider only appVersion only if visionConfig file is not available
            if (currentAppVersionCode != regAppVersionCode) {
                SbvLog.i(TAG,"registration required for package '" + pkgName + "'=> currentAppVersionCode: "
                        + currentAppVersionCode + " (regAppVersionCode: " + regAppVersionCode + ")");
                return true;
            }
        }
        SbvLog.v(TAG, "package '" + pkgName + "' already registered with visionConfigVer: " + currentVisionConfigVersion);
        return false;
    }

    private boolean registerPackageInfo(String pkgName, int apiVersionCode) {
        // The registered version is read before the map is updated, so it reflects whether the
        // package was known before this call.
        int regAppVersionCode = getRegisteredVersionCode(pkgName);
        int currentAppVersionCode = BVUtils.getAppVersionCode(mContext, pkgName);

        String configFile = BVFileUtil.getConfigFilePath(mContext, pkgName);
        if (configFile == null) {
            SbvLog.e(TAG,"config filePath null");
            return false;
        }

        SbvPackageInfo packageInfo = BVFileUtil.parsePackageXML(mContext, pkgName, configFile);
        if (packageInfo == null) {
            SbvLog.e(TAG,"packageInfo is null");
            return false;
        }

        // If package info is parsed successfully from vision_config file
        // update the current app version details else, update latest version details
        packageInfo.setVersionCode(currentAppVersionCode);
        packageInfo.setApiVersionCode(apiVersionCode);

        // Update application version details
        if (regAppVersionCode == SbvConstants.VERSION_CODE_INVALID) {
            // A package never registered is inserted; a known one is updated instead.
            long status = BVDBAdapter.getInstance().addPackageInfo(packageInfo);
            if (status == SbvConstants.DB_INSERT_ERROR) {
                SbvLog.e(TAG, "registerPackageInfo(), error in inserting appInfo : " + pkgName);
                return false;
            }
            mPackageInfo.put(pkgName, packageInfo);
            SbvLog.d(TAG, "package registered successfully=> " + packageInfo);
        } else {
            long count = BVDBAdapter.getInstance().updatePackageInfo(packageInfo);
            // Only a negative count counts as failure, so an update that touches zero rows still
            // returns true.
            if (count < 0) {
                SbvLog.e(TAG, "registerPackageInfo(), error in updating appInfo : " + pkgName);
                return false;
            }
            mPackageInfo.put(pkgName, packageInfo);
            SbvLog.d(TAG, "package registration updated successfully=> " + packageInfo);
        }
        return true;
    }

    /**
     * Returns -1 without touching the database when the vendor has no greeting info; otherwise
     * clears the field on the object as well as in storage.
     */
    private long removeGreetingInfo(SbvVendor vendor) {
        if (vendor.getGreetingInfo() == null) {
            return -1;
        }
        vendor.setGreetingInfo(null);
        return BVDBAdapter.getInstance().removeGreetingInfo(vendor.getId());
    }

    private boolean validateModule(SbvMode mode) {
        // True only for a non-null, non-empty module input format list.
        return mode.getModuleInputFormat() != null && !mode.getModuleInputFormat().isEmpty();
    }

    private boolean validateVendor(SbvVendor vendor) {
        // Boxed as an Integer so that List.contains compares by equals against the format lists
        // and finds -1 entries.
        Integer undefinedFormat = -1;
        // Every binding type requires a valid host app id; this check runs before any
        // binding-specific one.
        if (vendor.getHostAppId() == SbvConstants.APPLICATION_INVALID) {
            SbvLog.e(TAG, "vendor validation failed - invalid hostAppId! =>" + vendor.toString());
            return false;
        }

        /*
           validation steps per binding type (link, full, partial, generic; any other type fails):
           each type requires its binding intent filter in the vendor package,
           link binding additionally requires greeting info and
           the other types check the input/output formats of their module profiles.
         */

        int bindingType = vendor.getBindingType();

        if (bindingType == SbvConstants.BINDING_TYPE_LINK) {
            if (!BVUtils.isBindingTypeAvailableForPackage(mContext, vendor.getPackage(), "com.samsung.android.sdk.bixbyvision.LinkBinding")) {
                SbvLog.e(TAG, "vendor validation failed: binding intent filter not found! =>" + vendor.toString());
                return false;
            }

            if (vendor.getGreetingInfo() == null) {
                SbvLog.e(TAG, "vendor validation failed: greeting info not found!");
                return false;
            }
        } else if (bindingType == SbvConstants.BINDING_TYPE_FULL) {
            if (!BVUtils.isBindingTypeAvailableForPackage(mContext, vendor.getPackage(), "com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager")) {
                SbvLog.e(TAG, "vendor validation failed: binding intent filter not found! =>" + vendor.toString());
                return false;
            }

            // Full binding needs at least one module profile, and each profile needs non-empty
            // input and output formats with no -1 entry.
            if (vendor.getModuleProfiles().isEmpty()) {
                SbvLog.e(TAG, "vendor validation failed - empty module info! =>" + vendor.toString());
                return false;
            }

            for (SbvModule module : vendor.getModuleProfiles()) {
                if (module.getInputFormat().isEmpty() || module.getOutputFormat().isEmpty() ||
                        module.getInputFormat().contains(undefinedFormat) ||
                        module.getOutputFormat().contains(undefinedFormat)) {
                    SbvLog.e(TAG, "vendor validation failed - invalid input/output params for module! =>" + vendor.toString());
                    return false;
                }
            }
        } else if (bindingType == SbvConstants.BINDING_TYPE_PARTIAL) {
            if (!BVUtils.isBindingTypeAvailableForPackage(mContext, vendor.getPackage(), "com.samsung.android.sdk.bixbyvision.PartialBinding")) {
                SbvLog.e(TAG, "vendor validation failed: binding intent filter not found! =>" + vendor.toString());
                return false;
            }

            // Partial binding accepts empty formats only for modules with a null class name, but
            // rejects a -1 entry in either list. Example: class name null with both lists empty
            // passes, while class name set with an empty output list fails.
            for (SbvModule module : vendor.getModuleProfiles()) {
                if (((module.getClassName() != null) && (module.getInputFormat().isEmpty()
                        || module.getOutputFormat().isEmpty())) ||
                        module.getInputFormat().contains(undefinedFormat) ||
                        module.getOutputFormat().contains(undefinedFormat)) {
                    SbvLog.e(TAG, "vendor validation failed - empty format with module implementation! =>" + vendor.toString());
                    return false;
                }
            }
        } else if (bindingType == SbvConstants.BINDING_TYPE_GENERIC) {
            if (!BVUtils.isBindingTypeAvailableForPackage(mContext, vendor.getPackage(), "com.samsung.android.sdk.bixbyvision.GenericBinding")) {
                SbvLog.e(TAG, "vendor validation failed: binding intent filter not found! =>" + vendor.toString());
                return false;
            }

            // Generic binding checks only the input format of each module; output formats are not
            // examined.
            for (SbvModule module : vendor.getModuleProfiles()) {
                if (module.getInputFormat().isEmpty()
                        || module.getInputFormat().contains(undefinedFormat)) {
                    SbvLog.e(TAG, "vendor validation failed - empty format with module implementation! =>" + vendor.toString());
                    return false;
                }
            }
        } else {
            SbvLog.e(TAG, "vendor validation failed - invalid binding type! =>" + vendor.toString());
            return false;
        }

        SbvMode mode = mModes.get(new ModeKey(vendor.getHostAppId(), vendor.getModeId()));
        // A missing mode is only a warning and never fails validation. The warning is not logged
        // for link-bound vendors.
        if (mode == null) {
            if (vendor.getBindingType() != SbvConstants.BINDING_TYPE_LINK) {
                SbvLog.w(TAG, "vendor validation warning - mode not found! => <" + vendor.getHostAppId() + ", " + vendor.getModeId() + ">");
            }
        } else {
            //validate ui templateId
            if (vendor.getBindingType() == SbvConstants.BINDING_TYPE_FULL) {
                List<Integer> templates = mode.getUiTemplates();
                // An empty template list on the mode accepts any UI template id; otherwise a
                // full-binding vendor's id must be one of the listed ones.
                if (!templates.isEmpty()) {
                    if (!templates.contains(vendor.getUITemplateId())) {
                        SbvLog.e(TAG, "vendor validation failed - unsupported ui templateId! =>" + vendor.toString());
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void cacheDB() {
        // Order matters: cacheVendors reads mModes and mPackageInfo to fix up names and API
        // versions.
        cachePackages();
        cacheModes();
        cacheVendors();
    }


    /**
     * Get registered appId for client app
     *
     * @param appPkgName package name of the requesting (client) application
     * @return associated app id if package is configured for bixby-vision and -1 otherwise
     */
    public int getAppId(String appPkgName) {
        // Returns the app id of the first cached mode whose package matches. A package that has
        // vendors but no modes gets APPLICATION_INVALID. appPkgName must be non-null.
        for (SbvMode mode : mModes.values()) {
            if (appPkgName.equals(mode.getPackage())) {
                return mode.getAppId();
            }
        }
        return SbvConstants.APPLICATION_INVALID;
    }

    /**
     * Get module profiles of the given vendor
     *
     * @param vendorId vendor identifier
     * @return list of SbvModule if configured for bixby-vision and empty list otherwise
     */
    public ArrayList<SbvModule> getModule(long vendorId) {
        ArrayList<SbvModule> moduleList = new ArrayList<>();
        SbvVendor vendor = mVendors.get(vendorId);
        // Returns the vendor's own module list when it exists; an unknown vendor or a null list
        // yields a new empty list.
        if (vendor != null && vendor.getModuleProfiles() != null) {
            moduleList = vendor.getModuleProfiles();
        }
        return moduleList;
    }

    /**
     * Get vendor for given id
     *
     * @param vendorId vendor identifier
     * @return vendor if found or null otherwise
     */
    public SbvVendor getVendor(long vendorId) {
        return mVendors.get(vendorId);
    }

    public ArrayList<SbvVendor> getVendors(String packageName, int modeId, int variantId) {
        int appId;
        ArrayList<SbvVendor> arrayList = new ArrayList<>();
        appId = getAppId(packageName);
        // Unknown host packages get an empty list, so callers never receive null.
        if (appId == SbvConstants.APPLICATION_INVALID) {
            SbvLog.e(TAG, "getVendors(), invalid host app id for package " + packageName);
            return arrayList;
        }
        for (SbvVendor vendor : mVendors.values()) {
            if (appId != vendor.getHostAppId()) {
                continue;
            }
            //MODE_TYPE_ALL matches every vendor that is not link-bound, without filtering on mode
            if (modeId == SbvConstants.MODE_TYPE_ALL && vendor.getBindingType() != SbvConstants.BINDING_TYPE_LINK) {
                arrayList.add(vendor);
            } else if (modeId == vendor.getModeId()) {
                arrayList.add(vendor);
            }
        }

        if (arrayList.isEmpty()) {
            SbvLog.w(TAG, "getVendors(), vendor data not found for appId -> "+appId+", modeId -> " + modeId);
        } else {
            SbvLog.i(TAG, "getVendors(), total vendors for appId -> "+appId+", modeId -> " + modeId + " are " + arrayList.size());
            for (SbvVendor vendor : arrayList) {
                SbvLog.i(TAG, "vendor : " + vendor.toString());
            }
        }

        return arrayList;
    }


    public ArrayList<SbvVendor> getVendors(String packageName) {
        ArrayList<SbvVendor> arrayList = new ArrayList<>();
        // Matches on the vendor's own package, not on the host app, so the result can span several
        // host apps.
        for (SbvVendor vendor : mVendors.values()) {
            if (packageName.equals(vendor.getPackage())) {
                arrayList.add(vendor);
            }
        }
        if (arrayList.isEmpty()) {
            SbvLog.w(TAG, "getVendors(), vendor data not found for package :" + packageName);
        } else {
            SbvLog.i(TAG, "getVendors(), total vendors for package : " + packageName + "," + arrayList.size());
        }
        return arrayList;
    }

    public ArrayList<SbvVendor> getVendorsByCategory(String appPkgName, int categoryType, int categoryVariant) {
        int appId;
        ArrayList<SbvVendor> arrayList = new ArrayList<>();
        appId = getAppId(appPkgName);
        if (appId == SbvConstants.APPLICATION_INVALID) {
            SbvLog.e(TAG, "getVendorsByCategory(), invalid host app id for package " + appPkgName);
            return arrayList;
        }
        for (SbvVendor vendor : mVendors.values()) {
            if (appId != vendor.getHostAppId()) {
                continue;
            }

            //filter Vendor By CategoryType
            if ((categoryType & SbvConstants.CATEGORY_TYPE_DEFAULT) == SbvConstants.CATEGORY_TYPE_DEFAULT && vendor.isDefault()) {
                arrayList.add(vendor);
                continue;
            }

            if ((categoryType & SbvConstants.CATEGORY_TYPE_CP_INSTALLED) == SbvConstants.CATEGORY_TYPE_CP_INSTALLED && !vendor.isDefault()) {
                arrayList.add(vendor);
            }
        }

        if (arrayList.isEmpty()) {
            SbvLog.w(TAG, "getVendorsByCategory(), vendor data not found for categoryType :" + categoryType);
        } else {
            SbvLog.v(TAG, "getVendorsByCategory(), total vendors for categoryType : " + categoryType + " , are " + arrayList.size());
            for (SbvVendor vendor : arrayList) {
                SbvLog.v(TAG, "vendor : " + vendor.toString());
            }
        }

        return arrayList;
    }

    /**
     * Checks if the given app package is already is already registered
     *
     * @param pkgName App identifier
     * @return true if package is already registered, otherwise false;
     */
    public boolean isRegistered(String pkgName) {
        // Reflects only the in-memory map, so it is accurate only after cacheDB or a registration.
        return mPackageInfo.containsKey(pkgName);
    }

    public boolean registerModes(String pkgName, int registrationType, String configFile, int apiVersionCode) {
        // Existing modes and vendors of the package are removed from the cache and the database
        // before parsing, so a failed parse or insert leaves the package with none.
        removeModes(pkgName);
        removeVendors(pkgName);
        ArrayList<SbvMode> vendorModules = (ArrayList<SbvMode>) BVFileUtil.parseHostXML(mContext, pkgName, configFile);
        return addModes(vendorModules, apiVersionCode);
    }

    /**
     * Registers the vendor information for the given package name
     *
     * @param pkgName package name to be registered
     * @param registrationType type of registration
     * @return true if configured successfully, otherwise false
     */
    public boolean registerPackage(String pkgName, int registrationType, String modeName) {
        // check if registration is required
        if (!isRegistrationRequired(pkgName) || registrationType == SbvConstants.PACKAGE_TYPE_SIMPLE_CLIENT) {
            return true;
        }

        String configFile = BVFileUtil.getConfigFilePath(mContext, pkgName);
        if (configFile == null) {
            SbvLog.e(TAG, "registerPackage(), configFilePath is missing for pkg: " + pkgName);
            return false;
        }

        // Check api version for the given client package
        // If api version is not configured in config file, it set to framework api version
        int apiVersionCode = BVUtils.getCurrentApiVersionCode(mContext, pkgName);
        if (apiVersionCode == SbvConstants.VERSION_CODE_INVALID) {
            apiVersionCode = BVUtils.getApiVersionCode();
            SbvLog.w(TAG, "registerPackage(), apiversion is missing for pkg : " + pkgName + " setting framework api version.");
        }

        // Privileged packages register modes and client packages register vendors; any other
        // registration type skips straight to storing the package info.
        if (registrationType == SbvConstants.PACKAGE_TYPE_PRIVILEGED) {
            if (!registerModes(pkgName, registrationType, configFile, apiVersionCode)) {
                unRegisterPackage(pkgName);
                return false;
            }
        } else if (registrationType == SbvConstants.PACKAGE_TYPE_CLIENT) {
            if (!registerVendors(pkgName, configFile, apiVersionCode, modeName)) {
                unRegisterPackage(pkgName);
                return false;
            }
        }

        // add or update app info details
        if (!registerPackageInfo(pkgName, apiVersionCode)) {
            unRegisterPackage(pkgName);
            return false;
        }
        return true;
    }

    public boolean registerVendors(String pkgName, String configFilePath, int apiVersionCode, String modeName) {
        ArrayList<SbvVendor> vendors = new ArrayList<>();

        // Parse vendor info embedded in the package
        boolean parsed = BVFileUtil.parseClientXML(mContext, pkgName, configFilePath, vendors);
        if (!parsed) {
            SbvLog.e(TAG, "Xml parsing fails for package :" + pkgName);
            return false;
        }

        // Add vendors to database
        removeVendors(pkgName);
        // Fails only when no vendor at all could be added; the old vendors are already gone at
        // that point.
        if (!addVendors(vendors, apiVersionCode, modeName)) {
            SbvLog.e(TAG, "Vendor validation fails for package :" + pkgName);
            return false;
        }
        return true;

    }


    /**
     * Release database object
     */
    public void release() {
        BVDBAdapter.getInstance().release();
    }

    /**
     * Reloads the vendor data from db
     */
    public void reload() {
        // Refreshes only vendors, using whatever modes and package info are currently cached.
        cacheVendors();
    }

    public long removeModes(String pkgName) {
        // Removes cached modes through the iterator, so entries are dropped while iterating
        // without a concurrent-modification error; null values are skipped. Returns the adapter's
        // result.
        Iterator<SbvMode> itr = mModes.values().iterator();
        while (itr.hasNext()) {
            SbvMode mode = itr.next();
            if (mode == null) {
                continue;
            }

            if (pkgName.equals(mode.getPackage())) {
                itr.remove();
            }
        }
        return BVDBAdapter.getInstance().removeModes(pkgName);
    }

    /**
     * Remove package info from database.
     *
     * @param pkgName package name of client app
     * @return result of the database removal
     */
    public long removePackageInfo(String pkgName) {
        // Removed from the cache first, so isRegistered turns false even if the database removal
        // fails.
        mPackageInfo.remove(pkgName);
        return BVDBAdapter.getInstance().removePackageInfo(pkgName);
    }

    public void removeRedundantPackage(List<String> pkgList) {
        // Any registered package absent from pkgList is fully unregistered. Example: registered
        // {a, b, c} with pkgList {a, c} unregisters only b.
        ArrayList<String> registeredPkgList = new ArrayList<>(mPackageInfo.keySet());
        registeredPkgList.removeAll(pkgList);
        for (String pkg : registeredPkgList) {
            unRegisterPackage(pkg);
        }
    }

    public long removeVendors(String pkgName) {
        Iterator<SbvVendor> itr = mVendors.values().iterator();
        SbvVendor vendor;
        while (itr.hasNext()) {
            vendor = itr.next();
            if (vendor == null) {
                continue;
            }

            if (pkgName.equals(vendor.getPackage())) {
                itr.remove();
                // Each matching vendor also has its greeting info removed by vendor id before the
                // bulk removal by package.
                removeGreetingInfo(vendor);
            }
        }
        return BVDBAdapter.getInstance().removeVendors(pkgName);
    }

    @Override
    public String toString() {
        StringBuilder vendorStr = new StringBuilder();
        StringBuilder modeStr = new StringBuilder();
        StringBuilder pkgInfoStr = new StringBuilder();

        for (SbvVendor vendor : mVendors.values()) {
            vendorStr.append("\n" + vendor);
        }

        for (SbvMode mode : mModes.values()) {
            modeStr.append("\n" + mode);
        }

        for (SbvPackageInfo pkgInfo : mPackageInfo.values()) {
            pkgInfoStr.append("\n" + pkgInfo);
        }

        // Dumps all three caches, each entry on its own line, for logging.
        return "BVDbProxy{" + "mVendors='" + vendorStr + "'\n\n"+ "Modes='"+modeStr+"'\n\n"+"PackageInfo='" + pkgInfoStr + "'"+ "}";
    }

    public boolean unRegisterPackage(String pkgName) {
        // The result depends only on package-info rows removed; vendors and modes are removed
        // either way, so false can still mean data was deleted.
        long removedRows = removePackageInfo(pkgName);
        removeVendors(pkgName);
        removeModes(pkgName);
        if (removedRows > 0) {
            SbvLog.w(TAG, "package unregistered : " + pkgName);
            return true;
        }
        return false;
    }


}
