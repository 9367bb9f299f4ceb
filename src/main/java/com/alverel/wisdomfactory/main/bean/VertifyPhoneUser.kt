package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/mobileVerify: the user registered with the number.
 */
class VertifyPhoneUser {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    /**
     * Shown beside mobile after a lookup; a null value prints as "null".
     */
    var user_name: String? = null
    var mobile: String? = null
    var avatar: String? = null
}
