/*
 * Logs info, debug and error lines under tag PaySdk; String.valueOf writes a null message as the
 * text null.
 */
package com.ipaynow.plugin.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PaySdk";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
