/*
 * Reads the app's own manifest meta-data and package version through the PackageManager. Each
 * meta-data getter goes through getMetaValue, which looks up the application info with
 * GET_META_DATA and returns the raw value or null. Lookup failures are logged and become null, 0
 * or an empty string instead of being thrown.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import android.content.pm.PackageManager
import kotlin.jvm.JvmStatic

object ManifestMetaUtil {
    private const val TAG = "ManifestUtil"

    /**
     * Any stored type is turned into text, so an integer value 5 comes back as "5".
     */
    @JvmStatic
    fun getMetaString(context: Context, keyName: String): String? {
        // A missing key gives null.
        return getMetaValue(context, keyName)?.toString()
    }

    private fun getMetaValue(context: Context, keyName: String?): Any? {
        var ret: Any? = null
        try {
            val ai = context.applicationContext.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // metaData is null when the manifest declares no meta-data at all; the key is then
            // missing.
            ret = ai.metaData?.get(keyName)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logD(TAG, null, e)
        }
        return ret
    }

    fun getMetaData(context: Context, keyName: String): Any? {
        return getMetaValue(context, keyName)
    }

    fun getMetaBoolean(context: Context, keyName: String): Boolean? {
        val value = getMetaValue(context, keyName)
        // A Boolean is returned as is, and a String counts as true only if it reads "true" in any
        // letter case. A missing key or any other type gives false, never null.
        return if (value is Boolean) {
            value
        } else if (value is String) {
            value.toBoolean()
        } else {
            false
        }
    }

    fun getVersionCode(context: Context): Int {
        try {
            return context.applicationContext.packageManager.getPackageInfo(
                context.packageName, 0
            ).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logD(TAG, null, e)
        }
        return 0
    }

    fun getVersionName(context: Context): String {
        try {
            return context.applicationContext.packageManager.getPackageInfo(
                context.packageName, 0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logD(TAG, null, e)
        }
        return ""
    }
}
