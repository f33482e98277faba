/*
 * Writes to logcat at info level, under the fixed "SuperCamera" tag or a given tag; debug uses
 * debug level.
 */
package app.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "SuperCamera";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
