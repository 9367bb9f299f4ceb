package com.alverel.wisdomfactory.framework.utils

import android.view.Gravity
import android.widget.Toast

object ToastUtil {
    /** A short toast in the middle of the screen. */
    @JvmStatic
    fun showCenterShortText(text: String?) {
        // Uses DeviceUtils.context, so DeviceUtils.init must have run first.
        val toast = Toast.makeText(DeviceUtils.context, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
