/*
 * Writes to the Android log under TAG: errors with their full stack trace, other text at verbose
 * level.
 */
package cn.evrolio.log;

import android.util.Log;

public class Logger {

    public static String TAG = "lunardesk";

    public static void logError(Exception e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void logVerbose(String message) {
        Log.v(TAG, message);
    }

}
