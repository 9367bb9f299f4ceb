package com.alverel.wisdomfactory.framework.bean

/**
 * The signed-in user or a friend; remark is the name the user gave a friend.
 */
class UserInfo {
    var id: Int = 0
    var avatar: String? = null
    var mobile: String? = null
    var token: String? = null
    var user_name: String? = null
    var login_time: String? = null
    /**
     * Nullable, so null means the answer carried no vip flag.
     */
    var is_vip: Int? = null
    var remark: String? = null
}
