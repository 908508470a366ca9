/*
 * Holds the shared constants of the vision framework. These include intent actions and package
 * lists for binding and allow-list checks, and numeric codes with string names for applications,
 * input and output types, modes, bindings, operations and errors. It also holds Bundle,
 * preference, JSON and manifest XML keys, timeouts, paths and size limits. Every member is public
 * static final, and most are compile-time constants that the compiler copies into each class that
 * reads them. SERVICE_INTENT_ACTION, USE_DEV_PACKAGE_IN_WHITELIST and the four collections are
 * instead set when this class loads, and the collections are mutable state shared by every reader.
 * Several numbers and strings repeat across groups, so a bare code or string does not say which
 * group it came from.
 */
package com.samsung.android.sdk.bixbyvision.utils.constants;

import android.app.AlarmManager;
import android.os.Build;

import com.samsung.android.sdk.bixbyvision.vision.IBVVisionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one; all members are static and
 * are read as SbvConstants.NAME.
 */
public class SbvConstants {

    /**
     * Read as a java.text date pattern, this gives a two-digit year, month and day with no
     * separators, so a formatted value is always six digits long.
     */
    public static final String DATE_FORMAT = "yyMMdd";

    // Service
    public static final String SERVICE_INTENT_ACTION = IBVVisionManager.class.getCanonicalName();
    /**
     * 7 * 1000 = 7,000 ms. The product is computed as an int and widened to long, and it is
     * shorter than the 10,000 ms module timeouts further down.
     */
    public static final long SERVICE_ONDESTROY_TIME_OUT_MS = 7 * 1000;

    // Intent Action
    public static final String INTENT_ACTION_PRIVILEGED_APPLICATION = "com.samsung.android.sdk.bixbyvision.vision.ext";
    /**
     * These actions are plain literals, unlike SERVICE_INTENT_ACTION above, which takes
     * IBVVisionManager's canonical name at class load and so follows any rename or move of that
     * interface. The privileged action is this string with ".ext" appended.
     */
    public static final String INTENT_ACTION_SIMPLE_APPLICATION = "com.samsung.android.sdk.bixbyvision.vision";
    /**
     * Spells out a fully qualified interface name as a literal, so renaming that interface does
     * not change this value.
     */
    public static final String INTENT_ACTION_REMOTE_MODULE = "com.samsung.android.sdk.bixbyvision.vision.IBVRemoteModuleManager";
    /**
     * The link, partial and generic binding actions match BINDING_TYPE_LINK (4),
     * BINDING_TYPE_PARTIAL (2) and BINDING_TYPE_GENERIC (5) only by name, because no code in this
     * class ties them together.
     */
    public static final String INTENT_ACTION_LINK_BINDING = "com.samsung.android.sdk.bixbyvision.LinkBinding";
    public static final String INTENT_ACTION_PARTIAL_BINDING = "com.samsung.android.sdk.bixbyvision.PartialBinding";
    public static final String INTENT_ACTION_GENERIC_BINDING = "com.samsung.android.sdk.bixbyvision.GenericBinding";
    /**
     * The URI scheme that Android uses for the data of package broadcasts, as in package:name; an
     * intent filter must declare it for such broadcasts to match.
     */
    public static final String DATA_SCHEME_PACKAGE = "package";
    public static final String VISION_SAMPLE_APP_PACKAGE = "com.android.sample";
    /**
     * Holds eight package names in a fresh ArrayList. The first and fifth are split across two
     * literals, which the compiler joins into one string. Only the reference is final, so any code
     * can add or remove entries and every reader sees the change.
     */
    public static final ArrayList<String> PRE_WHITELIST_PACKAGES = new ArrayList<>(Arrays.asList("com.example" +
            ".linkbindingvendor",
            "com.samsung.example.fullbinding", "com.samsung.shopping.amazon", "com.android.amzon.shopping", "com.samsung.example" +
            ".partialbinding", "com.example.partialbindingbubbleless",
            "com.example.genericbinding", "com.example.pinterest"));
    /**
     * A priority for an IntentFilter; when several filters match, Android orders them by this
     * number, highest first.
     */
    public static final int INTENT_FILTER_PRIORITY = 100;
    /**
     * Maps a package name to a mode string through an anonymous HashMap subclass, whose instance
     * initializer runs the puts once when this class loads. It names MODE_TYPE_*_STRING fields
     * that are declared further down. This works because those fields are compile-time String
     * constants and are replaced by their literals. Each of the four keys also appears in
     * PRE_WHITELIST_PACKAGES, and the map is as mutable as that list.
     */
    public static final HashMap<String, String> DEV_PACKAGE_MODE_MAPPING = new HashMap<String, String>() {
        {
            // The values are mode strings such as "FOOD", not int codes such as MODE_TYPE_FOOD
            // (6), so a looked-up value must be converted before it is compared with an int mode.
            put("com.example.partialbindingbubbleless", MODE_TYPE_FOOD_STRING);
            // Two packages map to "SHOPPING". Values may repeat but keys may not, so a second put
            // with the same package name would replace the earlier value.
            put("com.samsung.example.partialbinding", MODE_TYPE_SHOPPING_STRING);
            put("com.example.genericbinding", MODE_TYPE_SHOPPING_STRING);
            put("com.example.pinterest", MODE_TYPE_IMAGE_STRING);
        }
    };
    /**
     * Compile-time boolean constants are inlined into each class that reads them, so a change here
     * takes effect only after those classes are recompiled. javac also leaves out the body of an
     * if whose condition is a false constant.
     */
    public static final boolean ENABLE_CLOUD_SYNC = false;
    public static final boolean ENABLE_WHITELIST_VALIDATION = true;
    /**
     * Computed once at class load from the device's Build.TYPE. It is true only for "eng" and
     * "userdebug" builds, and false for "user" and any other value. Because it is not a
     * compile-time constant, each reader sees the value of the device it runs on.
     */
    public static final boolean USE_DEV_PACKAGE_IN_WHITELIST = Build.TYPE.contentEquals("eng") ||
            Build.TYPE.contentEquals("userdebug");
    /**
     * An int of 2,000 ms; passing it where a long is expected widens it without changing its
     * value.
     */
    public static final int PACKAGE_REMOVED_EVENT_HANDLING_DELAY_MS = 2000;
    /**
     * The default checksum is the string "0", not the number zero, so string comparison treats
     * "00" or "" as different from it.
     */
    public static final String CHECKSUM_DEFAULT = "0";
    /**
     * This literal "NA" is also the value of DEFAULT_MAX_HOST_APP_VERSION, so equals() on a stored
     * "NA" cannot tell which of the two meanings it had.
     */
    public static final String MODE_TYPE_NONE_STRING = "NA";
    /**
     * Application ids are -1 for invalid, 1 for BIXBY_VISION, and 100, 101 and 102 for the test
     * apps. APPLICATION_BIXBY_VISION_SIMPLE_STRING has no int partner among them.
     */
    public static final int APPLICATION_INVALID = -1;
    public static final int APPLICATION_BIXBY_VISION = 1;
    public static final String APPLICATION_BIXBY_VISION_STRING = "BIXBY_VISION";
    public static final String APPLICATION_BIXBY_VISION_SIMPLE_STRING = "BIXBY_VISION_SIMPLE";
    public static final int APPLICATION_BV_TEST = 100;
    public static final String APPLICATION_BV_TEST_STRING = "BV_TEST";
    public static final int APPLICATION_BV_TEST_AR = 101;
    public static final String APPLICATION_BV_TEST_AR_STRING = "BV_TEST_AR";
    public static final int APPLICATION_BV_SIMPLE_TEST = 102;
    public static final String APPLICATION_BV_SIMPLE_TEST_STRING = "BV_SIMPLE_TEST";
    /**
     * Package types run from 1 to 3 and have no invalid value of their own, so 0 and negative
     * values fall outside the set.
     */
    public static final int PACKAGE_TYPE_PRIVILEGED = 1;
    public static final int PACKAGE_TYPE_CLIENT = 2;
    public static final int PACKAGE_TYPE_SIMPLE_CLIENT = 3;
    /**
     * Both sentinels are -1; the L suffix keeps DB_INSERT_ERROR a long, so comparing it with a
     * long result needs no cast.
     */
    public static final int VERSION_CODE_INVALID = -1;
    public static final long DB_INSERT_ERROR = -1L;

