/*
 * Drives the framework's UI helpers on Robolectric activities: the loading dialog, two wrapping
 * layouts, status bar handling, the translucency check, the image picker and a title popup. Each
 * layout test measures with an exact width and an unspecified height, then lays out at the
 * measured height, so the expected positions follow from plain arithmetic. The nested activity and
 * fragment give StatusBarHelper and TranslucentChecker the interfaces they query.
 */
package com.alverel.wisdomfactory.framework

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alverel.wisdomfactory.framework.base.fragment.LoadingFragment
import com.alverel.wisdomfactory.framework.utils.DeviceUtils
import com.alverel.wisdomfactory.framework.utils.DialogManager
import com.alverel.wisdomfactory.framework.utils.ImagePickerUtils
import com.alverel.wisdomfactory.framework.utils.fragment.TranslucentChecker
import com.alverel.wisdomfactory.framework.utils.statusbar.StatusBarHelper
import com.alverel.wisdomfactory.framework.utils.statusbar.TranslucentActivity
import com.alverel.wisdomfactory.framework.widget.CommonTitlePopup
import com.alverel.wisdomfactory.framework.widget.FlowRadioGroup
import com.alverel.wisdomfactory.framework.widget.TagsFlowLayout
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiTest {
    /**
     * color is mutable, so the status bar test can change what getStatusBarColor returns between
     * its two halves.
     */
    class BarActivity : Activity(), TranslucentActivity {
        var color = android.R.color.black
        override fun getStatusBarColor() = color
        override fun getPaddingViewId() = R.id.tv_title
    }

    /**
     * A LoadingFragment that claims the back press. The translucency test adds it on top of a
     * plain one.
     */
    class BackFragment : LoadingFragment() {
        override fun onBackPressed() = true
    }

    /**
     * A bare activity already driven through setup(), with a window and content view.
     */
    private fun activity() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dialogManagerShowsOneSpinningLoadingDialogPerActivity() {
        val activity = activity()
        val first = DialogManager.showLoading(activity, null)!!
        // Fragment transactions are committed later, so they are flushed before the dialog's views
        // and state are read.
        activity.fragmentManager.executePendingTransactions()
        // The first child of the dialog's content is the spinner image, so its drawable's
        // animation state can be checked.
        val image = first.dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ImageView
        assertTrue(first.dialog.isShowing)
        assertTrue((image.drawable as Animatable).isRunning)

        // A second show on the same activity must replace the first dialog, remove it and stop its
        // spinner.
        val second = DialogManager.showLoading(activity, "again")!!
        activity.fragmentManager.executePendingTransactions()
        assertFalse(first.isAdded)
        assertFalse((image.drawable as Animatable).isRunning)
        assertTrue(second.dialog.isShowing)
        // dismissDialog takes only the activity and removes whichever dialog is current.
        DialogManager.dismissDialog(activity)
        activity.fragmentManager.executePendingTransactions()
        assertFalse(second.isAdded)
    }

    @Test
    fun tagsFlowLayoutWrapsRowsWithLineSpacing() {
        // Gives rows a 10 px gap through the layout's own attribute.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.lineSpacing, "10px").build()
        val layout = TagsFlowLayout(activity(), attrs)
        // Three 60×20 children in a 150 px row: 60+60=120 fits, but a third would reach 180, so it
        // wraps.
        repeat(3) { layout.addView(View(layout.context), ViewGroup.MarginLayoutParams(60, 20)) }
        layout.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), 0)
        layout.layout(0, 0, 150, layout.measuredHeight)
        // Two rows of 20 plus one 10 px gap make 50.
        assertEquals(50, layout.measuredHeight)
        assertEquals(listOf(2, 1), layout.lineNumList)
        assertEquals(listOf(0, 60, 0), (0..2).map { layout.getChildAt(it).left })
        // The wrapped child starts at the first row's 20 plus the 10 px gap.
        assertEquals(30, layout.getChildAt(2).top)
    }

    @Test
    fun flowRadioGroupWrapsRowsAndReportsClickedText() {
        val group = FlowRadioGroup(activity())
        // The spaces around " c " check that the reported text is trimmed.
        val buttons = listOf("a", "b", " c ").map { t ->
            RadioButton(group.context).apply { text = t; minWidth = 200; minimumWidth = 200 }
        }
        buttons.forEach { group.addView(it) }
        val clicked = mutableListOf<String?>()
        group.setListener(object : FlowRadioGroup.OnclickListener {
            override fun onItemClicked(text: String?) { clicked.add(text) }
        })
        group.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY), 0)
        group.layout(0, 0, 450, group.measuredHeight)
        val b = buttons[0]
        // Two rows of button height with a 10 px gap between them.
        assertEquals(2 * b.measuredHeight + 10, group.measuredHeight)
        // Buttons in a row are 20 px apart.
        assertEquals(b.right + 20, buttons[1].left)
        assertEquals(listOf(0, b.bottom + 10), listOf(buttons[2].left, buttons[2].top))
        buttons[2].performClick()
        // Only the click on the third button is reported, and its text arrives trimmed.
        assertEquals(listOf("c"), clicked)
    }

    @Test
    fun statusBarHelperOverlaysOnceOrPadsTheView() {
        val activity = Robolectric.buildActivity(BarActivity::class.java).setup().get()
        val decor = activity.window.decorView as ViewGroup
        StatusBarHelper.applyTranslucentStatusBar(activity, activity)
        // Calling apply a second time must not add a second overlay.
        StatusBarHelper.applyTranslucentStatusBar(activity, activity)
        // The overlay views are found by their tag among the decor's direct children.
        val bars = (0 until decor.childCount).map { decor.getChildAt(it) }.filter { it.tag == R.id.normal_translucent_status_bar_id }
        assertEquals(1, bars.size)
        // The overlay is exactly as tall as the status bar, and the window's own bar color becomes
        // transparent.
        assertEquals(DeviceUtils.getStatusBarHeight(activity), bars[0].layoutParams.height)
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)

        // The padding case runs with the color changed and a fresh content view carrying the
        // padding id.
        activity.color = -1
        activity.setContentView(FrameLayout(activity).apply { id = R.id.tv_title; setPadding(0, 5, 0, 0) })
        StatusBarHelper.applyStatusBarPadding(activity, activity)
        // The status bar height is added to the view's existing top padding of 5, not put in its
        // place.
        assertEquals(5 + DeviceUtils.getStatusBarHeight(activity), activity.findViewById<View>(R.id.tv_title).paddingTop)
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    @Test
    fun translucentCheckerAsksTopLoadingFragment() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        val checker = TranslucentChecker.FragmentTranslucentChecker()
        // A null manager and an empty one both count as not translucent.
        assertFalse(checker.isTranslucentFragment(null))
        assertFalse(checker.isTranslucentFragment(fm))
        // commitNow makes both fragments present at once, with the back-claiming one added last.
        fm.beginTransaction().add(LoadingFragment(), "a").add(BackFragment(), "b").commitNow()
        assertTrue(checker.isTranslucentFragment(fm))
    }

    @Test
    fun imagePickerStartsMatisseForOneImageWithCallersRequestCode() {
        val activity = activity()
        // The caller's request code 7 must reach startActivityForResult unchanged.
        ImagePickerUtils.openImagePicker(activity, 7)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(7, started.requestCode)
        assertEquals(MatisseActivity::class.java.name, started.intent.component!!.className)
        // SelectionSpec is a shared instance, so reading it right after the call shows the options
        // this picker set.
        val spec = SelectionSpec.getInstance()
        // One selectable item, and orientation 1.
        assertEquals(listOf(1, 1), listOf(spec.maxSelectable, spec.orientation))
        assertTrue(spec.countable && spec.showSingleMediaType && !spec.capture)
    }

    @Test
    fun commonTitlePopupSetsTextsAndForwardsClicks() {
        val popup = CommonTitlePopup(activity(), "Title", "", "Yes")
        val clicked = mutableListOf<Int>()
        // Listener that records the id of each clicked view, in click order.
        popup.setOnViewClickListener { v, _ -> clicked.add(v.id) }
        assertEquals("Title", popup.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Yes", popup.findViewById<TextView>(R.id.tv_ok).text.toString())
        popup.findViewById<View>(R.id.tv_ok).performClick()
        popup.findViewById<View>(R.id.tv_cancel).performClick()
        // Idling runs any click handling posted to the main looper before the order is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.tv_ok, R.id.tv_cancel), clicked)
    }
}
