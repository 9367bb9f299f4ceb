/*
 * Checks the guide screen, drawing under Robolectric's native graphics mode so that the pixels are
 * real. The pager must hold three pages. After moving to the last page, the indicator must paint
 * its dots in the order off, off, on when its middle row is read from left to right.
 */
package com.alverel.wisdomfactory.guide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper.getMainLooper
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideActivityTest {
    @Test
    fun threeGuidePagesAndIndicatorMarksTheCurrentOne() {
        val act = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val pager = act.findViewById<ViewPager>(R.id.pager)
        assertEquals(3, pager.adapter!!.count)
        pager.currentItem = 2
        // The page change only lands on the indicator after the main looper has run, so the looper
        // is idled before the indicator is drawn.
        shadowOf(getMainLooper()).idle()
        val indicator = act.findViewById<View>(R.id.indicator)
        val bmp = Bitmap.createBitmap(indicator.width, indicator.height, Bitmap.Config.ARGB_8888)
        indicator.draw(Canvas(bmp))
        val on = act.getColor(R.color.c2e86fe)
        val off = act.getColor(R.color.c888888)
        val dots = mutableListOf<Int>()
        var prev = 0
        for (x in 0 until bmp.width) {
            val p = bmp.getPixel(x, bmp.height / 2)
            // A colour is recorded only where the pixel changes to one of the two dot colours, so
            // a run of equal pixels across one dot adds one entry. For example, the sequence off,
            // gap, off, gap, on gives [off, off, on].
            if (p != prev && (p == on || p == off)) dots += p
            prev = p
        }
        assertEquals(listOf(off, off, on), dots)
    }
}
