package com.alverel.wisdomfactory.login.bean

/**
 * Answer of api/getVerifyCode.
 */
class VerificationCodeBean {
    /**
     * Null when the answer has no ok field, so check for true.
     */
    var ok: Boolean? = null
}
