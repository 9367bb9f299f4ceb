package com.alverel.wisdomfactory.main.bean

/**
 * A reminder place set on a friend; range 0..4 is 100 m, 500 m, 1 km, 2 km, 5 km.
 */
class RemindLocationBean {
    /**
     * removeRemindLocation sends this id to delete the place.
     */
    var id: Int = 0
    var range: Int = 0
    var title: String? = null
    var address: String? = null
}
