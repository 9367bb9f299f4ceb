package com.alverel.wisdomfactory.framework.utils

import com.alverel.wisdomfactory.framework.bean.UserInfo
import com.alverel.wisdomfactory.framework.d.StorageKeys

/**
 * The login session and app flags, kept under [StorageKeys] through [PreferenceHelper].
 */
object AppSettings {
    /**
     * Fetched on every access, so PreferenceHelper must be initialised first, as BaseApplication
     * does.
     */
    private val prefs: PreferenceHelper
        get() = PreferenceHelper.getInstance()

    fun getToken(): String? = prefs.getString(StorageKeys.TOKEN_KEY, null)

    /**
     * Renames the getter so it does not clash with getToken() on the JVM.
     */
    @get:JvmName("token")
    val token: String?
        get() = getToken()

    fun setToken(token: String?) = prefs.putString(StorageKeys.TOKEN_KEY, token)

    /**
     * False when the flag was never stored.
     */
    val isLoggedIn: Boolean
        get() = prefs.getBoolean(StorageKeys.LOGIN_FLAG_KEY, false)

    fun setLoggedIn(loggedIn: Boolean) = prefs.putBoolean(StorageKeys.LOGIN_FLAG_KEY, loggedIn)

    val isNotifyPopShown: Boolean
        get() = prefs.getBoolean(StorageKeys.NOTIFY_POP_SHOWN_KEY, false)

    fun setNotifyPopShown(shown: Boolean) = prefs.putBoolean(StorageKeys.NOTIFY_POP_SHOWN_KEY, shown)

    /**
     * A null userInfo is stored as the JSON text "null", not removed.
     */
    fun setUserInfo(userInfo: UserInfo?) = prefs.putString(StorageKeys.USER_INFO_KEY, JsonUtils.toJson(userInfo))

    /** Ends the login session: token, user info and the logged-in flag go; other flags stay. */
    fun clear() {
        prefs.remove(StorageKeys.TOKEN_KEY)
        prefs.remove(StorageKeys.USER_INFO_KEY)
        prefs.remove(StorageKeys.LOGIN_FLAG_KEY)
    }
}
