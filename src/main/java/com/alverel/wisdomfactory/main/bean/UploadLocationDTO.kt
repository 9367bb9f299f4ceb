/*
 * Carries the location-upload answer: ok flag, error code and message text.
 */
package com.alverel.wisdomfactory.main.bean

/**
 * Answer of api/uploadRealTime.
 */
class UploadLocationDTO {
    var ok: Boolean? = null
    var error_code: Int? = null
    var msg: String? = null
}
