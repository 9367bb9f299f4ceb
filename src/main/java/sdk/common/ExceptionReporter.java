/*
 * Logs a throwable at error level under the PaySdk tag.
 */
package sdk.common;

import android.util.Log;

public final class ExceptionReporter {

    public static void report(Throwable t) {
        Log.e("PaySdk", String.valueOf(t.getMessage()), t);
    }
}