    // Input Types
    public static final int INPUT_TYPE_INVALID = -1;
    /**
     * Input type codes are -1 for invalid, then 1 to 4, 9, 10 and 20; the numbers in the gaps are
     * unassigned. TYPE_LOCATION, TYPE_ROTATION, TYPE_TEXT_MATCHING and TYPE_STABLE_FRAME exist
     * only as strings, and INPUT_TYPE_ARCORE exists only as an int.
     */
    public static final int INPUT_TYPE_ROI = 1;
    public static final String INPUT_TYPE_ROI_STRING = "TYPE_ROI";
    public static final int INPUT_TYPE_BARCODE = 2;
    public static final String INPUT_TYPE_BARCODE_STRING = "TYPE_BARCODE";
    public static final int INPUT_TYPE_TEXT = 3;
    public static final String INPUT_TYPE_TEXT_STRING = "TYPE_TEXT";
    public static final int INPUT_TYPE_LAT_LONG = 4;
    public static final String INPUT_TYPE_LAT_LONG_STRING = "TYPE_LAT_LONG";
    public static final String INPUT_TYPE_LOCATION_STRING = "TYPE_LOCATION";
    public static final int INPUT_TYPE_BOOKMARK = 9;
    public static final String INPUT_TYPE_BOOKMARK_STRING = "TYPE_BOOKMARK";
    public static final int INPUT_TYPE_FRAME = 10;
    public static final String INPUT_TYPE_FRAME_STRING = "TYPE_FRAME";

    public static final int INPUT_TYPE_ARCORE = 20;
    public static final String INPUT_TYPE_ROTATION_STRING = "TYPE_ROTATION";
    public static final String INPUT_TYPE_TEXT_MATCHING_STRING = "TYPE_TEXT_MATCHING";

    /**
     * The literal "TYPE_STABLE_FRAME" is also OUTPUT_TYPE_STABLE_FRAME_STRING, so matching the
     * string alone does not show whether it was an input type or an output type.
     */
    public static final String INPUT_TYPE_STABLE_FRAME_STRING = "TYPE_STABLE_FRAME";

