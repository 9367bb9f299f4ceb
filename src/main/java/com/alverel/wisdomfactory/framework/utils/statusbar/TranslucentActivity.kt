package com.alverel.wisdomfactory.framework.utils.statusbar

import androidx.annotation.ColorRes
import androidx.annotation.IdRes

/**
 * A negative status bar color switches the activity to padding mode using getPaddingViewId.
 */
interface TranslucentActivity {
    /**
     * translucent color provide
     * NOTE: if negative, disable translucent
     */
    @ColorRes
    fun getStatusBarColor(): Int

    /**
     * the id of the view requiring set padding
     * NOTE: use this when status bar color negative
     */
    @IdRes
    fun getPaddingViewId(): Int
}
