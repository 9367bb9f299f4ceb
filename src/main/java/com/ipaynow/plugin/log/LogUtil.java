/*
 * Debug logging under tag PaySdk; all overloads reach d, where String.valueOf prints null as null.
 */
package com.ipaynow.plugin.log;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "PaySdk";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(Object msg) {
        d(String.valueOf(msg));
    }
}
