package com.alverel.wisdomfactory.login.session

import android.content.Context
import com.alverel.wisdomfactory.framework.utils.AppSettings

/**
 * The login the app keeps through AppSettings: active while logged in with a token; clearing ends it.
 */
object LoginSession {
    fun isLoginSessionActive(context: Context): Boolean {
        // Needs both the flag and a non-empty token; a flag without a token counts as logged out.
        return AppSettings.isLoggedIn && !AppSettings.getToken().isNullOrEmpty()
    }

    fun clearLoginSession(context: Context) {
        AppSettings.clear()
    }
}
