package com.samsung.android.sdk.bixbyvision.utils.parser;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

public class SbvConfigParserFactory {
    public static final int CONFIG_TYPE_PACKAGE = 1;
    public static final int CONFIG_TYPE_CLIENT = 2;
    public static final int CONFIG_TYPE_HOST = 3;

    private static final String TAG = SbvConfigParserFactory.class.getSimpleName();

    /**
     * Factory method provides a parser instance of requested type,
     * There are three types of parser available presently.
     * 1st Package parser - used to get package info
     * 2nd Client Parser - used to get Vendor info
     * 3rd Host Parser - used to get Mode info
     * @param type Configuration type one of PACKAGE, CLIENT, HOST
     * @return respective parser instance according to requested type, else returns null
     */
    public static SbvConfigParser getParser(int type) {
        if (type == CONFIG_TYPE_PACKAGE) {
            return new SbvPackageConfigParser();
        } else if (type == CONFIG_TYPE_CLIENT) {
            return new SbvClientConfigParser();
        } else if (type == CONFIG_TYPE_HOST) {
            return new SbvHostConfigParser();
        } else {
            SbvLog.e(TAG, "Invalid parser type requested : " + type);
            return null;
        }
    }
}
