/*
 * Entries in the friend list may themselves be null, as the element type allows.
 */
package com.alverel.wisdomfactory.main.bean

import com.alverel.wisdomfactory.framework.bean.UserInfo

/**
 * Answer of api/friends.
 */
class FriendListDTO {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    var list: List<UserInfo?>? = null
}
