/*
 * Writes OkHttp log lines to Logcat at error level, splitting any message longer than 4000
 * characters into 4000-character chunks tagged by their start offset.
 */
package com.alverel.wisdomfactory.framework.network

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

internal object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        val segmentSize = 4 * 1000
        if (message.length > segmentSize) {
            // A 9000-character message logs as msg0, msg4000 and msg8000, and the last chunk holds
            // 1000 characters.
            for (i in 0 until message.length step  segmentSize ) {
                if (i + segmentSize < message.length) {
                    Log.e("msg$i", message.substring(i, i + segmentSize))
                } else {
                    Log.e("msg$i", message.substring(i, message.length))
                }
            }
        } else {
            Log.e("msg", message)
        }
    }
}
