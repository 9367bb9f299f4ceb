package com.alverel.wisdomfactory.main.bean

/**
 * Answer of the calls that only succeed or fail.
 */
class SimpleBean {
    var ok: Boolean? = null
    /**
     * Nullable like every field here, so any check must allow for null.
     */
    var error_code: Int? = null
    var msg: String? = null
}
