package com.alverel.wisdomfactory.framework.utils

object TokenUtil {
    /** This device's id token, or null when the device can't be read. */
    @JvmStatic
    fun generateToken(): String? = try {
        // Any exception while reading the id gives null instead of failing the caller.
        DeviceUtils.getDeviceUniqueId(DeviceUtils.context)
    } catch (e: Exception) {
        null
    }
}
