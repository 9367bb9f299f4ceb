/*
 * Gives level-based logging a shared default tag. Each level has overloads that fill in TAG when
 * no tag is given and null for a missing message or throwable. They then pass all three to that
 * level's three-argument method (logV, logD, logI, logW, logE), which other classes also call
 * directly. error(tr), and printException through it, go straight to Log.w under TAG instead.
 */
package com.alverel.wisdomfactory.framework.utils

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 * 日志打印类
 */
object Logger {
    /**
     * Default tag used by every overload that takes no tag argument.
     */
    const val TAG = "ALVEREL_LOG_TAG"

    @JvmStatic
    fun verbose(msg: String?) {
        verbose(TAG, msg)
    }

    @JvmStatic
    fun verbose(tag: String?, msg: String?) {
        logV(tag, msg, null)
    }

    @JvmStatic
    fun verbose(tag: String?, tr: Throwable?) {
        logV(tag, null, tr)
    }

    @JvmStatic
    fun verbose(tr: Throwable?) {
        logV(TAG, null, tr)
    }

    @JvmStatic
    fun logV(tag: String?, msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun debug(msg: String?) {
        debug(TAG, msg)
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        logD(tag, msg, null)
    }

    /**
     * Unlike the other two-argument overloads, the first argument here is the message, which is
     * logged under TAG.
     */
    @JvmStatic
    fun debug(msg: String?, tr: Throwable?) {
        logD(TAG, msg, tr)
    }

    @JvmStatic
    fun debug(tr: Throwable?) {
        logD(TAG, null, tr)
    }

    @JvmStatic
    fun logD(tag: String?, msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun info(msg: String?) {
        info(TAG, msg)
    }

    @JvmStatic
    fun info(tag: String?, msg: String?) {
        logI(tag, msg, null)
    }

    @JvmStatic
    fun info(tag: String?, tr: Throwable?) {
        logI(tag, null, tr)
    }

    @JvmStatic
    fun info(tr: Throwable?) {
        logI(TAG, null, tr)
    }

    @JvmStatic
    fun logI(tag: String?, msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun warn(msg: String?) {
        warn(TAG, msg)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?) {
        logW(tag, msg, null)
    }

    @JvmStatic
    fun warn(tag: String?, tr: Throwable?) {
        logW(tag, null, tr)
    }

    @JvmStatic
    fun warn(tr: Throwable?) {
        logW(TAG, null, tr)
    }

    fun logW(tag: String?, msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun error(msg: String?) {
        error(TAG, msg)
    }

    @JvmStatic
    fun error(tag: String?, msg: String?) {
        logE(tag, msg, null)
    }

    @JvmStatic
    fun error(tag: String?, tr: Throwable?) {
        logE(tag, null, tr)
    }

    @JvmStatic
    fun error(tr: Throwable?) {
        Log.w(TAG, null, tr)
    }

    @JvmStatic
    fun logE(tag: String?, msg: String?, tr: Throwable?) {
    }

    @JvmStatic
    fun printException(tr: Throwable?) {
        error(tr)
    }
}
