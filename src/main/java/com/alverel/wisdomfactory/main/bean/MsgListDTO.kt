/*
 * Carries a message-list answer: ok flag, error code, text and rows.
 */
package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/messageList.
 */
class MsgListDTO {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    var list: List<MsgListBean>? = null
}
