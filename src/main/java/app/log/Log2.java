/*
 * Thin wrappers over android.util.Log, where String.valueOf turns a null message into "null".
 */
package app.log;

import android.util.Log;

public final class Log2 {
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
