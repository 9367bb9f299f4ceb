/*
 * The list elements are typed non-null, but Gson can still leave the list itself null.
 */
package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/getFriendsTracking and api/searchFriendTracking.
 */
class FriendLocationDTO {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    var list: List<FriendLocationBean>? = null
}
