/*
 * Lays out radio buttons left to right and wraps them onto a new row when the next one would pass
 * the available width, with pixel gaps between buttons and between rows. onMeasure measures each
 * child at its natural size, groups the children into RowView objects that track each row's width
 * and tallest height, and sets the group's height from those rows. onLayout then places the
 * children using the rowViews list built by the most recent onMeasure. Every child must be a
 * RadioButton, because RowView.addView casts it and attaches a click listener that reports the
 * button's trimmed text.
 */
package com.alverel.wisdomfactory.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

class FlowRadioGroup @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : RadioGroup(mContext,attrs) {

    /**
     * Pixel values; the dp setters replace these with densities converted through dip2px.
     */
    private var horizontalSpacing = 20

    private var verticalSpacing = 10

    /**
     * Read when a click happens, so a listener set after the buttons were grouped still receives
     * clicks.
     */
    private var listener: OnclickListener? = null
    private val rowViews = mutableListOf<RowView>()

    interface OnclickListener {
        fun onItemClicked(text: String?)
    }

    inner class RowView {

        private var height = 0
        private var width = 0

        private val views = ArrayList<View>()

        /**
         * A view already in the row is skipped. Width adds spacing before every view but the
         * first, e.g. widths 100 and 80 with spacing 20 give 100, then 200.
         */
        fun addView(view: View) {
            if (!views.contains(view)) {
                (view as RadioButton).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        listener?.let {listener ->
                            listener.onItemClicked(
                                (v as RadioButton).text.toString().trim { it <= ' ' }
                            )
                        }
                    }

                })
                if (views.size == 0)
                    width = view.getMeasuredWidth()
                else
                    width += view.getMeasuredWidth() + horizontalSpacing

                height = Math.max(view.getMeasuredHeight(), height)

                views.add(view)
            }
        }

        fun getHeight(): Int {
            return height
        }

        fun getViews(): List<View> {
            return views
        }

        fun getWidth(): Int {
            return width
        }

        fun setHeight(height: Int) {
            this.height = height
        }

        fun setWidth(width: Int) {
            this.width = width
        }
    }

    fun setHorizontalSpacing(horizontalSpacing_dp: Int) {
        this.horizontalSpacing = dip2px(mContext, horizontalSpacing_dp.toFloat())
    }

    fun setListener(listener: OnclickListener?) {
        this.listener = listener
    }

    fun setVerticalSpacing(verticalSpacing_dp: Int) {
        this.verticalSpacing = dip2px(mContext, verticalSpacing_dp.toFloat())
    }

    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.getResources().getDisplayMetrics().density
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5,
        // truncated to 28.
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // super positions the children first; the loop below then moves every child to its row
        // position.
        super.onLayout(changed, l, t, r, b)
        val left = paddingLeft
        var top = paddingTop
        var i = 0
        val rowViewCount = rowViews.size
        while (i < rowViewCount) {
            val rowView = rowViews[i]
            if (i > 0) {
                val preRowView = rowViews[i - 1]
                top += preRowView.getHeight() + verticalSpacing
            }
            val views = rowView.getViews()
            var j = 0
            val viewCount = views.size
            while (j < viewCount) {
                val view = views[j]
                if (j == 0) {
                    view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight())
                } else {
                    val preView = views[j - 1]
                    val l2 = preView.right + horizontalSpacing
                    // Each later view copies the top and bottom of the view before it, so every
                    // view in a row spans the first view's vertical bounds.
                    view.layout(l2, preView.top, l2 + view.getMeasuredWidth(), preView.bottom)
                }
                j++
            }
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cleared so that rows from an earlier pass are not counted twice.
        rowViews.clear()
        val specWidthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val maxWidth = specWidthSize - paddingLeft - paddingRight
        val childCount = childCount
        var rowView: RowView? = null
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its natural size,
            // ignoring the group's width.
            childAt.measure(0, 0)
            if (rowView == null)
                rowView =RowView()
             if(rowView!!.getViews().size==0){
                 rowView.addView(childAt)
             }else{
                 // Start a new row when the child no longer fits into the available width
                 if(rowView.getWidth()+horizontalSpacing+childAt.measuredWidth>maxWidth){
                     // Example: maxWidth 300, row width 200, spacing 20 and a child of 90 give
                     // 310, so the child starts a new row.
                     rowViews.add(rowView)
                     rowView=RowView()
                     rowView.addView(childAt)
                 }else{
                     rowView.addView(childAt)
                 }
             }
            // The last row is never closed by the overflow check, so it is added after the final
            // child.
            if (i == childCount - 1) {
                rowViews.add(rowView)
            }

        }
        var specHeightSize = paddingTop + paddingBottom
        var i = 0
        val rowViewCount = rowViews.size
        while (i < rowViewCount) {
            specHeightSize += rowViews[i].getHeight()
            i++
        }
        // With no rows this sum would be negative; the zero-child check below replaces it with 0.
        specHeightSize += verticalSpacing * (rowViews.size - 1)
        // The width is always the full spec size, whatever the measure mode.
        setMeasuredDimension(specWidthSize, specHeightSize)
        if (getChildCount() == 0)
            setMeasuredDimension(0, 0)

    }

}
