package com.samsung.android.bixbyvision.framework.core;

import com.samsung.android.sdk.bixbyvision.vision.utils.SbvLog;

import java.io.IOException;

/*
 * A Utility class for logging error
 */
public abstract class ErrorReporter {

    public static void throwIfNotNull(Object object) {
        if (object != null) {
            throw new ClassCastException();
        }
    }
    /**
     * Utility method to log an error message for an IO exception.
     *
     * @param message will have the message
     * @param e is the actual exception
     * @param tag log tag
     */
    public static void logIoError(String message, IOException e, String tag) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(e);

        SbvLog.e(tag, sb.toString());
    }

    /**
     * Logs an error with a number placed between two message parts.
     *
     * @param firstHalf the first content of the error message
     * @param secondHalf the second content of the error message
     * @param errorCode number placed between the two halves
     * @param tag will be used for identifying the logcat messages.
     */
    static public void logErrorWithCode(
            String firstHalf, String secondHalf,
            int errorCode,
            String tag) {
        StringBuilder sb = new StringBuilder(firstHalf);
        sb.append(errorCode);
        sb.append(secondHalf);
        SbvLog.e(tag, sb.toString());

    }

}