    // Output Types
    public static final String OUTPUT_TYPE_ROI_INFO_STRING = "TYPE_ROI_INFO";
    public static final String OUTPUT_TYPE_SALIENCY_DETECTION_INFO_STRING = "TYPE_SALIENCY_DETECTION_INFO";
    public static final String OUTPUT_TYPE_VISUAL_EFFECTS_INFO_STRING = "TYPE_VISUAL_EFFECTS_INFO";

    /**
     * Output types exist only as strings, with no int codes. Each value is "TYPE_" followed by the
     * middle of the field name; for example, OUTPUT_TYPE_WINE_INFO_STRING is "TYPE_WINE_INFO".
     */
    public static final String OUTPUT_TYPE_WINE_STRING = "TYPE_WINE";
    public static final String OUTPUT_TYPE_WINE_INFO_STRING = "TYPE_WINE_INFO";
    public static final String OUTPUT_TYPE_SHOPPING_STRING = "TYPE_SHOPPING";
    public static final String OUTPUT_TYPE_BOOK_STRING = "TYPE_BOOK";
    public static final String OUTPUT_TYPE_IMAGE_STRING = "TYPE_IMAGE";
    public static final String OUTPUT_TYPE_FOOD_STRING = "TYPE_FOOD";
    public static final String OUTPUT_TYPE_STABLE_FRAME_STRING = "TYPE_STABLE_FRAME";

    public static final String OUTPUT_TYPE_OCR_STRING = "TYPE_OCR";

    // Mode Types
    public static final int MODE_TYPE_INVALID = 0;

    /**
     * Mode codes start at 1, with MODE_TYPE_INVALID at 0 rather than the -1 used by the input and
     * binding groups, and 10 is unassigned. GENERIC (13), QUICK_TAG (14) and COLOR (21) have no
     * string form.
     */
    public static final int MODE_TYPE_SHOPPING = 1;
    public static final String MODE_TYPE_SHOPPING_STRING = "SHOPPING";
    public static final int MODE_TYPE_WINE = 2;
    public static final String MODE_TYPE_WINE_STRING = "WINE";
    public static final int MODE_TYPE_BARCODE = 3;
    public static final String MODE_TYPE_BARCODE_STRING = "BARCODE";
    public static final int MODE_TYPE_BOOK = 4;
    public static final String MODE_TYPE_BOOK_STRING = "BOOK";
    public static final int MODE_TYPE_IMAGE = 5;
    public static final String MODE_TYPE_IMAGE_STRING = "IMAGE";
    public static final int MODE_TYPE_FOOD = 6;
    public static final String MODE_TYPE_FOOD_STRING = "FOOD";
    public static final int MODE_TYPE_BEAUTY = 7;
    public static final String MODE_TYPE_BEAUTY_STRING = "BEAUTY";
    public static final int MODE_TYPE_PLACE = 8;
    public static final String MODE_TYPE_PLACE_STRING = "PLACE";
    public static final int MODE_TYPE_TEXT = 9;
    public static final String MODE_TYPE_TEXT_STRING = "TEXT";
    public static final int MODE_TYPE_OCR = 11;
    public static final String MODE_TYPE_OCR_STRING = "OCR";
    /**
     * "ALL" is also BINDING_TYPE_ALL_STRING, but the codes differ: 12 here and 6 for bindings. A
     * string should therefore be turned back into a code only within its own group.
     */
    public static final int MODE_TYPE_ALL = 12;
    public static final String MODE_TYPE_ALL_STRING = "ALL";
    public static final int MODE_TYPE_GENERIC = 13;
    public static final int MODE_TYPE_QUICK_TAG = 14;
    public static final int MODE_TYPE_CUSTOM = 15;
    public static final String MODE_TYPE_CUSTOM_STRING = "CUSTOM";
    public static final int MODE_TYPE_DEPTH = 16;
    public static final String MODE_TYPE_DEPTH_STRING = "DEPTH";
    public static final int MODE_TYPE_FITTING = 17;
    public static final String MODE_TYPE_FITTING_STRING = "FITTING";
    public static final int MODE_TYPE_SALIENCY = 18;
    public static final String MODE_TYPE_SALIENCY_STRING = "SALIENCY";

    public static final int MODE_TYPE_CAR = 19;
    public static final String MODE_TYPE_CAR_STRING = "CAR";
    public static final int MODE_TYPE_POSTER = 20;
    public static final String MODE_TYPE_POSTER_STRING = "POSTER";
    public static final int MODE_TYPE_COLOR = 21;

    /*
        mode types which do not require native calls
     */
    public static final List<Integer> NON_NATIVE_MODES = new ArrayList<>(Collections.singletonList
            (MODE_TYPE_OCR));
    /**
     * Starts empty. Like NON_NATIVE_MODES above, which starts with only MODE_TYPE_OCR (11), copied
     * out of a singleton list into a resizable ArrayList, it is a public mutable list shared by
     * every reader. Calling contains() with an int mode boxes it to an Integer first.
     */
    public static final List<Integer> LOCAL_MODES = new ArrayList<>();

