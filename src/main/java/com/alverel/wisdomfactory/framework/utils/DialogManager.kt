/*
 * Tracks one loading dialog per activity, so a new one replaces the old. showLoading dismisses any
 * tracked dialog, then registers and shows a fresh one, and dismissDialog looks it up by the same
 * key. The file also holds a date-string parser and a callback interface.
 */
package com.alverel.wisdomfactory.framework.utils

import android.app.Activity
import android.app.DialogFragment
import android.util.SparseArray
import com.alverel.wisdomfactory.framework.widget.LoadingDialog
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

object DialogManager {

    /**
     * Keyed by activity.hashCode(); weak references let a dialog be collected without this
     * registry keeping it alive. A cleared reference makes dismissDialog do nothing and leaves the
     * entry in place.
     */
    var dialogs = SparseArray<WeakReference<DialogFragment>>()

    /**
     * 转成long，解析失败返回 null
     */
    fun parseDate(dateStr: String?): Long? {
        // Parses in the default time zone and locale, so the result is local midnight of that day
        // in epoch milliseconds.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        var dDate: Date? = null
        try {
            dDate = sdf.parse(dateStr)
        } catch (e: Exception) {
            // A string that fails to parse, or a null one, gives null.
            e.printStackTrace()
            return null
        }

        return dDate!!.time
    }

    fun dismissDialog(activity: Activity?) {
        if (activity == null) {
            return
        }
        val fragment: DialogFragment?
        val reference = dialogs.get(activity.hashCode())
        fragment = reference?.get()
        fragment?.let {
            it.dismiss()
            dialogs.remove(activity.hashCode())
        }
    }

    /**
     * 显示loading对话窗
     */
    fun showLoading(activity: Activity, text: String?): LoadingDialog? {
        var fragment: LoadingDialog? = null
        try {
            dismissDialog(activity)
            fragment = LoadingDialog.newInstance()
            // Registered before show so a later dismissDialog finds it; if show throws, the entry
            // stays and the fragment is still returned.
            dialogs.put(activity.hashCode(), WeakReference(fragment))
            fragment?.show(activity.fragmentManager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fragment

    }

    interface DialogCallback {
        fun onSuccess(data: Any?)

        fun onFailure(data: Any?)
    }
}
