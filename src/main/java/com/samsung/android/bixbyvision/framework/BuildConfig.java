package com.samsung.android.bixbyvision.framework;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.samsung.android.bixbyvision.framework";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.8.73.0";
    public static final int VERSION_CODE = 387300000;
}
