/*
 * Holds the column name strings that the storage tables use in their SQL and ContentValues.
 * Classes that implement this interface, as BVVendorInfoTable does, can use the names without
 * qualifying them. Some constants share one string: "_id", "pkgName", "name" and "vendorId" each
 * appear under more than one constant. A renamed value changes new SQL only, not columns that
 * already exist in stored tables.
 */
package com.samsung.android.bixbyvision.framework.storage;

/**
 * class where database column related information is defined.
 */

interface IBVDatabaseColumns {

    // Defining the column type member
    String VENDOR_ID = "_id";
    String VENDOR_IS_DEFAULT = "isDefault";
    String VENDOR_TARGET_CLIENT = "targetClient";
    String VENDOR_NAME_KEY = "nameKey";
    String VENDOR_PKG_NAME = "pkgName";
    String VENDOR_LOGO_PATH_KEY = "logoPathKey";
    String VENDOR_UI_TEMPLATE_ID = "uiTemplateId";
    String VENDOR_UI_INPUT_TYPE = "uiInputType";
    String VENDOR_BINDING_TYPE = "bindingType";
    String VENDOR_REMOTE_ACTIVITY = "remoteActivity";
    String VENDOR_LINK_ACTIVITY = "linkActivity";
    String VENDOR_SETTINGS_ACTIVITY = "settingsActivity";
    /**
     * The constant name is singular but the column string is "countryCodes"; use the string as it
     * stands.
     */
    String VENDOR_COUNTRY_CODE = "countryCodes";
    String VENDOR_TARGET_MODE_TYPE = "targetModeType";
    String VENDOR_TARGET_APP = "targetApp";
    String MODE_UI_TEMPLATE_IDS = "templateIds";
    String VENDOR_TNC_URL = "tncUrl";

    /**
     * Same string as VENDOR_ID, so both resolve to the same column name.
     */
    String MODULE_ID = "_id";
    String MODULE_NAME = "name";
    String MODULE_CLASS_NAME = "className";
    String MODULE_MODE_ID = "modeID";
    String MODULE_VENDOR_ID = "vendorId";
    String MODULE_INPUT_DATA = "inputConfig";
    String MODULE_OUTPUT_DATA = "outputConfig";
    String MODULE_PKG_NAME = "pkgName";

    String PACKAGE_NAME = "pkgName";
    String PACKAGE_APPLICATION_NAME = "pkgAppName";
    String PACKAGE_VERSION_CODE = "versionCode";
    String PACKAGE_API_VERSION_CODE = "apiVersionCode";
    String PACKAGE_SCHEMA_VERSION = "schemaVersion";
    String PACKAGE_VISION_CONFIG_VERSION = "visionConfigVersion";

    /**
     * Unlike VENDOR_ID and MODULE_ID, this id column is "id" and not "_id".
     */
    String MODE_ID = "id";
    String MODE_NAME = "name";
    String MODE_APP = "app";
    String MODE_HAS_DEFAULT_VENDOR_SUPPORT = "hasDefaultVendorSupport";

    String GREETING_INFO_VENDOR_ID = "vendorId";
    /**
     * The constant name ends in KEY, but the stored column name is "categoryId".
     */
    String GREETING_INFO_CATEGORY_KEY = "categoryId";
    String GREETING_INFO_DESCRIPTION_CONTENT_KEY = "descriptionContentKey";
    String GREETING_INFO_DESCRIPTION_HEADER_KEY = "descriptionHeaderKey";
    String GREETING_INFO_GREETING_IMAGE_KEY = "greetingImageKey";
}
