package com.alverel.wisdomfactory.framework.bean

/**
 * One position fix as uploaded; upload_time is in seconds.
 */
class PrintLocation {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var accuracy: Float = 0f
    var speed: Float = 0f
    var track_id: Float = 0f
    /**
     * Seconds, not milliseconds, e.g. System.currentTimeMillis() / 1000.
     */
    var upload_time: Long = 0
    var transport_type: Int = 0
}
