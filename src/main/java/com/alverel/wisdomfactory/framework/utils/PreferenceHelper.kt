/*
 * Process-wide wrapper that reads and writes values in the SharedPreferences that
 * PreferenceUtils.getPreferences returns for a stored context. init must be called first to store
 * that context. Every getter and setter fetches the preferences from it, and the context arguments
 * that clear and edit take are not used. All writes commit synchronously except putStringSet,
 * which uses apply.
 */
package com.alverel.wisdomfactory.framework.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import kotlin.jvm.JvmStatic

class PreferenceHelper {
    private val TAG = PreferenceHelper::class.java.simpleName

    private object InstanceHolder {
        var instance = PreferenceHelper()
    }

    fun clear(context: Context?) {
        edit(this.context)?.clear()?.commit()

    }

    fun edit(context: Context?): SharedPreferences.Editor {
        return PreferenceUtils.getPreferences(this.context).edit()
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return PreferenceUtils.getPreferences(context).getBoolean(key, defValue)
    }

    fun getFloat(key: String?, defValue: Float): Float {
        return PreferenceUtils.getPreferences(context).getFloat(key, defValue)
    }

    fun getInt(key: String?, defValue: Int): Int {
        return PreferenceUtils.getPreferences(context).getInt(key, defValue)
    }

    fun getLong(key: String?, defValue: Long): Long {
        return PreferenceUtils.getPreferences(context).getLong(key, defValue)
    }


    fun getString(key: String?, defValue: String?): String? {
        // If reading fails, for example when the key holds a value of another type, the entry is
        // removed and null is returned, not defValue.
        return try {
            PreferenceUtils.getPreferences(context).getString(key, defValue)
        } catch (e: Exception) {
            PreferenceUtils.getPreferences(context).edit().remove(key).commit()
            null
        }
    }

    fun getStringSet(key: String?): Set<String?>? {
        return try {
            PreferenceUtils.getPreferences(context).getStringSet(key, null)
        } catch (e: Exception) {
            PreferenceUtils.getPreferences(context).edit().remove(key).commit()
            null
        }
    }

    fun init(context: Context?) {
        // Double-checked on the class lock, so only the first non-null context is stored; later
        // calls with another context change nothing.
        if (this.context == null) {
            synchronized(PreferenceHelper::class.java) {
                if (this.context == null) {
                    this.context = context
                }
            }
        }
    }


    fun putBoolean(key: String?, value: Boolean) {
        edit(context)?.putBoolean(key, value)?.commit()
    }

    fun putFloat(key: String?, value: Float) {
        edit(context)?.putFloat(key, value)?.commit()
    }

    fun putInt(key: String?, value: Int) {
        edit(context)?.putInt(key, value)?.commit()
    }

    fun putLong(key: String?, value: Long) {
        edit(context)?.putLong(key, value)?.commit()
    }


    fun putString(key: String?, value: String?) {
        // commit returns whether the write reached storage; that result is only logged.
        var ret = edit(context)?.putString(key, value)?.commit()
        Log.d(TAG, "==putString: $ret")
    }

    fun putStringSet(key: String?, value: Set<String?>?) {
        edit(context)?.putStringSet(key, value)?.apply()
    }

    fun remove(key: String?) {
        edit(context)?.remove(key)?.commit()
    }

    /**
     * Null until init runs; the singleton then keeps it for the life of the process.
     */
    private var context: Context? = null
    companion object {
        @JvmStatic
        fun getInstance(): PreferenceHelper {
            return InstanceHolder.instance
        }
    }
}
