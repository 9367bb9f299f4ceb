/*
 * Carries the reminder-place answer: ok flag, error code, message and places.
 */
package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/getReminder.
 */
class RemindLocationDTO {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
    var list: List<RemindLocationBean>? = null
}
