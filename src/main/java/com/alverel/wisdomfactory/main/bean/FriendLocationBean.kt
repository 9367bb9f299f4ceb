package com.alverel.wisdomfactory.main.bean

/**
 * One location a friend uploaded; upload_time is in seconds since the epoch.
 */
class FriendLocationBean {
    var friend_id: Int = 0
    var user_name: String? = null
    var remark: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    /**
     * Seconds; multiply by 1000 for millisecond times.
     */
    var upload_time: Long = 0
}
