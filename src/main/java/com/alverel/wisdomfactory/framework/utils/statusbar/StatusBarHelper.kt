/*
 * Sets up drawing under the status bar for activities that implement TranslucentActivity, on
 * KitKat and above. applyStatusBarFlags makes the bar translucent on KitKat and transparent from
 * Lollipop. applyTranslucentStatusBar then places a tagged overlay view, sized to the status bar
 * and coloured from the activity's colour resource, on the decor view. applyStatusBarPadding keeps
 * content clear of the bar: it pads the view named by getPaddingViewId when the colour is
 * negative, and otherwise sets fitsSystemWindows on the content root. Its light-bar flag is ORed
 * onto the flags set earlier, so it should run after the flags are applied.
 */
package com.alverel.wisdomfactory.framework.utils.statusbar

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.alverel.wisdomfactory.framework.R
import com.alverel.wisdomfactory.framework.utils.DeviceUtils

object StatusBarHelper {

    /**
     * create translucent view to layer status bar.
     */
    private fun createTranslucentView(activity: Activity, activityInterface: TranslucentActivity): View? {
        // The value is a colour resource id, not an ARGB colour. A negative value means no
        // overlay, and 0 is mapped to the platform's transparent colour resource.
        var color = activityInterface.getStatusBarColor()
        if (color < 0) {
            return null
        } else if (color == 0) {
            color = android.R.color.transparent
        }
        val translucentView = View(activity)
        translucentView.setBackgroundResource(color)
        return translucentView
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun setTranslucentFlag(activity: Activity) {
        activity.window
            .setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setTransparentStatusBar(activity: Activity) {
        val window: Window = activity.window
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
        // statusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window.decorView
        val systemUiVisibility: Int = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // This assignment replaces any earlier systemUiVisibility bits. If it ran after
        // applyStatusBarPadding, the light status bar flag set there would be lost.
        decorView.systemUiVisibility = systemUiVisibility
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Make the activity of translucent.<p/>
     */
    fun applyTranslucentStatusBar(context: Context, activity: TranslucentActivity) {
        // Objects that implement TranslucentActivity but are not an Activity are ignored without
        // any effect.
        if (activity !is Activity) return
        if (!isTranslucentSupported()) {
            return
        }
        // The window flags are applied even when the colour is negative. Content then still draws
        // under the bar, and its spacing has to come from applyStatusBarPadding.
        applyStatusBarFlags(activity)
        //disable translucent
        if (activity.getStatusBarColor() < 0) return

        val window = activity.window
        val decorView = window.decorView
        // Looking the overlay up by tag lets repeated calls recolour one view instead of stacking
        // new ones. The colour here goes straight to setBackgroundResource, without the
        // 0-to-transparent mapping used in createTranslucentView.
        val translucentView = decorView.findViewWithTag<View>(R.id.normal_translucent_status_bar_id)
        if (translucentView != null) {
            translucentView.setBackgroundResource(activity.getStatusBarColor())
        } else {
            val translucentNewView = createTranslucentView(activity, activity)
            if (translucentNewView != null) {
                translucentNewView.tag = R.id.normal_translucent_status_bar_id
                // The overlay spans the full width, and its height is the status bar height.
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(context)
                )
                (decorView as ViewGroup).addView(translucentNewView, params)
            }
        }
    }

    fun applyStatusBarPadding(context: Context, activity: TranslucentActivity) {
        if (activity !is Activity) return
        if (!isTranslucentSupported()) {
            return
        }

        if (activity.getStatusBarColor() < 0) {
            //disable translucent
            val statusBarHeight = getStatusBarHeight(context)
            val container = activity.findViewById<View>(
                activity.getPaddingViewId()
            ) as ViewGroup
            // The status bar height is added to the existing top padding, so each call grows it by
            // another bar height.
            container.setPadding(
                container.paddingLeft, container.paddingTop + statusBarHeight,
                container.paddingRight, container.paddingBottom
            )
        } else {
            val root = activity.findViewById<View>(android.R.id.content) as ViewGroup
            // When the content frame has no child, the method returns here, before the light
            // status bar flag is set.
            val contentRoot: View = root.getChildAt(0) ?: return
            contentRoot.fitsSystemWindows = true
        }
        val window = activity.window
        val decorView = window.decorView
        // The flags set in setTransparentStatusBar, including the layout-fullscreen ones, are
        // kept. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only takes effect on API 23 and above.
        val systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = systemUiVisibility
    }

    fun applyStatusBarFlags(activity: Activity) {
        // Below KitKat no flags are set at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //transparent status bar
            setTransparentStatusBar(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(activity)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        return DeviceUtils.getStatusBarHeight(context)
    }

    /**
     * @return 当前版本是否支持沉浸式标题栏.
     */
    fun isTranslucentSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
    }

    /**
     * add padding to root.
     */
    fun addStatusBarPadding(root: View) {
        if (!isTranslucentSupported()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = DeviceUtils.getStatusBarHeight(root.context)
            // As with applyStatusBarPadding, the padding accumulates when this is called more than
            // once on the same view.
            root.setPadding(
                root.paddingLeft,
                root.paddingTop + statusBarHeight,
                root.paddingRight,
                root.paddingBottom
            )
        }
    }

    /**
     * is target version below 5.0
     */
    fun isTargetBelowLollipop(context: Context): Boolean {
        if (!isTranslucentSupported()) {
            return false
        }
        // On systems before KitKat this returns false regardless of the app's target SDK.
        return context.applicationInfo.targetSdkVersion < Build.VERSION_CODES.LOLLIPOP
    }
}
