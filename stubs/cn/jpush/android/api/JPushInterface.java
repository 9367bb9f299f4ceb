// Stand-in for JPush's JPushInterface (a push service needing its servers; no usable artifact on Maven Central): keeps the alias set.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static volatile String alias;

    private JPushInterface() {}

    /**
     * Only stored here; the real call registers the alias with JPush's servers.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }
}
