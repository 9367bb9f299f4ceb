/*
 * Grows a view's touch area by the given pixel offsets and installs the result on its parent as a
 * TouchDelegate, running later through expandTouchArea's post.
 */
package com.alverel.wisdomfactory.framework.utils

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

internal class HitAreaExpander(
    private val view: View,
    private val topOffset: Int,
    private val bottomOffset: Int,
    private val leftOffset: Int,
    private val rightOffset: Int
) :
    Runnable {
    override fun run() {
        val rect = Rect()
        view.isEnabled = true
        view.getHitRect(rect)
        // Negative offsets shrink the rectangle instead, and all values are in the parent's
        // coordinates, like getHitRect.
        rect.top -= topOffset
        rect.bottom += bottomOffset
        rect.left -= leftOffset
        rect.right += rightOffset
        val touchDelegate = TouchDelegate(rect,view)
        if (view.parent is View) {
            (view.parent as View).touchDelegate = touchDelegate
        }
    }

}
