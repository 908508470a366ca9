/*
 * Thin wrapper over android.util.Log that prefixes every message with the shared LOG_TAG. Verbose
 * output depends on the build type, while timing messages are always sent at verbose level.
 */
package com.samsung.android.sdk.bixbyvision.vision.utils;

import android.os.Build;
import android.util.Log;

/**
 * BixbyVision Application specific Logger
 */
public class SbvLog {

    /**
     * True only on eng or userdebug builds, and read once when the class loads, so v() writes
     * nothing on other build types.
     */
    private static final boolean USE_VERBOSE_LOG = Build.TYPE.
            contentEquals("eng") || Build.TYPE.contentEquals("userdebug");

    public static String LOG_TAG = "BV_ ";

    public static final String TIME_TAKEN_TAG = "TIME_TAKEN ";

    public static void d(String tag, String msg) {
        Log.d(tag, LOG_TAG + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, LOG_TAG + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, LOG_TAG + msg);
    }

    public static void v(String tag, String msg) {
        if (USE_VERBOSE_LOG) {
            Log.v(tag, LOG_TAG + msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, LOG_TAG + msg);
    }

    /**
     * Unlike v(), this does not check USE_VERBOSE_LOG, so timing lines reach Log.v on every build
     * type.
     */
    public static void p(String tag, String msg) {
        Log.v(tag, LOG_TAG + TIME_TAKEN_TAG + msg);
    }
}
