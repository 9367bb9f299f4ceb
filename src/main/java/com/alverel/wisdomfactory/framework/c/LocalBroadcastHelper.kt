/*
 * Single shared helper that sends the APK-install action through a LocalBroadcastManager, which
 * the caller must assign first.
 */
package com.alverel.wisdomfactory.framework.c

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class LocalBroadcastHelper {
    companion object {
        @JvmStatic
        fun getInstance(): LocalBroadcastHelper {
            return Holder.instance
        }
    }
    object Holder{
        var instance = LocalBroadcastHelper()
    }


    /**
     * Stays null until assigned; while null, sendApkInstallBroadcast sends nothing.
     */
    var localBroadcastManager: LocalBroadcastManager? = null

    fun sendApkInstallBroadcast() {
        val i = Intent(BroadcastActions.APK_INSTALL_ACTION)
        // Reads the singleton's manager, not this instance's.
        getInstance().localBroadcastManager?.sendBroadcast(i)
    }



}
