/*
 * Lays out children left to right and wraps them into rows, with optional reordering to pack rows
 * tighter and spacer views to spread each row. onMeasure and onLayout share one wrap rule: a child
 * moves to a new row when it would exceed the width, and rows are separated by lineSpacing.
 * onLayout also records usefulWidth and the visible-child count of each row in lineNumList.
 * relayoutToCompress, relayoutToAlign and specifyLines rebuild the child list from those recorded
 * values, so they need a completed layout pass first.
 */
package com.alverel.wisdomfactory.framework.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alverel.wisdomfactory.framework.R

/**
 * mContext is kept as a property because relayoutToAlign creates BlankView spacers with it after
 * construction.
 */
class TagsFlowLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(mContext, attrs, defStyleAttr) {

    /**
     * Inner width (layout width minus horizontal padding) from the latest onLayout; it stays 0
     * until the first layout, and the relayout methods depend on it.
     */
    private var usefulWidth = 0
    /**
     * Visible-child count of each row from the latest onLayout, in row order; specifyLines sums
     * its leading entries.
     */
    var lineNumList: MutableList<Int?> = ArrayList()
    /**
     * Scratch list that sortToCompress fills row by row and relayoutToCompress empties after
     * re-adding the views.
     */
    var childList: MutableList<View?> = ArrayList()
    private var lineSpacing = 0

    /**
     * Compression runs first because it drops every BlankView; alignment then inserts fresh
     * spacers for the new order. The reverse order would lose the spacers.
     */
    fun relayoutToCompressAndAlign() {
        relayoutToCompress()
        relayoutToAlign()
    }

    /**
     * 对所有childView进行横向压缩
     */
    private fun sortToCompress(childs: Array<View?>, spaces: IntArray) {
        val len = childs.size  // 动态规划
        // f[i][j] is the largest total width reachable with a subset of the first i children whose
        // sum is at most j; the extra column lets j reach usefulWidth.
        val f = Array(len + 1) { IntArray(usefulWidth+1) }

        for (i in 0..len) {
            for (j in 0 until usefulWidth) {
                f[i][j] = 0
            }
        }

        val chosen = BooleanArray(len)
        for (i in 0..len - 1) {
            chosen[i] = false
        }

        for (i in 1..len) {
            // Capacities below the current width can't take child i, so they keep f[i-1][j].
            for (j in 0 until spaces[i - 1]) {
                f[i][j] = f[i - 1][j]
            }
            // With room for child i, this keeps the better of skipping it or adding its width to
            // the best fit for the remaining capacity j - spaces[i - 1].
            for (j in spaces[i - 1]..usefulWidth) {
                if (f[i - 1][j] > f[i - 1][j - spaces[i - 1]] + spaces[i - 1]) {
                    f[i][j] = f[i - 1][j]
                } else {
                    f[i][j] = f[i - 1][j - spaces[i - 1]] + spaces[i - 1]
                }
            }
        }

        // Walks back from full capacity to mark the children the best row used. Example:
        // usefulWidth 100 with widths 60, 50, 40 gives f = 100, so 40 and 60 are marked and 50 is
        // left for the next row.
        var v = usefulWidth;
        for (i in len downTo 1) {
            if (v < spaces[i - 1]) continue
            if (f[i][v] == f[i - 1][v - spaces[i - 1]] + spaces[i - 1]) {
                chosen[i - 1] = true
                v -= spaces[i - 1]
            }
        }

        // Chosen children are appended in their original order as one row; countX ends as the
        // number left over.
        var countX = len
        for (i in 0..len - 1) {
            if (chosen[i]) {
                childList.add(childs[i])
                countX--
            }
        }
        if (countX == 0) {
            return
        }

        val newChilds = arrayOfNulls<View>(countX)
        val newSpaces = IntArray(countX) { 0 }
        var index = 0
        for (i in 0..len - 1) {
            if (!chosen[i]) {
                newChilds[index] = childs[i]
                newSpaces[index] = spaces[i]
                index++
            }
        }

        // Each recursive call packs one more row from what remains, so childList ends up holding
        // the rows in sequence; the example above yields 60, 40, then 50.
        sortToCompress(newChilds, newSpaces)
    }

