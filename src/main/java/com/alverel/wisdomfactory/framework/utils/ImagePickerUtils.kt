package com.alverel.wisdomfactory.framework.utils

import android.app.Activity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

object ImagePickerUtils {

    const val MAX_COUNT = 1

    @JvmStatic
    fun openImagePicker(activity: Activity?, requestCode: Int) {
        // The capture authority must match the FileProvider authority declared for this app, or
        // camera capture cannot hand back a file.
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .d(true)
            .o(true)
            .b(false)
            .captureStrategy(CaptureStrategy(true, "com.alverel.wisdomfactory.fileprovider"))
            .i(requestCode)
            .l(1)
            .r(0.8f)
            .e(1)
    }
}