    // Bindings Type
    public static final int BINDING_TYPE_INVALID = -1;
    /**
     * Binding codes are 1, 2, 4, 5 and 6, with -1 for invalid and 3 unassigned; LINK (4) is
     * declared last although its number falls between PARTIAL and GENERIC.
     */
    public static final int BINDING_TYPE_FULL = 1;
    public static final String BINDING_TYPE_FULL_STRING = "FULL";
    public static final int BINDING_TYPE_PARTIAL = 2;
    public static final String BINDING_TYPE_PARTIAL_STRING = "PARTIAL";
    public static final int BINDING_TYPE_GENERIC = 5;
    public static final String BINDING_TYPE_GENERIC_STRING = "GENERIC";
    /**
     * BINDING_TYPE_ALL is 6, not the bitwise OR of the other binding codes (1 | 2 | 4 | 5 = 7), so
     * it cannot be tested as a mask.
     */
    public static final int BINDING_TYPE_ALL = 6;
    public static final String BINDING_TYPE_ALL_STRING = "ALL";
    public static final int BINDING_TYPE_LINK = 4;
    public static final String BINDING_TYPE_LINK_STRING = "LINK";


    // Capture Modes
    public static final int CAPTURE_MODE_THUMBNAIL_JPEG = 1; // thumbnail size jpeg
    /**
     * Each ARGB code is its JPEG partner plus 4, as in thumbnail 1 → 5 and preview 2 → 6. Code 4
     * is picture-size JPEG and has no ARGB partner defined, and subtracting 4 from it gives 0,
     * which is no capture mode.
     */
    public static final int CAPTURE_MODE_PREVIEW_SIZE_JPEG = 2; // preview size jpeg
    public static final int CAPTURE_MODE_PICTURE_SIZE_JPEG = 4; // picture size jpeg
    public static final int CAPTURE_MODE_THUMBNAIL_ARGB = 5; // thumbnail size argb
    public static final int CAPTURE_MODE_PREVIEW_SIZE_ARGB = 6;

    // Categories
    public static final int CATEGORY_TYPE_VALID_MIN = 1;
    /**
     * CATEGORY_TYPE_DEFAULT equals CATEGORY_TYPE_VALID_MIN (1). The categories 1, 2 and 4 are
     * distinct powers of two, and 1 | 2 | 4 = 7 is CATEGORY_TYPE_VALID_MAX, so every non-empty
     * combination lies between 1 and 7; for example, 2 | 4 = 6.
     */
    public static final int CATEGORY_TYPE_DEFAULT = 1;
    public static final String DEFAULT_DEVICE_CATEGORY = "all";
    public static final int CATEGORY_TYPE_CP_INSTALLED = 2;
    public static final int CATEGORY_TYPE_CP_STUB = 4;
    public static final int CATEGORY_TYPE_VALID_MAX = 7;

    // Operations
    public static final int OPERATION_INVALID = 0;
    /**
     * Operation codes are 0 for invalid and negative from -1, with -7 unassigned. They share
     * numbers with the error codes below; for example, -1 is both OPERATION_INITIALIZE and
     * ERROR_CODE_INVALID_STATE, so a bare int must be read together with the group it came from.
     */
    public static final int OPERATION_INITIALIZE = -1;
    public static final int OPERATION_PROCESS = -2;
    public static final int OPERATION_RELEASE = -3;
    public static final int OPERATION_CONFIGURE = -4;
    public static final int OPERATION_RESUME = -5;
    public static final int OPERATION_PAUSE = -6;
    public static final int OPERATION_START = -8;
    public static final int OPERATION_STOP = -9;
    public static final int OPERATION_SET_PROPERTIES = -10;
    public static final int OPERATION_CAPTURE_SCREEN = -11; // for screen capture
    public static final int OPERATION_PAUSE_PREVIEW_RENDERING = -12;
    public static final int OPERATION_RESUME_PREVIEW_RENDERING = -13;
    public static final int OPERATION_GET_MORE_RESULTS = -14;
    public static final int OPERATION_GET_VENDORS = -15;
    public static final int OPERATION_GET_VENDORS_BY_TYPE = -16;
    public static final int OPERATION_DEINITIALIZE = -17;
    public static final int OPERATION_DESTROY = -18;
    /**
     * -60 lies well outside the -1 to -18 run, so a range check over -18 to -1 does not include
     * asset download.
     */
    public static final int OPERATION_ASSET_DOWNLOAD = -60;

    // Error Codes
    public static final int ERROR_NONE = 0;
    /**
     * Every error code other than ERROR_NONE (0) is negative, so code < 0 separates them from
     * success. The codes are neither contiguous nor in declaration order: -29 is declared between
     * -6 and -7, and -18 after -23. The values -9, -11, -12, -24 to -28 and -30 to -35 are
     * unassigned.
     */
    public static final int ERROR_CODE_INVALID_STATE = -1;
    public static final int ERROR_CODE_INVALID_RESPONSE = -2;
    public static final int ERROR_CODE_INVALID_REQUEST = -3;
    public static final int ERROR_CODE_REMOTE_CLIENT_DIED = -4;
    public static final int ERROR_CODE_INSUFFICIENT_PERMISSION = -5;
    public static final int ERROR_CODE_CAMERA_SESSION_ACTIVE = -6;
    public static final int ERROR_CODE_ANOTHER_CAMERA_SESSION_ACTIVE = -29;
    public static final int ERROR_CODE_NETWORK_FAILURE = -7;
    public static final int ERROR_CODE_DUPLICATE_REQUEST = -8;
    public static final int ERROR_CODE_INVALID_MODULE_PROXY = -10;
    public static final int ERROR_CODE_IMAGE_NOT_SUPPORTED = -13;
    public static final int ERROR_CODE_SERVICE_BINDING_FAILED = -14;
    public static final int ERROR_CODE_INTERNAL_ERROR = -15;
    public static final int ERROR_CODE_INVALID_PARAMS = -16;
    public static final int ERROR_CODE_REQUEST_TIMEOUT = -17;
    public static final int ERROR_CODE_SSDK_FAILURE = -19;