    /**
     * Reorders children so each row holds as much width as possible, using margin-inclusive
     * measured widths and usefulWidth from the previous pass. BlankView spacers are left out and
     * not added back.
     */
    fun relayoutToCompress() {
        val count = childCount
        if (count == 0) {
            return
        }
        var countX = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is BlankView) {
                continue
            } else {
                countX++
            }
        }

        val childs = arrayOfNulls<View>(countX)
        val spaces = IntArray(countX) { 0 }
        var index = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is BlankView) {
                continue
            }

            childs[index] = child
            val lp = child.layoutParams
            val childWidth = child.measuredWidth
            if (lp is MarginLayoutParams) {
                spaces[index] = childWidth + lp.leftMargin + lp.rightMargin
            } else {
                spaces[index] = childWidth
            }
            index++
        }


        // A child wider than the row counts as exactly usefulWidth, so it fits an empty row alone
        // and its DP index stays inside the table.
        val newSpaces = IntArray(countX) { 0 }
        for (i in 0 until countX) {
            newSpaces[i] = if (spaces[i] > usefulWidth) usefulWidth else spaces[i]
        }

        sortToCompress(childs, newSpaces)

        // The next layout pass wraps the re-added views into the packed rows. Clearing the list
        // afterwards lets a later call start empty.
        removeAllViews()
        for (child in childList) {
            addView(child)
        }
        childList.clear()

        return
    }

    /**
     * Sums widths the way the wrap rule does, and when a row is full it splits the leftover width
     * into equal BlankView gaps between that row's children.
     */
    fun relayoutToAlign() { // 充分利用每一行 对多余的空间放几个空白块均分
        val count = childCount
        if (count == 0) {
            return
        }

        var countX = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is BlankView) {
                continue
            } else {
                countX++
            }
        }
        val childs = arrayOfNulls<View>(countX)
        val spaces = IntArray(countX) { 0 }
        var index = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is BlankView) {
                continue
            }

            childs[index] = child
            val lp = child.layoutParams
            val childWidth = child.measuredWidth
            if (lp is MarginLayoutParams) {
                spaces[index] = childWidth + lp.leftMargin + lp.rightMargin
            } else {
                spaces[index] = childWidth
            }
            index++
        }

        // 去除全部众生
        removeAllViews()

        // 从新排布 充分均衡填充每一行
        var nowRow = 0  // 记录当前行
        var nowWidth = 0  // 记录当前宽度

        var i = 0
        while (i < countX) {
            if (nowWidth + spaces[i] > usefulWidth) {  // 超出 停笔  需要重新拉起一行 从上一个重新开始  即非第一点
                val totalWidth = usefulWidth - nowWidth // 此行总剩余宽度

                if (i - 1 - nowRow < 0) { // 如果没有可以在这一行添加的
                    // Here nowWidth is 0 because this child starts the row, so it alone is wider
                    // than the row and gets a row to itself without spacers.
                    addView(childs[i])
                    nowRow = i + 1  // 进入下一行
                    nowWidth = 0  // 其宽度重新累加
                    i++
                    continue
                }

                if (i - 1 - nowRow > 0) { // 如果可以在这一行添加
                    // Gaps go only between children, so n children get n - 1 gaps. Example:
                    // usefulWidth 100 with widths 30, 30, 30, 20 overflows at the fourth with
                    // nowWidth 90, so p = 10 / 2 = 5, giving 30, 5, 30, 5, 30; any remainder of
                    // the division stays at the row end.
                    val p = totalWidth / (i - 1 - nowRow)  //添加点在之间
                    // Height 0 keeps spacers from raising the row height; one params object serves
                    // every spacer of the row.
                    val blank = MarginLayoutParams(p, 0)
                    for (j in nowRow until i - 1) {
                        addView(childs[j])
                        addView(BlankView(mContext), blank)
                    }
                }

                // The row's last child goes in without a trailing gap, and a one-child row also
                // takes this path.
                addView(childs[i-1])
                // Setting nowRow to i, then i-- followed by the loop's i++, re-examines the
                // overflowing child as the first of a fresh row.
                nowRow = i
                nowWidth = 0

                // 当前子View放到下一行重新处理
                i--

            } else {
                nowWidth += spaces[i]
            }
            i++
        }
        // The unfinished last row is added without spacers, so it keeps its natural left-aligned
        // spacing.
        for (k in nowRow until countX) {
            addView(childs[k])
        }

        return
    }

    /**
     * Keeps the children of the first line_num rows from the last onLayout and removes the rest.
     * Example: rows [3, 2, 4] with line_num 2 keep the first 5 visible children. A value above the
     * row count keeps everything, and zero or a negative value removes all children.
     */
    fun specifyLines(line_num: Int) { // 只显示特定的几行
        var num: Int
        if (line_num > lineNumList.size) {  // 指定的行数大于实际的行数
            num = lineNumList.size
        } else {
            num = line_num
        }

        var count = 0
        for (i in 0 until num) {
            count += lineNumList[i]!!
        }

        // The rows count only visible children, so GONE ones are kept without being counted.
        val list = ArrayList<View>()
        var i = 0
        while (count > 0 && i < childCount) {
            val child = getChildAt(i++)
            list.add(child)
            if (child.visibility != View.GONE) count--
        }

        this.removeAllViews()
        for (child in list) {
            addView(child)
        }
    }


    /**
     * Spacer type that relayoutToAlign inserts; the relayout methods skip it when collecting
     * children.
     */
    inner class BlankView(context: Context?) : View(context)

    /**
     * Giving every child MarginLayoutParams lets measure and layout read margins and lets
     * measureChildWithMargins accept the params.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(super.generateDefaultLayoutParams())
    }

    /**
     * This MarginLayoutParams constructor takes only the width and height from p.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Places the children row by row, and also stores usefulWidth and rebuilds lineNumList for the
     * relayout methods.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val paddingLeft = paddingLeft // 得到父容器的padding值
        val paddingRight = paddingRight
        val paddingTop = paddingTop

        usefulWidth = right - left - paddingLeft - paddingRight

        val padding = paddingLeft + paddingRight

        val count = childCount
        var x = paddingLeft  // 记录格局不同边界布局应当开始的子View坐标
        var y = paddingTop    // 记录每一行的起始y坐标
        var width = padding
        var height = 0
        var rowViewCount: Int
        var l: Int
        var t: Int
        var r: Int
        var b: Int

        rowViewCount = 0
        lineNumList.clear();  // 每次布局清空上次布局记录列表

        // 进行循环开始布置孩子视图 即view
        for (i in 0 until count) {
            val view = getChildAt(i)
            if (view.visibility != View.GONE) {
                val vwidth = view.measuredWidth
                val vheight = view.measuredHeight
                val lp = view.layoutParams
                var margin = false
                var lm = 0  // 记录左处的margin
                var rm = 0  // 记录右处的margin
                var tm = 0  // 记录顶处的margin的距离
                var bm = 0  // 记录底处的margin的距离

                l = x

                r = l + vwidth
                t = y
                b = t + vheight
                // With MarginLayoutParams the child's box shifts right by the left margin and down
                // by the top margin.
                if (lp is MarginLayoutParams) {
                    margin = true

                    lm = lp.leftMargin  // 得到左处的margin的距离
                    rm = lp.rightMargin  // 得到右处的margin的距离
                    tm = lp.topMargin  // 得到顶处的margin的距离
                    bm = lp.bottomMargin  // 得到底处的margin的距离

                    l += lm
                    r += lm
                    t += tm
                    b += tm
                }

                // The row width starts at the horizontal padding, so this compares against the
                // full width, not against usefulWidth. A child too wide for an empty row stays on it.
                if (width > padding && width + vwidth + lm + rm > right - left) {  // 越界了  换行 并且record
                    // Closing a row stores its count, and the new row starts at paddingLeft below
                    // the previous row's tallest child plus lineSpacing, where the child's box is
                    // recomputed.
                    lineNumList.add(rowViewCount)
                    rowViewCount = 0
                    x = paddingLeft
                    y += height + lineSpacing

                    t = y
                    b = t + vheight
                    l = x
                    r = l + vwidth

                    if (margin) {
                        l += lm
                        r += lm
                        t += tm
                        b += tm
                    }

                    height = 0
                    width = padding
                }

                view.layout(l, t, r, b)
                rowViewCount++

                if ((vheight + tm + bm) > height) {
                    height = vheight + tm + bm
                }
                // x and width advance by the full margin box, so the next child starts after this
                // one's right margin.
                width += vwidth + lm + rm
                x += vwidth + lm + rm
            }
        }
        // The last row is stored after the loop, and with no visible children it is recorded as a
        // row of 0.
        lineNumList.add(rowViewCount)
    }

    /**
     * Applies the onLayout wrap rule against the width spec size, so the reported height fits the
     * rows onLayout forms at that width. Width always takes the spec size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val paddingLeft = paddingLeft // 得到父容器四个方向的padding值
        val paddingRight = paddingRight
        val paddingTop = paddingTop
        val paddingBottom = paddingBottom

        val mSpecWidthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val mSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val mSpecHeightSize = View.MeasureSpec.getSize(heightMeasureSpec)

        var height = 0 // 用于记录当前行中子View最高那一个
        var childWidth = 0 + paddingLeft + paddingRight  // 用于计算每一行的宽
        var childHeight = 0 + paddingTop  // 用于记录当前行的起始y坐标

        val count = childCount
        for (i in 0..count - 1) {
            val view = getChildAt(i)
            if (view.visibility == GONE) {
                continue
            }
            var vwidth = 0
            var vheight = 0
            var lm = 0  // 记录左处的margin的距离
            var rm = 0  // 记录右处的margin的距离
            var tm = 0  // 记录顶处的margin的距离
            var bm = 0  // 记录底处的margin的距离

            val lp = view.layoutParams
            if (lp is MarginLayoutParams) {
                // Passing childHeight as heightUsed tells the child how much height the rows above
                // it already take.
                measureChildWithMargins(
                    view, widthMeasureSpec, 0, heightMeasureSpec,
                    childHeight
                )
                lm = lp.leftMargin
                rm = lp.rightMargin
                tm = lp.topMargin
                bm = lp.bottomMargin
            } else {
                measureChild(view, widthMeasureSpec, heightMeasureSpec)
            }
            vwidth = view.measuredWidth
            vheight = view.measuredHeight

            // Wrapping resets the row width to the horizontal padding and moves down by the
            // finished row's height plus lineSpacing.
            if (childWidth > paddingLeft + paddingRight && childWidth + vwidth + lm + rm > mSpecWidthSize) {  // 换行
                childWidth = 0 + paddingLeft + paddingRight
                childHeight += height + lineSpacing
                height = 0
            }

            childWidth += vwidth + lm + rm

            if ((vheight + tm + bm) > height) {
                height = vheight + tm + bm
            }
        }

        // Height is top padding, the stacked rows with spacing, the last row and bottom padding;
        // an EXACTLY spec overrides it.
        height = childHeight + height + paddingBottom

        height = if (mSpecHeightMode == MeasureSpec.EXACTLY) mSpecHeightSize else height
        setMeasuredDimension(mSpecWidthSize, height)
    }

    /**
     * Reads margin attributes from XML for children inflated into this layout.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Sits after the property declarations because initializers and init blocks run in textual
     * order; placed above them, lineSpacing = 0 would overwrite the attribute value.
     */
    init {
        val a = mContext.obtainStyledAttributes(attrs, R.styleable.TagsFlowLayout)
        lineSpacing = a.getDimensionPixelSize(R.styleable.TagsFlowLayout_lineSpacing, 0)
        a.recycle()
    }
}
