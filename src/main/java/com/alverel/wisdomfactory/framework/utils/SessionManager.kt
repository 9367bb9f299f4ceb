/*
 * Keeps one SessionManager per process, built lazily. Marking the session kicked out clears
 * AppSettings and opens the login screen on a cleared task.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Intent

class SessionManager private constructor() {

    companion object {
        /**
         * Volatile lets the unlocked first check see an instance fully built by another thread.
         */
        @Volatile
        private var INSTANCE: SessionManager? = null

        /** 供 Java 调用 */
        @JvmStatic
        fun getInstance(): SessionManager? {
            if (INSTANCE == null) {
                synchronized(SessionManager::class.java) {
                    // The second check inside the lock keeps two racing threads from each creating
                    // an instance.
                    if (INSTANCE == null) INSTANCE = SessionManager()
                }
            }
            return INSTANCE
        }

        @JvmStatic
        fun get(): SessionManager? = getInstance()
    }

    object SessionHolder {
        @JvmStatic
        fun get(): SessionManager = getInstance()!!
    }

    /** Setting it true is [forceLogout]: the account was signed in elsewhere. */
    var isKickedOut = false
        /**
         * Renamed on the JVM so it does not clash with the explicit setKickedOut method; setting
         * false only stores the flag.
         */
        @JvmName("kickOut") set(value) {
            field = value
            if (value) forceLogout(true)
        }

    fun setKickedOut(kickedOut: Boolean) {
        isKickedOut = kickedOut
    }

    /** Ends the login session and opens the login screen. */
    fun forceLogout(withNoAnim: Boolean) {
        AppSettings.clear()
        navigateToLogin(withNoAnim)
    }

    fun navigateToLogin(withNoAnim: Boolean) {
        if (withNoAnim) {
            // These flags leave login as the only screen in a new task, so Back cannot return to
            // signed-in screens.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/module_login/login")
                .withFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                .navigation()
        } else {
            // Without flags, the current back stack stays beneath the login screen.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/module_login/login").navigation()
        }
    }
}