    public static final int ERROR_CODE_OUT_OF_MEMORY = -20;
    public static final int ERROR_CODE_INVALID_FILE_PATH = -21;
    public static final int ERROR_CODE_INVALID_INPUT_TYPE = -22;
    public static final int ERROR_CODE_INVALID_MODE = -23;

    public static final int ERROR_CODE_INVALID_SURFACE = -18;

    public static final int ERROR_CODE_ENGINE_FAILURE = -36;
    public static final int ERROR_CODE_ENGINE_FAILURE_FACE_STATUS = -37;

    /**
     * The asset download codes form a consecutive block from -38 to -42.
     */
    public static final int ERROR_CODE_ASSET_DOWNLOAD_FAILED = -38;
    public static final int ERROR_CODE_ASSET_DOWNLOAD_FAILURE_NO_SPACE = -39;
    public static final int ERROR_CODE_ASSET_DOWNLOAD_OPTIONAL = -40;
    public static final int ERROR_CODE_ASSET_DOWNLOAD_MANDATORY = -41;
    public static final int ERROR_CODE_ASSET_DOWNLOAD_CHECKING = -42;

    // Remote error codes
    public static final int REMOTE_ERROR_INVALID_STATE = -1;
    /**
     * Remote codes reuse small negative numbers with meanings that differ from the ERROR_CODE_*
     * set. For example, -4 is REMOTE_ERROR_INVALID_RESPONSE here but ERROR_CODE_REMOTE_CLIENT_DIED
     * there, and -2 is invalid parameters here but invalid response there. Translate between the
     * two sets by name, not by value; -10 is unassigned here.
     */
    public static final int REMOTE_ERROR_INVALID_PARAMETERS = -2;
    public static final int REMOTE_ERROR_INVALID_REQUEST = -3;
    public static final int REMOTE_ERROR_INVALID_RESPONSE = -4;
    public static final int REMOTE_ERROR_DUPLICATE_REQUEST = -5;
    public static final int REMOTE_ERROR_INSUFFICIENT_PERMISSIONS = -6;
    public static final int REMOTE_ERROR_REQUEST_TIMEOUT = -7;
    public static final int REMOTE_ERROR_NETWORK_ERROR = -8;
    public static final int REMOTE_ERROR_SSDK_INIT_ERROR = -9;
    public static final int REMOTE_ERROR_INTERNAL = -11;


    // processing mode
    public static final boolean DUMP_IMAGE_SOURCE = false;
    /**
     * Like ENABLE_CLOUD_SYNC, these false compile-time constants are inlined, so switching one on
     * requires recompiling the classes that read it.
     */
    public static final boolean IS_DEFAULT_FALSE = false;

    // profiling switches
    public static final boolean SYSTRACE_ENABLED = false;
    /**
     * Both profiling switches are compile-time false, so javac leaves out code guarded by them
     * until they are set to true and their readers are recompiled.
     */
    public static final boolean PROFILING_ENABLED = false;

    // Bundle key
    public static final String BUNDLE_KEY_SERVICE_CALLBACK = "service_callback";
    /**
     * Keys are matched by exact string, so both the writer and the reader of an entry must use the
     * same constant.
     */
    public static final String BUNDLE_KEY_VISION_CALLBACK = "vision_callback";
    public static final String BUNDLE_KEY_JPEG = "jpeg";
    public static final String BUNDLE_KEY_ISO = "iso";
    public static final String BUNDLE_KEY_EXPOSURE_TIME = "exp_time";
    public static final String BUNDLE_KEY_SHARED_MEMORY = "shared_memory";
    public static final String BUNDLE_KEY_PROPERTY_ARRAY = "property_array";
    public static final String BUNDLE_KEY_PACKAGE_NAME = "package_name";
    public static final String BUNDLE_KEY_BLOB_INFO = "blob_info";
    public static final String BUNDLE_KEY_SDK_START_TIME = "start_time";
    public static final String BUNDLE_KEY_IS_MOCK = "is_mock";
    public static final String BUNDLE_KEY_FRAMEWORK_PID = "framework_pid";
    public static final String BUNDLE_KEY_VERSION_NAME = "version_name";
    public static final String BUNDLE_KEY_API_VERSION_CODE = "api_version_code";
    /**
     * API_VERSION_CODE and BUNDLE_KEY_API_VERSION_CODE hold the same literal, so either name
     * reaches the same entry.
     */
    public static final String API_VERSION_CODE = "api_version_code";

