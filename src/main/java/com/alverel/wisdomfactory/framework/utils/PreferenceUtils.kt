/*
 * Opens the app's single private settings file; a null context throws because of the !! operator.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import android.content.SharedPreferences

object PreferenceUtils {
    private const val PREFS_NAME = "wisdomfactory_settings"

    @JvmStatic
    fun getPreferences(context: Context?): SharedPreferences =
        context!!.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
