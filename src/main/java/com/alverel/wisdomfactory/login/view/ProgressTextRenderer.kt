/*
 * Draws the progress value as a centred number for ArcProgress. The x position subtracts half the
 * measured text width from cx. The baseline is shifted by minus half of descent plus ascent, so
 * the glyphs sit centred on cy.
 */
package com.alverel.wisdomfactory.login.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

class ProgressTextRenderer constructor(
    private val color: Int = Color.GRAY,
    private val textSize: Int = 50
) : ArcProgress.TextDrawer {
    override fun drawText(
        canvas: Canvas,
        rectF: RectF,
        cx: Float,
        cy: Float,
        radius: Float,
        progress: Int
    ) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.strokeWidth = 35f
        paint.textSize = textSize.toFloat()
        paint.color = color
        val text = progress.toString()
        val textWidth = paint.measureText(text)
        canvas.drawText(text, cx - textWidth / 2, cy - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