    // Shared Preference
    public static final String SHARED_PREF_NAME = "BixbyVisionFramework";
    /**
     * PREF_KEY_VERSION_CODE ("version_code") and PREF_KEY_PREF_VERSION_CODE ("pref_version_code")
     * are different keys, so each value is stored separately.
     */
    public static final String PREF_KEY_VERSION_CODE = "version_code";
    public static final String PREF_VALUE_MODEL_FILE_PATH = "model_file_path";
    public static final String PREF_VALUE_STUB_LIST_DATA = "stub_list_server_data";
    public static final String PREF_VALUE_WHITE_LIST_UPDATE_TIME = "white_list_update_time";
    public static final String PREF_VALUE_WHITE_LIST_DATA = "white_list_server_data";
    public static final String PREF_KEY_PREF_VERSION_CODE = "pref_version_code";
    /**
     * The int 2 paired with PREF_KEY_PREF_VERSION_CODE; because it is a compile-time constant, a
     * new value reaches readers only after they are recompiled.
     */
    public static final int PREF_VALUE_PREF_VERSION_CODE = 2;
    public static final String CUSTOM_VENDOR_NAME_KEY = "custom_vendor_name_key";
    public static final String INVALID_NAME_KEY = "INVALID_NAME_KEY";

    public static final String DEFAULT_VENDOR_NAME = "Default";
    /**
     * Written as the literal 1 rather than as BINDING_TYPE_FULL, so it means full binding only
     * while BINDING_TYPE_FULL stays 1; changing either one does not change the other.
     */
    public static final int DEFAULT_VENDOR_BINDING_TYPE = 1; // default binding type -> full binding

    // config path
    public static final String CONFIG_FILE_PATH = "com.samsung.android.bixbyvision.config";
    public static final String CONFIG_FILE_NAME = "vision_config.xml";
    public static final String VISION_CONFIG_VERSION = "VisionConfigVersion";

    // minimum blob size
    public static final int MIN_BLOB_SIZE = 4;

    // time out
    public static final long NATIVE_TIME_OUT_MS = 10 * 1000;
    /**
     * The native, module init, deinit and process timeouts are each 10 * 1000 = 10,000 ms,
     * computed as an int and widened to long.
     */
    public static final long MODULE_INIT_TIME_OUT_MS = 10 * 1000;
    public static final long MODULE_DEINIT_TIME_OUT_MS = 10 * 1000;
    public static final long MODULE_PROCESS_TIME_OUT_MS = 10 * 1000;
    /**
     * AlarmManager.INTERVAL_HOUR is 3,600,000 ms, so 24 of them give 86,400,000 ms, or one day.
     * Both operands are constants, so the product is a compile-time constant too.
     */
    public static final long WHITE_LIST_FETCH_INTERVAL = (AlarmManager.INTERVAL_HOUR * 24);
    /**
     * Uses the same one-day period as the allow-list fetch, but it is a separate constant, so
     * either period can change alone.
     */
    public static final long ASSET_DOWNLOAD_INTERVAL = (AlarmManager.INTERVAL_HOUR * 24);

    /**
     * Ids 0 and 1 differ, so the sync job and the asset download job can be told apart by id; a
     * new job needs an id other than these two.
     */
    public static final int WHITELIST_SYNC_JOB_ID = 0;
    public static final int ASSET_DOWNLOADER_JOB_ID = 1;

    // asset and model paths
    public static final String VIZINSIGHT_ASSET_DIRECTORY_PATH = "/db";
    /**
     * The absolute directories start and end with "/". The relative pieces "/db", "/makeup" and
     * "/fitting" start with "/" and have no trailing slash, so appending one to a base path
     * without a trailing slash yields a single separator, as in base + "/db".
     */
    public static final String VIZINSIGHT_MODEL_DIRECTORY_PATH = "/vendor/saiv/image_understanding/db/";
    public static final String MODEL_ASSET_DIRECTORY_PATH = "models";
    public static final String ASSET_FOLDER_NAME = "assets";
    /**
     * Joining MODEL_ASSET_DIRECTORY_PATH, this separator and a name n gives "models/n", a relative
     * path.
     */
    public static final String MODEL_ASSET_DIRECTORY_PATH_SEPARATOR = "/";
    public static final String KEY_ASSET_MAP = "AssetsMap";
    public static final String KEY_SOLUTION_ASSET_MAP = "SolutionAssetsMap";
    public static final int XML_PATH_COMPONENTS = 2;
    public static final String BEAUTY_ASSET_DIRECTORY_PATH = "/makeup";
    public static final String BEAUTY_SAIV_DIRECTORY_PATH = "/system/saiv/data/composite/";
    public static final String FITTING_ASSET_DIRECTORY_PATH = "/fitting";
    public static final String FITTING_MODE_DATA_DIRECTORY_PATH = "/system/cameradata/";
    public static final String TEXT_MODE_DATA_DIRECTORY_PATH = "/system/saiv/textrecognition/std/";
    public static final String DEPTH_MODE_DATA_DIRECTORY_PATH = "/system/saiv/data/depth/";

