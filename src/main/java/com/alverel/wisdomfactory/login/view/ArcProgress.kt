package com.alverel.wisdomfactory.login.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ArcProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Draws the text inside the arc: its bounds, centre, radius and the current progress.
     */
    interface TextDrawer {
        /**
         * progress is a whole number; (cx, cy) is the arc's centre inside rectF.
         */
        fun drawText(canvas: Canvas, rectF: RectF, cx: Float, cy: Float, radius: Float, progress: Int)
    }
}
