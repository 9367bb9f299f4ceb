/*
 * Loads the plugin_phone native library, returning false on failure; getInstance returns the
 * shared instance from NativeLoaderHolder.
 */
package app.pay.nativeload;

import android.util.Log;

/**
 * 原生动态库加载器
 */
public final class NativeLoader {

    NativeLoader() {
    }

    public static NativeLoader getInstance() {
        return NativeLoaderHolder.instance;
    }

    /**
     * 加载原生动态库
     */
    public static boolean loadNativeLibrary() {
        try {
            System.loadLibrary("plugin_phone");
        } catch (Throwable t) {
            Log.e("so_error", t.getMessage());
            return false;
        }
        return true;
    }
}
