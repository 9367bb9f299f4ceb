package com.alverel.wisdomfactory.login.bean

/**
 * Answer of api/login and api/mobileLogin: the signed-in user and a new token.
 */
class LoginInfoBean {
    /**
     * Null when the answer carries no ok field.
     */
    var ok: Boolean? = null
    var msg: String? = null
    var id: Int = 0
    var avatar: String? = null
    var mobile: String? = null
    var token: String? = null
    var user_name: String? = null
    var login_time: String? = null
    var is_vip: Int? = null
}
