/*
 * Keeps the vision framework's registry in one SQLite database with five tables: vendors, modules,
 * modes, package info and greetings. Each table is wrapped in an IBVDatabaseInterface stored in
 * mTables at the index given by its *_TABLE_ID constant, and all insert, query, update and delete
 * calls go through that array. configure opens the database through DBHelper, whose callbacks
 * create, drop or just wrap the tables on the instance returned by getInstance. The add methods
 * turn Sbv model objects into ContentValues, and the get methods rebuild them from cursors. Module
 * rows and greeting rows are tied to their vendor by vendorId. release closes the database and
 * discards the shared instance.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.bixbyvision.framework.utils.BVDataUtils;
import com.samsung.android.sdk.bixbyvision.utils.constants.SbvConstants;
import com.samsung.android.sdk.bixbyvision.utils.SbvFwUtils;
import com.samsung.android.sdk.bixbyvision.vision.SbvGreetingInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvMode;
import com.samsung.android.sdk.bixbyvision.vision.SbvModule;
import com.samsung.android.sdk.bixbyvision.vision.SbvPackageInfo;
import com.samsung.android.sdk.bixbyvision.vision.SbvVendor;
import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.util.ArrayList;
import java.util.Iterator;

final class BVDBAdapter {
    private static final String DATABASE_NAME = "BixbyVisionService.db";
    /**
     * Number of tables, which matches the five wrappers built in initializeTables.
     */
    private static final int DATABASE_TABLE_SIZE = 5;
    private static final int DATABASE_VERSION = 302;
    private static final int GREETING_INFO_TABLE_ID = 4;
    private static final int MODE_TABLE_ID = 2;
    private static final int MODULE_INFO_TABLE_ID = 1;
    private static final int PACKAGE_INFO_TABLE_ID = 3;
    private static final String TAG = BVDBAdapter.class.getSimpleName();
    private static final int VENDOR_INFO_TABLE_ID = 0;
    private static BVDBAdapter sInstance;
    private Context mContext;
    private SQLiteDatabase mDb;
    private IBVDatabaseInterface[] mTables;

    public static class DBHelper extends SQLiteOpenHelper {
        /**
         * Records whether onCreate already built mTables during this open. On an existing database
         * only onOpen runs, and the wrappers must then be built without running any DDL.
         */
        private boolean mTablesCreated = false;

        public DBHelper(Context context, String dbname, SQLiteDatabase.CursorFactory cursorFactory, int dbVersion) {
            super(context, dbname, cursorFactory, dbVersion);
        }

        public void onCreate(SQLiteDatabase db) {
            SbvLog.i(TAG, "onCreate() database called !");
            mTablesCreated = true;
            // Creates the tables on the instance from getInstance, not on whichever object called
            // configure.
            BVDBAdapter.getInstance().initialize(db);
        }

        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SbvLog.w(TAG, "onDowngrade(), DB oldVersion --> " + oldVersion + ", DB newVersion --> " + newVersion);
            // A downgrade drops every table and recreates it empty, so all stored rows are lost.
            BVDBAdapter.getInstance().deinitialize(db);
            onCreate(db);
        }

        public void onOpen(SQLiteDatabase db) {
            SbvLog.i(TAG, "onOpen() database called !");
            super.onOpen(db);

            // SQLiteOpenHelper calls onCreate or onUpgrade before onOpen, and those paths already
            // set the flag, so this branch runs only for an existing database opened at the same
            // version.
            if (!mTablesCreated){
                BVDBAdapter.getInstance().initializeTables(db);
                mTablesCreated = true;
            }
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            SbvLog.i(TAG, "onUpgrade(), DB oldVersion --> " + oldVersion + ", DB newVersion --> " + newVersion);
            // Any version change is handled by dropping and recreating the tables, not by
            // migrating them.
            BVDBAdapter.getInstance().deinitialize(db);
            onCreate(db);
        }
    }

    /**
     * Deletes every module row with this package name, whichever vendor owns it.
     */
    public long removeModules(String pkgName) {
        String[] args = new String[]{pkgName};
        return delete(MODULE_INFO_TABLE_ID, "pkgName=?", args);
    }

    /**
     * Deletes the modules owned by one vendor row. The id is matched as a string argument.
     */
    private long removeModules(long vendorId) {
        String[] args = new String[]{String.valueOf(vendorId)};
        return delete(MODULE_INFO_TABLE_ID, "vendorId=?", args);
    }

    public BVDBAdapter() {
    }

    /**
     * The input and output format lists are flattened to strings by BVDataUtils.buildString.
     * getModule later parses them back with SbvFwUtils.parseString.
     */
    private long addModule(SbvModule module) {
        ContentValues moduleValues = new ContentValues();
        moduleValues.put("modeID", module.getModeId());
        moduleValues.put("pkgName", module.getPackageName());
        moduleValues.put("className", module.getClassName());
        moduleValues.put("inputConfig", BVDataUtils.buildString(module.getInputFormat()));
        moduleValues.put("outputConfig", BVDataUtils.buildString(module.getOutputFormat()));
        moduleValues.put("vendorId", module.getVendorId());
        return insert(MODULE_INFO_TABLE_ID, moduleValues);
    }

    private static synchronized void clearInstance() {
        synchronized (BVDBAdapter.class) {
            sInstance = null;
        }
    }

    /**
     * Each table may supply several statements through getTables. They run table by table in the
     * order of the mTables array.
     */
    private void executeDDLStatements(SQLiteDatabase db, IBVDatabaseInterface[] tables) {
        for (IBVDatabaseInterface execute : tables) {
            for (String statement : execute.getTables()) {
                db.execSQL(statement);
            }
        }
    }

    /**
     * Each table supplies a single drop statement.
     */
    private void executeDropStatements(SQLiteDatabase db, IBVDatabaseInterface[] tables) {
        for (IBVDatabaseInterface execute : tables) {
            db.execSQL(execute.getTableDropFormat());
        }
    }

    public static synchronized BVDBAdapter getInstance() {
        synchronized (BVDBAdapter.class) {
            if (sInstance == null) {
                sInstance = new BVDBAdapter();
            }
            return sInstance;
        }
    }

    /**
     * The array order must match the *_TABLE_ID constants: vendor 0, module 1, mode 2, package
     * info 3, greeting 4. insert, query, update and delete index into it directly.
     */
    private IBVDatabaseInterface[] initializeTables(SQLiteDatabase db) {
        BVVendorInfoTable vendorTable = new BVVendorInfoTable(db);
        BVModuleInfoTable moduleTable = new BVModuleInfoTable(db);
        BVModeTable modeTable = new BVModeTable(db);
        BVPackageInfoTable pkgInfoTable = new BVPackageInfoTable(db);
        BVGreetingInfoTable greetingTable = new BVGreetingInfoTable(db);
        this.mTables = new IBVDatabaseInterface[]{vendorTable, moduleTable, modeTable, pkgInfoTable, greetingTable};
        return this.mTables;
    }

    /**
     * The boolean is stored as an integer through BVDataUtils.toInteger, and getModes reverses it
     * with toBoolean. Returns the new row id, or DB_INSERT_ERROR on failure.
     */
    public long addMode(SbvMode mode) {
        ContentValues modeValues = new ContentValues();
        modeValues.put("id", mode.getModeId());
        modeValues.put("name", mode.getName());
        modeValues.put("app", mode.getAppId());
        modeValues.put("templateIds", BVDataUtils.buildString(mode.getUiTemplates()));
        modeValues.put("pkgName", mode.getPackage());
        modeValues.put("hasDefaultVendorSupport", BVDataUtils.toInteger(mode.hasDefaultVendorSupport()));
        long row = insert(MODE_TABLE_ID, modeValues);
        if (row == SbvConstants.DB_INSERT_ERROR) {
            SbvLog.e(TAG, "addMode(), error in inserting mode : " + mode.toString());
        }
        return row;
    }

    public long addPackageInfo(SbvPackageInfo pkgInfo) {
        ContentValues pkgInfoValues = new ContentValues();
        pkgInfoValues.put("pkgName", pkgInfo.getName());
        pkgInfoValues.put("pkgAppName", pkgInfo.getApplicationName());
        pkgInfoValues.put("versionCode", pkgInfo.getVersionCode());
        pkgInfoValues.put("apiVersionCode", pkgInfo.getApiVersionCode());
        pkgInfoValues.put("schemaVersion", pkgInfo.getXMLSchemaVersion());
        pkgInfoValues.put("visionConfigVersion", pkgInfo.getVisionConfigVersion());
        return insert(PACKAGE_INFO_TABLE_ID, pkgInfoValues);
    }

    /**
     * Inserts the vendor row, then one greeting row if the vendor is link-bound, then one row per
     * module, each tagged with the vendor's row id. On a greeting or module insert failure the
     * vendor is removed and DB_INSERT_ERROR is returned. On success the vendor's, greeting's and
     * modules' ids are written back into the passed objects.
     */
    public long addVendor(SbvVendor vendor) {
        ContentValues vendorValues = new ContentValues();
        vendorValues.put("targetModeType", vendor.getModeId());
        vendorValues.put("targetClient", vendor.getTargetClientString());
        vendorValues.put("nameKey", vendor.getNameKey());
        vendorValues.put("pkgName", vendor.getPackage());
        vendorValues.put("logoPathKey", vendor.getLogoPathKey());
        vendorValues.put("isDefault", BVDataUtils.toInteger(vendor.isDefault()));
        vendorValues.put("uiTemplateId", vendor.getUITemplateId());
        vendorValues.put("uiInputType", vendor.getUiInputType());
        vendorValues.put("bindingType", vendor.getBindingType());
        vendorValues.put("remoteActivity", vendor.getRemoteActivity());
        vendorValues.put("linkActivity", vendor.getLinkActivity());
        vendorValues.put("settingsActivity", vendor.getSettingsActivity());
        vendorValues.put("countryCodes", BVDataUtils.buildStringFromStrings(vendor.getSupportedCountryCodes()));
        vendorValues.put("targetApp", vendor.getHostAppId());
        vendorValues.put("tncUrl", vendor.getTncUrl());
        long row = insert(VENDOR_INFO_TABLE_ID, vendorValues);
        if (row == SbvConstants.DB_INSERT_ERROR) {
            SbvLog.e(TAG, "addVendor(), error in inserting Vendor : " + vendor.toString());
            return row;
        }
        // Only link-bound vendors get a greeting row. A link vendor stored without one is still
        // inserted, but getVendors later leaves it out.
        if (vendor.getBindingType() == SbvConstants.BINDING_TYPE_LINK) {
            ContentValues greetingValues = new ContentValues();
            SbvGreetingInfo info = vendor.getGreetingInfo();
            if (info != null) {
                info.setVendorId(row);
                greetingValues.put("vendorId", row);
                greetingValues.put("categoryId", info.getCategoryKey());
                greetingValues.put("descriptionHeaderKey", info.getDescriptionHeaderKey());
                greetingValues.put("descriptionContentKey", info.getDescriptionContentKey());
                greetingValues.put("greetingImageKey", info.getGreetingImageKey());
                long greetingId = insert(GREETING_INFO_TABLE_ID, greetingValues);
                if (greetingId == SbvConstants.DB_INSERT_ERROR) {
                    SbvLog.e(TAG, "addVendor(), error in greeting : " + info.toString());
                    // No module has been inserted yet at this point, so removeVendor deletes just
                    // the vendor row.
                    removeVendor(row);
                    return greetingId;
                }
            } else {
                SbvLog.w(TAG, "link no greeting found!");
            }
        }
        ArrayList<SbvModule> modules = vendor.getModuleProfiles();
        if (modules != null) {
            Iterator<SbvModule> it = modules.iterator();
            while (it.hasNext()) {
                SbvModule module = it.next();
                module.setVendorId(row);
                long moduleId = addModule(module);
                if (moduleId == SbvConstants.DB_INSERT_ERROR) {
                    SbvLog.e(TAG, "addVendor(), error in inserting moduleConfig : " + module.toString());
                    removeVendor(row);
                    return SbvConstants.DB_INSERT_ERROR;
                }
                module.setId(moduleId);
            }
        } else if (!vendor.isDefault()) {
            SbvLog.w(TAG, "addVendor(), module data not found");
        }
        // The id is set only after every child insert has succeeded.
        vendor.setId(row);
        return row;
    }

    /**
     * getWritableDatabase triggers the DBHelper callbacks, and those fill mTables. A second call
     * keeps the open database but replaces mContext, which getVendors passes to SbvVendor and
     * SbvGreetingInfo.
     */
    public void configure(Context context) {
        this.mContext = context;
        if (this.mDb == null) {
            this.mDb = new DBHelper(this.mContext, DATABASE_NAME, null, DATABASE_VERSION).getWritableDatabase();
        }
    }

    public void deinitialize(SQLiteDatabase db) {
        // The wrappers are rebuilt on the given db so that the drop statements run against it.
        this.mTables = initializeTables(db);
        executeDropStatements(db, this.mTables);
    }

    /**
     * index must be one of the *_TABLE_ID constants. mTables is null until the database has been
     * opened, so calling earlier throws NullPointerException.
     */
    public long delete(int index, String where, String[] selectionArgs) {
        return this.mTables[index].delete(where, selectionArgs);
    }

    public ArrayList<SbvMode> getModes(String selection, String[] selectionArgs) {
        ArrayList<SbvMode> modes = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(MODE_TABLE_ID, null, selection, selectionArgs, null, null, null, null);
            // No cursor or no matching rows gives an empty list, never null.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return modes;
            }
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so column order does not matter. templateIds is
                // parsed back from the string written by addMode.
                modes.add(new SbvMode(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("pkgName")), cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("app")), SbvFwUtils.parseString(cursor.getString(cursor.getColumnIndex("templateIds"))), BVDataUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("hasDefaultVendorSupport")))));
            }
            if (cursor != null) {
                cursor.close();
            }
            return modes;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the modules stored for one vendor row, or an empty list if there are none.
     */
    public ArrayList<SbvModule> getModule(long vendorId) {
        ArrayList<SbvModule> modules = new ArrayList<>();
        String selection = " vendorId = ? ";
        String[] vendorIdStr = new String[]{String.valueOf(vendorId)};
        Cursor cursor = null;
        try {
            cursor = query(MODULE_INFO_TABLE_ID, null, selection, vendorIdStr, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return modules;
            }
            while (cursor.moveToNext()) {
                modules.add(new SbvModule(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("modeID")), cursor.getInt(cursor.getColumnIndex("vendorId")), cursor.getString(cursor.getColumnIndex("className")), cursor.getString(cursor.getColumnIndex("pkgName")), SbvFwUtils.parseString(cursor.getString(cursor.getColumnIndex("inputConfig"))), SbvFwUtils.parseString(cursor.getString(cursor.getColumnIndex("outputConfig")))));
            }
            if (cursor != null) {
                cursor.close();
            }
            return modules;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<SbvPackageInfo> getPackageInfos() {
        ArrayList<SbvPackageInfo> packageInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(PACKAGE_INFO_TABLE_ID, null, null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return packageInfoList;
            }
            while (cursor.moveToNext()) {
                // schemaVersion is read as a float, matching the XML schema version written by
                // addPackageInfo.
                packageInfoList.add(new SbvPackageInfo(cursor.getString(cursor.getColumnIndex("pkgName")), cursor.getString(cursor.getColumnIndex("pkgAppName")), cursor.getInt(cursor.getColumnIndex("versionCode")), cursor.getInt(cursor.getColumnIndex("apiVersionCode")), cursor.getFloat(cursor.getColumnIndex("schemaVersion")), cursor.getInt(cursor.getColumnIndex("visionConfigVersion"))));
            }
            if (cursor != null) {
                cursor.close();
            }
            return packageInfoList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one SbvVendor per matching row and loads its modules with a nested getModule query. A
     * row whose SbvVendor constructor throws InstantiationException is skipped. A link-bound
     * vendor is kept only if it has a greeting row and that greeting's fetchValues succeeds.
     */
    public ArrayList<SbvVendor> getVendors(String selection, String[] selectionArgs) {
        ArrayList<SbvVendor> vendors = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(VENDOR_INFO_TABLE_ID, null, selection, selectionArgs, null, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return vendors;
            }
            while (cursor.moveToNext()) {
                boolean isValidVendor = true;
                int bindingType = cursor.getInt(cursor.getColumnIndex("bindingType"));
                String packageName = cursor.getString(cursor.getColumnIndex("pkgName"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                try {
                    // countryCodes uses getColumnIndexOrThrow, so a missing column raises an
                    // exception here instead of giving index -1.
                    SbvVendor vendor = new SbvVendor(this.mContext, id, cursor.getInt(cursor.getColumnIndex("targetModeType")), cursor.getString(cursor.getColumnIndex("targetClient")), cursor.getString(cursor.getColumnIndex("nameKey")), packageName, cursor.getString(cursor.getColumnIndex("logoPathKey")), getModule(cursor.getInt(cursor.getColumnIndex("_id"))), BVDataUtils.toBoolean(cursor.getInt(cursor.getColumnIndex("isDefault"))), cursor.getInt(cursor.getColumnIndex("uiTemplateId")), cursor.getInt(cursor.getColumnIndex("uiInputType")), bindingType, cursor.getString(cursor.getColumnIndex("remoteActivity")), cursor.getString(cursor.getColumnIndex("linkActivity")), cursor.getString(cursor.getColumnIndex("settingsActivity")), (ArrayList) SbvFwUtils.parseStringToStrings(cursor.getString(cursor.getColumnIndexOrThrow("countryCodes"))), cursor.getInt(cursor.getColumnIndex("targetApp")), cursor.getString(cursor.getColumnIndex("tncUrl")));
                    if (bindingType == SbvConstants.BINDING_TYPE_LINK) {
                        Cursor gcursor = null;
                        try {
                            String[] vendorRowID = new String[]{String.valueOf(id)};
                            gcursor = query(GREETING_INFO_TABLE_ID, null, "vendorId = ? ", vendorRowID, null, null, null, null);
                            if (gcursor == null || gcursor.getCount() <= 0) {
                                isValidVendor = false;
                            } else {
                                // Only the first greeting row for the vendor is used.
                                gcursor.moveToNext();
                                SbvGreetingInfo greetingInfo = new SbvGreetingInfo(id, gcursor.getString(gcursor.getColumnIndex("categoryId")), gcursor.getString(gcursor.getColumnIndex("descriptionHeaderKey")), gcursor.getString(gcursor.getColumnIndex("descriptionContentKey")), gcursor.getString(gcursor.getColumnIndex("greetingImageKey")));
                                // fetchValues loads the greeting's values using the vendor's
                                // package. A false result drops the whole vendor, not just its
                                // greeting.
                                if (greetingInfo.fetchValues(this.mContext, packageName)) {
                                    vendor.setGreetingInfo(greetingInfo);
                                } else {
                                    isValidVendor = false;
                                }
                            }
                            if (gcursor != null) {
                                gcursor.close();
                            }
                            if (isValidVendor) {
                                vendors.add(vendor);
                            }
                        } finally {
                            if (gcursor != null) {
                                gcursor.close();
                            }
                        }
                    } else {
                        vendors.add(vendor);
                    }
                } catch (InstantiationException e) {
                    // vendors that cannot be created are skipped
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return vendors;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void initialize(SQLiteDatabase db) {
        this.mTables = initializeTables(db);
        executeDDLStatements(db, this.mTables);
    }

    public long insert(int index, ContentValues values) {
        return this.mTables[index].insert(values);
    }

    /**
     * Passes the arguments to the wrapper at the given table index. The caller owns the returned
     * cursor and must close it.
     */
    public Cursor query(int index, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return this.mTables[index].query(projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * After this, getInstance creates a new instance, and configure has to run again before any
     * table access.
     */
    public void release() {
        if (this.mDb != null && this.mDb.isOpen()) {
            this.mDb.close();
            this.mDb = null;
        }
        clearInstance();
    }

    /**
     * Besides the greeting row, this also deletes the vendor's module rows.
     */
    public long removeGreetingInfo(long vendorId) {
        String[] args = new String[]{String.valueOf(vendorId)};
        removeModules(vendorId);
        return delete(GREETING_INFO_TABLE_ID, "vendorId=?", args);
    }

    public long removeModes(String pkgName) {
        String[] args = new String[]{pkgName};
        return delete(MODE_TABLE_ID, "pkgName =?", args);
    }

    public long removePackageInfo(String pkgName) {
        String[] pkgArgs = new String[]{pkgName};
        return delete(PACKAGE_INFO_TABLE_ID, "pkgName =?", pkgArgs);
    }

    /**
     * Modules are deleted before the vendor row. Greeting rows are removed separately, by
     * removeGreetingInfo.
     */
    public long removeVendor(long vendorRowId) {
        String[] vendorId = new String[]{String.valueOf(vendorRowId)};
        removeModules(vendorRowId);
        return delete(VENDOR_INFO_TABLE_ID, "_id=?", vendorId);
    }

    /**
     * Deletes every module and vendor row of the package. Mode, package info and greeting rows
     * have their own remove methods.
     */
    public long removeVendors(String pkgName) {
        removeModules(pkgName);
        String[] pkgArgs = new String[]{pkgName};
        return delete(VENDOR_INFO_TABLE_ID, "pkgName =?", pkgArgs);
    }

    public long update(int index, ContentValues values, String where, String[] selectionArgs) {
        return this.mTables[index].update(values, where, selectionArgs);
    }

    /**
     * Matches the row by package name, so the name itself is never changed by this update. Returns
     * whatever the package info table's update returns.
     */
    public long updatePackageInfo(SbvPackageInfo newPkgInfo) {
        ContentValues vendorValues = new ContentValues();
        vendorValues.put("pkgName", newPkgInfo.getName());
        vendorValues.put("pkgAppName", newPkgInfo.getApplicationName());
        vendorValues.put("versionCode", newPkgInfo.getVersionCode());
        vendorValues.put("apiVersionCode", newPkgInfo.getApiVersionCode());
        vendorValues.put("schemaVersion", newPkgInfo.getXMLSchemaVersion());
        vendorValues.put("visionConfigVersion", newPkgInfo.getVisionConfigVersion());
        return update(PACKAGE_INFO_TABLE_ID, vendorValues, " pkgName = ? ", new String[]{newPkgInfo.getName()});
    }
}
