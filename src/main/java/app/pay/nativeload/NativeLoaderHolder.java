/*
 * Holds the shared NativeLoader, built on the first getInstance call by class initialization.
 */
package app.pay.nativeload;

final class NativeLoaderHolder {

    static NativeLoader instance = new NativeLoader();
}
