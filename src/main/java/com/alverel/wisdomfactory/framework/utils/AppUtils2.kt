/*
 * Stateless helpers: package-manager lookups that turn failures into "" or 0, and two conversions
 * between the BD-09 and GCJ-02 coordinate systems that take and return latitude first.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object AppUtils2 {
    @JvmStatic
    fun getVersionName(context: Context): String {
        // Any lookup failure gives an empty string instead of an exception.
        return try {
            context.packageManager.getPackageInfo(context.applicationContext.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Removes the 0.0065/0.006 shift, then adjusts radius and angle in polar form; the result is
     * [lat, lng] because y holds latitude, which sin gives back.
     */
    fun bd09ToGcj02(lat: Double, lng: Double): DoubleArray {
        val xPi = 52.35987755982988
        val x = lng - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - sin(y * xPi) * 0.00002
        val theta = atan2(y, x) - cos(x * xPi) * 0.000003
        return doubleArrayOf(z * sin(theta), z * cos(theta))
    }

    /**
     * Runs bd09ToGcj02's steps in reverse order, polar adjustment first and shift last; for
     * example, (0, 0) gives exactly [0.006, 0.0065] because z is 0.
     */
    fun gcj02ToBd09(lat: Double, lng: Double): DoubleArray {
        val xPi = 52.35987755982988
        val x = lng
        val y = lat
        val z = sqrt(x * x + y * y) + sin(y * xPi) * 0.00002
        val theta = atan2(y, x) + cos(x * xPi) * 0.000003
        return doubleArrayOf(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }


    fun getInstalledPackageNames(context: Context): List<String> {
        val packageList = context.packageManager.getInstalledPackages(0)
        val packageNames: MutableList<String> = ArrayList()
        // A null list leaves the result empty.
        if (packageList != null) {
            for (packageInfo in packageList) {
                packageNames.add(packageInfo.packageName)
            }
        }
        return packageNames
    }

    fun getTargetSdkVersion(context: Context): Int {
        var sdkVersion = 0
        try {
            try {
                sdkVersion = context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo.targetSdkVersion
            } catch (e: Exception) {
                Logger.logE("APP_LOG_TAG", null, e)
            }
        } finally {
            // Returning from finally makes 0 the result when the lookup throws.
            return sdkVersion
        }
    }
}