    // mode json data keys
    public static final String MODE_JSON_KEY_MODEL_FILE_PATH = "ModelFilePath";
    /**
     * JSON object keys are case-sensitive, so each of these strings must match the document's
     * field names exactly; for example, "ModeId" and "modeid" are different keys.
     */
    public static final String MODE_JSON_KEY_ASSET_NUM_FILES = "NumFiles";
    public static final String MODE_JSON_KEY_ASSET_FILENAMES = "FileNames";
    public static final String MODE_JSON_KEY_ASSET_FILEPATHS = "FilePaths";
    public static final String MODE_JSON_KEY_ASSET_USEFILEPATH = "UseFilePath";
    public static final String MODE_JSON_KEY_ASSET_NAME = "Name";
    public static final String MODE_JSON_KEY_ASSET_VERSION = "Version";
    public static final String MODE_JSON_KEY_ASSET_REQUEST_VERSION = "RequestVersion";
    public static final String MODE_JSON_KEY_ASSET_LIST = "AssetList";
    public static final String MODE_JSON_KEY_ASSET_INFO = "AssetInfo";
    public static final String MODE_JSON_KEY_MODE_SOLUTION_PAIR = "ModeSolutionPair";
    public static final String MODE_JSON_KEY_SOLUTION_ASSET_LIST_PAIR = "SolutionAssetListPair";
    public static final String MODE_JSON_KEY_MODE_ID = "ModeId";
    public static final String MODE_JSON_KEY_SOLUTION_NAME = "SolutionName";
    public static final String MODE_JSON_KEY_MODE_CONFIG = "ModeConfiguration";
    public static final String MODE_JSON_KEY_ASSET_FILE_DESCRIPTORS = "FileDescriptors";
    public static final String MODE_JSON_KEY_CONFIGURABLE_PARAMS = "ConfigurableParams";
    public static final String MODE_JSON_KEY_IS_VALIDATE_ASSETS = "ValidateAssets";
    public static final String MODE_JSON_KEY_IS_ROI_INFO = "RoiInformation";

    // json response code
    public static final int JSON_RESPONSE_SUCCESS = 0;

    // whitelist json keys
    public static final String JSON_KEY_WHITELIST_PACKAGE = "pkgname";
    /**
     * JSON_KEY_WHITELIST_PACKAGE and this key are both "pkgname", so either names the same field.
     */
    public static final String JSON_KEY_WHITELIST_PACKAGE_NAME = "pkgname";
    public static final String JSON_KEY_WHITELIST_PACKAGE_DEVICE_CATEGORY = "deviceCategory";
    public static final String JSON_KEY_WHITELIST_PACKAGE_VENDOR_MODE = "mode";
    public static final String JSON_KEY_WHITELIST_PACKAGE_INFO = "pkginfo";
    public static final String JSON_KEY_WHITELIST_APP_MIN_VERSION = "min";
    public static final String JSON_KEY_WHITELIST_APP_MAX_VERSION = "max";

    // stub list json keys
    public static final String JSON_KEY_STUBLIST_TARGETCLIENT = "targetClient";
    public static final String JSON_KEY_STUBLIST_NAME = "appName";
    public static final String JSON_KEY_STUBLIST_DEFAULT_NAME = "other";

    public static final String JSON_KEY_STUBLIST_DEEPLINK = "deeplink";
    public static final String JSON_KEY_STUBLIST_BINDING_TYPE = "bindingType";
    public static final String JSON_KEY_STUBLIST_PROVIDER = "provider";
    public static final String JSON_KEY_STUBLIST_IMAGE = "image";

    /**
     * "deviceCategory", "min" and "max" are the same strings that the allow-list keys use, so both
     * JSON formats share those field names.
     */
    public static final String JSON_KEY_STUBLIST_DEVICE_CATEGORY = "deviceCategory";
    public static final String JSON_KEY_STUBLIST_MIN_FW_VERSION = "min";
    public static final String JSON_KEY_STUBLIST_MAX_FW_VERSION = "max";

    // result
    public static final String JSON_KEY_STUBLIST_PACKAGE = "packageName";
    public static final String JSON_KEY_STUBLIST_STUB = "stub";
    public static final String JSON_KEY_STUBLIST_VOLUME = "volume";
    public static final String JSON_KEY_STUBLIST_EXPIRATION = "expiration";

    public static final String JSON_KEY_STUBLIST_RESULT = "result";
    public static final String JSON_KEY_STUBLIST_RESULT_CODE = "resultCode";
    public static final String JSON_KEY_STUBLIST_CHECKSUM = "stubChecksum";
    public static final String JSON_KEY_STUBLIST_VERSION = "version";

    // Manifest meta data keys
    public static final String XML_HOST_ID = "id";
    public static final String XML_DRAWABLE_PREFIX = "@drawable/";
    public static final String XML_STRING_PREFIX = "@string/";
    public static final String XML_HOST_APP = "app";
    public static final String XML_HOST_MODE_INFO = "mode";
    public static final String XML_HOST_MODE_TEMPLATE_INFO = "template";
    public static final String XML_HOST_MODE_NAME = "name";
    public static final String XML_GREETING_PROFILE = "greetingProfile";
    public static final String XML_INPUT_PARAM = "inputParam";
    public static final String XML_OUTPUT_PARAM = "outputParam";
    public static final String XML_PARAM_TYPE = "type";
    /**
     * The literal is capitalised "True". String.equals is case-sensitive, so "true" or "TRUE" is
     * not equal to it, whereas equalsIgnoreCase would accept both.
     */
    public static final String XMl_HOST_IS_DEFAULT_VENDOR_SUPPORT_VALUE = "True";
    public static final String XML_HOST_MODE_HAS_DEFAULT_VENDOR_SUPPORT = "defaultVendorSupport";


