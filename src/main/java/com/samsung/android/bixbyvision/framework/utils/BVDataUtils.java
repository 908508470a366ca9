/*
 * Converts between booleans and 0/1 numeric flags and joins lists into colon-terminated strings,
 * using static methods with no shared state.
 */
package com.samsung.android.bixbyvision.framework.utils;

import java.util.List;

public class BVDataUtils {
    private static final String TAG = "BVDataUtils";

    /**
     * Only exactly 1 gives true; any other value, such as 2 or -1, gives false.
     */
    public static boolean toBoolean(byte intValue) {
        return (intValue == 1);
    }

    public static boolean toBoolean(int intValue) {
        return (intValue == 1);
    }

    public static byte toByte(boolean boolValue) {
        return boolValue ? (byte) 1 : (byte) 0;
    }

    public static int toInteger(boolean boolValue) {
        return boolValue ? 1 : 0;
    }

    /**
     * A colon follows every element, so [3, 7] gives "3:7:"; a null or empty list gives "".
     */
    public static String buildString(List<Integer> list) {
        StringBuilder string = new StringBuilder();

        if (list != null) {
            for (Integer value : list) {
                string.append(value).append(":");
            }
        }

        return string.toString();
    }

    /**
     * A null element appends as "null", so ["a", null] gives "a:null:".
     */
    public static String buildStringFromStrings(List<String> list) {
        StringBuilder string = new StringBuilder();

        if (list != null) {
            for (String value : list) {
                string.append(value).append(":");
            }
        }

        return string.toString();
    }
}
