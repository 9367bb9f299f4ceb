/*
 * Storage key names for persisted values such as the login flag, token and user info; writing and
 * reading must use the same constant, or the stored value will not be found.
 */
package com.alverel.wisdomfactory.framework.d

interface StorageKeys {
    companion object {
        const val JPUSH_REGISTER_ID_KEY = "KEY_STORAGE_JPUSH_REGISTERID"
        const val USER_INFO_KEY = "KEY_STORAGE_USER_INFO"
        const val LOGIN_FLAG_KEY = "KEY_STORAGE_BOOLEAN_LOGIN"
        const val CONFIG_KEY = "KEY_STORAGE_CONFIG"
        const val GUIDE_SHOWN_KEY = "KEY_STORAGE_GUIDE_SHOW"
        const val IS_MEMBER_KEY = "KEY_STORAGE_IS_MEMBER"
        const val NOTIFY_POP_SHOWN_KEY = "KEY_STORAGE_NOTIFY_POP_SHOW"
        const val TOKEN_KEY = "KEY_STORAGE_TOKEN"
        const val AGREEMENT_POP_SHOWN_KEY = "KEY_STORAGE_USERAGREEMENT_POP_DIALOG_SHOW"
    }
}