    /**
     * The schema version is a string, like XML_SCHEMA_VERSION_1 ("1.0"); as strings, "1.0" and "1"
     * are not equal.
     */
    public static final String XML_PACKAGE_SCHEMA_VERSION = "schemaVersion";
    public static final String XML_UI_PROFILE = "uiProfile";
    public static final String XML_UI_PROFILE_ATT_RES_PATH = "simpleIconResPath";
    public static final String XML_CLIENT_APPLICATION = "application";
    public static final String XML_CLIENT_VENDOR_INFO = "vendorProfile";
    public static final String XML_CLIENT_VENDOR_NAME_KEY = "nameKey";
    public static final String XML_CLIENT_VENDOR_DESCRIPTION_HEADER_KEY = "descriptionHeaderKey";
    public static final String XML_CLIENT_VENDOR_DESCRIPTION_CONTENT_KEY = "descriptionContentKey";
    public static final String XML_CLIENT_VENDOR_GREETING_IMAGE_KEY = "greetingImageKey";
    public static final String XML_CLIENT_VENDOR_CATEGORY_KEY = "categoryKey";
    public static final String XML_CLIENT_VENDOR_COUNTRY_SUPPORTED = "countrySupported";
    public static final String XML_CLIENT_VENDOR_TARGET_APP = "targetApp";
    public static final String XML_CLIENT_VENDOR_TARGET_MODE_TYPE = "targetModeType";
    public static final String XML_CLIENT_VENDOR_UI_TEMPLATE_ID = "uiTemplateId";
    public static final String XML_CLIENT_VENDOR_UI_INPUT_TYPE = "uiInputType";
    public static final String XML_CLIENT_VENDOR_TNC_URL = "tncUrl";
    public static final String XML_CLIENT_VENDOR_COUNTRY_CODE = "countryCode";
    public static final String XML_CLIENT_VENDOR_TARGET_CLIENT = "targetClient";
    /**
     * The target client values are upper-case strings, and "BOTH" is a third value of its own, not
     * a combination of "CAMERA" and "IMAGE".
     */
    public static final String VENDOR_TARGET_CLIENT_CAMERA = "CAMERA";
    public static final String VENDOR_TARGET_CLIENT_IMAGE = "IMAGE";
    public static final String VENDOR_TARGET_CLIENT_BOTH = "BOTH";
    public static final String XML_CLIENT_VENDOR_REMOTE_ACTIVITY = "remoteActivityImpl";
    public static final String XML_CLIENT_VENDOR_SETTINGS_ACTIVITY = "settingsActivityImpl";
    public static final String XML_CLIENT_VENDOR_BINDING_TYPE = "targetBindingType";
    public static final String XML_CLIENT_VENDOR_LINK_ACTIVITY = "linkActivityImpl";
    public static final String XML_MIPMAP_PREFIX = "@mipmap/";
    public static final String XML_CLIENT_VENDOR_LOCALIZATION_INFO = "localizationProfile";
    public static final String XML_CLIENT_CLASS_NAME = "remoteModuleImpl";
    public static final String XML_MODULE_PROFILE = "moduleProfile";
    /**
     * Holds the same literal "nameKey" as XML_CLIENT_VENDOR_NAME_KEY, so either name refers to the
     * same attribute.
     */
    public static final String XML_PACKAGE_NAME = "nameKey";
    /**
     * XML_FILE_INDEX (0) and XML_ATTRIBUTE_INDEX (1) are the two valid indices of an array whose
     * length is XML_PATH_COMPONENTS (2); a third component would need index 2.
     */
    public static final int XML_ATTRIBUTE_INDEX = 1;
    public static final int XML_FILE_INDEX = 0;
    public static final String XML_SCHEMA_VERSION_1 = "1.0";
    public static final int XML_VALID_ATTRIBUTE_LENGTH = 4;
    public static final int XML_VALID_RESOURCE_LENGTH = 5;
    public static final String RES_DEF_TYPE_INTEGER = "integer";

    // for mock native
    public static final boolean MOCK_NATIVE = false;

    // host app version bounds
    public static final String DEFAULT_MIN_HOST_APP_VERSION = "1.0";
    /**
     * The maximum default "NA" is the same literal as MODE_TYPE_NONE_STRING and is not a number,
     * so Integer or Double parsing of it throws NumberFormatException, while the minimum "1.0"
     * parses as a double.
     */
    public static final String DEFAULT_MAX_HOST_APP_VERSION = "NA";

    // fitting and depth output limits
    public static final int MAX_FITTING_INFO_OUTPUT_DATA = 400;
    /**
     * These are int upper bounds, 400 for fitting output data and 2,000 for depth output planes.
     */
    public static final int MAX_DEPTH_INFO_OUTPUT_PLANES = 2000;

    // shared memory capacity
    public static final int MAX_SHARED_MEMORY_SIZE = 12582912; // 12 MB

    // ARGB multiplier
    public static final int ARGB_MULTIPLICATION_FACTOR = 4;

    // default result size for vendor processing
    public static final int VENDOR_DEFAULT_RESULT_SIZE = 5;


}
