/*
 * Opens a portrait-only Matisse picker for a single image. The chosen image comes back to the
 * activity's result callback under the given request code.
 */
package com.alverel.wisdomfactory.framework.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

object ImagePickerUtils {

    const val MAX_COUNT = 1

    @JvmStatic
    fun openImagePicker(activity: Activity?, requestCode: Int) {
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .showSingleMediaType(true)
            .capture(false)
            .captureStrategy(CaptureStrategy(true, "com.alverel.wisdomfactory.fileprovider"))
            .maxSelectable(MAX_COUNT)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.8f)
            .forResult(requestCode)
    }
}
