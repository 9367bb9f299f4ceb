/*
 * Gives Kotlin code shorter names and maps onLocated and onFailed onto onLocation and onError, so
 * implementers write only the latter pair.
 */
package com.alverel.wisdomfactory.framework.utils

import com.alverel.wisdomfactory.framework.bean.PrintLocation

/** Top-level names of [LocationHelper]'s tracker and callback. */
typealias LocationTracker = LocationHelper.LocationTracker

interface LocationCallback : LocationHelper.LocationCallback {
    fun onLocation(location: PrintLocation?)
    fun onError()
    override fun onLocated(location: PrintLocation?) = onLocation(location)
    override fun onFailed() = onError()
}
