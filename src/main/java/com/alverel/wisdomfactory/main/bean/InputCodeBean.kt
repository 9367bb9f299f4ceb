package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/createCode: the user's own invite code.
 */
class InputCodeBean {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    /**
     * Null when the answer carries no code.
     */
    var code: String? = null
}
